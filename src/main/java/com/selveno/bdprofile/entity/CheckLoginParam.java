/*
 * Holds one public userId, set directly or through setUserId.
 */
package com.selveno.bdprofile.entity;


public class CheckLoginParam {
    public String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
