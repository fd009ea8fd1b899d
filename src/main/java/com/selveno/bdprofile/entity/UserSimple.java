/*
 * Holds a user's id, name, photo, autograph and two counts, all read through getters. Only follow
 * has a setter, so it is the one value callers change after loading.
 */
package com.selveno.bdprofile.entity;


public class UserSimple {
    public String id;
    public String name;
    public String photo;
    public String autograph;
    /**
     * Counts are primitive ints and read as 0 when never assigned.
     */
    public int fans;
    public int follow;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getAutograph() {
        return autograph;
    }

    public int getFans() {
        return fans;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }
}
