/*
 * Holds a notice with an id, anchor id, title, start time, cover and a nested LiveItem. Only id,
 * title and cover can be replaced through setters.
 */
package com.selveno.bdregion.entity;


public class PreLiveItem {
    public String id;
    public String anchorId;
    public String title;
    /**
     * A long, while other times in these types are strings. No unit conversion happens here.
     */
    public long startTime;
    public String cover;
    public LiveItem anchor;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public LiveItem getAnchor() {
        return anchor;
    }
}
