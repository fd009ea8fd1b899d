package common;

import date.DateHelper;

/**
 * Publish times in lists, as a date ("yyyy-MM-dd").
 */
public class DateFormatter {

    /**
     * A new DateHelper for each call; nothing is kept between calls.
     */
    public static String format(long timeMillis) {
        return new DateHelper(timeMillis).format();
    }
}
