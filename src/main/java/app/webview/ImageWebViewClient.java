/*
 * Drives a WebView: after each page load it enables JavaScript, injects a script that binds every
 * img tap to window.imagelistner.openImage, and then notifies an optional PageLoadListener. Link
 * taps never load inside the view; image URLs open BigImageActivity and all other URLs go to
 * RouteDispatcher.openLink. pushMessages serializes a list to JSON with Gson and passes it to the
 * page's getMsg function.
 */
package app.webview;

import android.content.Context;
import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selveno.bdlive.BigImageActivity;
import com.google.gson.Gson;

import java.util.List;

import app.hooks.RouteDispatcher;

/**
 * WebViewClient that wires up image-tap handling inside the webview, pushes
 * messages to the page, and routes link clicks through {@link RouteDispatcher}.
 */
public class ImageWebViewClient extends WebViewClient {

    public interface PageLoadListener {
        void onLoaded();
    }

    public WebView webView;
    public Context context;
    public PageLoadListener listener;

    public ImageWebViewClient(WebView webView, Context context) {
        this.webView = webView;
        this.context = context;
    }

    /**
     * Takes the text after the last dot, so "a/b.png" matches but "a/b.PNG" and "a/b.jpg?x=1" do
     * not; case and query strings are not stripped.
     */
    public static boolean isImageUrl(String url) {
        String[] parts = url.split("\\.");
        return parts.length > 0 &&
                ("jpg".equals(parts[parts.length - 1]) || "png".equals(parts[parts.length - 1]));
    }

    /** Inject JS that overrides img.onclick to call back into Java. */
    public final void injectClickHandler() {
        Math.random();
        // The script waits 1000 ms before binding handlers so the page can add its img elements,
        // and images added after that get no handler; the taps need an interface registered on the
        // WebView under the name imagelistner.
        webView.loadUrl(
                "javascript:(function(){setTimeout(function(){var objs = " +
                        "document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++) " +
                        " {    objs[i].onclick=function()      { " +
                        " console.log('click');        window.imagelistner.openImage(this.src);  " +
                        "    }  }}, 1000)})()");
    }

    /** Send a list of messages into the page via JS evaluation. */
    public void pushMessages(List messages) {
        webView.addJavascriptInterface(messages, "zb");

        String json = new Gson().toJson(messages);
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The JSON is inlined as the call's argument, so a list of two strings becomes
        // getMsg(["a","b"]).
        final String script = "javascript:getMsg(" + json + ")";
        // The script's result is delivered to the callback and ignored
        webView.evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
            }
        });
    }

    public void setListener(PageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // JavaScript is enabled before the injection because the injected javascript: URL can only
        // run with it on.
        webView.getSettings().setJavaScriptEnabled(true);
        injectClickHandler();
        if (listener != null) {
            listener.onLoaded();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (isImageUrl(url)) {
            Intent intent = new Intent();
            intent.putExtra("image", url);
            intent.setClass(context, BigImageActivity.class);
            context.startActivity(intent);
            return true;
        }
        RouteDispatcher.openLink(url, context);
        // Returning true in both branches stops the WebView from loading any tapped URL itself.
        return true;
    }
}
