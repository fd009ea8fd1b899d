package toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * App-wide short toast. init keeps the application context (BaseActivity and the views that
 * show messages call it first); show may be called from any thread and posts to the main one.
 */
public class ToastUtil {

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    /**
     * Toasts must be made on a looper thread; calls from other threads are posted here.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        if (context != null) {
            // Falls back to the given context when it has no application context.
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static void show(final String message) {
        // Before init there is no context to show on, so the message is dropped.
        if (appContext == null || message == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    // appContext is read when the post runs, not when show was called.
                    Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
