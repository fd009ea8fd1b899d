/*
 * Mutable holder of two strings, pic and link, both null until set; getters return exactly what
 * the setters last stored.
 */
package com.selveno.bdadvertise.entity;

/**
 * 弹窗广告 (facade/app/adv/popWithRandom)
 */
public class PopWindow {
    private String pic;
    private String link;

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
