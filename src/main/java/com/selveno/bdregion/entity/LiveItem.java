/*
 * Describes one live item: ids, user and region names and photos, a title, a cover, counts, play
 * states and a nested PreLiveItem notice. Only id, title and cover have setters, so those are the
 * values callers overwrite after loading.
 */
package com.selveno.bdregion.entity;


public class LiveItem {
    public String id;
    public String userId;
    public String userName;
    public String userPhoto;
    public String title;
    public String cover;
    /**
     * Boxed Integer, so a missing type is null and getType returns it unchanged. Any caller that
     * unboxes it must handle null first.
     */
    public Integer type;
    public String regionId;
    public String regionName;
    public String regionPhoto;
    public String parentRegionName;
    /**
     * PreLiveItem can hold a LiveItem in its anchor field, so the two types can nest inside each
     * other.
     */
    public PreLiveItem notice;
    public int fans;
    public int playNum;
    /**
     * playStatus and casterPlayStatus are plain ints returned unchanged by their getters, and both
     * are 0 when unset.
     */
    public int playStatus;
    public int casterPlayStatus;
    /**
     * Kept as a string and never parsed here.
     */
    public String lastPlayTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public Integer getType() {
        return type;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getRegionPhoto() {
        return regionPhoto;
    }

    public String getParentRegionName() {
        return parentRegionName;
    }

    public PreLiveItem getNotice() {
        return notice;
    }

    public int getFans() {
        return fans;
    }

    public int getPlayNum() {
        return playNum;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public int getCasterPlayStatus() {
        return casterPlayStatus;
    }

    public String getLastPlayTime() {
        return lastPlayTime;
    }
}
