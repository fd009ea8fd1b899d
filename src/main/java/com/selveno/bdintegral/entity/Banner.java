/*
 * Plain holder of one banner's title, picture and link. title has no setter, so only the picture
 * and link can change after creation.
 */
package com.selveno.bdintegral.entity;

/**
 * One banner picture with its link.
 */
public class Banner {
    private String title;
    private String pic;
    private String link;

    public String getTitle() {
        return title;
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
