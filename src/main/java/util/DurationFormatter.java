package util;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Play lengths as "mm:ss", or "H:mm:ss" from one hour up, e.g. 65000 ms gives "01:05" and
 * 3725000 ms gives "1:02:05".
 */
public class DurationFormatter {

    public static String format(long duration, TimeUnit unit) {
        // toSeconds truncates: 65999 ms gives 65 seconds, "01:05".
        long totalSeconds = unit.toSeconds(duration);
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            // Hours are not padded or capped: 100 hours gives "100:00:00". The fixed locale keeps
            // ASCII digits.
            return String.format(Locale.CHINA, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }
}
