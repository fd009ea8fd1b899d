/*
 * Request body with six fields. Only channelId can be read back; the other five have setters only,
 * so they are read solely by whatever turns the object into the request.
 */
package com.selveno.bdarticles.entity;

/**
 * Body of cms/app/channel/elemarts: the articles an element shows from one channel.
 */
public class ElemArtParam {
    /**
     * An unset field keeps the Java default rather than null: 0 for the ints and false for
     * needpic. The body then carries those values unless a caller sets others.
     */
    private int channelId;
    private int size;
    private boolean needpic;
    private int orderType;
    private int source;
    private int commend;

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setNeedpic(boolean needpic) {
        this.needpic = needpic;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setCommend(int commend) {
        this.commend = commend;
    }
}
