package com.selveno.bdarticles.entity;

/**
 * One tab of the industry element: a title and its channel.
 */
public class IndustryItem {
    private String title;
    /**
     * channelId is a primitive, so a tab without one reads as channel 0.
     */
    private int channelId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }
}
