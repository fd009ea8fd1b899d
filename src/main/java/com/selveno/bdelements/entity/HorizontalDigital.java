/*
 * Plain bean for one video entry: the video address, its title and a cover image address. It has
 * no logic.
 */
package com.selveno.bdelements.entity;

/**
 * One video of a digital video list element.
 */
public class HorizontalDigital {
    /**
     * The url is the video itself and is separate from the cover, which is only the preview image.
     */
    private String url;
    private String title;
    private String cover;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

}
