package com.selveno.bdelements.entity;

/**
 * One text line of a text list element.
 */
public class TextLine {
    /**
     * Two plain strings; either may be null.
     */
    private String title;
    private String link;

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

}
