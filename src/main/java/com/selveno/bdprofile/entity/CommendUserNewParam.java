/*
 * Holds pageNum, pageSize and a certificatesNum string as public fields, each with a setter and no
 * getter, so readers take the fields directly.
 */
package com.selveno.bdprofile.entity;


public class CommendUserNewParam {
    public int pageNum;
    public int pageSize;
    public String certificatesNum;

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setCertificatesNum(String certificatesNum) {
        this.certificatesNum = certificatesNum;
    }
}
