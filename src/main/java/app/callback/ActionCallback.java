package app.callback;

/**
 * Callback of an action (post, toggle, delete) whose success carries no data.
 */
public interface ActionCallback extends BaseCallback {
    void onAction();
}
