/*
 * Collects login fields, an int type plus five strings, through plain setters with no validation.
 * Unset strings stay null.
 */
package com.selveno.bdprofile.entity;


public class WAuthLoginParam {
    /**
     * Primitive int, so a type that was never set reads as 0 rather than null.
     */
    public int type;
    public String userName;
    public String idCardAuthData;
    public String bizSeq;
    public String code;
    public String phone;

    public void setType(int type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setIdCardAuthData(String idCardAuthData) {
        this.idCardAuthData = idCardAuthData;
    }

    public void setBizSeq(String bizSeq) {
        this.bizSeq = bizSeq;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
