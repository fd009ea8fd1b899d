/*
 * Lazily created singleton exposing an empty listener interface; RouteDispatcher's static
 * initialiser calls getInstance and getListener on it once.
 */
package app.hooks;

/**
 * 空扩展点，getListener 始终返回 null。
 */
public class SpareCircleHost {
    public static SpareCircleHost instance;
    public static SpareCircleHost getInstance() {
        if (instance == null) {
            instance = new SpareCircleHost();
        }
        return instance;
    }

    public interface SpareCircleListener {
    }

    public SpareCircleListener getListener() {
        return null;
    }
}
