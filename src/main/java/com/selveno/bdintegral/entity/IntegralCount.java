/*
 * Read-only holder of the user's points figures (overall, usable and today's) plus a shop address
 * string, exposed through getters only.
 */
package com.selveno.bdintegral.entity;

/**
 * Points totals of the signed-in user.
 */
public class IntegralCount {
    private int all;
    private int usable;
    private int today;
    private String shopUrl;

    public int getAll() {
        return all;
    }

    public int getUsable() {
        return usable;
    }

    public int getToday() {
        return today;
    }

    public String getShopUrl() {
        return shopUrl;
    }
}
