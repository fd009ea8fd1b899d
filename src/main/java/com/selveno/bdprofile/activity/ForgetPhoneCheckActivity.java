/*
 * Runs the phone-verification step of a forgotten-password flow: the user enters a phone number,
 * requests an SMS code, types the code, and then moves on to ResetPasswordActivity. A send request
 * first asks a VersionChecker for a version. Version 1, or a checker error, sends the SMS directly
 * through SmsCodeSender; any other version opens a captcha page in a WebView, and that page
 * reports the send result through a JavaScript callback. A successful send stores smsToken and
 * starts a one-second Timer whose ticks reach tickCountdown on the main thread through
 * CountdownHandler. initViews uses the views that setContentLayout binds, so setContentLayout must
 * run first.
 */
package com.selveno.bdprofile.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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

import app.net.ApiConfig;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdprofile.R;
import com.selveno.bdprofile.entity.MyJavaScriptInterface;
import com.selveno.webview.MyWebView;
import com.selveno.webview.LinkWebViewClient;

import app.callback.ActionCallback;
import app.callback.ObjectCallback;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import app.login.VersionChecker;
import app.login.SmsCodeSender;
import app.login.ResetPasswordPresenter;

import validator.InputValidator;
import toast.ToastUtil;
import statusbar.StatusBarUtil;

public class ForgetPhoneCheckActivity extends BaseActivity implements View.OnClickListener{

    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView sendCodeView;
    private Button submitButton;
    private ImageView backButton;
    private MyWebView captchaWebView;
    private ImageView captchaCloseButton;
    private FrameLayout pageContainer;
    /**
     * Seconds left before sending is allowed again; tickCountdown lowers it by one on each tick
     * and sets it back to 60 when it reaches 0.
     */
    private int countdownSeconds = 60;
    /**
     * Daemon timer that drives the countdown; each successful send cancels the old timer and
     * replaces it.
     */
    private Timer countdownTimer;
    private TimerTask countdownTask;
    /**
     * Created while the activity is constructed, so its messages are handled on that thread's
     * looper, where tickCountdown can safely change views.
     */
    private CountdownHandler handler = new CountdownHandler(this);
    private LinkWebViewClient webViewHelper;
    private SmsCodeSender smsSender;
    private ResetPasswordPresenter resetVerifier;
    private VersionChecker captchaHelper;
    /**
     * Token from the last successful send; submitVerification stops while it is null, and it is
     * passed on to the presenter and to the next screen.
     */
    private String smsToken;
    private String phone;
    private String verifyCode;
    /**
     * Phone number captured when sending is requested; the checker callback is built once and
     * reused, so it reads the number from this field instead of a captured local.
     */
    private String requestedPhone;

    @Override
    public void loadData() {

    }

    @Override
    public void initViews() {
        smsSender = new SmsCodeSender(this, this, new ObjectCallback() {
            @Override
            public void onResult(Object data) {
                // On success the result data is the token string, hence the cast.
                handleSmsSent((String) data);
            }

            public void handleSmsSent(String token) {
                smsToken = token;
                sendCodeView.setClickable(false);
                sendCodeView.setBackground(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.square_ge1_r3, getTheme()));
                sendCodeView.setTextColor(Color.parseColor("#999999"));
                countdownTask = new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendMessage(handler.obtainMessage(22));
                    }
                };
                // Cancelling the earlier timer stops two timers from both ticking and lowering
                // countdownSeconds twice per second.
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
                countdownTimer = new Timer(true);
                // Zero delay and a 1000 ms period: the first tick arrives at once and shows 59s,
                // and after 60 ticks the count reaches 0 and the button is enabled again.
                countdownTimer.schedule(countdownTask, 0, 1000);
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
            }
        });
        // After the presenter accepts the code, the token, phone and code go to
        // ResetPasswordActivity as extras, and this screen finishes so Back does not return to it.
        resetVerifier = new ResetPasswordPresenter(this, this, new ActionCallback() {
            @Override
            public void onAction() {
                Intent intent = new Intent(ForgetPhoneCheckActivity.this, ResetPasswordActivity.class);
                intent.putExtra("smsToken", smsToken);
                intent.putExtra("phone", phone);
                intent.putExtra("code", verifyCode);
                ForgetPhoneCheckActivity.this.startActivity(intent);
                ForgetPhoneCheckActivity.this.finish();
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
            }
        });
        //为控件添加事件监听
        submitButton.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        captchaCloseButton.setOnClickListener(this);
    }

    @Override
    public void setContentLayout() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);

        // The layout must be set before any findViewById call below, or those lookups find
        // nothing.
        setContentView(R.layout.activity_forget_phone_check);
        //获取控件
        phoneEdit = (EditText) findViewById(R.id.phone);
        codeEdit = (EditText) findViewById(R.id.pwd);
        sendCodeView = (TextView) findViewById(R.id.msg_btn);
        submitButton = (Button) findViewById(R.id.sub_btn);
        backButton = (ImageView) findViewById(R.id.back_btn);
        captchaWebView = (MyWebView) findViewById(R.id.login_htm);
        captchaCloseButton = (ImageView) findViewById(R.id.login_htm_close);
        pageContainer = (FrameLayout) findViewById(R.id.page_out);
    }

    @Override
    public void onUnfolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    //获取短信验证码
    private void requestSmsCode() {
        String phoneNumber = phoneEdit.getText().toString();
        // The empty check comes before the format check so each case gets its own message.
        if ("".equals(phoneNumber)) {
            ToastUtil.show("请填写手机号");
            return;
        }
        if (!InputValidator.isPhone(phoneNumber)) {
            ToastUtil.show("请输入正确的手机号码");
            return;
        }
        requestedPhone = phoneNumber;
        // The checker and its callback are built only on the first request; later clicks reuse
        // them and just fetch again.
        if (captchaHelper == null) {
            captchaHelper = new VersionChecker(this, new VersionChecker.VersionCallback() {
                @Override
                public void onVersion(int version) {
                    // Version 1 sends the code at once with a second argument of 0; any other
                    // version goes through the captcha page.
                    if (version == 1) {
                        smsSender.requestSmsCode(requestedPhone, 0);
                    } else {
                        //隐藏软键盘
                        InputMethodManager imm = (InputMethodManager)
                                getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
                        //显示验证码窗口
                        captchaWebView.setVisibility(View.VISIBLE);
                        captchaCloseButton.setVisibility(View.VISIBLE);
                        // The page address uses the host from ApiConfig, with the phone number
                        // currently in the field added as a query parameter.
                        captchaWebView.loadUrl("https://"+ ApiConfig.getInstance().getHost()+"/pages/captcha/index.html?phone="+phoneEdit.getText().toString());
                        // The link client is created once, and all of its callbacks are empty.
                        if (webViewHelper == null) {
                            webViewHelper = new LinkWebViewClient(ForgetPhoneCheckActivity.this);
                            webViewHelper.setListener(new LinkWebViewClient.WebCallback() {
                                @Override
                                public void onPayStateChanged(boolean result) {

                                }

                                @Override
                                public void onDial(String msg) {

                                }

                                @Override
                                public void onLoadResult(int error) {

                                }

                                @Override
                                public void onLoadFinished() {

                                }
                            });
                        }
                        //注入JavaScript回调接口
                        MyJavaScriptInterface mjsi = new MyJavaScriptInterface();
                        // The page passes back a JSON string with "code" and "msg", plus an
                        // optional "data" that replaces smsToken. Because WebView calls JavaScript
                        // interface methods on its own background thread, the UI work is posted
                        // with runOnUiThread.
                        mjsi.setListener(new MyJavaScriptInterface.Listener() {
                            @Override
                            public void result(String value) {
                                try {
                                    JSONObject map = new JSONObject(value);
                                    String code = map.getString("code");
                                    String msg = map.getString("msg");
                                    if (map.has("data"))
                                        smsToken = map.getString("data");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Example: {"code":"200","msg":"ok","data":"t"} stores
                                            // t, starts the countdown and shows the sent toast,
                                            // while any other code shows msg. In both cases the
                                            // captcha overlay is hidden afterwards.
                                            if ("200".equals(code)) {
                                                sendCodeView.setClickable(false);
                                                sendCodeView.setBackground(ResourcesCompat.getDrawable(getResources(),
                                                        R.drawable.square_ge1_r3, getTheme()));
                                                sendCodeView.setTextColor(Color.parseColor("#999999"));

                                                countdownTask = new TimerTask() {
                                                    @Override
                                                    public void run() {
                                                        handler.sendMessage(handler.obtainMessage(22));
                                                    }
                                                };

                                                if (countdownTimer != null) {
                                                    countdownTimer.cancel();
                                                }
                                                countdownTimer = new Timer(true);
                                                countdownTimer.schedule(countdownTask, 0, 1000);
                                                ToastUtil.show("验证码已发送");
                                            } else {
                                                ToastUtil.show(msg);
                                            }
                                            captchaCloseButton.setVisibility(View.GONE);
                                            captchaWebView.setVisibility(View.GONE);
                                        }
                                    });
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }


                            }
                        });
                        // JSMethods is the name the page's script must use to reach result.
                        captchaWebView.addJavascriptInterface(mjsi, "JSMethods");
                    }
                }

                @Override
                public void error(int code, String msg) {
                    // When the version check fails, the code is sent directly, the same as for
                    // version 1.
                    smsSender.requestSmsCode(requestedPhone, 0);
                }
            });
        }
        //检查版本
        captchaHelper.fetchVersion();
    }
    //提交校验
    private void submitVerification() {
        // Phone and code are kept in fields so the presenter's success callback can put them into
        // the Intent.
        phone = phoneEdit.getText().toString();
        verifyCode = codeEdit.getText().toString();

        // A null token means no code has been sent successfully yet, so verification cannot start.
        if (smsToken == null) {
            ToastUtil.show("请先获取验证码");
            return;
        }

        if ("".equals(verifyCode)) {
            ToastUtil.show("验证码不能为空");
            return;
        }

        resetVerifier.resetPassword(phone, smsToken, verifyCode);
    }

    public void hideCaptchaView() {
        captchaCloseButton.setVisibility(View.GONE);
        captchaWebView.setVisibility(View.GONE);
    }

    /**
     * Runs on the handler's thread once per timer tick.
     */
    public void tickCountdown() {
        countdownSeconds--;
        sendCodeView.setText(countdownSeconds + "s重新获取");
        // When the count hits 0, the timer stops, the send button gets back its clickable themed
        // look, and the count returns to 60 so the next send starts a full countdown.
        if (countdownSeconds == 0) {
            countdownTimer.cancel();
            sendCodeView.setClickable(true);
            sendCodeView.setBackground(ResourcesCompat.getDrawable(getResources(),
                    R.drawable.square_theme_r3, getTheme()));
            sendCodeView.setTextColor(0xFFFFFFFF);
            sendCodeView.setText("获取验证码");
            countdownSeconds = 60;
        }
    }
    
    @Override
    public void onClick(View v) {
        if(v==submitButton){
          submitVerification();
        }else if(v==sendCodeView){
            requestSmsCode();
        }else if (v==backButton){
            finish();
        }else if (v==captchaCloseButton){
            hideCaptchaView();
        }
    }

    /**
     * Being static and holding the activity only weakly, the handler does not keep a closed
     * activity alive through messages still in its queue; once the reference is cleared, ticks are
     * dropped.
     */
    private static class CountdownHandler extends Handler {
        private final WeakReference activityRef;

        public CountdownHandler(ForgetPhoneCheckActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only messages with what 22 are handled, and that is the code both timer tasks send.
            if (msg.what == 22) {
                ForgetPhoneCheckActivity activity = (ForgetPhoneCheckActivity) activityRef.get();
                super.handleMessage(msg);
                if (activity != null)
                    activity.tickCountdown();
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the WebView frees the captcha page it holds; the null check covers a layout
        // that was never bound.
        if (captchaWebView != null) {
            captchaWebView.destroy();
        }
    }

    @Override
    public void onTopInset(int inset) {
        // The top inset becomes top padding so the content sits below the transparent status bar
        // set up in setContentLayout.
        pageContainer.setPadding(0, inset, 0, 0);
    }
}
