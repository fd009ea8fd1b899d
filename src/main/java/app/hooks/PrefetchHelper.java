/*
 * Lazily created singleton; prefetch accepts a context and returns at once, so calling it changes
 * no state.
 */
package app.hooks;

import android.content.Context;

/**
 * 空实现，不发起任何网络请求。
 */
public class PrefetchHelper {
    public static PrefetchHelper instance;

    public static PrefetchHelper getInstance() {
        if (instance == null) {
            instance = new PrefetchHelper();
        }
        return instance;
    }

    public void prefetch(Context ctx) {
        // no-op
    }
}
