package app.hooks;

/**
 * 保存 ClickCallback 实现的单例。
 */
public class ClickHandler {
    public static ClickHandler instance;
    /**
     * Null until setCallback is called.
     */
    public ClickCallback callback;

    /**
     * The instance is created on the first call and then kept in the static field.
     */
    public static ClickHandler getInstance() {
        if (instance == null) {
            instance = new ClickHandler();
        }
        return instance;
    }

    public interface ClickCallback {
        void onClick();
    }

    /**
     * A new callback replaces the old one, and passing null clears it.
     */
    public void setCallback(ClickCallback callback) {
        this.callback = callback;
    }

    public ClickCallback getCallback() {
        return callback;
    }
}
