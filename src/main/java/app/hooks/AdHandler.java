package app.hooks;

/**
 * 保存 AdCallback 实现的单例。
 */
public class AdHandler {
    public static AdHandler instance;
    /**
     * Null until setCallback is called.
     */
    public AdCallback callback;

    public static AdHandler getInstance() {
        if (instance == null) {
            instance = new AdHandler();
        }
        return instance;
    }

    /**
     * This declares no methods, so a stored callback can only be held and handed back.
     */
    public interface AdCallback {

    }

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    public AdCallback getCallback() {
        return callback;
    }
}
