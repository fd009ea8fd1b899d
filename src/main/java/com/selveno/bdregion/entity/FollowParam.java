/*
 * Pairs an id, given at construction, with a followType that reads as 0 until set.
 */
package com.selveno.bdregion.entity;

public class FollowParam {
    public String id;
    public int followType;

    public FollowParam(String id) {
        this.id = id;
    }

    public void setFollowType(int followType) {
        this.followType = followType;
    }
}
