package log;

import android.util.Log;

/**
 * Debug log lines under one tag.
 */
public class LogUtil {
    private static final String TAG = "pelrovia";

    public static void log(Object message) {
        // String.valueOf accepts any object and turns null into "null", so callers may pass
        // either.
        Log.d(TAG, String.valueOf(message));
    }
}
