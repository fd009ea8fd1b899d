/*
 * Holds an id, a region id, an anchor flag and an int type, read through getters only. Unset
 * values default to null, false or 0.
 */
package com.selveno.bdregion.entity;


public class Anchor {
    public String id;
    public String regionId;
    public boolean anchor;
    public int type;

    public String getId() {
        return id;
    }

    public String getRegionId() {
        return regionId;
    }

    public boolean getAnchor() {
        return anchor;
    }

    public int getType() {
        return type;
    }
}
