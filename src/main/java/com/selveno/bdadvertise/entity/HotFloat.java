package com.selveno.bdadvertise.entity;

/**
 * 热点浮窗 (facade/app/adv/floatWithRandom2)
 * time 倒计时秒数; shows 为 0 时展开显示
 */
public class HotFloat {
    private String pic;
    private int time;
    private String title;
    private String content;
    private int shows;
    private String jump;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getShows() {
        return shows;
    }

    public void setShows(int shows) {
        this.shows = shows;
    }

    public String getJump() {
        return jump;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }
}
