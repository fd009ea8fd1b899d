/*
 * Lazily created singleton with an empty listener interface; RouteDispatcher's static initialiser
 * fetches its instance and listener once, then discards both.
 */
package app.hooks;

/**
 * 空扩展点，getListener 始终返回 null。
 */
public class SpareMeetingHost {
    public static SpareMeetingHost instance;
    public static SpareMeetingHost getInstance() {
        if (instance == null) {
            instance = new SpareMeetingHost();
        }
        return instance;
    }

    public interface SpareMeetingListener {
    }

    public SpareMeetingListener getListener() {
        return null;
    }
}
