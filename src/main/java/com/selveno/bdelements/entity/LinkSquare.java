/*
 * Plain bean for one article square: title, link, cover, source and a boxed publication time.
 */
package com.selveno.bdelements.entity;

/**
 * One article square of a link square element; time is in seconds.
 */
public class LinkSquare {
    private String title;
    private String link;
    private String cover;
    private String source;
    /**
     * A boxed Long, so it is null when unset. Java time APIs take milliseconds, so the value must
     * be multiplied by 1000 first: 1 second becomes 1000 ms.
     */
    private Long time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

}
