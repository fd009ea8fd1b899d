package date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A point in time to format and step through by days: now, a millisecond time, a Date, or a date
 * text parsed with its pattern (an unparsable text gives now). Months are one-based.
 */
public class DateHelper {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0.
     */
    private static final String[] WEEK_TEXT = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Set to the current time before any constructor body runs, so a date that fails to parse
     * leaves it at now.
     */
    public final Calendar calendar = Calendar.getInstance();

    public DateHelper() {
    }

    public DateHelper(long timeMillis) {
        calendar.setTimeInMillis(timeMillis);
    }

    public DateHelper(Date date) {
        calendar.setTime(date);
    }

    /** A date-time text in "yyyy-MM-dd HH:mm:ss", the form the server sends and takes. */
    public DateHelper(String dateTime) {
        this(dateTime, "yyyy-MM-dd HH:mm:ss");
    }

    public DateHelper(String date, String pattern) {
        setDate(date, pattern);
    }

    public String format(String pattern) {
        // A new SimpleDateFormat is made per call because the class is not safe to share between
        // threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }

    /** Date only, e.g. "2024-03-05". */
    public String format() {
        return format("yyyy-MM-dd");
    }

    /**
     * Changes this helper and returns it for chaining. Month ends roll over, e.g. Jan 31 plus 1
     * day is Feb 1.
     */
    public DateHelper addDays(int days) {
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return this;
    }

    /**
     * Clamps to the last valid day, e.g. Jan 31 plus 1 month is Feb 28 or 29. Changes this helper.
     */
    public DateHelper addMonth(int months) {
        calendar.add(Calendar.MONTH, months);
        return this;
    }

    /** Moves to a date text parsed with its pattern; an unparsable text leaves the date as it was. */
    public void setDate(String date, String pattern) {
        // A null text or pattern lands in the NullPointerException catch. A malformed pattern
        // still throws IllegalArgumentException.
        try {
            calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(date));
        } catch (ParseException | NullPointerException e) {
        }
    }

    /** The same day at 00:00:00.000. */
    public DateHelper startOfDay() {
        // Works on a copy, so this helper keeps its time of day.
        DateHelper helper = new DateHelper(calendar.getTimeInMillis());
        helper.calendar.set(Calendar.HOUR_OF_DAY, 0);
        helper.calendar.set(Calendar.MINUTE, 0);
        helper.calendar.set(Calendar.SECOND, 0);
        helper.calendar.set(Calendar.MILLISECOND, 0);
        return helper;
    }

    public long getTimeMillis() {
        return calendar.getTimeInMillis();
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    public int getMonth() {
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int getDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public void setYear(int year) {
        calendar.set(Calendar.YEAR, year);
    }

    public void setMonth(int month) {
        // Takes a one-based month, e.g. 3 for March. The calendar is lenient, so 13 rolls into
        // next January.
        calendar.set(Calendar.MONTH, month - 1);
    }

    public void setDay(int day) {
        // Out-of-range days roll over, e.g. setDay(31) in April gives May 1.
        calendar.set(Calendar.DAY_OF_MONTH, day);
    }

    /** "今天" for today, otherwise the weekday ("周一"…"周日"). */
    public String getWeekText() {
        // Compares the date text only, so any time on today's date counts.
        if (format().equals(new DateHelper().format())) {
            return "今天";
        }
        return WEEK_TEXT[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** Month and day, e.g. "03-05". */
    public String getDayText() {
        return format("MM-dd");
    }

    public Calendar toCalendar() {
        // A clone, so changes to it don't move this helper.
        return (Calendar) calendar.clone();
    }

    public Date toDate() {
        return calendar.getTime();
    }
}
