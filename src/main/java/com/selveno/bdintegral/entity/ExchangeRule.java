package com.selveno.bdintegral.entity;

/**
 * A system the points can be exchanged into: rate points make one unit there.
 */
public class ExchangeRule {
    private String id;
    private String name;
    private int rate;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Worked example: with rate 100, 500 points make 5 units.
     */
    public int getRate() {
        return rate;
    }
}
