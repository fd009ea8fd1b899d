/*
 * Data for one circle: id, name, cover, icon and description strings, held in public fields with
 * read-only getters.
 */
package com.selveno.bdcircle.entity;


public class CircleDetail {
    public String id;
    public String name;
    public String cover;
    public String icon;
    public String describes;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescribes() {
        return describes;
    }
}
