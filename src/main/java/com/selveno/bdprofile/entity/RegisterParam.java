/*
 * Carries sign-up input as eight public string fields, each with a one-line setter and no checks.
 * Any field never set stays null, so the caller decides which ones to fill before handing the
 * object on.
 */
package com.selveno.bdprofile.entity;


public class RegisterParam {
    public String phone;
    public String code;
    public String pass;
    public String smsToken;
    public String distinguish;
    public String manufacturer;
    public String equipment;
    /**
     * Kept as a String like the other fields, so any coded value must already be text when set.
     */
    public String type;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setSmsToken(String smsToken) {
        this.smsToken = smsToken;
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

    public void setType(String type) {
        this.type = type;
    }
}
