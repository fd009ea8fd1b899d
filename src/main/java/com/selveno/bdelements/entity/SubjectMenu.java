/*
 * Plain mutable holder for one subject entry: four string fields, each read and written through
 * its own getter and setter with no checks, so any of them stays null until set.
 */
package com.selveno.bdelements.entity;

/**
 * One subject entry of a subject menu element.
 */
public class SubjectMenu {
    private String title;
    /**
     * Tags are kept as one string; nothing here splits or checks it.
     */
    private String tags;
    private String subtitle;
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

}
