/*
 * Bundles a content element's channel id, style, title, three boolean switches and two counts.
 * Every field has a matching getter and setter, so the object can be read and changed piece by
 * piece.
 */
package com.selveno.bdarticles.entity;

/**
 * Settings of a content element (channel, style, title, how many articles), read from the element config.
 */
public class ContentItem {
    /**
     * Defaults to 0 when it is never set.
     */
    private int channelId;
    private int style;
    private String title;
    /**
     * This flag and the two after it default to false until set.
     */
    private boolean showTitle;
    private boolean randomGrab;
    private boolean showMore;
    /**
     * count and showCount are stored separately, and nothing here bounds either one or keeps
     * showCount within count.
     */
    private int count;
    private int showCount;

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public boolean isRandomGrab() {
        return randomGrab;
    }

    public void setRandomGrab(boolean randomGrab) {
        this.randomGrab = randomGrab;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }
}
