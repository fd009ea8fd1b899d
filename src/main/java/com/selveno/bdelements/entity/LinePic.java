/*
 * Plain bean pairing a picture address with its link and a height-to-width ratio.
 */
package com.selveno.bdelements.entity;

/**
 * One picture with its link; ratio is height over width.
 */
public class LinePic {
    private String pic;
    private String link;
    /**
     * The default 0.5625 is 9/16, so a picture with no ratio set gets a 16:9 frame. For example, a
     * width of 1600 gives a height of 1600 × 0.5625 = 900.
     */
    private double ratio = 0.5625;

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

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

}
