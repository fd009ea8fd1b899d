/*
 * Forms a tree of named, coded places in which each item may nest further items as children.
 */
package com.selveno.bdarticles.entity;

import java.util.List;

/**
 * A region with its child cities (articletage/api/city/list).
 */
public class CityItem {
    private String name;
    private String cityCode;
    private List<CityItem> children;

    public String getName() {
        return name;
    }

    public String getCityCode() {
        return cityCode;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<CityItem> getChildren() {
        return children;
    }
}
