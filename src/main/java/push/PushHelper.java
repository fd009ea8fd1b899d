/*
 * Keeps one helper that holds the application context, and forwards on and off requests to the
 * push agent along with the caller's callback.
 */
package push;

import android.content.Context;

import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushSettingCallback;

/**
 * Turns the push service on or off; the callback tells whether the change took.
 */
public class PushHelper {
    private static PushHelper instance;
    public final Context context;

    public PushHelper(Context context) {
        // Only the application context is kept, so the long-lived instance does not hold on to a
        // shorter-lived caller context.
        this.context = context.getApplicationContext();
    }

    public static synchronized PushHelper getInstance(Context context) {
        // The first caller's context builds the instance; contexts passed in later calls are
        // ignored.
        if (instance == null) {
            instance = new PushHelper(context);
        }
        return instance;
    }

    public void setPushEnabled(boolean enabled, UPushSettingCallback callback) {
        if (enabled) {
            PushAgent.getInstance(context).enable(callback);
        } else {
            PushAgent.getInstance(context).disable(callback);
        }
    }
}
