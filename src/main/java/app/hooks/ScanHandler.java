package app.hooks;

/**
 * 保存 ScanCallback 实现的单例。
 */
public class ScanHandler {
    public static ScanHandler instance;
    /**
     * Null until setCallback is called.
     */
    public ScanCallback callback;

    public static ScanHandler getInstance() {
        if (instance == null) {
            instance = new ScanHandler();
        }
        return instance;
    }

    public interface ScanCallback {

    }

    public void setCallback(ScanCallback callback) {
        this.callback = callback;
    }

    public ScanCallback getCallback() {
        return callback;
    }
}
