package time;

import date.DateHelper;

/**
 * Friendly past times for comments and posts: "刚刚" under a minute, "N分钟前", "N小时前",
 * "N天前" within a week, then the date ("yyyy-MM-dd").
 */
public class TimeFormatter {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static String format(long timeMillis) {
        // A time in the future gives a negative difference and shows as "刚刚".
        long diff = System.currentTimeMillis() - timeMillis;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            // Integer division rounds down: 119 seconds gives "1分钟前".
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 7 * DAY) {
            // 7 × 24 hours and more falls through to the plain date.
            return diff / DAY + "天前";
        }
        return new DateHelper(timeMillis).format();
    }
}
