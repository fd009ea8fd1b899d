package com.selveno.bdlive.entity;

/**
 * One day tab of the program grid: two lines of text and the date sent to the program API
 * (yyyy-MM-dd).
 */
public class DateItem {
    private final String title;
    private final String subtitle;
    /**
     * The date sent to the program API in yyyy-MM-dd form. The item is immutable, so build a new
     * one to change it.
     */
    private final String requestString;

    public DateItem(String title, String subtitle, String requestString) {
        this.title = title;
        this.subtitle = subtitle;
        this.requestString = requestString;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getRequestString() {
        return requestString;
    }
}
