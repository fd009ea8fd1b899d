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

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMsgType() {
        return msgType;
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

    public void setStatus(int status) {
        this.status = status;
    }
}
