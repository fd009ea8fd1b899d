/*
 * Holds a tab's id, int type and name. The id has a setter but no getter, while type and name can
 * be both read and set.
 */
package com.selveno.bdregion.entity;


public class Tab {
    public String id;
    public int type;
    public String name;

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
