package com.selveno.bdbase.entity;

/**
 * The newest app edition (background/api/edition/inspect): edit is its version code,
 * externalEdit the name shown, mforce 1 a forced update, tipsTimes the hours before an optional
 * update is offered again, uri the APK.
 */
public class Version {
    /**
     * edit is an Integer, so a missing version code is null. Check it before unboxing to compare.
     */
    private Integer edit;
    private String externalEdit;
    private String content;
    private int mforce;
    private int tipsTimes;
    private String uri;

    public Integer getEdit() {
        return edit;
    }

    public String getExternalEdit() {
        return externalEdit;
    }

    public String getContent() {
        return content;
    }

    public int getMforce() {
        return mforce;
    }

    /**
     * In hours, e.g. 24 means an optional update is offered again a day later.
     */
    public int getTipsTimes() {
        return tipsTimes;
    }

    public String getUri() {
        return uri;
    }
}
