package app.callback;

/**
 * Callback of a loader that delivers one object.
 */
public interface ObjectCallback<T> extends BaseCallback {
    void onResult(T result);
}
