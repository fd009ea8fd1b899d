package app.hooks;

import android.content.Context;

/**
 * 保存 LaunchCallback 实现的单例。
 */
public class LaunchHandler {
    public static LaunchHandler instance;
    /**
     * Null until setCallback is called.
     */
    public LaunchCallback callback;

    public static LaunchHandler getInstance() {
        if (instance == null) {
            instance = new LaunchHandler();
        }
        return instance;
    }

    public interface LaunchCallback {
        void onLaunch(Context ctx);
    }

    /**
     * One callback is held at a time; a later call replaces the earlier one.
     */
    public void setCallback(LaunchCallback callback) {
        this.callback = callback;
    }

    public LaunchCallback getCallback() {
        return callback;
    }

    /**
     * Tells the callback, if any, that a player screen is starting.
     */
    public void launch(Context context) {
        // Without a callback, launch does nothing, so it may be called before setCallback.
        if (callback != null) {
            callback.onLaunch(context);
        }
    }
}
