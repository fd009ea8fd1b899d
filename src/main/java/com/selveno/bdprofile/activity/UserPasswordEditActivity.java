/*
 * Lets a logged-in user reset the account password with an SMS code sent to the phone number
 * stored for that user. After login the stored phone is decrypted into phoneNumber and shown
 * masked. Tapping the send-code button asks a VersionChecker whether to request the code at once
 * through SmsCodeSender or to first show a captcha page in a WebView whose script reports back.
 * Either path stores a token in smsToken and starts a one-second Timer whose ticks go through a
 * Handler to run a 60-second button countdown. Submitting validates the fields and hands password,
 * code and token to a PasswordPresenter, which closes the screen with RESULT_OK on success.
 */
package com.selveno.bdprofile.activity;

import android.app.Activity;
import android.content.Context;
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

import com.selveno.bdbase.activity.NeedLoginActivity;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdconnector.util.RSAUtil;
import com.selveno.bdprofile.R;
import com.selveno.bdprofile.entity.MyJavaScriptInterface;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.webview.LinkWebViewClient;
import com.selveno.webview.MyWebView;

import app.net.ApiConfig;
import app.login.PasswordPresenter;
import app.login.SmsCodeSender;
import app.login.VersionChecker;
import validator.InputValidator;
import statusbar.StatusBarUtil;
import toast.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPasswordEditActivity extends NeedLoginActivity {

    /**
     * Turns timer messages into countdown ticks on the thread that created it; the activity builds
     * it on the main thread, so button updates happen there. The activity is held weakly so a
     * queued message does not keep a finished activity alive, and a cleared reference just drops
     * the tick.
     */
    public static class PasswordEditHandler extends Handler {
        public final WeakReference activityRef;

        public PasswordEditHandler(UserPasswordEditActivity activity) {
            super();
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message message) {
            // Only code 22, the one the countdown tasks post, is acted on.
            if (message.what == 22) {
                UserPasswordEditActivity activity = (UserPasswordEditActivity)activityRef.get();
                super.handleMessage(message);
                if (activity != null) {
                    activity.onCountdownTick();
                }
            }
        }
    }

    public EditText phoneInput;
    public EditText codeInput;
    public EditText passwordInput;
    public EditText passwordConfirmInput;
    public TextView sendCodeButton;
    public Button submitButton;
    public MyWebView captchaWebView;
    public ImageView captchaCloseButton;
    public BaseImageView backButton;
    public FrameLayout pageContainer;
    public PasswordEditHandler countdownHandler;
    public TimerTask countdownTask;
    public Timer countdownTimer;
    /**
     * Seconds left on the resend countdown; starts at 60, drops by one per tick and is set back to
     * 60 when it reaches zero.
     */
    public int countdownSeconds;
    public PasswordPresenter passwordResetRequester;
    public LinkWebViewClient captchaHelper;
    public VersionChecker captchaDialog;
    public SmsCodeSender codeSender;
    public String phoneNumber;
    /**
     * Token from whichever path sent the code, SmsCodeSender or the captcha page; submitPassword
     * stops while it is null, so a code must be requested first.
     */
    public String smsToken;

    public UserPasswordEditActivity() {
        super();
        countdownSeconds = 60;
        countdownHandler = new PasswordEditHandler(this);
    }

    /**
     * Checks run in this order and stop at the first failure with a toast: token present, code
     * non-empty, password non-empty, password accepted by InputValidator.isPassword, both password
     * fields equal. Only then is the request sent; its outcome arrives in the callback built in
     * initViews.
     */
    private void submitPassword() {
        String password = passwordInput.getText().toString();
        String passwordConfirm = passwordConfirmInput.getText().toString();
        String code = codeInput.getText().toString();
        if (smsToken == null) {
            ToastUtil.show("请先获取验证码");
            return;
        }
        if (code.isEmpty()) {
            ToastUtil.show("验证码不能为空");
            return;
        }
        if (password.isEmpty()) {
            ToastUtil.show("密码不能为空");
            return;
        }
        if (!InputValidator.isPassword(password)) {
           ToastUtil.show("请输6-20位包含数字和字母的密码");
            return;
        }
        if (!password.equals(passwordConfirm)) {
            ToastUtil.show("两次输入密码不同");
            return;
        }
        passwordResetRequester.changePassword(password, code, smsToken);
    }

    /**
     * Starting an activity from a non-Activity context such as the application context needs
     * FLAG_ACTIVITY_NEW_TASK, so the flag is added only then.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UserPasswordEditActivity.class);
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The sender's result is the SMS token; receiving it disables and greys the send button
        // and starts the countdown.
        codeSender = new SmsCodeSender(this, this, new ObjectCallback() {
            @Override
            public void error(int i, String s) {
                ToastUtil.show(s);
            }

            @Override
            public void finish() {

            }

            @Override
            public void onResult(Object o) {
                onSmsToken((String) o);
            }

            public void onSmsToken(String s) {
                smsToken = s;
                sendCodeButton.setClickable(false);
                sendCodeButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.square_gf2_r3, getTheme()));
                sendCodeButton.setTextColor(Color.parseColor("#999999"));
                countdownTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer thread, so it only posts message 22 and leaves all
                        // view changes to the handler.
                        countdownHandler.sendMessage(countdownHandler.obtainMessage(22));
                    }
                };
                // Cancelling any earlier timer keeps a single countdown running, so two timers
                // never decrement countdownSeconds together.
                if(countdownTimer != null) {
                    countdownTimer.cancel();
                }
                // Daemon timer with delay 0 and period 1000 ms, so the first tick shows 59 at
                // once.
                countdownTimer = new Timer(true);
                countdownTimer.schedule(countdownTask, 0L, 1000L);
            }
        });
        // The result is cast to User; on success RESULT_OK goes back to the caller and the screen
        // closes, while an error only shows a toast and leaves the form for another try.
        passwordResetRequester = new PasswordPresenter(this, this, new ObjectCallback() {
            public void onPasswordChanged(User user) {
                setResult(Activity.RESULT_OK);
                UserPasswordEditActivity.this.finish();
            }

            @Override
            public void error(int i, String s) {
                ToastUtil.show(s);
            }

            @Override
            public void finish() {

            }

            @Override
            public void onResult(Object o) {
                onPasswordChanged((User) o);
            }
        });
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCaptchaDialog();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitPassword();
            }
        });
        // Hides the captcha page and its close button without touching the token or a running
        // countdown.
        captchaCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                captchaCloseButton.setVisibility(View.GONE);
                captchaWebView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void setContentLayout() {
        // The status bar is made transparent, so onTopInset supplies the top padding for the
        // content.
        setContentView(R.layout.activity_user_password_edit);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        phoneInput = findViewById(R.id.phone);
        codeInput = findViewById(R.id.code);
        passwordInput = findViewById(R.id.pwd);
        passwordConfirmInput = findViewById(R.id.pwd2);
        sendCodeButton = findViewById(R.id.msg_btn);
        submitButton = findViewById(R.id.sub_btn);
        captchaWebView = findViewById(R.id.login_htm);
        captchaCloseButton = findViewById(R.id.login_htm_close);
        backButton = findViewById(R.id.back_btn);
        pageContainer = findViewById(R.id.page_out);
    }

    @Override
    public void onUnfolded() {
        // Orientation is locked to portrait while unfolded and left to the sensor while folded.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void onLoginSuccess() {
        // The stored phone is RSA-decrypted; a missing user or a null result leaves phoneNumber
        // null, which makes showCaptchaDialog return without doing anything.
        User user = UserSave.getUser(this);
        if(user != null) {
            phoneNumber = RSAUtil.decrypt(user.getPhone());
            if(phoneNumber != null) {
                // Keeps the first three and last four digits, e.g. 12345678901 becomes
                // 123****8901.
                phoneInput.setText(phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(phoneNumber.length() - 4));
            }
        }
    }

    /**
     * Does nothing until onLoginSuccess or state restore has set the phone. The checker is built
     * once and reused, so its callbacks keep the phone captured on the first call.
     */
    public final void showCaptchaDialog() {
        if(phoneNumber == null) {
            return ;
        }
        if(captchaDialog == null) {
            // Every outcome leads to an SMS request or the captcha page: a checker error falls
            // back to requesting the code directly, the same as version 1.
            captchaDialog = new VersionChecker(this, new VersionChecker.VersionCallback() {
                @Override
                public void error(int i, String s) {
                    codeSender.requestSmsCode(phoneNumber, 0);
                }

                @Override
                public void onVersion(int version) {
                    // 1: request the code directly, otherwise show the captcha page first
                    if(version == 1) {
                        codeSender.requestSmsCode(phoneNumber, 0);
                    } else {
                        ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
                        captchaWebView.setVisibility(View.VISIBLE);
                        captchaCloseButton.setVisibility(View.VISIBLE);
                        // The page comes from the configured API host with the phone as a query
                        // parameter and returns its outcome through the JSMethods interface added
                        // below.
                        captchaWebView.loadUrl("https://" + ApiConfig.getInstance().getHost() + "/pages/captcha/index.html?phone=" + phoneNumber);
                        // Built on the first captcha display and reused afterwards; its callbacks
                        // are empty.
                        if(captchaHelper == null) {
                            captchaHelper = new LinkWebViewClient(UserPasswordEditActivity.this);
                            captchaHelper.setListener(new LinkWebViewClient.WebCallback() {
                                @Override
                                public void onLoadFinished() {
                                }

                                @Override
                                public void onLoadResult(int i) {
                                }

                                @Override
                                public void onDial(String s) {
                                }

                                @Override
                                public void onPayStateChanged(boolean b) {

                                }
                            });

                        }
                        MyJavaScriptInterface javaScriptInterface = new MyJavaScriptInterface();
                        javaScriptInterface.setListener(new MyJavaScriptInterface.Listener() {
                            @Override
                            public void result(String s) {
                                // The page sends JSON with "code", "msg" and optional "data";
                                // data, when present, becomes the SMS token even if code is not
                                // "200". A missing "code" or "msg" makes getString throw, which is
                                // rethrown unchecked.
                                try {
                                    JSONObject obj = new JSONObject(s);
                                    final String code = obj.getString("code");
                                    final String message = obj.getString("msg");
                                    if(obj.has("data")) {
                                        smsToken = obj.getString("data");
                                    }
                                    // View changes are posted to the UI thread because this
                                    // callback may arrive off the main thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // "200" means the code was sent: the countdown starts
                                            // exactly as on the SmsCodeSender path, then a toast;
                                            // any other code shows the page's message.
                                            if("200".equals(code)) {
                                                sendCodeButton.setClickable(false);
                                                sendCodeButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.square_ge1_r3, getTheme()));
                                                sendCodeButton.setTextColor(Color.parseColor("#999999"));
                                                countdownTask = new TimerTask() {
                                                    @Override
                                                    public void run() {
                                                        countdownHandler.sendMessage(countdownHandler.obtainMessage(22));
                                                    }
                                                };
                                                if(countdownTimer != null) {
                                                    countdownTimer.cancel();
                                                }
                                                countdownTimer = new Timer(true);
                                                countdownTimer.schedule(countdownTask, 0L, 1000L);
                                                ToastUtil.show("验证码已发送");
                                            } else {
                                                ToastUtil.show(message);
                                            }
                                            // The captcha layer is hidden on both outcomes.
                                            captchaCloseButton.setVisibility(View.GONE);
                                            captchaWebView.setVisibility(View.GONE);
                                        }});
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        });
                        // Exposed under the name JSMethods, which the captcha page script calls to
                        // deliver its result.
                        captchaWebView.addJavascriptInterface(javaScriptInterface, "JSMethods");
                    }
                }
            });
        }
        // Runs on every tap; the callbacks above decide which path follows.
        captchaDialog.fetchVersion();
    }

    /**
     * Trace from 60: the first tick shows 59 with the resend label, and the 60th reaches 0,
     * cancels the timer, restores the clickable themed button with its default text and resets to
     * 60 for the next request.
     */
    public void onCountdownTick() {
        countdownSeconds--;
        sendCodeButton.setText(countdownSeconds + "s重新获取");
        if(countdownSeconds == 0) {
            countdownTimer.cancel();
            sendCodeButton.setClickable(true);
            sendCodeButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.square_theme_r3, getTheme()));
            sendCodeButton.setTextColor(Color.WHITE);
            sendCodeButton.setText("获取验证码");
            countdownSeconds = 60;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(captchaWebView != null) {
            // The captcha WebView is destroyed with the activity to release its resources.
            captchaWebView.destroy();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // phoneNumber is restored under "value", so the send-code path works after recreation even
        // before onLoginSuccess sets it again.
        phoneNumber = bundle.getString("value");
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saved under the same "value" key that onRestoreInstanceState reads.
        bundle.putString("value", phoneNumber);
    }

    @Override
    public void onTopInset(int top) {
        // The top inset becomes padding, so content starts below the transparent status bar.
        pageContainer.setPadding(0, top, 0, 0);
    }
}
