/*
 * Runs a simpler phone-and-password sign-in screen that binds its views, validates input and logs
 * in in one of two ways. Depending on ApiConfig's login type, it either sends RSA-encrypted
 * parameters through the auth view or submits plain credentials through LoginPresenter2. Success
 * on either path finishes with RESULT_OK. A code-login tap and certain errors finish with result
 * 101, while the close button finishes without setting a result. onResume finishes with result 200
 * whenever ConnectorDataManager returns a user id other than the empty string.
 */
package com.selveno.bdprofile.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.hooks.RouteDispatcher;
import app.login.LoginPresenter2;
import app.net.ApiConfig;
import app.session.ActivityStack;
import app.util.KeyboardUtils;
import app.util2.DeviceInfo2;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdconnector.data.ConnectorDataManager;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdconnector.util.RSAUtil;
import com.selveno.bdprofile.R;
import com.selveno.bdprofile.entity.LoginParam;
import com.selveno.bdprofile.view.LoginAuthView;
import com.selveno.bdviews.image.BaseImageView;

import validator.InputValidator;

import toast.ToastUtil;

import statusbar.StatusBarUtil;

public class LoginPwdActivity2 extends BaseActivity implements View.OnClickListener {
    public static final String className = LoginPwdActivity.class.getName();
    public BaseImageView closeBtn;
    public TextView registerBtn;
    public EditText phoneInput;
    public EditText pwdInput;
    public Button loginBtn;
    public TextView forgetBtn;
    public TextView codeLoginBtn;
    public TextView showPwdBtn, userAgreementBtn, privacyPolicyBtn;
    public CheckBox agreeCheck;
    public com.selveno.bdprofile.view.LoginAuthView authView;
    /**
     * Flipped only by togglePasswordVisibility; false means the next toggle will show the
     * password.
     */
    public boolean pwdVisible = false;
    public LinearLayout pageOut;
    /**
     * Built on the first loginWithPhone call and reused for later attempts.
     */
    public LoginPresenter2 loginHelper;

    @Override
    public void setContentLayout() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);

        setContentView(R.layout.activity_login_pwd2);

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
        authView = findViewById(R.id.auth_view);
        pageOut = findViewById(R.id.page_out);
    }

    @Override
    public void onTopInset(int insetTop) {
        // Pads the root by the top inset, because the status bar was made transparent in
        // setContentLayout.
        pageOut.setPadding(0, insetTop, 0, 0);
    }

    @Override
    public void onUnfolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void initViews() {
        // Routes errors the same way as the password screen, except that the two matched messages
        // finish with result 101 instead of opening LoginActivity.
        authView.setAuthListener(new LoginAuthView.AuthListener() {
            @Override
            public void onSuccess() {
                dismissLoading();
                setResult(Activity.RESULT_OK);
                LoginPwdActivity2.this.finish();
            }

            @Override
            public void onError(String message) {
                dismissLoading();

                if ("设备不一致，请使用手机号登录".equals(message) ||
                        "双重验证登录".equals(message)) {
                    ToastUtil.show(message);
                    finishFromCallback(LoginPwdActivity2.this);
                } else if ("用户不存在".equals(message)) {
                    ToastUtil.show("您尚未注册");
                    openRegisterFromCallback(LoginPwdActivity2.this);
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
        codeLoginBtn.setOnClickListener(this);
        userAgreementBtn.setOnClickListener(this);
        privacyPolicyBtn.setOnClickListener(this);
        forgetBtn.setOnClickListener(this);
        showPwdBtn.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        if (authView != null) {
            authView.destroyWebView();
        }

        super.onDestroy();
    }

    /**
     * 切换密码可见性
     */
    public final void togglePasswordVisibility() {
        if (pwdVisible) {
            // 隐藏密码（当前可见，点击后隐藏）
            pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            showPwdBtn.setText("显示");
            pwdVisible = false;
        } else {
            // 显示密码（当前隐藏，点击后显示）
            pwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            showPwdBtn.setText("隐藏");
            pwdVisible = true;
        }
    }

    private void attemptLogin() {
        KeyboardUtils.hideKeyboard(loginBtn);
        // Both fields are trimmed, so "  138...  " is validated without its spaces and a
        // whitespace-only entry fails the empty checks. Leading and trailing spaces in the
        // password are never sent.
        String phone = phoneInput.getText().toString().trim();
        String password = pwdInput.getText().toString().trim();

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

        // Login type 1 uses the encrypted auth-view path; any other value uses the presenter with
        // the trimmed strings.
        if (ApiConfig.getInstance().getLoginType() == 1) {
            LoginParam params = new LoginParam();
            params.setLoginType(0);
            params.setUsername(RSAUtil.encrypt(phone));
            params.setPassword(RSAUtil.encrypt(password));
            params.setDistinguish(RSAUtil.encrypt(DeviceInfo2.getDeviceUniqueId(this, false)));
            params.setManufacturer(DeviceInfo2.getBrand());
            params.setEquipment(DeviceInfo2.getModel());
            authView.loginByApp(params);
        } else {
            loginWithPhone(phone, password);
        }
    }

    private void openRegister() {
        RegistActivity.start(this, new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {

            }
        });
    }

    /**
     * Lazily builds the presenter and its callback, then always submits a normal login with these
     * arguments.
     */
    public final void loginWithPhone(String phone, String password) {
        if (loginHelper == null) {
            loginHelper = new LoginPresenter2(this, this, new LoginPresenter2.LoginCallback() {
                @Override
                public void onLoginSuccess(User userInfo) {
                    dismissLoading();
                    setResult(Activity.RESULT_OK);
                    LoginPwdActivity2.this.finish();
                }

                @Override
                public void error(int code, String message) {
                    dismissLoading();
                    // These are independent ifs, so after code 2023 finishes the screen or code
                    // 525 opens registration, the message toast still shows.
                    if (code == 2023) {
                        finishFromCallback(LoginPwdActivity2.this);
                    }
                    if (code == 525) {
                        openRegisterFromCallback(LoginPwdActivity2.this);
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

        // Each call reuses the same presenter, so a second tap while a request is pending reaches
        // the same callback.
        loginHelper.submitLogin(1, phone, null, password, null);
    }

    @Override
    public void onClick(View v) {
        if (v == registerBtn) {
            openRegister();
        } else if (v == closeBtn) {
            // No result is set here, so the caller receives RESULT_CANCELED unless an earlier
            // setResult is still in effect.
            finish();
        } else if (v == loginBtn) {
            attemptLogin();
        } else if (v == codeLoginBtn) {
            finishWithCode();
        } else if (v == userAgreementBtn) {
            //用户协议
            String url = "https://" + ApiConfig.getInstance().getHost() + "/NRpaisss/NRfx_yinsi2.html?type=0";
            RouteDispatcher.openLinkWithTitle(url, this, "用户协议");
        } else if (v == privacyPolicyBtn) {
            //隐私政策
            String url = "https://" + ApiConfig.getInstance().getHost() + "/NRpaisss/NRfx_yinsi2.html?type=2";
            RouteDispatcher.openLinkWithTitle(url, this, "隐私政策");
        } else if (v == forgetBtn) {
            openForgetPhone();
        } else if (v == showPwdBtn) {
            togglePasswordVisibility();
        }
    }

    /**
     * Static wrappers used by the auth and presenter callbacks to reach the instance methods.
     */
    public static void finishFromCallback(LoginPwdActivity2 activity) {
        activity.finishWithCode();
    }

    public static void openRegisterFromCallback(LoginPwdActivity2 activity) {
        activity.openRegister();
    }

    public final void finishWithCode() {
        // Result 101 is shared by the code-login button and the error paths that send the user
        // away from password login.
        setResult(101);
        finish();
    }

    public final void openForgetPhone() {
        Intent intent = new Intent(this, ForgetPhoneCheckActivity.class);
        startActivity(intent);
    }

    @Override
    public void loadData() {
    }

    @Override
    public boolean isDeviceSafe() {
        // Returns false whenever ActivityStack already lists this class name; otherwise the base
        // class decides.
        if (ActivityStack.getInstance().containsActivity(LoginPwdActivity2.class.getName())) {
            return false;
        }

        return super.isDeviceSafe();
    }

    @Override
    public void onResume() {
        String userId = ConnectorDataManager.getUserId(this);
        // Any value other than exactly "", including null, makes the screen finish with result 200
        // before the base onResume runs.
        if (!"".equals(userId)) {
            setResult(200);
            finish();
        }

        super.onResume();
    }
}
