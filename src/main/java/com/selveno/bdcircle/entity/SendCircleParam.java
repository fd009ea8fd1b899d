/*
 * Holds the values of one send-circle request: the circle id, title and content, image and video
 * strings with a video cover, longText as an int, and video and image message strings. Each setter
 * only stores its value, with no checks. The fields are public, and the class has no getters.
 */
package com.selveno.bdcircle.entity;


public class SendCircleParam {
    public String circleId;
    public String title;
    public String content;
    public String img;
    public String video;
    public String videoCover;
    public int longText;
    public String videoMsg;
    public String imgMsg;

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public void setLongText(int longText) {
        this.longText = longText;
    }

    public void setVideoMsg(String videoMsg) {
        this.videoMsg = videoMsg;
    }

    public void setImgMsg(String imgMsg) {
        this.imgMsg = imgMsg;
    }
}
