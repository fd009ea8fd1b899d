/*
 * Bean for a picture group: a layout code string and its list of pictures, with no logic.
 */
package com.selveno.bdelements.entity;

import java.util.List;

/**
 * Picture group element: its layout code ("1-1", "1-2", "2-1", "2-2") and pictures.
 */
public class PicGroup {
    /**
     * The layout code is a String, so it must be matched as text, for example "1-2", and not
     * parsed as a number.
     */
    private String type;
    private List<CommonItem> items;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<CommonItem> getItems() {
        return items;
    }

    public void setItems(List<CommonItem> items) {
        this.items = items;
    }

}
