/*
 * Binds a phone number to a third-party login and then completes that login. The intent's "type"
 * extra picks the flow: 0 carries a WXUser parcelable, any other value builds a WAuthLoginParam
 * from the bizSeq and idCardAuthData extras. Tapping the code button validates the phone and asks
 * a VersionChecker whether to send the SMS code directly or show the image captcha in
 * ImageCodeView first; both paths store smsToken and start a 60-second countdown driven by a Timer
 * posting to a Handler. Submitting encrypts phone and code into the chosen login object and sends
 * it through LoginAuthView or LoginPresenter2.
 */
package com.selveno.bdprofile.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import app.callback.ObjectCallback;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.entity.WXUser;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdconnector.util.RSAUtil;
import com.selveno.bdprofile.R;
import com.selveno.bdprofile.entity.WAuthLoginParam;
import com.selveno.bdprofile.view.ImageCodeView;
import com.selveno.bdprofile.view.LoginAuthView;

import app.net.ApiConfig;
import app.login.LoginPresenter2;
import app.login.SmsCodeSender;
import app.login.VersionChecker;
import validator.InputValidator;
import statusbar.StatusBarUtil;
import toast.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class UserPhoneBindActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Posts countdown ticks to the activity on the creating thread, holding it weakly so queued
     * messages do not keep a finished activity alive; a cleared reference drops the tick.
     */
    public static class PhoneBindHandler extends Handler {
        public final WeakReference activityRef;

        public PhoneBindHandler(UserPhoneBindActivity activity) {
            super();
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == 22) {
                UserPhoneBindActivity activity = (UserPhoneBindActivity) activityRef.get();
                super.handleMessage(message);
                if (activity != null) {
                    activity.onCountdownTick();
                }
            }
        }

    }

    public EditText phoneInput;
    public EditText pwdInput;
    public TextView getCodeButton;
    public Button submitButton;
    public ImageView backButton;
    public LoginAuthView authView;
    public ImageCodeView imageCodeView;
    public FrameLayout pageContainer;
    public Timer countdownTimer;
    public PhoneBindHandler countdownHandler;
    /**
     * Seconds left before the code button re-enables; reset to 60 when it reaches zero.
     */
    public int countdownSeconds;
    /**
     * 0 selects the WXUser flow, any other value the WAuthLoginParam flow; read once from the
     * intent in initViews.
     */
    public int loginType;
    public LoginPresenter2 bindRequester;
    public WAuthLoginParam authParam;
    public WXUser wxUser;
    public VersionChecker captchaDialog;
    public SmsCodeSender codeSender;
    /**
     * Token from either code path; submitBind refuses to continue while it is null.
     */
    public String smsToken;
    /**
     * Phone last validated in requestCaptcha; the checker callbacks read it when they fire.
     */
    private String captchaPhone;

    public UserPhoneBindActivity() {
        super();
        countdownSeconds = 60;
        countdownHandler = new PhoneBindHandler(this);
    }


    /**
     * The sender is created on the first call and reused; its result is the SMS token, which
     * starts the same countdown as the image captcha path.
     */
    private void sendSmsCode(final String phone) {
        if(codeSender == null) {
            codeSender = new SmsCodeSender(this, this, new ObjectCallback() {
                @Override
                public void error(int i, String s) {
                    ToastUtil.show(s);
                }

                @Override
                public void finish() {

                }

                @Override
                public void onResult(Object obj) {
                    onSmsToken((String)obj);
                }

                public void onSmsToken(String s) {
                    smsToken = s;
                    onSmsCodeSent();
                }
            });
        }
        codeSender.requestSmsCode(phone, 0);
    }

    /**
     * The phone is validated before any network call. The checker is built only once and uses
     * the phone validated on the latest call.
     */
    private void requestCaptcha() {
        final String phone = phoneInput.getText().toString();
        if(phone.isEmpty()) {
            ToastUtil.show("请填写手机号");
            return;
        }
        if(!InputValidator.isMobile(phone)) {
            ToastUtil.show("请输入正确的手机号码");
            return;
        }
        // Set before fetchVersion because the callbacks, built only on the first call, read this
        // field rather than the local.
        captchaPhone = phone;
        if(captchaDialog == null) {
            captchaDialog = new VersionChecker(this, new VersionChecker.VersionCallback() {
                @Override
                public void error(int i, String s) {
                    sendSmsCode(captchaPhone);
                }

                @Override
                public void onVersion(int version) {
                    // 1: request the code directly, otherwise show the image captcha first
                    if(version == 1) {
                        sendSmsCode(captchaPhone);
                    } else {
                        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                        if(inputMethodManager != null) {
                            inputMethodManager.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
                        }
                        // ImageCodeView reports success through CodeListener.send, set up in
                        // initViews, which stores the token and starts the countdown.
                        imageCodeView.loadCaptcha(captchaPhone);
                    }
                }
            });
        }
        captchaDialog.fetchVersion();
    }



    /**
     * Shared by both code paths: disables and greys the button, replaces any running timer so only
     * one countdown runs, and starts a daemon timer that ticks at once and then every 1000 ms.
     */
    private void onSmsCodeSent() {
        getCodeButton.setClickable(false);
        getCodeButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.square_gf2_r3, getTheme()));
        getCodeButton.setTextColor(Color.parseColor("#999999"));
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                countdownHandler.sendMessage(countdownHandler.obtainMessage(22));
            }
        };
        if(countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new Timer(true);
        countdownTimer.schedule(task, 0L, 1000L);
        ToastUtil.show("验证码已发送");
    }

    /**
     * Needs a token and a non-empty code; the phone is read as typed at submit time. Both flows
     * RSA-encrypt code and phone. For type 0 the token is added and a loading dialog shown; when
     * ApiConfig reports login type 1 the request goes through authView, whose listener closes
     * loading and returns RESULT_OK, otherwise through submitLogin.
     */
    private void submitBind() {
        String phone = phoneInput.getText().toString();
        String code = pwdInput.getText().toString();
        if(smsToken == null) {
            ToastUtil.show("请先获取验证码");
            return;
        }
        if(code.isEmpty()) {
            ToastUtil.show("验证码不能为空");
            return;
        }
        if(loginType == 0) {
            wxUser.setCode(RSAUtil.encrypt(code));
            wxUser.setSmsToken(smsToken);
            wxUser.setPhone(RSAUtil.encrypt(phone));
            showLoading("正在登录...");
            if(ApiConfig.getInstance().getLoginType() == 1) {
                authView.loginByWx(wxUser);
                return;
            }
            submitLogin();
        } else {
            authParam.setCode(RSAUtil.encrypt(code));
            authParam.setPhone(RSAUtil.encrypt(phone));
            submitLogin();
        }

    }


    @Override
    public void initViews() {

        // Without an intent loginType stays 0 and wxUser stays null.
        Intent intent = getIntent();
        if(intent != null) {
            loginType = intent.getIntExtra("type", 0);
            if(loginType == 0) {
                wxUser = intent.getParcelableExtra("user");
            } else {
                authParam = new WAuthLoginParam();
                authParam.setBizSeq(intent.getStringExtra("bizSeq"));
                authParam.setIdCardAuthData(intent.getStringExtra("idCardAuthData"));
            }
        }
        imageCodeView.setCodeListener(new ImageCodeView.CodeListener() {
            @Override
            public void onError(String errorMessage) {
                ToastUtil.show(errorMessage);
            }

            @Override
            public void send(String token) {
                smsToken = token;
                onSmsCodeSent();
            }
        });
        // Every authView outcome dismisses the loading dialog; success returns RESULT_OK and
        // closes, an error shows its message.
        authView.setAuthListener(new LoginAuthView.AuthListener() {
            @Override
            public void finish() {
                dismissLoading();
            }

            @Override
            public void onError(String errorMessage) {
                dismissLoading();
                ToastUtil.show(errorMessage);
            }

            @Override
            public void onSuccess() {
                dismissLoading();
                setResult(RESULT_OK);
                UserPhoneBindActivity.this.finish();
            }

        });
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_user_phone_bind);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        phoneInput = findViewById(R.id.phone);
        pwdInput = findViewById(R.id.pwd);
        getCodeButton = findViewById(R.id.msg_btn);
        submitButton = findViewById(R.id.sub_btn);
        backButton = findViewById(R.id.back_btn);
        authView = findViewById(R.id.auth_view);
        imageCodeView = findViewById(R.id.image_code);
        pageContainer = findViewById(R.id.page_out);
    }

    @Override
    public void onUnfolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    /**
     * The presenter is built on the first call and reused; loginType picks loginWithWechat or
     * loginWithNetworkIdentity. Its success closes the screen without setting a result, while
     * finish and onMessage clear the loading dialog.
     */
    public final void submitLogin() {
        if(bindRequester == null) {
            bindRequester = new LoginPresenter2(this, this, new LoginPresenter2.LoginCallback() {

                @Override
                public void onLoginSuccess(User user) {
                    dismissLoading();
                    UserPhoneBindActivity.this.finish();
                }

                @Override
                public void error(int i, String s) {
                    ToastUtil.show(s);
                }

                @Override
                public void finish() {
                    dismissLoading();
                }

                @Override
                public void onMessage(String errorMessage) {
                    ToastUtil.show(errorMessage);
                    dismissLoading();
                }

            });
        }
        if(loginType == 0) {
            bindRequester.loginWithWechat(wxUser);
        } else {
            bindRequester.loginWithNetworkIdentity(authParam);
        }
    }

    /**
     * Trace from 60: the first tick shows 59 with the resend label, and the 60th reaches 0,
     * cancels the timer, restores the clickable themed button with its default text and resets to
     * 60.
     */
    public void onCountdownTick() {
        countdownSeconds--;
        getCodeButton.setText(countdownSeconds + "s重新获取");
        if(countdownSeconds == 0) {
            countdownTimer.cancel();
            getCodeButton.setClickable(true);
            getCodeButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.square_theme_r3, getTheme()));
            getCodeButton.setTextColor(Color.WHITE);
            getCodeButton.setText("获取验证码");
            countdownSeconds = 60;
        }
    }

    /**
     * Clicks are routed by comparing the view with each stored button.
     */
    @Override
    public void onClick(View view) {
        if(view == getCodeButton) {
            requestCaptcha();
        } else if(view == submitButton) {
            submitBind();
        } else if(view == backButton) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Both custom views hold web views, which are released here.
        super.onDestroy();
        if(imageCodeView != null) {
            imageCodeView.destroyWebView();
        }
        if(authView != null) {
            authView.destroyWebView();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // wxUser comes back under "user", so the type 0 submission still has its login object
        // after recreation.
        wxUser = bundle.getParcelable("user");
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Stored under the same "user" key that onRestoreInstanceState reads.
        bundle.putParcelable("user", wxUser);
    }

    @Override
    public void onTopInset(int top) {
        // The top inset becomes padding, since the status bar was made transparent in
        // setContentLayout.
        pageContainer.setPadding(0, top, 0, 0);
    }

}
