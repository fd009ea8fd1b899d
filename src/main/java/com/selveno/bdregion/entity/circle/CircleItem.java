/*
 * Holds one circle entry: ids, divcol, user name and photo, video cover, title and region. Only
 * id, videoCover and title have setters, so those are the values callers replace after loading.
 * The rest are read-only through getters.
 */
package com.selveno.bdregion.entity.circle;


public class CircleItem {
    public String id;
    /**
     * Kept as a raw string and returned unchanged by getDivcol.
     */
    public String divcol;
    public String userId;
    public String userName;
    public String photo;
    public String videoCover;
    public String title;
    public String regionId;
    public String regionName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDivcol() {
        return divcol;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhoto() {
        return photo;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getRegionName() {
        return regionName;
    }
}
