/*
 * Holds an int type and a userName, each set through its own setter.
 */
package com.selveno.bdprofile.entity;


public class JGLoginParam {
    public int type;
    public String userName;

    public void setType(int type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
