/*
 * Holds an int loginType and five strings: username, password, distinguish, manufacturer and
 * equipment. Each has a setter and no getter, and the fields are public, so readers take them
 * directly.
 */
package com.selveno.bdprofile.entity;


public class LoginParam {
    /**
     * A bare int; nothing here limits which values are accepted.
     */
    public int loginType;
    public String username;
    public String password;
    public String distinguish;
    public String manufacturer;
    public String equipment;

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDistinguish(String distinguish) {
        this.distinguish = distinguish;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }
}
