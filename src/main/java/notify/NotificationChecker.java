package notify;

import android.content.Context;
import android.os.Build;

/**
 * Whether notifications need the runtime permission POST_NOTIFICATIONS (Android 13 and up),
 * so the app has to ask for it.
 */
public class NotificationChecker {

    public static boolean isSupported(Context context) {
        // API 33 is TIRAMISU. Below it the app never has to ask, and the context does not change
        // the answer.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }
}
