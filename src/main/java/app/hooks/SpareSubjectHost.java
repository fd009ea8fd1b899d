/*
 * Lazily created singleton with an empty listener interface; getInstance builds the instance on
 * its first call and returns that same instance afterwards.
 */
package app.hooks;

/**
 * 空扩展点，getListener 始终返回 null。
 */
public class SpareSubjectHost {

    public static SpareSubjectHost instance;

    public static SpareSubjectHost getInstance() {
        if (instance == null) {
            instance = new SpareSubjectHost();
        }
        return instance;
    }

    public interface SpareSubjectListener {
    }

    public SpareSubjectListener getListener() {
        return null;
    }
}
