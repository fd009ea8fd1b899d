/*
 * Read-only holder for one invited user: an id, a username, the points the inviter earned for them
 * and a creation time; RecordResult carries a page of these.
 */
package com.selveno.bdintegral.entity;

/**
 * One invited user.
 */
public class InvitedToRecord {
    private String id;
    private String username;
    private int inviterIntegral;
    private long createtime;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public int getInviterIntegral() {
        return inviterIntegral;
    }

    public long getCreatetime() {
        return createtime;
    }
}
