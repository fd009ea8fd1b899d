package com.selveno.bdprofile.entity;

import android.webkit.JavascriptInterface;

/**
 * Bridge the captcha page calls (registered as "JSMethods"); it hands the page's JSON
 * ({code, msg, data}) to the listener on the bridge thread.
 */
public class MyJavaScriptInterface {

    public Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Called from the page on a background thread, not the main thread. Data is dropped when no
     * listener is set.
     */
    @JavascriptInterface
    public void result(String data) {
        if (listener != null) {
            listener.result(data);
        }
    }

    public interface Listener {
        void result(String data);
    }
}
