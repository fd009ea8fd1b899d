/*
 * Runs the phone-number and verification-code login screen and closes itself with RESULT_OK once a
 * login succeeds. Sending a code first asks VersionChecker whether to go straight to SMS or to
 * show the image captcha, and either path stores a value in imgcode and starts the 60-second
 * resend countdown. Login then goes through one of two paths, chosen by ApiConfig's login type: an
 * RSA-encrypted LoginParam sent through loginAuthView, or LoginPresenter2. An unknown account
 * offers registration, and a successful registration logs in again automatically. Countdown ticks
 * come from a Timer thread and reach the views through ActivityHandler.
 */
package com.selveno.bdprofile.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdconnector.data.ConnectorDataManager;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdconnector.util.RSAUtil;
import com.selveno.bdprofile.R;
import com.selveno.bdprofile.entity.LoginParam;
import com.selveno.bdprofile.view.ImageCodeView;
import com.selveno.bdprofile.view.LoginAuthView;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.bdviews.image.BaseImageView;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import app.login.LoginPresenter2;
import app.login.VersionChecker;
import app.login.SmsCodeSender;
import app.login.RegisterPresenter;

import app.util2.DeviceInfo2;

import toast.ToastUtil;

import statusbar.StatusBarUtil;
import channel.ChannelStore;

import app.share2.AgreementDialog2;
import app.hooks.RouteDispatcher;
import app.net.ApiConfig;
import app.util.KeyboardUtils;
import app.callback.ObjectCallback;
import app.session.AppConfig;
import app.session.ActivityStack;
import validator.InputValidator;

/* 登录页面 */
public class LoginActivity2 extends BaseActivity implements View.OnClickListener {
    public static final String className = LoginActivity.class.getName();

    public EditText phoneInput,  codeInput;
    public Button orderLogin;
    public TextView sendVerifiyCode, registSave, PasswordLogin, ServiceAgreement, PrivacyPolicy;
    public BaseImageView close;
    public ImageCodeView imageCodeView;
    public LoginAuthView loginAuthView;
    public CheckBox agreement_check;
    public RelativeLayout order_login;
    public LinearLayout wechart_login;
    public TextView wechartLogin_text;
    public FrameLayout pageOut;

    /**
     * Seconds left before the code can be resent. Each tick lowers it before showing it, and it
     * goes back to 60 only when it reaches zero.
     */
    public int countSeconds = 60;
    public Timer timer;
    /**
     * Created while the activity is being constructed, so its messages run on that thread, the one
     * that may touch the views.
     */
    public final ActivityHandler handler = new ActivityHandler(this);
    public LoginPresenter2 loginClient;
    public RegisterPresenter registerClient;

    public String password;
    public String phone;
    /**
     * Holds either the captcha ticket from imageCodeView or the value returned by SmsCodeSender.
     * Login and registration pass it along as the image-code argument.
     */
    public String imgcode;
    public SmsCodeSender smsSender;
    public VersionChecker accountChecker;


    /**
     * Moves countdown ticks from the Timer thread to the handler's thread. Only message code 22 is
     * acted on.
     */
    public static class ActivityHandler extends Handler {
        /**
         * Weak, so a tick still queued after the activity is gone does not keep it in memory.
         */
        public final WeakReference activityRef;

        public ActivityHandler(LoginActivity2 act) {
            activityRef = new WeakReference(act);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 22) {
                LoginActivity2 activity = (LoginActivity2) activityRef.get();
                super.handleMessage(msg);
                // The activity may already have been collected; the tick is then dropped.
                if (activity == null) return;
                activity.onCountdownTick();
            }
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, LoginActivity2.class);
        if (!(context instanceof Activity)) {
            // 非 Activity 的 Context 启动需要新建一个 task
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Returns without doing anything if the fragment is not attached. With a null callback the
     * screen is started without waiting for a result.
     */
    public static void launchForResult(BaseFragment fragment, ActivityResultCallback<ActivityResult> callback) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, LoginActivity2.class);
        if (callback == null) {
            fragment.startActivity(intent);
        } else {
            fragment.launchActivityForResult(intent, callback);
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initViews() {
        imageCodeView.setCodeListener(new ImageCodeView.CodeListener() {
            @Override
            public void onError(String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void send(String ticket) {
                // A solved captcha counts as a sent code, so the resend countdown starts here as
                // well.
                imgcode = ticket;
                startCountdown();
            }
        });
        loginAuthView.setAuthListener(new LoginAuthView.AuthListener() {
            @Override
            public void onError(String msg) {
                dismissLoading();
                // 用户不存在
                if ("用户不存在".equals(msg)) {
                    showAccountNotFoundDialog();
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onSuccess() {
                dismissLoading();
                // The caller started through launchForResult receives RESULT_OK.
                setResult(RESULT_OK);
                LoginActivity2.this.finish();
            }

            @Override
            public void finish() {
                dismissLoading();
            }
        });

        // 立即注册
        registSave.setOnClickListener(LoginActivity2.this);
        close.setOnClickListener(this);
        sendVerifiyCode.setOnClickListener(this);
        orderLogin.setOnClickListener(this);
        wechart_login.setOnClickListener(this);
        PasswordLogin.setOnClickListener(this);
        ServiceAgreement.setOnClickListener(this);
        PrivacyPolicy.setOnClickListener(this);
    }

    @Override
    public void setContentLayout() {

        StatusBarUtil.setTransparent(this);

        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);

        setContentView(R.layout.activity_login2);

        close = findViewById(R.id.close_btn);
        registSave = findViewById(R.id.register);
        phoneInput = findViewById(R.id.phone);
        codeInput = findViewById(R.id.code);
        sendVerifiyCode = findViewById(R.id.send_btn);
        orderLogin = findViewById(R.id.login_btn);
        ServiceAgreement = findViewById(R.id.user_agreement);
        PrivacyPolicy = findViewById(R.id.privacy_policy);
        wechart_login = findViewById(R.id.wechart_login);
        PasswordLogin = findViewById(R.id.pwd_login);
        order_login = findViewById(R.id.order_login);
        agreement_check = findViewById(R.id.agree);
        wechartLogin_text = findViewById(R.id.wechart_login_text);
        imageCodeView = findViewById(R.id.image_code);

        loginAuthView = findViewById(R.id.auth_view);
        pageOut = findViewById(R.id.page_out);

        // Gray mode only mutes text colors; the layout stays the same.
        if (ChannelStore.isGrayMode(this)) {
            wechartLogin_text.setTextColor(Color.parseColor("#666666"));
            ServiceAgreement.setTextColor(Color.parseColor("#999999"));
            PrivacyPolicy.setTextColor(Color.parseColor("#999999"));
        }
        // With no stored secret, both the order_login and wechart_login entries are hidden.
        String ck = AppConfig.getInstance(this).getSecret();
        if (TextUtils.isEmpty(ck)) {
            order_login.setVisibility(View.GONE);
            wechart_login.setVisibility(View.GONE);
        } else {
            order_login.setVisibility(View.VISIBLE);
            wechart_login.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUnfolded() {
        // 设置屏幕竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onFolded() {
        // 设置屏幕随传感器旋转
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    //注册成功后自动登录
    public final void autoLogin(String phone1, String password1) {
        showLoading("正在自动登录...");
        LoginParam param = new LoginParam();
        param.setLoginType(0);
        // Phone and password arrive RSA-encrypted from the registered User. They are decrypted and
        // encrypted again before being sent with login type 0.
        param.setUsername(RSAUtil.encrypt(RSAUtil.decrypt(phone1)));
        param.setPassword(RSAUtil.encrypt(RSAUtil.decrypt(password1)));
        param.setDistinguish(RSAUtil.encrypt(DeviceInfo2.getDeviceUniqueId(LoginActivity2.this, false)));
        param.setManufacturer(DeviceInfo2.getBrand());
        param.setEquipment(DeviceInfo2.getModel());
        loginAuthView.loginByApp(param);
    }


    //账号没注册提示，可以注册
    public final void showAccountNotFoundDialog() {
        // Uses the phone and password fields that login() stores. It is shown only from login
        // callbacks, which run after those fields are set.
        final MyAlertDialog dlg = new MyAlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("该手机号对应账号不存在，\n是否立即注册？")
                .setConfirmButton("立即注册", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Matches the branch in login(): type 1 registers the account, and any
                        // other type calls performLogin with type 3.
                        if (ApiConfig.getInstance().getLoginType() == 1) {
                            register(phone, password,null);
                        } else {
                            //不需要注册登录
                            performLogin(phone, password, 3);
                        }
                    }
                })
                .setCancelButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) { }
                })
                .create();
        dlg.show();
    }

    /**
     * Checks run in a fixed order and only the first failure is reported. For example, with both
     * fields empty only the empty-phone toast appears.
     */
    public final void validateAndLogin() {
        KeyboardUtils.hideKeyboard(orderLogin);
        final String phone1 = phoneInput.getText().toString().trim();
        final String password1 = codeInput.getText().toString().trim();
        if (phone1.isEmpty()) {
            ToastUtil.show("手机号不能为空");
        } else if (password1.isEmpty()) {
            ToastUtil.show("验证码不能为空");
        } else if (!InputValidator.isMobile(phone1)) {
            ToastUtil.show("请输入正确的手机号");
        } else if (!agreement_check.isChecked()) {
            ToastUtil.show("请先同意用户协议和隐私政策");
        } else {
            login(phone1, password1);
        }
    }

    public final void login(String phone1, String password1) {
        // Saved so the account-not-found dialog can reuse them for registration or login.
        password = password1;
        phone = phone1;
        showLoading("正在登录...");
        // Type 1 sends an encrypted LoginParam through loginAuthView, whose listener dismisses the
        // loading view and finishes. Other types go to LoginPresenter2 with type 0.
        if (ApiConfig.getInstance().getLoginType() == 1) {
            LoginParam param = new LoginParam();
            param.setLoginType(1);
            param.setUsername(RSAUtil.encrypt(phone1));
            param.setPassword(RSAUtil.encrypt(password1));
            param.setDistinguish(RSAUtil.encrypt(DeviceInfo2.getDeviceUniqueId(LoginActivity2.this, false)));
            param.setManufacturer(DeviceInfo2.getBrand());
            param.setEquipment(DeviceInfo2.getModel());
            loginAuthView.loginByApp(param);
        } else {
            //不需要注册登录
            performLogin(phone1, password1, 0);
        }
    }

    //密码登录
    public final void openPwdLogin() {
        Intent intent = new Intent(this, LoginPwdActivity2.class);
        launchActivityForResult(intent, new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult o) {
                // Any result other than RESULT_OK leaves this screen open.
                if (o.getResultCode() == RESULT_OK) {
                    setResult(o.getResultCode());
                    finish();
                }
            }
        });
    }

    //注册
    public final void openRegister() {
        RegistActivity.start(this, new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult o) {
            }
        });
    }

    //发送验证码
    public final void sendSmsCode(String phone) {
        // Created on first use and reused afterwards. Its callback does not capture the phone
        // number, which is passed to each request.
        if (smsSender == null) smsSender = new SmsCodeSender(this, this, new ObjectCallback<String>() {
            @Override
            public void onResult(String code) {
                handleCode(code);
            }


            void handleCode(String code) {
                // The value returned by the SMS request is stored where the captcha ticket would
                // go. submitLogin and registerEncrypted then read it.
                imgcode = code;
                startCountdown();
            }

            @Override
            public void error(int errcode, String msg) {
                ToastUtil.show(msg);
                dismissLoading();
            }

            @Override
            public void finish() {

            }


        });
        smsSender.requestSmsCode(phone, 0);
    }

    public final void performLogin(String phone1, String password1, int type) {
        // Created once, so later calls reuse the callback built on the first call. The loading
        // view is cleared in onLoginSuccess and finish, but not in error.
        if (loginClient == null) loginClient = new LoginPresenter2(this, this, new LoginPresenter2.LoginCallback() {
            @Override
            public void onLoginSuccess(User user) {
                dismissLoading();
                setResult(RESULT_OK);
                LoginActivity2.this.finish();
            }

            @Override
            public void error(int errcode, String msg) {
                // Error code 525 opens the registration dialog instead of a toast.
                if (errcode == 525) {
                    showAccountNotFoundDialog();
                    return;
                }
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
                dismissLoading();
            }

            @Override
            public void onMessage(String msg) {
                ToastUtil.show(msg);
            }
        });
        loginClient.submitLogin(type, phone1, password1, null, imgcode);
    }

    public final void register(String phone, String password,String wxcode) {
        if (registerClient == null) {
            // After registration succeeds, autoLogin starts a second login using the new user's
            // credentials.
            registerClient = new RegisterPresenter(this, this,new RegisterPresenter.RegisterView() {
                @Override
                public void onRegistered(User user) {
                    // 注册成功自动登陆
                    autoLogin(user.getPhone(), user.getPasswordNoEncoder());
                }

                @Override
                public void error(int errcode, String msg) {
                    dismissLoading();
                    ToastUtil.show(msg);
                }

                @Override
                public void finish() {
                }
            });
        }
        registerClient.registerEncrypted(phone, password, wxcode,imgcode);
    }

    //发送验证码
    public final void sendVerifyCode() {
        // Unlike validateAndLogin, the number is used untrimmed and is not checked for format
        // here.
        final String phone = phoneInput.getText().toString();
        if (phone.isEmpty()) {
            ToastUtil.show("手机号不能为空");
            return;
        }

        // 每次按当前手机号重新创建回调
        accountChecker = new VersionChecker(this, new VersionChecker.VersionCallback() {
            @Override
            public void error( int errcode,String msg) {
                // If the check fails, the code is still requested by SMS.
                sendSmsCode(phone);
            }

            @Override
            public void onVersion(int version) {
                // Version 1 requests the SMS directly. Any other version hides the keyboard and
                // shows the image captcha, whose send callback starts the countdown.
                if (version == 1) {
                    sendSmsCode(phone);
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
                    }
                    imageCodeView.loadCaptcha(phone);
                }
            }
        });
        accountChecker.fetchVersion();
    }

    @Override
    public void onClick(View v) {
        // The clicked view is matched by identity against the fields set in setContentLayout.
        if (v == registSave) {
            openRegister();
        } else if (v == close) {
            finish();
        } else if (v == sendVerifiyCode) {
            sendVerifyCode();
        } else if (v == orderLogin) {
            validateAndLogin();
        } else if (v == wechart_login) {
            showOneClickLogin();
        } else if (v == PasswordLogin) {
            openPwdLogin();
        } else if (v == ServiceAgreement) {
            // Both agreement pages share one path on the configured host and differ only in the
            // type query value.
            RouteDispatcher.openLinkWithTitle("https://" + ApiConfig.getInstance().getHost() + "/NRpaisss/NRfx_yinsi2.html?type=0", this, "用户协议");
        } else if (v == PrivacyPolicy) {
            RouteDispatcher.openLinkWithTitle("https://" + ApiConfig.getInstance().getHost() + "/NRpaisss/NRfx_yinsi2.html?type=2", this, "隐私政策");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both views wrap web views, which are destroyed here with the activity.
        if (imageCodeView != null) imageCodeView.destroyWebView();
        if (loginAuthView != null) loginAuthView.destroyWebView();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later calls to getIntent then return the newest launch intent.
        setIntent(intent);
    }

    @Override
    public void onResume() {
        // Any token other than the empty string finishes the screen with RESULT_OK before the base
        // onResume runs.
        if (!"".equals(ConnectorDataManager.getToken(this))) {
            setResult(RESULT_OK);
            finish();
        }
        super.onResume();
    }

    //显示倒计时

    private void startCountdown() {
        //设置按钮不可点击
        sendVerifiyCode.setClickable(false);
        //设置按钮不可点击的样式
        sendVerifiyCode.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.square_ge1_r3, getTheme()));
        // The button is locked and greyed out until onCountdownTick unlocks it at zero.
        sendVerifiyCode.setTextColor(Color.parseColor("#999999"));
        //创建计时器任务
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                //每隔1秒更新一次主线程UI
                handler.sendMessage(handler.obtainMessage(22));
            }
        };
        //创建计时器，立即开始，每隔1秒执行一次
        if (timer != null) {
            // Cancels any earlier timer, so only one timer sends ticks. countSeconds is not reset
            // here, so a restart continues from its current value.
            timer.cancel();
        }
        // Daemon timer with no initial delay. The first tick arrives at once and shows 59s; the
        // 60th tick reaches zero.
        timer = new Timer(true);
        timer.schedule(task, 0, 1000);
        ToastUtil.show("验证码已发送");
    }


    /**
     * 倒计时刷新ui
     */
    public void onCountdownTick() {
        // Decrements before displaying, so the visible count runs from 59 down to 0.
        countSeconds--;
        sendVerifiyCode.setText(countSeconds + "s后可再次发送");
        // At zero the timer stops, the button returns to its enabled look and text, and the
        // counter resets to 60 for the next send.
        if (countSeconds == 0) {
            //取消计时
            timer.cancel();
            //设置按钮可以点击
            sendVerifiyCode.setClickable(true);
            //设置按钮的样式
            sendVerifiyCode.setBackground(getResources().getDrawable(R.drawable.btn_bg_theme, getTheme()));
            sendVerifiyCode.setTextColor(getResources().getColor(com.selveno.bdviews.R.color.white));
            sendVerifiyCode.setText("获取验证码");
            countSeconds = 60;
        }
    }

    public final void showOneClickLogin() {
        // One-click login also requires the agreement checkbox, the same as code login.
        if (!agreement_check.isChecked()) {
            ToastUtil.show("请先同意用户协议和隐私政策");
        } else {
            AgreementDialog2 agreementDialog = new AgreementDialog2(this);
            agreementDialog.show();
        }
    }

    @Override
    public void onTopInset(int top) {
        // Only the top padding is set; it makes room for the inset reported by the base class.
        pageOut.setPadding(0, top, 0, 0);
    }

    @Override
    public boolean isDeviceSafe() {
        // Returns false whenever ActivityStack already holds a LoginActivity2. Otherwise the base
        // class decides.
        boolean result = ActivityStack.getInstance().containsActivity(LoginActivity2.class.getName());
        if (result) {
            return false;
        }
        return super.isDeviceSafe();
    }
}
