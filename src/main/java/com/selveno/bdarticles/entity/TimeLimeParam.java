/*
 * Write-only request body of eight fields with setters only. The date filter is three separate
 * ints, and any one left unset stays 0. Nothing here checks that year, month and day form a real
 * date, and an unset name stays null.
 */
package com.selveno.bdarticles.entity;

/**
 * Body of cms/app/timeline/list: a page of days, artSize articles each, optionally filtered by name and date.
 */
public class TimeLimeParam {
    private int channel;
    private int page;
    private int size;
    private int artSize;
    private String name;
    private int year;
    private int month;
    private int day;

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setArtSize(int artSize) {
        this.artSize = artSize;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
