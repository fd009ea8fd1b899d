/*
 * Runs a phone-number sign-up screen: the user requests an SMS code, enters the code and a
 * password, then submits, and the screen finishes with a result for the caller that used start.
 * Requesting a code first asks VersionChecker for an auth type, which either sends the SMS at once
 * or shows a captcha in ImageCodeView. Both paths store the returned token in smsToken and start a
 * 60-second countdown on the send button. Submission branches on ApiConfig's login type: type 1
 * registers through RegisterPresenter and then logs in through LoginAuthView, and any other type
 * goes through LoginPresenter2. The countdown ticks on a background Timer and is posted to
 * MyHandler, so countDown changes views on the handler's thread.
 */
package com.selveno.bdprofile.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import app.callback.ObjectCallback;
import app.login.LoginPresenter2;
import app.login.RegisterPresenter;
import app.login.SmsCodeSender;
import app.login.VersionChecker;
import app.net.ApiConfig;
import app.session.AppConfig;
import app.hooks.RouteDispatcher;
import app.util.KeyboardUtils;
import app.util2.DeviceInfo2;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdconnector.util.RSAUtil;
import com.selveno.bdprofile.R;
import com.selveno.bdprofile.entity.LoginParam;
import com.selveno.bdprofile.view.ImageCodeView;
import com.selveno.bdprofile.view.LoginAuthView;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import pub.devrel.easypermissions.EasyPermissions;

import validator.InputValidator;

import toast.ToastUtil;

import statusbar.StatusBarUtil;

public class RegistActivity extends BaseActivity implements View.OnClickListener {
    public ImageView closeBtn;
    public TextView loginText;
    public EditText phoneEdit;
    public EditText codeEdit;
    public TextView sendCodeBtn;
    public Button registBtn;
    public CheckBox agreeCheck;
    public TextView userAgreementText;
    public TextView privacyPolicyText;
    public EditText passwordEdit;
    public TextView showHideBtn;


    public ImageCodeView imageCodeView;
    public LoginAuthView loginAuthView;
    /**
     * Built on the first send-code tap and reused after that; its callback reads verifyPhone when
     * it fires, not when the callback was created.
     */
    public VersionChecker verifyRequest;

    /**
     * Built on the first submit for the non-1 login type and reused; each submit passes the
     * current smsToken.
     */
    public LoginPresenter2 registerRequest;
    /**
     * Built on the first submit for login type 1 and reused on later taps.
     */
    public RegisterPresenter quickRegisterRequest;

    public SmsCodeSender smsCodeRequest;

    public FrameLayout pageOut;

    //用于保存短信验证码获取的令牌
    public String smsToken;

    //是否显示密码
    public boolean showPassWord = false;

    //倒计时60秒
    public int timeLength = 60;

    //定时器
    public Timer timer;
    /**
     * Created with the activity instance, so the Handler binds to the Looper of the thread that
     * constructs the activity; MyHandler holds the activity only weakly.
     */
    public MyHandler myHandler =new MyHandler(this);

    //最近一次请求验证码时输入的手机号
    private String verifyPhone;

    /**
     * The callback gets RESULT_OK after registration, including when the automatic login that
     * follows it fails, and RESULT_CANCELED when the user taps the login link.
     */
    public static void start(com.selveno.bdbase.activity.BaseActivity context,ActivityResultCallback<ActivityResult> callback){
        context.launchActivityForResult(new Intent(context,RegistActivity.class),callback);
    }



    @Override
    public void loadData() {}

    @Override
    public void initViews() {
        // Captcha path: when ImageCodeView hands back a token, it is handled the same way as a
        // direct SMS send, by storing the token and starting the countdown.
        imageCodeView.setCodeListener(new ImageCodeView.CodeListener() {
            @Override
            public void onError(String msg) {
                ToastUtil.show(msg);
            }

            //发送短信消息
            @Override
            public void send(String startMsgToken) {
                smsToken =startMsgToken;
                startCountdown();
            }
        });
        loginAuthView.setAuthListener(new LoginAuthView.AuthListener() {

            // Reached only after an account was registered, so the screen still returns RESULT_OK
            // and asks the user to log in by hand.
            @Override
            public void onError(String msg) {
                dismissLoading();
                ToastUtil.show("自动登录失败，请手动重试");
                setResult(Activity.RESULT_OK);
                // Qualified with RegistActivity.this because an unqualified finish() here would
                // call this listener's own finish method, which only hides the loading view.
                RegistActivity.this.finish();
            }

            @Override
            public void onSuccess() {
                dismissLoading();
                setResult(Activity.RESULT_OK);
                RegistActivity.this.finish();
            }

            @Override
            public void finish() {
                dismissLoading();
            }
        });


        // All these views share one listener; onClick tells them apart by identity.
        loginText.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        sendCodeBtn.setOnClickListener(this);
        registBtn.setOnClickListener(this);
        userAgreementText.setOnClickListener(this);
        privacyPolicyText.setOnClickListener(this);
        showHideBtn.setOnClickListener(this);
    }

    @Override
    public void setContentLayout() {
        // initViews dereferences every field bound here, so they must be bound before it runs.
        setContentView(R.layout.activity_regist);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        closeBtn =(ImageView) findViewById(R.id.close_btn);
        loginText =(TextView) findViewById(R.id.login);
        phoneEdit =(EditText) findViewById(R.id.phone);
        codeEdit =(EditText) findViewById(R.id.code);
        sendCodeBtn =(TextView) findViewById(R.id.send_btn);
        registBtn =(Button) findViewById(R.id.regist_btn);
        agreeCheck =(CheckBox) findViewById(R.id.agree);
        userAgreementText =(TextView) findViewById(R.id.user_agreement);
        privacyPolicyText =(TextView) findViewById(R.id.privacy_policy);
        passwordEdit =(EditText) findViewById(R.id.password);
        showHideBtn =(TextView) findViewById(R.id.show_btn);
        imageCodeView =(ImageCodeView) findViewById(R.id.image_code);
        loginAuthView =(LoginAuthView) findViewById(R.id.auth_view);
        pageOut =(FrameLayout) findViewById(R.id.page_out);
    }

    @Override
    public void onUnfolded() {
        //固定竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onFolded() {
        //跟随传感器旋转
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    //取消注册
    public final void cancelRegist(){
        // RESULT_CANCELED tells the caller the user left for the login screen rather than
        // finishing registration.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Checks run in a fixed order and stop at the first failure: empty phone, empty code, empty
     * password, phone format, then the agreement box. For example, with both phone and code empty,
     * only the empty-phone message shows. The password is checked only for being non-empty, and
     * all inputs are trimmed.
     */
    public final void submitRegist(){
        KeyboardUtils.hideKeyboard(loginText);
        final String phone = phoneEdit.getText().toString().trim();
        final String code =codeEdit.getText().toString().trim();
        final String pwd =passwordEdit.getText().toString().trim();
        if(phone.isEmpty()){
            ToastUtil.show("手机号不能为空");
            return;
        }
        if(code.isEmpty()){
            ToastUtil.show("验证码不能为空");
            return;
        }
        if(pwd.isEmpty()){
            ToastUtil.show("密码不能为空");
            return;
        }
        if (!InputValidator.isPhone(phone)){
            ToastUtil.show("请输入正确的手机号");
            return;
        }

        if (!agreeCheck.isChecked()){
            ToastUtil.show("请先同意用户协议和隐私政策");
            return;
        }

        // The loading view stays up until one of the presenter or auth-view callbacks dismisses
        // it.
        showLoading("正在注册...");

        if(ApiConfig.getInstance().getLoginType() == 1){
            quickRegister(phone,code,pwd);
        }else {
            registerWithPhone(phone, code, pwd);
        }
    }

    //当服务器允许使用自定义登录体系时，自动注册一个账号。
    private void quickRegister(String account,String code,String pwd){
        if(quickRegisterRequest ==null){
            quickRegisterRequest =new RegisterPresenter(this, this, new RegisterPresenter.RegisterView() {
                // Loading is not dismissed here; autoLogin swaps the message, and LoginAuthView's
                // listener closes it and finishes the screen.
                @Override
                public void onRegistered(User user) {
                    //注册成功之后直接自动登录
                    autoLogin(user.getPhone(),user.getPasswordNoEncoder());
                }

                @Override
                public void error(int code, String msg) {
                    dismissLoading();
                    ToastUtil.show(msg);
                }

                @Override
                public void finish() {

                }
            });
        }
        // smsToken is null if no send has succeeded yet in this screen, and it is passed on as is.
        quickRegisterRequest.registerEncrypted(account,code,pwd,smsToken);
    }

    //注册成功后自动登录
    private void autoLogin(String phone, String password){
        showLoading("正在自动登录...");
        LoginParam param =new LoginParam();
        param.setLoginType(0);
        // The phone and password go through RSAUtil.encrypt twice and the device id once, while
        // brand and model are sent as plain values.
        param.setUsername(RSAUtil.encrypt(RSAUtil.encrypt(phone)));
        param.setPassword(RSAUtil.encrypt(RSAUtil.encrypt(password)));
        param.setDistinguish(RSAUtil.encrypt(DeviceInfo2.getDeviceUniqueId(this,false)));
        param.setManufacturer(DeviceInfo2.getBrand());
        param.setEquipment(DeviceInfo2.getModel());
        // How the screen closes after this is decided by the AuthListener set in initViews.
        loginAuthView.loginByApp(param);
    }


    //使用外部登录体系时注册账号
    public final void registerWithPhone(String phone,String code,String pwd){

        if(registerRequest ==null){
            registerRequest =new LoginPresenter2(this, this, new LoginPresenter2.LoginCallback() {
                @Override
                public void onLoginSuccess(User user) {
                    dismissLoading();
                    setResult(Activity.RESULT_OK);
                    RegistActivity.this.finish();
                }

                @Override
                public void error(int code, String msg) {
                    ToastUtil.show(msg);
                    dismissLoading();;
                }

                @Override
                public void finish() {
                    dismissLoading();
                }

                @Override
                public void onMessage(String msg) {
                    ToastUtil.show(msg);
                    dismissLoading();;
                }
            });
        }
        // Uses the same smsToken that the captcha or direct-SMS path stored.
        registerRequest.submitLogin(3,phone,code,pwd,smsToken);
    }

    private void requestVerifyCode(){
        // Unlike submitRegist, the number is not trimmed and only emptiness is checked before the
        // request.
        String phone =phoneEdit.getText().toString();
        if(phone.isEmpty()){
            ToastUtil.show("手机号不能为空");
            return;
        }
        // Kept in a field because the lazily built callback is created only once; a captured local
        // would keep sending to the first number entered.
        verifyPhone = phone;
        if(verifyRequest ==null){
            verifyRequest =new VersionChecker(this, new VersionChecker.VersionCallback() {
                //是否支持无痕验证，如果不支持则使用弹窗验证
                @Override
                public void onVersion(int authType) {
                    // An authType of 1 sends the SMS directly; any other value hides the soft
                    // keyboard and loads the captcha for verifyPhone.
                    if(authType == 1){
                        sendSmsCode(verifyPhone);
                    }else{
                        InputMethodManager methodManager =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        methodManager.hideSoftInputFromWindow(phoneEdit.getWindowToken(),0);
                        imageCodeView.loadCaptcha(verifyPhone);
                    }
                }

                //出错时直接发送短信
                @Override
                public void error(int code, String msg) {
                    sendSmsCode(verifyPhone);
                }
            });
        }

        verifyRequest.fetchVersion();
    }

    private void sendSmsCode(String phone){

        if(smsCodeRequest ==null) {
            smsCodeRequest = new SmsCodeSender(this, this, new ObjectCallback(){
                @Override
                public void onResult(Object object) {
                    // The callback's result is cast to String, so a result of another type would
                    // throw ClassCastException.
                    smsToken =(String)object;
                    startCountdown();
                }

                @Override
                public void finish() {}

                // On failure, only a toast is shown; the countdown never starts, so the button
                // stays clickable for a retry.
                @Override
                public void error(int code, String msg) {
                    ToastUtil.show(msg);
                }
            });
        }
        smsCodeRequest.requestSmsCode(phone, 0);
    }


    /**
     * Each call cancels an earlier Timer before creating a new one, so two successful sends never
     * run two countdowns.
     */
    private void startCountdown(){
        // Disables and greys the button for the countdown; countDown restores it when the count
        // reaches zero.
        sendCodeBtn.setClickable(false);
        sendCodeBtn.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.square_ge1_r3,getTheme()));
        sendCodeBtn.setTextColor(Color.parseColor("#999999"));
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
            // Runs on the Timer's thread, so it only posts message 22 and leaves the view updates
            // to myHandler.
            myHandler.sendMessage(myHandler.obtainMessage(22));
            }
        };
        if (timer != null) {
            timer.cancel();
        }
        // Daemon Timer with a zero delay, so the first tick comes at once and the button shows 59s
        // right away, then one tick each second.
        timer = new Timer(true);
        timer.schedule(task, 0, 1000);
        ToastUtil.show("验证码已发送");
    }

    /**
     * Worked example: timeLength starts at 60, the first tick shows "59s", and the 60th tick,
     * about 59 seconds later, reaches 0. That cancels the timer, restores the button and resets
     * the count to 60. A restart in mid-countdown does not reset timeLength, so the new timer
     * carries on from the current value.
     */
    public void countDown(){
            timeLength--;
            sendCodeBtn.setText(timeLength+"s后可再次发送");
            if (timeLength ==0){
                timer.cancel();
                sendCodeBtn.setClickable(true);
                sendCodeBtn.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.square_theme_r3,getTheme()));
                sendCodeBtn.setTextColor(getResources().getColor(com.selveno.bdviews.R.color.white,getTheme()));
                sendCodeBtn.setText("获取验证码");
                timeLength = 60;
            }
    }

    /**
     * showPassWord tracks which transformation is active: PasswordTransformationMethod masks the
     * text, while HideReturnsTransformationMethod shows it.
     */
    private void togglePass(){
        if(showPassWord){
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showHideBtn.setText("显示");
            showPassWord =false;
        }else{
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showHideBtn.setText("隐藏");
            showPassWord =true;
        }
        //切换后将EditText光标置于末尾
        Editable text = passwordEdit.getText();
        Selection.setSelection(text, text.length());
    }

    @Override
    public void onClick(View view) {
        // loginText sets RESULT_CANCELED explicitly; closeBtn just finishes, leaving the
        // activity's default result of RESULT_CANCELED unless a result was set earlier.
        if(view == loginText){
            cancelRegist();
        } else if (view == closeBtn) {
            finish();
        } else if (view == sendCodeBtn) {
            requestVerifyCode();
        } else if (view == registBtn) {
            submitRegist();
        } else if (view == userAgreementText) {
            // Both agreement links are built on the host from ApiConfig and differ only in the
            // type query value, 0 here and 2 for the privacy policy.
            RouteDispatcher.openLink("https://"+ApiConfig.getInstance().getHost()+"/NRpaisss/NRfx_yinsi2.html?type=0",this);
        } else if (view == privacyPolicyText) {
            RouteDispatcher.openLink("https://"+ApiConfig.getInstance().getHost()+"/NRpaisss/NRfx_yinsi2.html?type=2",this);
        } else if (view == showHideBtn) {
            togglePass();
        }
    }



    @Override
    public void onDestroy(){
        super.onDestroy();
        // The null check covers a destroy that happens before setContentLayout bound the view.
        if(imageCodeView !=null){
            imageCodeView.destroyWebView();;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results so EasyPermissions can dispatch them to this activity's
        // handlers.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onResume() {
        // Checked on every resume, including the first: whenever AppConfig reports isConnected,
        // the screen closes with RESULT_OK before the usual resume work.
        if(AppConfig.getInstance(this).isConnected()){
            setResult(Activity.RESULT_OK);
            finish();
        }
        super.onResume();

    }

    @Override
    public void onTopInset(int size){
        // The top inset becomes root padding so content starts below the status bar, which
        // setContentLayout made transparent.
        pageOut.setPadding(0,size,0,0);
    }



    /**
     * Static, so it holds no implicit reference to the activity; a tick that arrives after the
     * activity is collected is dropped.
     */
    public static class MyHandler extends Handler {
        public final WeakReference activity;

        public MyHandler(RegistActivity activity) {
            this.activity = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only message 22, the countdown tick, is handled, and any other message is ignored.
            if (msg.what == 22) {
                final RegistActivity activity = (RegistActivity) this.activity.get();
                super.handleMessage(msg);
                if(activity !=null){
                    activity.countDown();
                }
            }
        }
    }
}
