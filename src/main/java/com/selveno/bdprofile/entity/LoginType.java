/*
 * Holds status and identifier as Integer, so either can be null, unlike an int, plus a domain
 * string.
 */
package com.selveno.bdprofile.entity;


public class LoginType {
    public Integer status;
    public Integer identifier;
    public String domain;

    public Integer getStatus() {
        return status;
    }

    public Integer getIdentifier() {
        return identifier;
    }

    public String getDomain() {
        return domain;
    }
}
