/*
 * Mutable holder of seven notice settings, each with a getter and setter and no validation. The
 * ints default to 0 when unset, and picWith to null.
 */
package com.selveno.bdarticles.entity;

/**
 * Settings of the scrolling notice element, read from its config.
 */
public class ScrollNotice {
    /**
     * The two counts are independent; nothing here keeps show_count at or below total_count.
     */
    private int total_count;
    private int show_count;
    private int channel_id;
    private String pic;
    /**
     * channels is free text, separate from the single int channel_id; this class neither splits it
     * nor checks it against channel_id.
     */
    private String channels;
    private int type;
    /**
     * An Integer rather than an int, so "not set" stays null; a caller that unboxes it without a
     * null check would throw.
     */
    private Integer picWith;

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public int getShow_count() {
        return show_count;
    }

    public void setShow_count(int show_count) {
        this.show_count = show_count;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getChannels() {
        return channels;
    }

    public void setChannels(String channels) {
        this.channels = channels;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Integer getPicWith() {
        return picWith;
    }

    public void setPicWith(Integer picWith) {
        this.picWith = picWith;
    }
}
