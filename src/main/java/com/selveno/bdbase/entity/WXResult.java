package com.selveno.bdbase.entity;

/**
 * Error body of the WeChat open API (errcode, errmsg).
 */
public class WXResult {
    /**
     * errcode is parsed but has no getter; callers see only errmsg.
     */
    private int errcode;
    private String errmsg;

    public String getErrmsg() {
        return errmsg;
    }
}
