/*
 * Runs a phone-and-password sign-in screen that also offers code, JG, WAuth and app-key-gated
 * login buttons. setContentLayout binds the views and uses UserManager flags to decide which
 * alternate buttons appear; initViews then registers for EventBus events, wires the auth view
 * listener and routes every click through onClick. A password login goes through attemptLogin,
 * which validates the input and then either sends RSA-encrypted LoginParam data through authView
 * or calls LoginPresenter2 with plain strings, depending on ApiConfig's login type. The screen
 * finishes with RESULT_OK when either path reports success, or on resume when AppConfig reports
 * connected; failures can redirect to the code login, registration or phone binding screens.
 */
package com.selveno.bdprofile.activity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentActivity;

import app.hooks.RouteDispatcher;
import app.login.LoginPresenter2;
import app.net.ApiConfig;
import app.session.ActivityStack;
import app.session.AppConfig;
import app.user.UserManager;
import app.util.KeyboardUtils;
import app.util2.DeviceInfo2;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdconnector.util.RSAUtil;
import com.selveno.bdprofile.R;
import com.selveno.bdprofile.entity.LoginParam;
import com.selveno.bdprofile.view.LoginAuthView;
import com.selveno.bdviews.image.BaseImageView;

import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import app.share2.AgreementDialog2;

import event.JGInitEvent;
import event.JGLoginEvent;
import event.WAuthLoginEvent;

import validator.InputValidator;

import toast.ToastUtil;

import statusbar.StatusBarUtil;

public class LoginPwdActivity extends BaseActivity implements View.OnClickListener {

    public ImageView closeBtn;
    public TextView registerBtn;
    public EditText phoneInput;
    public EditText pwdInput;
    public Button loginBtn;
    public TextView forgetBtn;
    public BaseImageView codeLoginBtn;
    public TextView showPwdBtn, userAgreementBtn, privacyPolicyBtn;
    public CheckBox agreeCheck;
    public BaseImageView wxLoginBtn, jgLoginBtn, wauthLoginBtn;
    public com.selveno.bdprofile.view.LoginAuthView authView;
    /**
     * Flipped only by togglePasswordVisibility; false means the next toggle will switch the field
     * to plain text.
     */
    public boolean pwdVisible = false;
    public LinearLayout pageOut;
    /**
     * Created lazily on the first doLogin call and then reused, so its callback outlives any
     * single login attempt.
     */
    public LoginPresenter2 loginHelper;
    /**
     * Read only by the presenter's error callback when it opens the phone binding screen.
     */
    private String lastPhone, lastPassword;

    @Override
    public void setContentLayout() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);

        // Must run before the findViewById calls below, which would otherwise return null.
        setContentView(R.layout.activity_login_pwd);

        closeBtn = findViewById(R.id.close_btn);
        registerBtn = findViewById(R.id.register);
        phoneInput = findViewById(R.id.phone);
        pwdInput = findViewById(R.id.pwd);
        loginBtn = findViewById(R.id.login_btn);
        forgetBtn = findViewById(R.id.forget);
        codeLoginBtn = findViewById(R.id.code_login);
        showPwdBtn = findViewById(R.id.show_btn);
        agreeCheck = findViewById(R.id.agree);
        userAgreementBtn = findViewById(R.id.user_agreement);
        privacyPolicyBtn = findViewById(R.id.privacy_policy);
        wxLoginBtn = findViewById(R.id.wx_login);
        jgLoginBtn = findViewById(R.id.jg_login);
        wauthLoginBtn = findViewById(R.id.wauth_login);
        authView = findViewById(R.id.auth_view);
        pageOut = findViewById(R.id.page_out);

        // The code-login button is shown only when UserManager allows it; otherwise it takes no
        // layout space.
        codeLoginBtn.setVisibility(UserManager.getInstance().isLoginAllowed() ? View.VISIBLE : View.GONE);

        // 极光
        boolean jgIsReady = UserManager.getInstance().isReady(this);
        // The JG button needs both the readiness check and the loaded flag to be true; the WAuth
        // button below depends on a separate flag.
        jgLoginBtn.setVisibility(jgIsReady && UserManager.getInstance().isLoaded() ?
                View.VISIBLE : View.GONE);

        // WAuth
        wauthLoginBtn.setVisibility(UserManager.getInstance().isDirty() ?
                View.VISIBLE : View.GONE);

        // Runs only when the readiness check above passed, and only after the button visibilities
        // are set.
        if (jgIsReady) {
            UserManager.getInstance().onStop(this);
        }
    }

    @Override
    public void onTopInset(int insetTop) {
        // The status bar was made transparent above, so this top padding keeps the content below
        // the system inset.
        pageOut.setPadding(0, insetTop, 0, 0);
    }

    @Override
    public void onUnfolded() {
        // Unfolded screens are locked to portrait, while folded screens follow the sensor in every
        // direction.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void initViews() {
        // EventBus throws if the same subscriber registers twice, so this guard keeps a repeated
        // initViews call from crashing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        String wechatAppId = AppConfig.getInstance(this).getKey();
        // TextUtils.isEmpty treats null and "" alike, so the button is hidden in both cases.
        if (TextUtils.isEmpty(wechatAppId)) {
            wxLoginBtn.setVisibility(View.GONE);
        } else {
            wxLoginBtn.setVisibility(View.VISIBLE);
        }

        // Receives the outcome of the encrypted login path; every branch dismisses the loading
        // dialog that attemptLogin showed.
        authView.setAuthListener(new LoginAuthView.AuthListener() {
            @Override
            public void onSuccess() {
                dismissLoading();
                setResult(Activity.RESULT_OK);
                LoginPwdActivity.this.finish();
            }

            @Override
            public void onError(String message) {
                dismissLoading();

                // Messages are matched by exact text: two of them send the user to the code login
                // screen, which also finishes this one, and a third opens registration. Any other
                // text, including a reworded server message, only shows a toast.
                if ("设备不一致，请使用手机号登录".equals(message) ||
                        "双重验证登录".equals(message)) {
                    ToastUtil.show(message);
                    returnToLogin(LoginPwdActivity.this);
                } else if ("用户不存在".equals(message)) {
                    ToastUtil.show("您尚未注册");
                    openRegisterStatic(LoginPwdActivity.this);
                } else {
                    ToastUtil.show(message);
                }
            }

            @Override
            public void finish() {
                dismissLoading();
            }
        });

        registerBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        forgetBtn.setOnClickListener(this);
        showPwdBtn.setOnClickListener(this);
        codeLoginBtn.setOnClickListener(this);
        userAgreementBtn.setOnClickListener(this);
        privacyPolicyBtn.setOnClickListener(this);
        wxLoginBtn.setOnClickListener(this);
        jgLoginBtn.setOnClickListener(this);
        wauthLoginBtn.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        // The null check covers teardown when the view was never bound; destroyWebView releases
        // the auth view before the base class tears down.
        if (authView != null) {
            authView.destroyWebView();
        }

        // Pairs with the registration in initViews so the bus no longer holds this activity after
        // it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    /**
     * 切换密码可见性
     */
    private void togglePasswordVisibility() {
        if (pwdVisible) {
            // 隐藏密码（当前可见，点击后隐藏）
            pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showPwdBtn.setText("显示");
            pwdVisible = false;
        } else {
            // 显示密码（当前隐藏，点击后显示）
            pwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showPwdBtn.setText("隐藏");
            pwdVisible = true;
        }

        // 光标保持在末尾
        Editable editable = pwdInput.getText();
        Selection.setSelection(editable, editable.length());
    }

    /**
     * Checks run in a fixed order: empty phone, empty password, phone format, then agreement. The
     * first failure shows a toast and returns before any loading dialog appears. Nothing is
     * trimmed, so a phone of " " passes the empty check and is rejected only by isMobile.
     */
    private void attemptLogin() {
        KeyboardUtils.hideKeyboard(loginBtn);
        String phone = phoneInput.getText().toString();
        String password = pwdInput.getText().toString();

        if (phone.isEmpty()) {
            ToastUtil.show("手机号不能为空");
            return;
        }
        if (password.isEmpty()) {
            ToastUtil.show("密码不能为空");
            return;
        }
        if (!InputValidator.isMobile(phone)) {
            ToastUtil.show("请输入正确的手机号");
            return;
        }
        if (!agreeCheck.isChecked()) {
            ToastUtil.show("请先同意用户协议和隐私政策");
            return;
        }
        showLoading("正在登录...");

        // Login type 1 sends encrypted fields through the auth view; any other value goes to the
        // presenter with the raw phone and password.
        if (ApiConfig.getInstance().getLoginType() == 1) {
            LoginParam params = new LoginParam();
            params.setLoginType(0);
            params.setUsername(RSAUtil.encrypt(phone));
            params.setPassword(RSAUtil.encrypt(password));
            // The device id is encrypted like the credentials, while brand and model are sent as
            // plain text.
            params.setDistinguish(RSAUtil.encrypt(DeviceInfo2.getDeviceUniqueId(this, false)));
            params.setManufacturer(DeviceInfo2.getBrand());
            params.setEquipment(DeviceInfo2.getModel());
            authView.loginByApp(params);
        } else {
            doLogin(phone, password, 0);
        }
    }

    private void openRegister() {
        RegistActivity.start(this, result -> {

        });
    }

    /**
     * loginMode 1 uses only the phone, 2 uses phone and password for the id-card path, and any
     * other value submits a normal login; attemptLogin always passes 0.
     */
    private void doLogin(String phone, String password, int loginMode) {
        // The presenter is built once and reused, so its callback reads the phone and password
        // of the latest call from fields.
        lastPhone = phone;
        lastPassword = password;
        if (loginHelper == null) {
            loginHelper = new LoginPresenter2(this, this, new LoginPresenter2.LoginCallback() {
                @Override
                public void onLoginSuccess(User userInfo) {
                    dismissLoading();
                    setResult(Activity.RESULT_OK);
                    LoginPwdActivity.this.finish();
                }

                @Override
                public void error(int code, String message) {
                    dismissLoading();
                    // These checks are independent ifs, and the toast after them always runs. Code
                    // 2023, for example, opens LoginActivity and finishes this screen, and the
                    // message is still shown.
                    if (code == 2023) {
                        returnToLogin(LoginPwdActivity.this);
                    }
                    if (code == 525) {
                        openRegisterStatic(LoginPwdActivity.this);
                    }

                    if ("请绑定手机号！".equals(message)) {
                        // The phone and password are passed on as the "bizSeq" and
                        // "idCardAuthData" extras of the binding screen.
                        openPhoneBindStatic(LoginPwdActivity.this, lastPhone, lastPassword);
                    }

                    ToastUtil.show(message);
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
        }

        if (loginMode == 1) {
            loginHelper.loginWithJiGuang(phone);
        } else if (loginMode == 2) {
            loginHelper.loginWithIdCardAuth(phone, password);
        } else {
            loginHelper.submitLogin(1, phone, null, password, null);
        }
    }

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
     * not an Activity, such as an application context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginPwdActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Returns silently when the fragment is not attached. Without a callback it starts the
     * activity normally; with one, the fragment's result launcher delivers the outcome.
     */
    public static void start(BaseFragment context, final ActivityResultCallback callback) {
        FragmentActivity activity = context.getActivity();
        if (activity == null) return;

        Intent intent = new Intent(activity, LoginPwdActivity.class);
        if (callback == null) {
            context.startActivity(intent);
        } else {
            context.launchActivityForResult(intent, callback);
        }
    }

    /**
     * 处理微信登录
     */
    private void startWxLogin() {
        // Uses the same agreement gate as password login, then shows the agreement dialog instead
        // of starting a login directly.
        if (!agreeCheck.isChecked()) {
            ToastUtil.show("请先同意用户协议和隐私政策");
            return;
        }

        new AgreementDialog2(this).show();
    }

    /**
     * Delegates to the instance method; it is called from the auth and presenter error callbacks.
     */
    public static void returnToLogin(LoginPwdActivity activity) {
        activity.openLoginAndFinish();
    }

    private void openLoginAndFinish() {
        // This screen finishes right after LoginActivity is launched, so it does not remain
        // beneath it.
        LoginActivity.launchForResult(this, result -> {

        });
        finish();
    }

    public final void openPhoneBind(String phone, String password) {
        Intent intent = new Intent(this, UserPhoneBindActivity.class);
        intent.putExtra("bizSeq", phone);
        intent.putExtra("idCardAuthData", password);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    public static void openPhoneBindStatic(LoginPwdActivity activity, String phone, String password) {
        activity.openPhoneBind(phone, password);
    }

    public static void openRegisterStatic(LoginPwdActivity activity) {
        activity.openRegister();
    }

    private void openForgetPhone() {
        Intent intent = new Intent(this, ForgetPhoneCheckActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference against the fields bound in setContentLayout.
        if (v == registerBtn) {
            openRegister();
        } else if (v == closeBtn) {
            // Closing sets result code 200, which is distinct from RESULT_OK, so callers can tell
            // a dismissal from a login.
            setResult(200);
            finish();
        } else if (v == loginBtn) {
            attemptLogin();
        } else if (v == wxLoginBtn) {
            startWxLogin();
        } else if (v == forgetBtn) {
            openForgetPhone();
        } else if (v == showPwdBtn) {
            togglePasswordVisibility();
        } else if (v == codeLoginBtn) {
            // 打开验证码登录页
            openLoginAndFinish();
        } else if (v == privacyPolicyBtn) {
            openPrivacyPolicy();
        } else if (v == userAgreementBtn) {
            openUserAgreement();
        } else if (v == jgLoginBtn) {
            // Unlike WAuth below, the JG button does not check the agreement box before starting.
            UserManager.getInstance().startJgLogin(this);
        } else if (v == wauthLoginBtn) {
            if (!agreeCheck.isChecked()) {
                ToastUtil.show("请先同意用户协议和隐私政策");
                return;
            }

            UserManager.getInstance().startWAuthLogin(this);
        }
    }

    public final void openPrivacyPolicy() {
        // Both documents share a path on the current API host and differ only in the type query
        // value, 2 here and 0 for the user agreement.
        String url = "https://" + ApiConfig.getInstance().getHost() + "/NRpaisss/NRfx_yinsi2.html?type=2";
        RouteDispatcher.openLinkWithTitle(url, this, "隐私协议");
    }

    public final void openUserAgreement() {
        String url = "https://" + ApiConfig.getInstance().getHost() + "/NRpaisss/NRfx_yinsi2.html?type=0";
        RouteDispatcher.openLinkWithTitle(url, this, "用户协议");
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions so it can dispatch the grant or denial back to
        // this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public boolean isDeviceSafe() {
        // Returns false whenever ActivityStack already lists this class name; otherwise the base
        // class decides.
        if (ActivityStack.getInstance().containsActivity(LoginPwdActivity.class.getName())) {
            return false;
        }

        return super.isDeviceSafe();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doJGInitSuccess(JGInitEvent event) {
        // The init event is ignored once connected; otherwise it reveals the JG button and starts
        // a JG login immediately.
        if (AppConfig.getInstance(this).isConnected()) return;
        if (jgLoginBtn != null) jgLoginBtn.setVisibility(View.VISIBLE);

        UserManager.getInstance().startJgLogin(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doJGLoginSuccess(JGLoginEvent event) {
        if (!AppConfig.getInstance(this).isConnected()) {
            throw null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doWAuthLoginSuccess(WAuthLoginEvent event) {
        if (!AppConfig.getInstance(this).isConnected()) {
            throw null;
        }
    }

    @Override
    public void onResume() {
        // When AppConfig reports connected on resume, the screen finishes with RESULT_OK before
        // the base onResume runs.
        if (AppConfig.getInstance(this).isConnected()) {
            setResult(Activity.RESULT_OK);
            finish();
        }

        super.onResume();
    }
}
