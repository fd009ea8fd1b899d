package com.selveno.bdbase.entity;

/**
 * The daily log (trk/api/daily/log/save): device fields, sent RSA-encrypted but for ua and
 * callType.
 */
public class StaticParam {
    /**
     * Setters only; nothing here reads the fields back. An unset String stays null.
     */
    private String brand;
    private String deviceId;
    private String deviceModel;
    /**
     * ua is one of the two fields sent unencrypted.
     */
    private String ua;
    private String osVersion;
    private String os;
    private String carrier;
    private String access;
    private String uid;
    /**
     * An unset callType stays 0.
     */
    private int callType;

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }
}
