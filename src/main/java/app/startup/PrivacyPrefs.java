package app.startup;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the user has agreed to the privacy policy and user agreement. Until then the app may
 * not share, push or collect; revoking clears the consent so the next start asks again.
 */
public class PrivacyPrefs {
    private static final String FILE = "privacy";
    private static final String KEY_AGREED = "agreed";

    public static boolean isPrivacyAgreed(Context context) {
        return prefs(context).getBoolean(KEY_AGREED, false);
    }

    public static void agreePrivacy(Context context) {
        prefs(context).edit().putBoolean(KEY_AGREED, true).apply();
    }

    /** commit, not apply: the caller kills the process right after to restart. */
    public static void revokePrivacyAgreement(Context context) {
        prefs(context).edit().putBoolean(KEY_AGREED, false).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
