/*
 * Plain holder for nine page settings, each kept as a String with one getter and one setter and no
 * checks or conversion. A value the source leaves out stays null, and a blank one stays blank. Any
 * parsing of ids, counts or lists is left to the code that reads this object.
 */
package com.selveno.bdarticles.entity;

/**
 * Config of the digital page, read from its page JSON; each value is kept as given.
 */
public class Digital {
    /**
     * The two channel ids are Strings. They must be parsed before they can fill an int channel id
     * such as the one in ElemArtParam, and that parse fails on null or non-numeric text.
     */
    private String channel01Id;
    private String channel02Id;
    private String channel01Name;
    private String channel02Name;
    private String icons;
    /**
     * Kept as text even though it reads like a number, so a caller that parses it has to handle a
     * null, empty or non-numeric value.
     */
    private String topCount;
    /**
     * Like every other field here, this is raw text. Nothing in this class splits it or validates
     * it.
     */
    private String banners;
    private String pic;
    private String floatAd;

    public String getChannel01Id() {
        return channel01Id;
    }

    public void setChannel01Id(String channel01Id) {
        this.channel01Id = channel01Id;
    }

    public String getChannel02Id() {
        return channel02Id;
    }

    public void setChannel02Id(String channel02Id) {
        this.channel02Id = channel02Id;
    }

    public String getChannel01Name() {
        return channel01Name;
    }

    public void setChannel01Name(String channel01Name) {
        this.channel01Name = channel01Name;
    }

    public String getChannel02Name() {
        return channel02Name;
    }

    public void setChannel02Name(String channel02Name) {
        this.channel02Name = channel02Name;
    }

    public String getIcons() {
        return icons;
    }

    public void setIcons(String icons) {
        this.icons = icons;
    }

    public String getTopCount() {
        return topCount;
    }

    public void setTopCount(String topCount) {
        this.topCount = topCount;
    }

    public String getBanners() {
        return banners;
    }

    public void setBanners(String banners) {
        this.banners = banners;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getFloatAd() {
        return floatAd;
    }

    public void setFloatAd(String floatAd) {
        this.floatAd = floatAd;
    }
}
