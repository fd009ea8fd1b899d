package com.selveno.bdarticles.entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * One day of cms/app/channel/articlesCountLast7Days: the date (yyyy-MM-dd) and how many articles
 * it has.
 */
public class NewsDate {
    private String date;
    private int count;

    public String getDate() {
        return date;
    }

    public int getCount() {
        return count;
    }

    /**
     * The weekday of date as one character (一 … 日), shown after "周".
     */
    public String getWeekShort() {
        // Calendar and SimpleDateFormat both use the default time zone, so the parsed day does not
        // shift between them.
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
        } catch (ParseException e) {
            // An unparsable date yields an empty label instead of an exception.
            return "";
        }
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Monday is 2, giving substring(1, 2) =
        // "一".
        return "日一二三四五六".substring(calendar.get(Calendar.DAY_OF_WEEK) - 1, calendar.get(Calendar.DAY_OF_WEEK));
    }
}
