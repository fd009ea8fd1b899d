/*
 * Runs a phone-number and SMS-code sign-in screen. Sending a code chains two requests:
 * templeteRequest fetches a template code, and codeRequest then asks for the SMS and keeps the
 * returned smsToken. Later login and register calls send that token along with the RSA-encoded
 * phone, code and device ID. A Timer posts message 22 each second to TimeHandler, which calls
 * timeRefresh on the main thread to count the send button down from 60. A successful sign-in
 * replaces the local user row, saves tokens, sets the push alias and recommender user, and
 * finishes with result 200.
 */
package cn.com.mivetia.bdy.basic.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.common.IntentUtil;
import cn.com.mivetia.bdy.basic.common.tools.CheckUtil;
import cn.com.mivetia.bdy.basic.common.tools.DeviceUtil;
import cn.com.mivetia.bdy.basic.common.tools.KeyboardUtils;
import cn.com.mivetia.bdy.basic.common.tools.RSAUtil;
import cn.com.mivetia.bdy.basic.common.tools.StatusBarUtils;
import toast.ToastUtil;
import cn.com.mivetia.bdy.basic.common.tools.TokenUtil;
import cn.com.mivetia.bdy.basic.common.wx.WXLogin;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.user.TempleteCode;
import cn.com.mivetia.bdy.basic.entity.user.User;
import cn.com.mivetia.bdy.basic.greendao.ope.UserDaoOpe;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.user.UserService;
import cn.com.mivetia.bdy.basic.view.MyAlertDialog;

import com.alibaba.fastjson.JSON;
import com.umeng.airec.RecAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    private static final String TAG = LoginActivity.class.getName();
    ImageView mClose;
    TextView mRegist;
    EditText mPhone;
    EditText mCode;
    TextView mSend;
    Button mLogin;
    TextView mUserAgreement;
    TextView mPrivacyPolicy;
    LinearLayout mWechartLogin;
    TextView mPwdLogin;

    /**
     * Recreated by every successful code request, so it only ever holds the latest countdown task.
     */
    private TimerTask task;
    /**
     * Daemon timer behind the countdown. codeRequest replaces any running one, and timeRefresh
     * cancels it when sec reaches 0.
     */
    private Timer timer;
    /**
     * Seconds left before another send. It is decremented before it is shown, so the first tick
     * displays 59 and the sixtieth reaches 0 and resets it to 60.
     */
    private int sec = 60;
    /**
     * Built while the activity is constructed on the main thread, so it uses the main looper;
     * timer ticks reach the views only through it.
     */
    private TimeHandler handler = new TimeHandler(this);
    /**
     * Null until a code request succeeds, then overwritten by each later one. Login and register
     * send whatever value it holds at that moment.
     */
    private String smsToken;
    PushAgent mPushAgent;

    /**
     * Called once per tick through TimeHandler. Example: starting from 60, tick 1 shows "59s…",
     * and tick 60 brings sec to 0. It then cancels the timer, makes the button clickable with its
     * theme look and label again, and resets sec for the next send.
     */
    public void timeRefresh() {
        sec -= 1;
        mSend.setText(sec + "s后可再次发送");
        if (sec == 0) {
            timer.cancel();
            mSend.setClickable(true);
            // The getDrawable overload that takes a theme exists from API 21. Older releases use
            // the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mSend.setBackground(getResources().getDrawable(R.drawable.btn_bg_theme, getTheme()));
            } else {
                mSend.setBackground(getResources().getDrawable(R.drawable.btn_bg_theme_default));
            }

            mSend.setTextColor(getResources().getColor(R.color.defaultTextColor));
            mSend.setText("获取验证码");

            sec = 60;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper's boolean return picks the status-bar colour: the theme's text background
        // colour when true, a default colour otherwise.
        if (StatusBarUtils.setBlackStatusBarColorOnly(this)) {
            StatusBarUtils.setWindowStatusBarThemeColor(this, R.styleable.themeAttr_textBgColor);
        } else {
            StatusBarUtils.setWindowStatusBarColor(this);
        }
        // The views must be looked up before init, because init attaches listeners to each of
        // them.
        setContentView(R.layout.activity_login);
        mClose = findViewById(R.id.close_btn);
        mRegist = findViewById(R.id.register);
        mPhone = findViewById(R.id.phone);
        mCode = findViewById(R.id.code);
        mSend = findViewById(R.id.send_btn);
        mLogin = findViewById(R.id.login_btn);
        mUserAgreement = findViewById(R.id.user_agreement);
        mPrivacyPolicy = findViewById(R.id.privacy_policy);
        mWechartLogin = findViewById(R.id.wechart_login);
        mPwdLogin = findViewById(R.id.pwd_login);
        init();
    }

    /**
     * setIntent makes later getIntent calls see the new intent. init then attaches fresh
     * listeners, replacing the ones set in onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        init();
    }

    /**
     * Each view forwards its click to one method of this class, so click behaviour can be changed
     * in those methods alone.
     */
    private void init() {
        mRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerClick();
            }
        });
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeClick();
            }
        });
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendClick();
            }
        });
        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        mWechartLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechartLogin();
            }
        });
        mPwdLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwdLogin();
            }
        });
        mUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userAgree();
            }
        });
        mPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacy();
            }
        });
    }

    /**
     * Request code 259 is one of the two codes onActivityResult forwards when the result is 200.
     */
    void registerClick() {
        Intent intent = new Intent(LoginActivity.this, RegistActivity.class);
        startActivityForResult(intent, 259);
    }

    /**
     * Takes the same arguments as loginRequest except for "0" in place of "1", and gets a typed
     * User back. A non-200 code or null data shows the server message. A JSONException while
     * reading the refresh token is printed and skips saving tokens, but the alias, recommender and
     * finish steps still run.
     */
    private void registRequest(String phone, String code) {
        RetrofitFactory.getInstance(LoginActivity.this)
                .getRetrofit(false, false)
                .create(UserService.class)
                .register(RSAUtil.encode(phone), RSAUtil.encode(code), "0",
                        smsToken, RSAUtil.encode(DeviceUtil.getID(LoginActivity.this)),
                        DeviceUtil.getSystemModel(), DeviceUtil.getDeviceBrand())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<User>>(this) {
                    @Override
                    public void onSuccess(Result<User> result) {
                        if (result.getCode() != 200) {
                            Toast.makeText(LoginActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        User user = result.getData();
                        if (user != null) {
                            // Deleting before inserting leaves the local store holding only this
                            // user.
                            UserDaoOpe.deleteAllData(LoginActivity.this);
                            UserDaoOpe.insertData(LoginActivity.this, user);

                            String refreshToken = user.getRefreshToken();
                            try {
                                // The refresh token field carries a JSON object. Only its "value"
                                // member is decrypted and saved, together with the decrypted
                                // access token.
                                JSONObject jsonObject = new JSONObject(refreshToken);
                                TokenUtil.saveToken(RSAUtil.decode(user.getAccessToken()),
                                        RSAUtil.decode(jsonObject.getString("value")), LoginActivity.this);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            mPushAgent = PushAgent.getInstance(LoginActivity.this);
                            // Binds the user ID as an alias of type "UUID". The callback only logs
                            // and does not read b or s.
                            mPushAgent.addAlias(user.getId(), "UUID", new UTrack.ICallBack() {
                                @Override
                                public void onMessage(boolean b, String s) {
                                    Log.i(TAG, "别名绑定成功");
                                }
                            });
                            RecAgent.setUserId(user.getId());
                            RecAgent.setLogin(true);

                            // Result 200 is the sign-in signal this screen both returns and
                            // expects back from its child screens.
                            setResult(200);
                            finish();
                        } else {
                            Toast.makeText(LoginActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * 259 is the register screen and 260 the password screen. When either returns 200, this screen
     * passes 200 to its own caller and closes; any other result leaves it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == 260 || requestCode == 259) && resultCode == 200) {
            setResult(resultCode);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    void closeClick() {
        finish();
    }

    /**
     * Starts the templeteRequest then codeRequest chain with the phone text exactly as typed.
     */
    void sendClick() {
        templeteRequest(mPhone.getText().toString());
    }

    /**
     * Checks run in this order: empty phone, empty code, phone format. The first one that fails
     * picks the toast. Only an exact empty string counts as empty, so whitespace goes on to the
     * format check.
     */
    void login() {
        KeyboardUtils.hideKeyboard(mLogin);
        String phone = mPhone.getText().toString();
        String code = mCode.getText().toString();
        if ("".equals(phone)) {
            ToastUtil.show("手机号不能为空");
            return;
        }
        if ("".equals(code)) {
            ToastUtil.show("验证码不能为空");
            return;
        }
        if (!CheckUtil.isMobileNum(phone)) {
            ToastUtil.show("请输入正确的手机号");
            return;
        }
        loginRequest(phone, code);
    }

    void wechartLogin() {
        WXLogin wxLogin = new WXLogin(LoginActivity.this);
        wxLogin.wxLogin();
    }

    /**
     * Request code 260 lets onActivityResult recognise a successful password sign-in.
     */
    void pwdLogin() {
        Intent intent = new Intent(LoginActivity.this, LoginPwdActivity.class);
        startActivityForResult(intent, 260);
    }

    /**
     * Opens the page titled "用户协议". It differs from the privacy page only by type=0 in its query,
     * where privacy uses type=2.
     */
    void userAgree() {
        String url = "https://portal.example/NRpaisss/NRfx_yinsi2.html?type=0";
        IntentUtil.openLink(url, this, "用户协议");
    }

    void privacy() {
        String url = "https://portal.example/NRpaisss/NRfx_yinsi2.html?type=2";
        IntentUtil.openLink(url, this, "隐私协议");
    }


    /**
     * Sends "1" where registRequest sends "0", with the smsToken from the last code request. The
     * data comes back untyped, so it is serialised to a JSON string and parsed into User with
     * fastjson.
     */
    private void loginRequest(String phone, String code) {
        RetrofitFactory.getInstance(LoginActivity.this)
                .getRetrofit(false, false)
                .create(UserService.class)
                .login(RSAUtil.encode(phone), RSAUtil.encode(code), "1",
                        smsToken, RSAUtil.encode(DeviceUtil.getID(this)),
                        DeviceUtil.getSystemModel(), DeviceUtil.getDeviceBrand())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<Object>>(this) {
                    @Override
                    public void onSuccess(Result<Object> result) {
                        if (result.getCode() != 200) {
                            // 525: no account exists for this phone number, offer registration
                            if (result.getCode() == 525) {
                                new MyAlertDialog.Builder(LoginActivity.this)
                                        .setTitle("提示")
                                        .setMessage("该手机号对应账号不存在，\n是否立即注册？")
                                        .setConfirm("立即注册", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Registers with the phone and code the user already
                                                // entered, so the same SMS code is used to create
                                                // the account.
                                                registRequest(phone, code);
                                            }
                                        })
                                        .setCancel("取消", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                            }
                                        })
                                        .create().show();
                            }
                            // Non-200 codes other than 525 return here with no message shown.
                            return;
                        }
                        Object data = result.getData();
                        try {
                            User user = JSON.parseObject(com.alibaba.fastjson.JSONObject.toJSONString(data), User.class);
                            UserDaoOpe.deleteAllData(LoginActivity.this);
                            UserDaoOpe.insertData(LoginActivity.this, user);

                            // fastjson reads the refresh token as an object, and its "value"
                            // member is decrypted like the access token.
                            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(user.getRefreshToken());
                            TokenUtil.saveToken(RSAUtil.decode(user.getAccessToken()),
                                    RSAUtil.decode(jsonObject.getString("value")), LoginActivity.this);
                            mPushAgent = PushAgent.getInstance(LoginActivity.this);
                            mPushAgent.addAlias(user.getId(), "UUID", new UTrack.ICallBack() {
                                @Override
                                public void onMessage(boolean b, String s) {
                                    Log.i(TAG, "别名绑定成功");
                                }
                            });
                            RecAgent.setUserId(user.getId());
                            RecAgent.setLogin(true);

                            setResult(200);
                            finish();
                        } catch (Exception e) {
                            Toast.makeText(LoginActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Custom-layout prompt: confirm dismisses and then registers with the given phone and code,
     * while cancel only dismisses.
     */
    private void dialogShow(final String phone, final String code) {
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        View view = LayoutInflater.from(LoginActivity.this).inflate(R.layout.dialog_layout, null);
        TextView message = (TextView) view.findViewById(R.id.message);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        final Dialog dialog = builder.create();
        // The dialog is shown first so that the custom view replaces the content the dialog sets
        // up when it is shown.
        dialog.show();
        dialog.getWindow().setContentView(view);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                registRequest(phone, code);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Requests the template code with argument 0 and passes it, with the phone unchanged, to
     * codeRequest.
     */
    private void templeteRequest(String phone) {
        RetrofitFactory.getInstance(LoginActivity.this)
                .getRetrofit(false, false)
                .create(UserService.class)
                .getTempleteCode(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<TempleteCode>>(LoginActivity.this) {
                    @Override
                    public void onSuccess(Result<TempleteCode> result) {
                        // 401 retries the same request after 2 s on the main thread, with no limit
                        // on attempts while the screen is open.
                        if(result.getCode()==401){
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) templeteRequest(phone);
                                }
                            }, 2000);
                            return;
                        }
                        if (result.getCode() != 200) {
                            Toast.makeText(LoginActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The template code is what codeRequest sends with the encoded phone to
                        // trigger the SMS.
                        String templete = result.getData().getTemplateCode();
                        codeRequest(phone, templete);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Handles a 401 in the same way as templeteRequest, retrying with the same phone and template.
     * A 200 stores the token, greys out and locks the send button, and starts the countdown.
     */
    private void codeRequest(String phone, String templete) {
        RetrofitFactory.getInstance(LoginActivity.this)
                .getRetrofit(false, false)
                .create(UserService.class)
                .requestMsgCode(RSAUtil.encode(phone), templete)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<String>>(LoginActivity.this) {
                    @Override
                    public void onSuccess(Result<String> result) {
                        if(result.getCode()==401){
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) codeRequest(phone, templete);
                                }
                            }, 2000);
                            return;
                        }
                        if (result.getCode() != 200) {
                            Toast.makeText(LoginActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        smsToken = result.getData();
                        // Stays unclickable until timeRefresh restores it at 0, so a second send
                        // cannot start mid-countdown.
                        mSend.setClickable(false);
                        mSend.setBackground(getResources().getDrawable(R.drawable.btn_bg_gray));
                        mSend.setTextColor(getResources().getColor(R.color.defaultDescribeColor));
                        // ticks once per second to drive the resend countdown
                        task = new TimerTask() {
                            @Override
                            public void run() {
                                handler.sendMessage(handler.obtainMessage(22));
                            }
                        };
                        // Cancelling the earlier timer keeps two timers from decrementing the same
                        // sec field.
                        if (timer != null) {
                            timer.cancel();
                        }
                        // A daemon timer does not keep the process alive. The first tick fires at
                        // once and then every 1000 ms, sixty ticks in all, until timeRefresh
                        // cancels it.
                        timer = new Timer(true);
                        timer.schedule(task, 0, 1000);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Any non-empty saved refresh token counts as signed in, so the screen closes with 200.
     * Because the check runs on each resume, it also catches tokens saved while this screen was in
     * the background.
     */
    @Override
    protected void onResume() {
        if(!"".equals(TokenUtil.getRefreshToken(this))){
            setResult(200);
            finish();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Holds the activity through a WeakReference so queued ticks do not keep a destroyed activity
     * reachable. Messages other than 22 are ignored, and a tick that arrives after the activity
     * has been collected is dropped.
     */
    private static class TimeHandler extends Handler {
        private final WeakReference<LoginActivity> mActivty;

        public TimeHandler(LoginActivity activty) {
            mActivty = new WeakReference<LoginActivity>(activty);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 22) {
                LoginActivity activity = mActivty.get();
                super.handleMessage(msg);
                if (activity != null) {
                    activity.timeRefresh();
                }
            }
        }
    }
}
