/*
 * Holds a boolean have, a userId and a device string as public fields, each also readable through
 * a getter.
 */
package com.selveno.bdprofile.entity;


public class CheckLogin {
    public boolean have;
    public String userId;
    public String device;

    public boolean getHave() {
        return have;
    }

    public String getUserId() {
        return userId;
    }

    public String getDevice() {
        return device;
    }
}
