/*
 * One search hit with a boxed Integer type plus an object id, title, info and photo, read through
 * getters only. A missing type reads as null, not 0.
 */
package com.selveno.bdregion.entity.search;


public class CircleSearchItem {
    public Integer type;
    public String objId;
    public String objTitle;
    public String objInfo;
    public String photo;

    public Integer getType() {
        return type;
    }

    public String getObjId() {
        return objId;
    }

    public String getObjTitle() {
        return objTitle;
    }

    public String getObjInfo() {
        return objInfo;
    }

    public String getPhoto() {
        return photo;
    }
}
