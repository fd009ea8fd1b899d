package app.callback;

import java.util.List;

/**
 * Callback of a loader that delivers a list.
 */
public interface ListCallback<T> extends BaseCallback {
    void onList(List<T> list);
}
