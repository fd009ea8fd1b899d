/*
 * Lazily creates one shared registry on the first getInstance call and holds the single
 * PickerCallback given to setCallback; getCallback returns null until one is set.
 */
package app.picker;

/**
 * Holds the currently-installed {@link PickerCallback}.
 */
public class PickerRegistry {

    public static PickerRegistry instance;
    public PickerCallback callback;

    public static PickerRegistry getInstance() {
        if (instance == null) {
            instance = new PickerRegistry();
        }
        return instance;
    }

    public PickerCallback getCallback() {
        return callback;
    }

    public void setCallback(PickerCallback callback) {
        this.callback = callback;
    }
}
