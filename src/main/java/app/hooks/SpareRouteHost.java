/*
 * Lazily created singleton exposing an empty listener interface; RouteDispatcher's static
 * initialiser calls getInstance and getListener on it once.
 */
package app.hooks;

/**
 * 空扩展点，getListener 始终返回 null。
 */
public class SpareRouteHost {
    public static SpareRouteHost instance;
    public static SpareRouteHost getInstance() {
        if (instance == null) {
            instance = new SpareRouteHost();
        }
        return instance;
    }

    public interface SpareRouteListener {
    }

    public SpareRouteListener getListener() {
        return null;
    }
}
