/*
 * Holds one message of a live room, and only content and type can be changed after construction.
 * OperationHLiveListAdapter compares userId with the stored user's id to pick a row layout, and it
 * shows userName and content.
 */
package com.selveno.bdlive.entity;

/**
 * One chat or anchor message of a live room; type 1 is the viewer's own message.
 */
public class LiveMessage {
    private String userId;
    private String content;
    private String userName;
    private String userPhoto;
    private int sex;
    private int status;
    private int type;
    /**
     * Both time fields are text and are returned as stored, with no parsing or conversion.
     */
    private String createTime;
    private String createTimeString;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public int getSex() {
        return sex;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateTimeString() {
        return createTimeString;
    }

    public String getUserId() {
        return userId;
    }
}
