/*
 * Lazily created singleton exposing an empty listener interface; RouteDispatcher's static
 * initialiser calls getInstance and getListener on it once.
 */
package app.hooks;

/**
 * 空扩展点，getListener 始终返回 null。
 */
public class SpareMusicHost {
    public static SpareMusicHost instance;
    public static SpareMusicHost getInstance() {
        if (instance == null) {
            instance = new SpareMusicHost();
        }
        return instance;
    }

    public interface SpareMusicListener {
    }

    public SpareMusicListener getListener() {
        return null;
    }
}
