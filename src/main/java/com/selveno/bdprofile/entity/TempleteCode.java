/*
 * Wraps one templateCode string, read through a getter and null until assigned.
 */
package com.selveno.bdprofile.entity;


public class TempleteCode {
    public String templateCode;

    public String getTemplateCode() {
        return templateCode;
    }
}
