/*
 * Lazily created singleton with an empty listener interface; RouteDispatcher's static initialiser
 * fetches its instance and listener, then discards both.
 */
package app.hooks;

/**
 * 空扩展点，getListener 始终返回 null。
 */
public class SpareConferenceHost {
    public static SpareConferenceHost instance;
    public static SpareConferenceHost getInstance() {
        if (instance == null) {
            instance = new SpareConferenceHost();
        }
        return instance;
    }

    public interface SpareConferenceListener {
    }

    public SpareConferenceListener getListener() {
        return null;
    }
}
