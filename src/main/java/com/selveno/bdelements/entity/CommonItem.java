package com.selveno.bdelements.entity;

/**
 * A picture with its link, as used by the picture groups.
 */
public class CommonItem {
    private String pic;
    /**
     * Both fields stay null until set.
     */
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
