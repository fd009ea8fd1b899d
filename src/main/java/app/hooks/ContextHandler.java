package app.hooks;

import android.content.Context;

/**
 * 保存 ContextCallback 实现的单例。
 */
public class ContextHandler {
    public static ContextHandler instance;
    /**
     * Null until setCallback is called.
     */
    public ContextCallback callback;

    public static ContextHandler getInstance() {
        if (instance == null) {
            instance = new ContextHandler();
        }
        return instance;
    }

    public interface ContextCallback {
        void onContext(Context ctx, String id);
    }

    /**
     * Only one callback is held; setting another replaces it, and passing null clears it.
     */
    public void setCallback(ContextCallback callback) {
        this.callback = callback;
    }

    public ContextCallback getCallback() {
        return callback;
    }
}
