/*
 * Holds one day of the sign-in row; only signed can change after creation, through setSigned,
 * which RedPackView.setSigned calls when it marks its pack signed.
 */
package com.selveno.bdintegral.entity;

/**
 * One day of the sign-in row.
 */
public class SignItem {
    private int day;
    private int integral;
    private boolean signed;
    private boolean today;

    public int getDay() {
        return day;
    }

    public int getIntegral() {
        return integral;
    }

    public boolean getSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    public boolean getToday() {
        return today;
    }
}
