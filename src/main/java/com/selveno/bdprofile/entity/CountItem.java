/*
 * Holds six public int counts (fans, follow, followNum, like, pub and followType), each read
 * through a getter. There are no setters, so values are assigned directly.
 */
package com.selveno.bdprofile.entity;


public class CountItem {
    public int fans;
    public int follow;
    public int followNum;
    public int like;
    public int pub;
    public int followType;

    public int getFans() {
        return fans;
    }

    public int getFollow() {
        return follow;
    }

    public int getFollowNum() {
        return followNum;
    }

    public int getLike() {
        return like;
    }

    public int getPub() {
        return pub;
    }

    public int getFollowType() {
        return followType;
    }
}
