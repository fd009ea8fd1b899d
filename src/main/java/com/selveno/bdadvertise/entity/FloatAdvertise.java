package com.selveno.bdadvertise.entity;

/**
 * 浮窗广告 (facade/app/adv/floatWithRandom)
 * showTabs: 显示的底部 tab id, 逗号分隔; alignType: 1 上, 2 中, 其他 下;
 * bigStart: 1 先居中放大显示; picType: 1 apng, 2 svga, 其他 普通图片
 */
public class FloatAdvertise {
    private String showTabs;
    private int alignType;
    private int bigStart;
    private int picType;
    private String pic;
    private String link;

    public String getShowTabs() {
        return showTabs;
    }

    public void setShowTabs(String showTabs) {
        this.showTabs = showTabs;
    }

    public int getAlignType() {
        return alignType;
    }

    public void setAlignType(int alignType) {
        this.alignType = alignType;
    }

    public int getBigStart() {
        return bigStart;
    }

    public void setBigStart(int bigStart) {
        this.bigStart = bigStart;
    }

    public int getPicType() {
        return picType;
    }

    public void setPicType(int picType) {
        this.picType = picType;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
