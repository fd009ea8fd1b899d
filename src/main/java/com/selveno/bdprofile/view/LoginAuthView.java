/*
 * Runs login authorization through a hidden web page. The page at loadUrl is loaded on creation. A
 * login call stores its parameters and a loginType, then runs the page's matching JavaScript
 * function (appLogin, wxLogin or jgLogin): at once if the page has loaded, or from onPageFinished
 * after a reload. The page reports back through the AuthMethods bridge: success stores the token
 * and user id and then fetches the user through a LoginPresenter, while failed reports the
 * message. Console messages naming a missing login function or a login error are also turned into
 * AuthListener errors.
 */
package com.selveno.bdprofile.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selveno.bdbase.entity.WXUser;
import com.selveno.bdconnector.data.ConnectorDataManager;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdprofile.R;
import com.selveno.bdprofile.entity.JGLoginParam;
import com.selveno.bdprofile.entity.LoginParam;
import com.selveno.bdprofile.entity.WXLoginParam;
import com.selveno.webview.MyWebView;

import app.net.ApiConfig;

import json.JsonParserHolder;

import app.login.LoginPresenter;

/**
 * App内获取授权的控制器，原理是使用网页去发起授权请求，要么用当前App的数据去获取授权，要么用极光账号去获取授权
 */
public class LoginAuthView extends FrameLayout {
    public final String tag = "LoginAuthView";
    public MyWebView webView;
    /**
     * When the base URL contains ".bdy." the page is at /pages/applogin.html under the base URL;
     * otherwise it is at /applogin.html directly under it.
     */
    public final String loadUrl = ApiConfig.getInstance().getBaseUrl().contains(".bdy.") ? ApiConfig.getInstance().getBaseUrl() + "/pages/applogin.html" : ApiConfig.getInstance().getBaseUrl() + "/applogin.html";
    public AuthListener authListener;
    /**
     * Selects the login that onPageFinished runs: -1 none, 0 loginParam, 1 wxLoginParam, 2
     * jgLoginParam; it keeps its last value after a run.
     */
    public int loginType = -1;
    /**
     * Becomes true only after a page load finishes with no reported error; while it is false, each
     * login call reloads the page instead of running the script directly.
     */
    public boolean pageLoaded = false;
    public LoginParam loginParam;
    public JGLoginParam jgLoginParam;
    public WXLoginParam wxLoginParam;
    public LoginPresenter userFetcher;

    public LoginAuthView(@NonNull Context context) {
        this(context, null);
    }

    public LoginAuthView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginAuthView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LoginAuthView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * 释放内部的WebView，在页面销毁时调用
     */
    public void destroyWebView() {
        if (webView != null)
            webView.destroy();
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_login_auth, this);
        webView = (MyWebView) findViewById(R.id.web);
        WebSettings settings = webView.getSettings();
        // Caching is disabled so each load fetches the login page anew.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            // Once set it stays set, so later loads leave pageLoaded false and every subsequent
            // login call reloads the page before running.
            private boolean hasError = false;
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!pageLoaded) {
                    if (!hasError)
                        pageLoaded = true;
                    // The pending login is attempted even when the load reported an error; if the
                    // function is then missing, the console handler below reports it.
                    if (loginType == 0) {
                        runAppLogin();
                    } else if (loginType == 1) {
                        runWxLogin();
                    } else if (loginType == 2) {
                        runJgLogin();
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                hasError = true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                String log = consoleMessage.message();
                if (ConnectorDataManager.isDebugMode(getContext())) {
                    consoleMessage.message();
                    consoleMessage.lineNumber();
                    consoleMessage.sourceId();
                }
                // A "not defined" message means the page script did not provide the login
                // function, which is reported to the listener with a network-check message.
                if (log.contains("appLogin is not defined")
                        || log.contains("wxLogin is not defined")
                        || log.contains("jgLogin is not defined")) {
                    if (authListener != null) {
                        authListener.onError("登录失败，请检查网络");
                    }
                    return true;
                }
                if (
                        log.contains("authorizeErr")
                        || log.contains("wxLoginErr")
                        || log.contains("appLoginErr")
                        || log.contains("jgLoginErr")
                        ) {
                    if (authListener != null) {
                        authListener.onError("授权失败，请稍后重试");
                    }
                    return true;
                }
                // Returning true in every branch marks each console message as handled, so WebView
                // does not log it itself.
                return true;
            }
        });
        // Exposes this view's @JavascriptInterface methods, success and failed, to the page as
        // AuthMethods.
        webView.addJavascriptInterface(this, "AuthMethods");
        webView.loadUrl(loadUrl);
    }

    /**
     * 使用App登录参数获取授权，结果通过回调返回
     *
     * @param loginParam 登录参数
     */
    public void loginByApp(LoginParam loginParam) {
        // A null parameter reports an error and finish immediately and leaves the pending login
        // state unchanged.
        if (loginParam == null) {
            if (authListener != null) {
                authListener.onError("参数错误");
                authListener.finish();
            }
            return;
        }
        this.loginType = 0;
        this.loginParam = loginParam;
        if (pageLoaded) {
            runAppLogin();
        } else {
            // Reloading lets onPageFinished pick up loginType 0 and run appLogin once the page is
            // ready.
            webView.loadUrl(loadUrl);
        }
    }

    /**
     * 在网页中执行appLogin
     */
    public final void runAppLogin() {
        // The JSON is placed inside a single-quoted JS string, so backslashes are doubled to
        // survive string decoding; a JSON escape \" becomes \\" in the script and decodes back to
        // \" in the page.
        String script = "javascript:appLogin('" + JsonParserHolder.getInstance().getParser().toJson(loginParam).replace("\\", "\\\\") + "')";
        evaluateScript(script);
    }

    public final void runJgLogin() {
        String script = "javascript:jgLogin('" + JsonParserHolder.getInstance().getParser().toJson(jgLoginParam).replace("\\", "\\\\") + "')";
        evaluateScript(script);
    }

    /**
     * evaluateJavascript has to run on the UI thread, so the call is always posted to the main
     * looper; the script's return value is ignored.
     */
    public final void evaluateScript(String script) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        });
    }

    public final void runWxLogin() {
        String script = "javascript:wxLogin('" + JsonParserHolder.getInstance().getParser().toJson(wxLoginParam).replace("\\", "\\\\") + "')";
        evaluateScript(script);
    }

    /**
     * 网页登录成功的回调，保存结果后获取用户信息
     */
    @JavascriptInterface
    public void success(String token, String userId) {
        // Bridge methods run on a WebView background thread; login info is saved there before
        // getUser is posted, so the stored token is in place when loadUserInfo runs.
        ConnectorDataManager.saveLoginInfo(token, userId, getContext());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                getUser();
            }
        });
    }

    /**
     * 登录异常的回调
     *
     * @param msg 错误信息
     */
    @JavascriptInterface
    public void failed(final String msg) {
        // Bridge calls arrive off the UI thread, so listener calls are posted to the main looper;
        // onError is always followed by finish here.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (authListener != null) {
                    authListener.onError(msg);
                    authListener.finish();
                }
            }
        });
    }

    /**
     * 获取关联的登录账户的信息
     */
    private void getUser() {
        // The presenter is created once and reused by later successful logins; its finish callback
        // forwards to AuthListener.finish.
        if (userFetcher == null) {
            userFetcher = new LoginPresenter(getContext(), null, new LoginPresenter.Callback() {
                @Override
                public void onSuccess(User user) {
                    if (authListener != null) {
                        authListener.onSuccess();
                    }
                }

                @Override
                public void error(int code, String errorMsg) {
                    if (authListener != null) {
                        authListener.onError(errorMsg);
                    }
                }

                @Override
                public void finish() {
                    if (authListener != null) {
                        authListener.finish();
                    }
                }
            });
        }
        userFetcher.loadUserInfo();
    }

    /**
     * 使用后台WebView的形式去获取用户微信授权
     *
     * @param user 微信所需的实体
     */
    public void loginByWx(WXUser user) {
        // Without a user no login is attempted; the listener gets an error followed by finish.
        if (user == null) {
            if (authListener != null) {
                authListener.onError("请先获取微信授权");
                authListener.finish();
            }
            return;
        }
        this.loginType = 1;
        this.wxLoginParam = new WXLoginParam(user);
        if (pageLoaded) {
            runWxLogin();
        } else {
            webView.loadUrl(loadUrl);
        }
    }

    public void setAuthListener(AuthListener authListener) {
        this.authListener = authListener;
    }

    /**
     * 获取授权时的回调接口
     */
    public interface AuthListener {
        /**
         * 登录成功
         */
        void onSuccess();

        /**
         * 登录失败
         *
         * @param msg 错误信息
         */
        void onError(String msg);

        /**
         * 结束请求
         */
        void finish();
    }
}
