package com.selveno.bdelements.entity;

/**
 * Weekly count of livelihood reports.
 */
public class LivelihoodCount {
    /**
     * Primitive long, so it defaults to 0 and is never null.
     */
    private long count;

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

}
