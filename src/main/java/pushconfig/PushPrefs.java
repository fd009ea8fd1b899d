package pushconfig;

import android.content.Context;

/**
 * Whether the user left push on: the "open" flag of the "upush" preferences, on until turned off.
 */
public abstract class PushPrefs {

    public static boolean isPushEnabled(Context context) {
        // A missing "open" flag counts as on, so push starts enabled until the user turns it off.
        return context.getSharedPreferences("upush", 0).getBoolean("open", true);
    }
}
