/*
 * Holds the fields of an outgoing chat message, which are set one by one before it is sent. status
 * has a getter but no setter, so through this class it stays at its default of 0. The class checks
 * no values.
 */
package com.selveno.bdlive.entity;

/**
 * Body of a chat message sent to a live room.
 */
public class LiveMessageParam {
    private String activityId;
    private String activityName;
    private int allowMsg;
    private String content;
    private int msgType;
    private int type;
    private int status;

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public int getAllowMsg() {
        return allowMsg;
    }

    public void setAllowMsg(int allowMsg) {
        this.allowMsg = allowMsg;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }
}
