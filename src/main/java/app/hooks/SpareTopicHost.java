/*
 * Lazily created singleton exposing an empty listener interface; RouteDispatcher's static
 * initialiser calls getInstance and getListener on it once.
 */
package app.hooks;

/**
 * 空扩展点，getListener 始终返回 null。
 */
public class SpareTopicHost {
    public static SpareTopicHost instance;
    public static SpareTopicHost getInstance() {
        if (instance == null) {
            instance = new SpareTopicHost();
        }
        return instance;
    }

    public interface SpareTopicListener {
    }

    public SpareTopicListener getListener() {
        return null;
    }
}
