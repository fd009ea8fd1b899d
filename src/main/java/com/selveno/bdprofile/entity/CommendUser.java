/*
 * Holds a user's id, name, photo, msg and a boolean followed flag as public fields with getters.
 * Only followed also has a setter, so it is the field that callers change after the object is
 * filled.
 */
package com.selveno.bdprofile.entity;


public class CommendUser {
    public String id;
    public String name;
    public String photo;
    public String msg;
    public boolean followed;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }
}
