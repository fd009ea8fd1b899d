package app.hooks;

/**
 * 保存 ShareCallback 实现的单例。
 */
public class ShareHandler {
    public static ShareHandler instance;
    /**
     * Null until setCallback is called.
     */
    public ShareCallback callback;

    public static ShareHandler getInstance() {
        if (instance == null) {
            instance = new ShareHandler();
        }
        return instance;
    }

    public interface ShareCallback {

    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    public ShareCallback getCallback() {
        return callback;
    }
}
