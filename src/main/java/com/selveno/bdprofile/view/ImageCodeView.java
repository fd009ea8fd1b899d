/*
 * An overlay that shows a web captcha page and reports its outcome. loadCaptcha makes the view
 * visible and loads the page for a phone number. The page answers through a JavaScript bridge
 * named JSMethods with a JSON string, which is parsed and handed to the CodeListener on the main
 * thread before the overlay hides itself. The close button hides the overlay without calling the
 * listener, and destroyWebView is meant for the host's teardown.
 */
package com.selveno.bdprofile.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selveno.bdprofile.R;
import com.selveno.bdprofile.entity.MyJavaScriptInterface;
import com.selveno.webview.MyWebView;

import app.net.ApiConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码视图控制器
 */
public class ImageCodeView extends FrameLayout implements View.OnClickListener {
    public MyWebView webView;
    public ImageView closeView;
    /**
     * Set through setCodeListener; every callback checks it for null, so results that arrive with
     * no listener set are dropped.
     */
    public CodeListener codeListener;

    public ImageCodeView(@NonNull Context context) {
        this(context, null);
    }

    public ImageCodeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageCodeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ImageCodeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * 销毁内部的WebView，在页面销毁时调用
     */
    public void destroyWebView() {
        if (webView != null)
            webView.destroy();
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_image_code, this);
        webView = (MyWebView) findViewById(R.id.login_htm);
        closeView = findViewById(R.id.login_htm_close);
        closeView.setOnClickListener(this);
        MyJavaScriptInterface jsInterface = new MyJavaScriptInterface();
        jsInterface.setListener(new MyJavaScriptInterface.Listener() {
            @Override
            public void result(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    // getString throws when code or msg is missing, which sends the whole result
                    // to the catch branch.
                    final String code = json.getString("code");
                    final String msg = json.getString("msg");
                    final String sendData;
                    if (json.has("data")) {
                        // getString also turns a non-string value into text, so an object value
                        // arrives as its JSON string.
                        sendData = json.getString("data");
                    } else {
                        sendData = "";
                    }
                    // Listener calls and setVisibility are posted to the main looper so they run
                    // on the UI thread whichever thread delivers the result.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Only the code "200" counts as passed; any other code, e.g. "500",
                            // goes to onError with the page's msg, and the overlay hides in both
                            // cases.
                            if ("200".equals(code)) {
                                if (codeListener != null) {
                                    codeListener.send(sendData);
                                }
                            } else if (codeListener != null) {
                                codeListener.onError(msg);
                            }
                            setVisibility(View.GONE);
                        }
                    });
                } catch (JSONException e) {
                    // A malformed result calls onError directly on the delivering thread and
                    // leaves the overlay visible.
                    if (codeListener != null) {
                        codeListener.onError("验证码发送失败");
                    }
                }
            }
        });
        webView.addJavascriptInterface(jsInterface, "JSMethods");
    }

    /**
     * 弹出验证码页面
     *
     * @param phone 目标手机号码
     */
    public void loadCaptcha(final String phone) {
        setVisibility(View.VISIBLE);
        // The captcha page is served from the configured API host, with the phone number appended
        // as the phone query parameter.
        String loadUrl = "https://" + ApiConfig.getInstance().getHost() + "/pages/captcha/index.html?phone=" + phone;
        webView.loadUrl(loadUrl);
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            setVisibility(View.GONE);
        }
    }

    /**
     * 验证码回调接口
     */
    public interface CodeListener {
        /**
         * 已验证通过，发送短信
         *
         * @param sign 验证返回的数据
         */
        void send(String sign);

        /**
         * 验证失败
         *
         * @param errorMsg 错误信息
         */
        void onError(String errorMsg);
    }

    /**
     * 设置回调接口
     *
     * @param codeListener 接口对象
     */
    public void setCodeListener(CodeListener codeListener) {
        this.codeListener = codeListener;
    }
}
