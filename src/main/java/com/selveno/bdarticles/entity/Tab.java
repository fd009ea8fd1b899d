package com.selveno.bdarticles.entity;

/**
 * A tab of a page (facade/app/tab/single): type chooses the fragment, config is its JSON.
 */
public class Tab {
    private String title;
    private int type;
    /**
     * config stays a raw JSON string, to be read by whichever fragment type selects.
     */
    private String config;

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getConfig() {
        return config;
    }
}
