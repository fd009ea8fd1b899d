/*
 * Serializable title-and-link pair, so a card can be put into an Intent or Bundle as a
 * serializable extra.
 */
package com.selveno.bdelements.entity;

import java.io.Serializable;

/**
 * One gallery text card.
 */
public class Gallery implements Serializable {
    private String title;
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

}
