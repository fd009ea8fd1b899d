package com.selveno.bdregion.entity;


public class PreLiveItem {
    public String id;
    public String anchorId;
    public String title;
    public String startTime;
    public String cover;
    public LiveItem anchor;

    public String getId() {
        return id;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public String getTitle() {
        return title;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getCover() {
        return cover;
    }

    public LiveItem getAnchor() {
        return anchor;
    }
}
