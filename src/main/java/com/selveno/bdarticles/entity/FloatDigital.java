package com.selveno.bdarticles.entity;

/**
 * The floating ball of the digital page: icon (picType 1 APNG, 2 SVGA, else image), link, shown or not.
 */
public class FloatDigital {
    private String icon;
    private String link;
    /**
     * An unset picType reads as 0, which falls under "else image".
     */
    private int picType;
    /**
     * show is an int flag, not a boolean. An unset value reads as 0.
     */
    private int show;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getPicType() {
        return picType;
    }

    public void setPicType(int picType) {
        this.picType = picType;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }
}
