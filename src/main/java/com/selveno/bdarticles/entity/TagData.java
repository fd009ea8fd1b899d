/*
 * Mutable id and name pair of Strings. The empty constructor leaves both null, while the
 * two-argument one fills both at once; the setters can change either afterwards.
 */
package com.selveno.bdarticles.entity;

/**
 * A year tag of the festival page.
 */
public class TagData {
    private String tagId;
    private String tagName;

    public TagData() {
    }

    public TagData(String tagId, String tagName) {
        this.tagId = tagId;
        this.tagName = tagName;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
