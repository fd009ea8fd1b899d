package app.hooks;

/**
 * 保存 PayCallback 实现的单例。
 */
public class PayHandler {
    public static PayHandler instance;
    /**
     * Null until setCallback is called.
     */
    public PayCallback callback;

    public static PayHandler getInstance() {
        if (instance == null) {
            instance = new PayHandler();
        }
        return instance;
    }

    public interface PayCallback {

    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    public PayCallback getCallback() {
        return callback;
    }
}
