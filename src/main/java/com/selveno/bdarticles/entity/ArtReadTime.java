package com.selveno.bdarticles.entity;

/**
 * One read-time record (data-statistics/api/article/data/insert); the server answers with the record
 * and its id, which later updates of the same reading carry.
 */
public class ArtReadTime {
    private String id;
    private String articleId;
    private String deviceId;
    private String startTime;
    private String endTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
