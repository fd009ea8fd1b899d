/*
 * WebViewClient that decides where each navigation goes and reports page-load progress to a
 * WebCallback. Plain web URLs stay in the WebView, except that one exact page URL is swapped for
 * another URL that carries the user's token, and two payment cashier URL patterns switch the
 * `paying` flag. `tel:` links go to the callback, `file:` links load normally, and any other
 * scheme is handed to the system as a view intent. A load failure on the main URL is held in
 * `errorCode` until the page finishes. If the host is a BaseLinkActivity, it receives the page
 * title and a reset of its page URLs on each navigation.
 */
package com.selveno.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selveno.bdconnector.data.ConnectorDataManager;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.webview.activity.BaseLinkActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import toast.ToastUtil;

public class LinkWebViewClient extends WebViewClient {

    public final Context context;
    public WebCallback listener;
    /**
     * Zero means no error. It is reset by handleUrl and onPageStarted and set only by
     * onReceivedError for the main page URL.
     */
    public int errorCode;
    /**
     * A one-shot title override that updateTitle uses once and clears, so later pages fall back to
     * the document title.
     */
    public String pageTitle;
    /**
     * Holds the most recent `tel:` URL handed to the callback.
     */
    public String currentUrl;
    /**
     * True from entering a cashier page until the next web navigation that is not the payment
     * return URL.
     */
    public boolean paying;

    public LinkWebViewClient(Context context) {
        this.context = context;
    }

    public LinkWebViewClient(Activity context, String pageTitle) {
        this.context = context;
        this.pageTitle = pageTitle;
    }

    public void onNavigateStart() {
        if (context instanceof BaseLinkActivity) {
            ((BaseLinkActivity) context).resetPageUrls();
        }
    }

    public void setListener(WebCallback listener) {
        this.listener = listener;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    /**
     * Counts occurrences of `c`, and both branches give the same result. For example, "a.b.c.html"
     * with '.' gives 3, and null or empty input gives 0.
     */
    public static int countChar(String str, char c) {
        if (str == null || str.isEmpty()) {
            return 0;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return (int) str.chars().mapToObj(i -> (char) i).filter(ch -> ch == c).count();
        } else {
            int count = 0;
            for (int i = 0; i < str.length(); i++) {
                if (str.charAt(i) == c) {
                    count++;
                }
            }
            return count;
        }
    }

    public void updateTitle(WebView view) {
        String title = "";
        if (TextUtils.isEmpty(pageTitle)) {
            title = view.getTitle();
            if (TextUtils.isEmpty(title)
                    || title.startsWith("http://")
                    || title.startsWith("https://")
                    || title.contains("portal.example")
                    || (countChar(title, '.') >= 3 && title.contains(".html"))
            ) {
                title = "";
            }
        } else {
            title = pageTitle;
            pageTitle = null;
        }
        if (context instanceof BaseLinkActivity) {
            ((BaseLinkActivity) context).setPageTitle(title);
        }
    }

    /**
     * With no '?', indexOf gives -1, so the whole URL is split on '&'. The first segment
     * containing `key` anywhere is returned with "key=" removed. For example,
     * "p?a=1&redirect_url=abc" with "redirect_url" gives "abc", and no match gives "".
     */
    public final String getQueryParam(String url, String key) {
        String paramStr = url.substring(url.indexOf("?") + 1);
        String[] paramArray = paramStr.split("&");
        for (String s : paramArray) {
            if (s.contains(key)) {
                return s.replace(key + "=", "");
            }
        }
        return "";
    }

    /**
     * Returns true when the navigation has been handled here and the WebView must not load `url`
     * itself. It also clears the error state and the title override for the new navigation.
     */
    public final boolean handleUrl(WebView view, String url) {
        ConnectorDataManager.isDebugMode(context);
        errorCode = 0;
        pageTitle = null;
        onNavigateStart();
        if (url.startsWith("http") || url.startsWith("https")) {
            // Only this exact URL, trailing slash included, is replaced by a load of another URL
            // with the current token appended. It returns true so the original request is dropped.
            if (url.equals("https://life.portal.example/pages/ticketsale-h5/index.html/")) {
                view.loadUrl("https://life.portal.example/pages/local-life-app/#/sub_information/info/index?src=https%253A%252F%252Flife.portal.example%252Fpages%252Fticketsale-h5%252Findex.html%253Ftoken%253D"
                        + ConnectorDataManager.getToken(context) + "%2526chuan%253D1");
                return true;
            }
            if (url.contains("mclient.alipay.com/cashier/mobilepay")) {
                paying = true;
                if (listener != null) {
                    listener.onPayStateChanged(true);
                }
            } else if (url.contains("wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb")) {
                Map<String, String> map = new HashMap<>();
                map.put("Referer", getQueryParam(url, "redirect_url"));
                view.loadUrl(url, map);
                paying = true;
                if (listener != null) {
                    listener.onPayStateChanged(true);
                }
                return true;
            } else if (paying && !url.contains("aliPay/return_url")) {
                paying = false;
                if (listener != null) {
                    listener.onPayStateChanged(false);
                }
            }
            return false;
        } else if (url.startsWith("tel:")) {
            currentUrl = url;
            listener.onDial(url);
            return true;
        } else if (url.startsWith("file:")) {
            return false;
        } else {
            // Schemes other than web, tel and file are offered to other apps. NEW_TASK lets this
            // work when `context` is not an Activity, as the first constructor allows.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
                return true;
            } catch (Exception ex) {
                ToastUtil.show("您所打开的第三方App未安装！");
                return false;
            }
        }
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        ConnectorDataManager.isDebugMode(context);
        errorCode = 0;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (ConnectorDataManager.isDebugMode(context)) {
            view.getProgress();
        }
        // Results are reported only once the page reports full progress. A load that recorded an
        // error skips the success report and the title update, but still gets onLoadFinished.
        if (view.getProgress() == 100) {
            if (errorCode == 0) {
                if (listener != null) listener.onLoadResult(errorCode);
                updateTitle(view);
                // 加js代码获取所有图片地址
                view.loadUrl("javascript:(function(){setTimeout(function(){var aa = document.getElementsByTagName('img');  var rr=new Array();  for(var j=0;j<aa.length;j++){    rr[j]=aa[j].src;  } window.CommonJS.setImageList(rr); }, 1000)})()");
            }
            if (listener != null) listener.onLoadFinished();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (ConnectorDataManager.isDebugMode(context)) {
            Objects.toString(request.getUrl());
        }
        // Only errors for the URL currently shown are recorded, so failed sub-resources do not
        // mark the page as failed.
        if (request.getUrl().toString().equals(view.getUrl())) {
            errorCode = error.getErrorCode();
            if (errorCode != 0) {
                if (listener != null) listener.onLoadResult(errorCode);
            }
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (error.getUrl() != null) {
            if (ConnectorDataManager.isDebugMode(context)) {
                error.getUrl();
            }
            // The message depends on whether the certificate error is for the page itself or for
            // an address embedded in it. The handler is cancelled only when the user confirms the
            // dialog.
            String text = error.getUrl().equals(view.getUrl()) ? "该网站的证书不被信任，不可访问" : "页面包含证书不安全地址" + error.getUrl() + "，不可访问";
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
            builder.setTitle("警告");
            builder.setMessage(text).setConfirmButton("我知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handler.cancel();
                        }
                    }
            ).create().show();
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        // Custom routing runs first, and the default behaviour is consulted only when handleUrl
        // did not take the URL.
        return handleUrl(view, url) || super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Older string-based overload, routed through the same handleUrl logic.
        return handleUrl(view, url) || super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * Callbacks raised by this client. onLoadResult gets 0 from onPageFinished on success, or the
     * WebView error code from onReceivedError.
     */
    public interface WebCallback {
        /***
         * 加载完成
         */
        void onLoadFinished();

        /***
         * 加载结果
         * @param errorCode int 0没有错误
         */
        void onLoadResult(int errorCode);


        /***
         * 打开拨号器
         * @param url String tel:
         */
        void onDial(String url);

        /***
         * 进入或离开支付宝、微信支付页面
         * @param shouldBack boolean
         */
        void onPayStateChanged(boolean shouldBack);
    }
}
