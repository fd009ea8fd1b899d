/*
 * Gathers the paging, channel, page id and tag filters of one article list request. Callers fill
 * it through setters, and page is the only value that can be read back.
 */
package com.selveno.bdarticles.entity;

import java.util.List;

/**
 * Body of the paged channel article lists (artlistNoElem, artlistNoElemRand).
 */
public class ArtListParam {
    private int page;
    private int size;
    private int channelid;
    private int pageid;
    /**
     * Stays null until setTagids is called, and the setter keeps the given list itself rather than
     * a copy.
     */
    private List<String> tagids;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setChannelid(int channelid) {
        this.channelid = channelid;
    }

    public void setPageid(int pageid) {
        this.pageid = pageid;
    }

    public void setTagids(List<String> tagids) {
        this.tagids = tagids;
    }
}
