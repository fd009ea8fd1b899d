/*
 * Collects the group, type, page, size and ordering of one channel page request, set field by
 * field with no getters.
 */
package com.selveno.bdarticles.entity;

/**
 * Body of cms/app/channel/channelPage.
 */
public class ChannelPageParam {
    private int groupId;
    private String type;
    private int page;
    /**
     * Kept as a long, unlike page, so setSize takes a long value.
     */
    private long size;
    private int orderType;

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }
}
