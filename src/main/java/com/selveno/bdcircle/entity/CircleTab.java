/*
 * One tab's numeric id and name, with getters only.
 */
package com.selveno.bdcircle.entity;


public class CircleTab {
    public int id;
    public String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
