/*
 * Read-only day record: an id plus the date split into separate year, month and day ints. It has
 * getters only, so its values come from whatever fills the fields directly.
 */
package com.selveno.bdarticles.entity;

/**
 * One programme day.
 */
public class ProgramDate {
    private int id;
    private int yearNum;
    private int monthNum;
    private int dayNum;

    public int getId() {
        return id;
    }

    public int getYearNum() {
        return yearNum;
    }

    public int getMonthNum() {
        return monthNum;
    }

    public int getDayNum() {
        return dayNum;
    }
}
