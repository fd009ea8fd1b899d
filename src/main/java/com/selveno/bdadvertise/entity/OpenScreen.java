package com.selveno.bdadvertise.entity;

/**
 * 开屏广告 (facade/app/adv/opWithRandom)
 * type: 1 图片, 2 gif, 3 视频; showTime 倒计时秒数
 */
public class OpenScreen {
    private int type;
    private int styleType;
    private String picForFull;
    private String picForUnfull;
    private String videoForFull;
    private String videoForUnfull;
    private int showTime;
    private String link;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public String getPicForFull() {
        return picForFull;
    }

    public void setPicForFull(String picForFull) {
        this.picForFull = picForFull;
    }

    public String getPicForUnfull() {
        return picForUnfull;
    }

    public void setPicForUnfull(String picForUnfull) {
        this.picForUnfull = picForUnfull;
    }

    public String getVideoForFull() {
        return videoForFull;
    }

    public void setVideoForFull(String videoForFull) {
        this.videoForFull = videoForFull;
    }

    public String getVideoForUnfull() {
        return videoForUnfull;
    }

    public void setVideoForUnfull(String videoForUnfull) {
        this.videoForUnfull = videoForUnfull;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
