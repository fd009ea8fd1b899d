package config;

import android.content.Context;

import app.reading.ReadStatus;

/**
 * Which optional details the lists show, from the "show" preferences: publish date, comment
 * time, read/play count, play length, like count and live start time. Each is false until it is
 * written, like the read-count flag ReadStatus reads.
 */
public class DeviceConfig {
    /**
     * Name of the preferences file that holds the flags.
     */
    private static final String PREFS = "show";

    public static boolean isShowDate(Context context) {
        return flag(context, "art_date");
    }

    public static boolean isShowTime(Context context) {
        return flag(context, "comment_time");
    }

    /** The read (or play) count: the art_read flag that ReadStatus reads. */
    public static boolean isShowReadNum(Context context) {
        // Not read from the "show" file here; the answer comes from ReadStatus.
        return ReadStatus.isArticleRead(context);
    }

    public static boolean isShowTimeLong(Context context) {
        return flag(context, "art_time_long");
    }

    public static boolean shouldShowApproveNum(Context context) {
        return flag(context, "art_approve");
    }

    public static boolean isLiveTimeSupported(Context context) {
        return flag(context, "live_time");
    }

    private static boolean flag(Context context, String key) {
        // The application context gives the same file whatever context is passed. A missing key
        // reads as false.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, false);
    }
}
