package com.selveno.bdintegral.entity;

import java.util.List;

/**
 * Sign-in state: the run of days signed, whether today is signed and the row of days.
 */
public class SignMission {
    private int lastDay;
    private boolean todaySigned;
    /**
     * One SignItem per day; each is bound into a RedPackView with its index.
     */
    private List<SignItem> list;

    public int getLastDay() {
        return lastDay;
    }

    public boolean getTodaySigned() {
        return todaySigned;
    }

    public List<SignItem> getList() {
        return list;
    }
}
