/*
 * Pins the text forms of play lengths and server date-times: lengths are zero-padded minutes and
 * seconds below an hour, then gain an unpadded hour. DateHelper's parsing, day stepping, day start
 * and weekday label are checked on one date.
 */
package date;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

import common.DateFormatter;
import util.DurationFormatter;

/** The date and play-length texts the lists, programme guides and players show. */
public class DateFormatsTest {

    @Test
    public void playLengthsAreMinutesSecondsThenHours() {
        assertEquals("00:00", DurationFormatter.format(0, TimeUnit.MILLISECONDS));
        // Seconds are cut, not rounded: 59,999 ms is 59.999 s and shows as 00:59.
        assertEquals("00:59", DurationFormatter.format(59_999, TimeUnit.MILLISECONDS));
        assertEquals("01:05", DurationFormatter.format(65, TimeUnit.SECONDS));
        assertEquals("59:59", DurationFormatter.format(3599, TimeUnit.SECONDS));
        assertEquals("1:00:00", DurationFormatter.format(3600, TimeUnit.SECONDS));
        // 3,725,000 ms is 3,725 s, which is one hour, 2 minutes and 5 seconds.
        assertEquals("1:02:05", DurationFormatter.format(3_725_000, TimeUnit.MILLISECONDS));
    }

    @Test
    public void serverDateTimesDaysAndWeekdays() {
        DateHelper d = new DateHelper("2026-03-01 23:30:00");
        assertEquals("2026-03-01", d.format());
        assertEquals(3, d.getMonth());
        assertEquals("03-01", d.getDayText());
        assertEquals("周日", d.getWeekText());
        // across the month end, and the day's start
        d.addDays(-1);
        assertEquals("2026-02-28", d.format());
        // startOfDay leaves d itself at 23:30, as the next line checks.
        assertEquals("2026-02-28 00:00:00", d.startOfDay().format("yyyy-MM-dd HH:mm:ss"));
        assertEquals("2026-02-28 23:30:00", d.format("yyyy-MM-dd HH:mm:ss"));
        // A helper made without text is set to now, so its weekday reads as today rather than as a
        // weekday name.
        assertEquals("今天", new DateHelper().getWeekText());
        assertEquals(DateFormatter.format(d.getTimeMillis()), d.format());
        // an unparsable text keeps the date
        d.setDate("not a date", "yyyy-MM-dd");
        assertEquals("2026-02-28", d.format());
    }
}
