/*
 * Runs a phone-number sign-in screen where the user requests a verification code, enters it and
 * logs in. Requesting a code first asks VersionChecker which route to take: it either sends an SMS
 * directly through SmsCodeSender or shows an image captcha in ImageCodeView. Either route stores a
 * verifyTicket and starts a 60-second resend countdown, which a Timer drives by posting ticks to a
 * main-thread Handler. Login checks the inputs, then goes either through LoginAuthView with
 * RSA-encrypted fields or through LoginPresenter2, depending on ApiConfig's login type. A
 * missing-account error offers registration or a retry using the stored username and password, and
 * success ends the page with RESULT_OK.
 */
package com.selveno.bdprofile.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.res.ResourcesCompat;

import app.callback.ObjectCallback;
import app.net.ApiConfig;
import app.util2.DeviceInfo2;
import app.util.KeyboardUtils;
import app.login.LoginPresenter2;
import app.login.RegisterPresenter;
import app.login.SmsCodeSender;
import app.login.VersionChecker;
import app.hooks.RouteDispatcher;
import app.session.ActivityStack;
import app.session.AppConfig;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdconnector.util.RSAUtil;
import com.selveno.bdprofile.R;
import com.selveno.bdprofile.entity.LoginParam;
import com.selveno.bdprofile.view.ImageCodeView;
import com.selveno.bdprofile.view.LoginAuthView;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.webview.WebViewInstance;

import validator.InputValidator;

import toast.ToastUtil;

import statusbar.StatusBarUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private CheckBox agreeCheck;
    private ImageView closeButton;
    private TextView sendCodeButton;
    private EditText phoneInput;
    private EditText codeInput;
    private TextView pwdLoginButton;
    private TextView registerButton;
    private TextView privacyPolicyButton;
    private Button loginButton;
    private TextView userAgreementButton;
    private LoginAuthView authView;
    private ImageCodeView imageCodeView;
    /**
     * Seconds left before another code may be requested; tickCountdown lowers it once per tick and
     * puts it back to 60 when it reaches zero.
     */
    private int count = 60;
    public FrameLayout page_out;
    private RegisterPresenter registHelper;
    private VersionChecker verifyHelper;
    private LoginPresenter2 loginHelper;
    private SmsCodeSender smsHelper;
    private Timer timer;
    /**
     * Ticket from the last successful SMS or captcha send; it is passed on to login and
     * registration, and stays null if no code was ever sent.
     */
    private String verifyTicket;
    /**
     * Stored by login(user, pwd) so the register prompt can reuse the same credentials later.
     */
    private String password;
    private String username;
    /**
     * Latest number typed before a code request; the reused VersionChecker callback reads it here
     * instead of capturing a per-call value.
     */
    private String codePhone;
    /**
     * Created with the field, so it binds to the looper of the thread that builds the activity;
     * timer ticks from a background thread come back through it.
     */
    private final LoginHandler mHandler = new LoginHandler(this);

    /** Advances the resend countdown on each tick message. */
    public static class LoginHandler extends Handler {
        /**
         * A weak reference lets a queued tick arrive after the activity is gone without keeping it
         * in memory; a cleared reference just skips the tick.
         */
        private final WeakReference<? extends Activity> activityReference;

        public LoginHandler(LoginActivity activity) {
            this.activityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only message code 22 is handled, which is the code startCountdown posts on each
            // timer tick.
            if (msg.what == 22) {
                LoginActivity activity = (LoginActivity) this.activityReference.get();
                super.handleMessage(msg);
                if (activity != null) {
                    activity.tickCountdown();
                }
            }
        }
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initViews() {
        // A captcha send has the same outcome as a direct SMS send: the ticket is kept and the
        // countdown starts.
        this.imageCodeView.setCodeListener(new ImageCodeView.CodeListener() {
            @Override
            public void onError(String err) {
                ToastUtil.show(err);
            }

            @Override
            public void send(String ticket) {
                LoginActivity.this.verifyTicket = ticket;
                LoginActivity.this.startCountdown();
            }
        });
        // Handles results for the LoginAuthView paths, used both by login type 1 and by the
        // automatic login after registration.
        this.authView.setAuthListener(new LoginAuthView.AuthListener() {
            @Override
            public void onSuccess() {
                LoginActivity.this.dismissLoading();
                LoginActivity.this.setResult(Activity.RESULT_OK);
                LoginActivity.this.finish();
            }

            @Override
            public void onError(String err) {
                LoginActivity.this.dismissLoading();
                // An error whose text equals this fixed message opens the register prompt instead
                // of a toast.
                if ("用户不存在".equals(err)) {
                    LoginActivity.this.showTipDialog();
                } else {
                    ToastUtil.show(err);
                }
            }

            @Override
            public void finish() {
                LoginActivity.this.dismissLoading();
            }
        });
        this.registerButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        this.sendCodeButton.setOnClickListener(this);
        this.loginButton.setOnClickListener(this);
        this.pwdLoginButton.setOnClickListener(this);
        this.userAgreementButton.setOnClickListener(this);
        this.privacyPolicyButton.setOnClickListener(this);
    }

    @Override
    public void setContentLayout() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        setContentView(R.layout.activity_login);
        // Every view field that initViews and onClick use is assigned here, and a missing id would
        // leave that field null.
        this.closeButton = findViewById(R.id.close_btn);
        this.registerButton = findViewById(R.id.register);
        this.phoneInput = findViewById(R.id.phone);
        this.codeInput = findViewById(R.id.code);
        this.sendCodeButton = findViewById(R.id.send_btn);
        this.loginButton = findViewById(R.id.login_btn);
        this.userAgreementButton = findViewById(R.id.user_agreement);
        this.privacyPolicyButton = findViewById(R.id.privacy_policy);
        this.pwdLoginButton = findViewById(R.id.pwd_login);
        this.agreeCheck = findViewById(R.id.agree);
        this.imageCodeView = findViewById(R.id.image_code);
        this.authView = findViewById(R.id.auth_view);
        this.page_out = findViewById(R.id.page_out);
    }

    @Override
    public void onUnfolded() {
        // Portrait is forced when the device is unfolded; folding it again restores sensor
        // rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void onClick(View view) {
        // Views are matched by reference, so each button must be one of the fields assigned in
        // setContentLayout.
        if (view == this.registerButton) {
            toRegister();
        } else if (view == this.closeButton) {
            finish();
        } else if (view == this.sendCodeButton) {
            onCodeSend();
        } else if (view == this.loginButton) {
            onLogin();
        } else if (view == this.pwdLoginButton) {
            onCancel();
        } else if (view == this.userAgreementButton) {
            // Both policy pages use the configured API host; only the type query value differs
            // between them (0 here, 2 below).
            RouteDispatcher.openLinkWithTitle("https://" + ApiConfig.getInstance().getHost() + "/NRpaisss/NRfx_yinsi2.html?type=0", this, "用户协议");
        } else if (view == this.privacyPolicyButton) {
            RouteDispatcher.openLinkWithTitle("https://" + ApiConfig.getInstance().getHost() + "/NRpaisss/NRfx_yinsi2.html?type=2", this, "隐私政策");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover a destroy that happens before the views were looked up.
        if (this.imageCodeView != null) {
            this.imageCodeView.destroyWebView();
        }
        if (this.authView != null) {
            this.authView.destroyWebView();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        // Already signed in elsewhere: close this page as successful.
        if (AppConfig.getInstance(this).isConnected()) {
            // setResult and finish run before super.onResume, so a session that is already
            // connected closes this page at once.
            setResult(Activity.RESULT_OK);
            finish();
        }
        super.onResume();
    }

    public void tickCountdown() {
        // The first tick comes right after scheduling, so the label shows 59s first; on the 60th
        // tick count is 0, the timer stops and the button becomes active again.
        this.count--;
        this.sendCodeButton.setText(this.count + "s后可再次发送");
        if (this.count == 0) {
            this.timer.cancel();
            this.sendCodeButton.setClickable(true);
            this.sendCodeButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.square_theme_r3, getTheme()));
            // -1 as an ARGB int is opaque white.
            this.sendCodeButton.setTextColor(-1);
            this.sendCodeButton.setText("获取验证码");
            this.count = 60;
        }
    }

    /**
     * Turns the send button grey and unclickable, then starts a one-second timer that posts a tick
     * for each second.
     */
    private void startCountdown() {
        // The button stays unclickable for the whole countdown; a Timer from an earlier send is
        // cancelled below before a new one starts.
        this.sendCodeButton.setClickable(false);
        this.sendCodeButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.square_ge1_r3, getTheme()));
        this.sendCodeButton.setTextColor(Color.parseColor("#999999"));
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                LoginActivity.this.mHandler.sendMessage(LoginActivity.this.mHandler.obtainMessage(22));
            }
        };
        if (this.timer != null) {
            this.timer.cancel();
        }
        // A daemon timer does not keep the process alive; a delay of 0 and a period of 1000 ms
        // give an immediate first tick, then one tick per second.
        this.timer = new Timer(true);
        this.timer.schedule(task, 0, 1000);
        ToastUtil.show("验证码已发送");
    }

    @Override
    public void onTopInset(int height) {
        // Pushes the page content below the top inset, such as the status bar, since the status
        // bar is made transparent in setContentLayout.
        this.page_out.setPadding(0, height, 0, 0);
    }

    @Override
    public boolean isDeviceSafe() {
        // Returns false whenever ActivityStack already holds an activity with this class name;
        // otherwise the base class decides.
        if (ActivityStack.getInstance().containsActivity(LoginActivity.class.getName())) {
            return false;
        }
        return super.isDeviceSafe();
    }

    /**
     * Relies on username and password stored by the last login(user, pwd) call. Confirming either
     * registers with them (login type 1) or resubmits them through LoginPresenter2 with login type
     * 3.
     */
    private void showTipDialog() {
        new MyAlertDialog.Builder(this).setTitle("提示").setMessage("该手机号对应账号不存在，\n是否立即注册？").setConfirmButton("立即注册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ApiConfig.getInstance().getLoginType() == 1) {
                    LoginActivity.this.regCode(LoginActivity.this.username, LoginActivity.this.password, null);
                } else {
                    LoginActivity.this.login(LoginActivity.this.username, LoginActivity.this.password, 3);
                }
            }
        }).setCancelButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).create().show();
    }

    private void onLogin() {
        // Checks run in a fixed order and stop at the first failure: empty phone, empty code, bad
        // mobile format, then the unchecked agreement box, so only one toast shows.
        KeyboardUtils.hideKeyboard(this.loginButton);
        String user = this.phoneInput.getText().toString();
        String pwd = this.codeInput.getText().toString();
        if (user.isEmpty()) {
            ToastUtil.show("手机号不能为空");
        } else if (pwd.isEmpty()) {
            ToastUtil.show("验证码不能为空");
        } else if (!InputValidator.isMobile(user)) {
            ToastUtil.show("请输入正确的手机号");
        } else if (!this.agreeCheck.isChecked()) {
            ToastUtil.show("请先同意用户协议和隐私政策");
        } else {
            login(user, pwd);
        }
    }

    private void login(String user, String pwd) {
        // Stored before either branch so the register prompt can reuse them if the account is
        // missing.
        this.password = pwd;
        this.username = user;
        showLoading("正在登录...");
        // Type 1 sends RSA-encrypted username, code and device id plus plain brand and model to
        // LoginAuthView, and its result arrives in the AuthListener. Any other type goes to the
        // presenter.
        if (ApiConfig.getInstance().getLoginType() == 1) {
            LoginParam param = new LoginParam();
            param.setLoginType(1);
            param.setUsername(RSAUtil.encrypt(user));
            param.setPassword(RSAUtil.encrypt(pwd));
            param.setDistinguish(RSAUtil.encrypt(DeviceInfo2.getDeviceUniqueId(this, false)));
            param.setManufacturer(DeviceInfo2.getBrand());
            param.setEquipment(DeviceInfo2.getModel());
            this.authView.loginByApp(param);
            return;
        }
        login(user, pwd, 0);
    }

    private void onCancel() {
        // The password-login button only cancels this page, leaving the choice of what comes next
        // to the caller.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private void toRegister() {
        // The empty callback ignores the registration result, so returning from it changes nothing
        // here.
        RegistActivity.start(this, new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
            }
        });
    }

    private void onCodeSend() {
        String phone = this.phoneInput.getText().toString();
        if (phone.isEmpty()) {
            ToastUtil.show("手机号不能为空");
            return;
        }
        // The checker is reused, so its callback reads the latest number from here.
        this.codePhone = phone;
        // The checker is built once and reused; later requests just call fetchVersion again.
        if (this.verifyHelper == null) {
            VersionChecker versionChecker = new VersionChecker(this, new VersionChecker.VersionCallback() {
                @Override
                public void onVersion(int versionType) {
                    // Version type 1 sends the SMS directly. Any other type hides the keyboard so
                    // the captcha is not covered, then loads the captcha for the stored number.
                    if (versionType == 1) {
                        LoginActivity.this.sendCode(LoginActivity.this.codePhone);
                        return;
                    }
                    InputMethodManager inputMethodManager = (InputMethodManager) LoginActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(LoginActivity.this.phoneInput.getWindowToken(), 0);
                    }
                    LoginActivity.this.imageCodeView.loadCaptcha(LoginActivity.this.codePhone);
                }

                @Override
                public void error(int errorCode, String message) {
                    // If the version check fails, the code falls back to a direct SMS send.
                    LoginActivity.this.sendCode(LoginActivity.this.codePhone);
                }
            });
            this.verifyHelper = versionChecker;
            versionChecker.fetchVersion();
        } else {
            this.verifyHelper.fetchVersion();
        }
    }

    private void sendCode(String phone) {
        if (this.smsHelper == null) {
            // Built once, and its callback stays in use for every later send.
            this.smsHelper = new SmsCodeSender(this, this, new ObjectCallback() {
                @Override
                public void error(int code, String msg) {
                    ToastUtil.show(msg);
                    LoginActivity.this.dismissLoading();
                }

                @Override
                public void finish() {
                }

                @Override
                public void onResult(Object result) {
                    // The send result is cast to String and treated as the ticket, so it must come
                    // back as a String.
                    handleToken((String) result);
                }

                public void handleToken(String token) {
                    LoginActivity.this.verifyTicket = token;
                    LoginActivity.this.startCountdown();
                }
            });
        }
        // The phone is passed exactly as typed; unlike onLogin, this path does not check its
        // format before sending.
        this.smsHelper.requestSmsCode(phone, 0);
    }

    private void login(String phone, String pwd, int loginType) {
        // Built once, so its callback serves every login type: 0 from login(user, pwd) and 3 from
        // the register prompt.
        if (this.loginHelper == null) {
            this.loginHelper = new LoginPresenter2(this, this, new LoginPresenter2.LoginCallback() {
                @Override
                public void onLoginSuccess(User user) {
                    LoginActivity.this.dismissLoading();
                    LoginActivity.this.setResult(Activity.RESULT_OK);
                    if (WebViewInstance.getInstance().getCache() != null) {
                        WebViewInstance.getInstance().getCache().getToken();
                    }
                    LoginActivity.this.finish();
                }

                @Override
                public void error(int code, String msg) {
                    LoginActivity.this.dismissLoading();
                    // Error code 525 leads to the same register prompt as the missing-user message
                    // on the LoginAuthView path.
                    if (code == 525) {
                        LoginActivity.this.showTipDialog();
                    } else {
                        ToastUtil.show(msg);
                    }
                }

                @Override
                public void finish() {
                    LoginActivity.this.dismissLoading();
                }

                @Override
                public void onMessage(String topMessage) {
                    ToastUtil.show(topMessage);
                }
            });
        }
        // The current verifyTicket goes along with the request, so it reflects whichever code send
        // succeeded last.
        this.loginHelper.submitLogin(loginType, phone, pwd, null, this.verifyTicket);
    }

    private void regCode(String user, String pwd, String recommend) {
        if (this.registHelper == null) {
            this.registHelper = new RegisterPresenter(this, this, new RegisterPresenter.RegisterView() {
                @Override
                public void onRegistered(User user) {
                    // After registration, the returned user's phone and password feed straight
                    // into the automatic login.
                    LoginActivity.this.autoLogin(user.getPhone(), user.getPasswordNoEncoder());
                }

                @Override
                public void error(int code, String msg) {
                    LoginActivity.this.dismissLoading();
                    ToastUtil.show(msg);
                }

                @Override
                public void finish() {
                }
            });
        }
        // A recommend value of null is passed when called from the register prompt.
        this.registHelper.registerEncrypted(user, pwd, recommend, this.verifyTicket);
    }

    private void autoLogin(String account, String pwd) {
        showLoading("正在自动登录...");
        LoginParam param = new LoginParam();
        param.setLoginType(0);
        // The account and password are decrypted and then encrypted again before use, and the
        // login type is 0 even though LoginAuthView is used.
        param.setUsername(RSAUtil.encrypt(RSAUtil.decrypt(account)));
        param.setPassword(RSAUtil.encrypt(RSAUtil.decrypt(pwd)));
        param.setDistinguish(RSAUtil.encrypt(DeviceInfo2.getDeviceUniqueId(this, false)));
        param.setManufacturer(DeviceInfo2.getBrand());
        param.setEquipment(DeviceInfo2.getModel());
        this.authView.loginByApp(param);
    }

    /**
     * Callers get this page's RESULT_OK or RESULT_CANCELED through the supplied callback.
     */
    public static void launchForResult(BaseActivity context, ActivityResultCallback<ActivityResult> callback) {
        context.launchActivityForResult(new Intent(context, LoginActivity.class), callback);
    }
}
