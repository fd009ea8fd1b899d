package app.webview;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.selveno.bdlive.BigImageActivity;

/**
 * JavaScript interface that lets web pages show a tapped image full-screen
 * via {@link BigImageActivity}.
 */
public class JsImageBridge {

    public Context context;

    /**
     * Starting an activity from this context needs a context that can launch activities.
     */
    public JsImageBridge(Context context) {
        this.context = context;
    }

    /** Open an image URL in the full-screen viewer. Called from injected JS. */
    @JavascriptInterface
    public void openImage(String url) {
        Intent intent = new Intent();
        intent.putExtra("image", url);
        intent.setClass(context, BigImageActivity.class);
        context.startActivity(intent);
    }
}
