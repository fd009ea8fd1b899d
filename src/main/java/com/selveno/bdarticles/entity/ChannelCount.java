/*
 * Holds a channel's published, read and like totals as longs, readable only through getters.
 */
package com.selveno.bdarticles.entity;

/**
 * Counts of a channel (cmsstat/api/article/stat/statByChannel).
 */
public class ChannelCount {
    /**
     * Any count that is never filled defaults to 0.
     */
    private long pubNum;
    private long reads;
    private long likes;

    public long getPubNum() {
        return pubNum;
    }

    public long getReads() {
        return reads;
    }

    public long getLikes() {
        return likes;
    }
}
