/*
 * Lets a logged-in user change the account phone number: type a new number, get an SMS code, then
 * submit both to bind it. Sending a code first asks a VersionChecker for a number. On 1 the SMS is
 * requested directly; otherwise a captcha page opens in a web view, and its JavaScript bridge
 * returns the token. Either route stores a token and starts a one-second Timer, whose ticks pass
 * through CountdownHandler and lock the send button for 60 seconds. Submitting needs that token
 * plus the typed code, and a successful bind finishes the screen with RESULT_OK.
 */
package com.selveno.bdprofile.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import app.callback.ObjectCallback;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.activity.NeedLoginActivity;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdconnector.util.RSAUtil;
import com.selveno.bdprofile.R;
import com.selveno.bdprofile.entity.MyJavaScriptInterface;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.webview.MyWebView;
import com.selveno.webview.LinkWebViewClient;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.ApiConfig;

import app.login.VersionChecker;
import app.login.SmsCodeSender;
import app.login.ProfileRepository;

import toast.ToastUtil;
import validator.InputValidator;
import statusbar.StatusBarUtil;

public class UserPhoneEditActivity extends NeedLoginActivity {

    public EditText phoneEdit, codeEdit;
    public TextView sendCodeText;
    public Button submitButton;
    public BaseImageView backButton;

    public VersionChecker versionChecker;
    public SmsCodeSender smsCodeSender;
    public ProfileRepository profileRepository;

    public MyWebView webView;
    public ImageView closeImage;
    public LinkWebViewClient webViewClient;
    public FrameLayout pageOut;

    /**
     * Starting an activity from a non-Activity context such as an Application requires
     * FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UserPhoneEditActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    /**
     * The callback gets RESULT_OK only after a successful bind; leaving by the back button sets no
     * result, which Android reports as RESULT_CANCELED.
     */
    public static void startForResult(BaseActivity baseActivity, ActivityResultCallback<ActivityResult> callback) {
        Intent intent = new Intent(baseActivity, UserPhoneEditActivity.class);
        baseActivity.launchActivityForResult(intent, callback);
    }

    /**
     * Checks run in order: a missing token (no code requested yet, or the captcha returned no
     * data) stops first, then an empty code; the phone text is passed on as typed.
     */
    private void submitBinding() {
        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        if (token == null) {
            ToastUtil.show("请先获取验证码");
            return;
        }
        if ("".equals(code)) {
            ToastUtil.show("验证码不能为空");
            return;
        } else {
            profileRepository.bindPhone( phone, code, token);
        }
    }

    @Override
    public void initViews() {
        // On a successful SMS request the returned token is kept for submitBinding and the button
        // is disabled and greyed. A daemon Timer then posts message 22 every 1000 ms, starting at
        // once; any earlier timer is cancelled first, so only one schedule drives the countdown.
        smsCodeSender = new SmsCodeSender(this, this, new ObjectCallback<String>() {
            @Override
            public void onResult(String token) {
                UserPhoneEditActivity.this.token = token;
                sendCodeText.setClickable(false);
                sendCodeText.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.square_gf2_r3, getTheme()));
                sendCodeText.setTextColor(getResources().getColor(com.selveno.bdviews.R.color.gray_9, getTheme()));
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendMessage(handler.obtainMessage(22));
                    }
                };
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer(true);
                timer.schedule(timerTask, 0, 1000);
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }
            @Override
            public void finish() {

            }
        });

        // A successful bind ends the screen with RESULT_OK, which is what startForResult callers
        // receive.
        profileRepository = new ProfileRepository(this, this, new ObjectCallback<User>() {

            @Override
            public void onResult(User user) {
                setResult(Activity.RESULT_OK);
                UserPhoneEditActivity.this.finish();
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBinding();
            }
        });

        sendCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Closing the captcha only hides it; the token and the loaded page are left as they are.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeImage.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void setContentLayout() {
        // Must run before initViews, which dereferences every view found here; the transparent
        // status bar set here is why onTopInset pads pageOut.
        setContentView(R.layout.activity_user_phone_edit);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        phoneEdit = findViewById(R.id.phone);
        codeEdit = findViewById(R.id.pwd);
        sendCodeText = findViewById(R.id.msg_btn);
        submitButton = findViewById(R.id.sub_btn);
        backButton = findViewById(R.id.back_btn);
        webView = findViewById(R.id.login_htm);
        closeImage = findViewById(R.id.login_htm_close);
        pageOut = findViewById(R.id.page_out);
    }

    @Override
    public void onUnfolded() {
        // Portrait is forced while unfolded, and sensor rotation is allowed while folded.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    /** 获取和存储需要的初始化数据*/
    @Override
    public void onLoginSuccess() {
        // With no stored user, encryptedPhone stays null, and sendCode then returns without
        // showing any message.
        User user = UserSave.getUser(this);
        if (user == null) {
            return;
        }
        encryptedPhone = RSAUtil.decrypt(user.getPhone());
    }

    public String token;
    /**
     * Holds what RSAUtil.decrypt returns for the stored phone; sendCode rejects input equal to it,
     * and the value survives recreation through the saved state.
     */
    public String encryptedPhone;
    private String requestPhone;
    public Timer timer;
    public TimerTask timerTask;

    /**
     * Example: with a stored value of 13800000000, typing that same number shows the unchanged
     * message, an empty field asks for a number, and only input passing InputValidator.isPhone
     * reaches the checker.
     */
    public final void sendCode() {
        if (encryptedPhone == null) {
            return;
        }
        String phone = phoneEdit.getText().toString();
        if (phone.isEmpty()) {
            ToastUtil.show("请填写手机号");
            return;
        }else if (encryptedPhone.equals(phone)) {
            ToastUtil.show("手机号码没有变化");
            return;
        }else if (!InputValidator.isPhone(phone)) {
            ToastUtil.show("请输入正确的手机号码");
            return;
        }

        // The checker and its callback are built once; the callback reads the phone of the
        // latest call from requestPhone.
        requestPhone = phone;
        // Later calls reuse the same checker and call fetchVersion again, so each press runs a new
        // check.
        if (versionChecker == null) {
            versionChecker = new VersionChecker(this, new VersionChecker.VersionCallback() {
                @Override
                public void onVersion(int number) {
                    // 1 直接发送短信验证码，否则先显示网页验证
                    if (number == 1) {
                        smsCodeSender.requestSmsCode(requestPhone, 0);
                    } else {
                        // The keyboard is hidden so it does not cover the captcha page shown over
                        // the form.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
                        webView.setVisibility(View.VISIBLE);
                        closeImage.setVisibility(View.VISIBLE);
                        // The page receives the number through its phone query parameter, using
                        // the value saved in requestPhone.
                        webView.loadUrl("https://" + ApiConfig.getInstance().getHost() + "/pages/captcha/index.html?phone=" + requestPhone);
                        // The client is created once and reused on later captcha shows; all of its
                        // listener callbacks are empty.
                        if (webViewClient == null) {
                            webViewClient = new LinkWebViewClient(UserPhoneEditActivity.this);
                            webViewClient.setListener(new LinkWebViewClient.WebCallback() {
                                @Override
                                public void onLoadResult(int code) {

                                }
                                @Override
                                public void onLoadFinished() {

                                }
                                @Override
                                public void onPayStateChanged(boolean finish) {

                                }
                                @Override
                                public void onDial(String phoneNum) {

                                }
                            });
                        }
                        // A new bridge object is built and registered under the name JSMethods
                        // each time this branch runs.
                        MyJavaScriptInterface mjsi = new MyJavaScriptInterface();
                        mjsi.setListener(new MyJavaScriptInterface.Listener() {
                            @Override
                            public void result(String data) {
                                try {
                                    // Both code and msg must be present, or getString throws; data
                                    // is optional, and when present it becomes the token even if
                                    // code is not 200.
                                    JSONObject jsonObject = new JSONObject(data);
                                    String code = jsonObject.getString("code");
                                    String msg = jsonObject.getString("msg");
                                    if (jsonObject.has("data")){
                                        token = jsonObject.getString("data");
                                    }
                                    // View changes are posted with runOnUiThread, since the bridge
                                    // result is not assumed to arrive on the UI thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Code 200 starts the same 60-second lockout as the
                                            // direct SMS path and confirms the send; any other
                                            // code shows msg. The web view is hidden in both
                                            // cases.
                                            if ("200".equals(code)) {
                                                sendCodeText.setClickable(false);
                                                sendCodeText.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.square_ge1_r3, getTheme()));
                                                sendCodeText.setTextColor(getResources().getColor(com.selveno.bdviews.R.color.gray_9, getTheme()));
                                                timerTask = new TimerTask() {
                                                    @Override
                                                    public void run() {
                                                        handler.sendMessage(handler.obtainMessage(22));
                                                    }
                                                };
                                                if (timer != null) {
                                                    timer.cancel();
                                                }
                                                timer = new Timer(true);
                                                timer.schedule(timerTask, 0, 1000);
                                                ToastUtil.show("验证码已发送");

                                            } else {
                                                ToastUtil.show(msg);
                                            }
                                            closeImage.setVisibility(View.GONE);
                                            webView.setVisibility(View.GONE);
                                        }
                                    });
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                            }

                        });
                        webView.addJavascriptInterface(mjsi, "JSMethods");
                    }
                }

                @Override
                public void error(int code, String msg) {
                    // If the check fails, the SMS is requested directly, exactly as when the
                    // number is 1.
                    smsCodeSender.requestSmsCode(requestPhone, 0);
                }
            });
        }
        versionChecker.fetchVersion();
    }

    /**
     * Seconds left in the lockout; it drops by one per tick and is reset to 60 when it reaches 0.
     */
    public int countdown = 60;
    /** 倒计时*/
    public static class CountdownHandler extends Handler {
        /**
         * Only a weak reference is held, so a pending tick does not keep a finished activity
         * reachable; ticks for an activity that has been collected are dropped.
         */
        public final WeakReference<UserPhoneEditActivity> activityRef;

        public CountdownHandler(UserPhoneEditActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only what == 22 is handled, the code both timer tasks send.
            if (msg.what == 22) {
                UserPhoneEditActivity activity = activityRef.get();
                super.handleMessage(msg);
                if (activity != null) {
                    activity.onCountdownTick();
                }
            }
        }
    }
    /**
     * Built while the activity is constructed on the main thread, so it uses the main looper, and
     * messages sent from the timer thread are handled on the UI thread.
     */
    public CountdownHandler handler = new CountdownHandler(this);
    public void onCountdownTick() {
        // Trace: the first tick fires at once and shows 59s. The sixtieth tick brings countdown to
        // 0, stops the timer, restores the button's theme look and label, and resets the count to
        // 60 for the next request.
        countdown--;
        sendCodeText.setText(countdown + "s重新获取");
        if (countdown == 0) {
            timer.cancel();
            sendCodeText.setClickable(true);
            sendCodeText.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.square_theme_r3, getTheme()));
            sendCodeText.setTextColor(getResources().getColor(com.selveno.bdviews.R.color.white, getTheme()));
            sendCodeText.setText("获取验证码");
            countdown = 60;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Releases the web view and its captcha page together with the activity.
            webView.destroy();
        }
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle state) {
        super.onRestoreInstanceState(state);
        // Restores the value saved below under the key value, so the unchanged-number check still
        // works after the activity is recreated.
        encryptedPhone = state.getString("value");
    }
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("value", encryptedPhone);
    }
    @Override
    public void onTopInset(int top) {
        // Pads the root by the top inset so the form sits below the transparent status bar.
        pageOut.setPadding(0,top,0,0);
    }
}
