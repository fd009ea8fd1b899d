/*
 * Read-only holder for one points-log entry: an id, a source text, a creation time as a long and a
 * points count.
 */
package com.selveno.bdintegral.entity;

/**
 * One line of the points log.
 */
public class IntegralLog {
    private String id;
    private String source;
    private long createtime;
    private int count;

    public String getId() {
        return id;
    }

    public String getSource() {
        return source;
    }

    public long getCreatetime() {
        return createtime;
    }

    public int getCount() {
        return count;
    }
}
