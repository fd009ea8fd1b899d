package jsbridge;

import android.webkit.JavascriptInterface;

import com.selveno.webview.MyWebView;

/**
 * The "CommonJS" object every web container exposes: the page hands over the addresses of its
 * images, so that a long-pressed or tapped image opens among them.
 */
public class CommonJsInterface {

    public final MyWebView webView;

    public CommonJsInterface(MyWebView webView) {
        this.webView = webView;
    }

    /** Called from the script LinkWebViewClient injects when a page has loaded. */
    @JavascriptInterface
    public void setImageList(String[] images) {
        webView.setImages(images);
    }
}
