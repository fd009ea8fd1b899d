package com.selveno.bdintegral.entity;

/**
 * One notice (type 0) or banner (type 1) of the points centre.
 */
public class IntegralNoticeCarousel {
    /**
     * Read-only: no setters, so nothing changes after parsing.
     */
    private String title;
    private String content;
    private String url;
    private String photo;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getPhoto() {
        return photo;
    }
}
