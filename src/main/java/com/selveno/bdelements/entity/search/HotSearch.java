/*
 * Mutable holder of one word's name, null until setName is called.
 */
package com.selveno.bdelements.entity.search;

/**
 * One hot search word.
 */
public class HotSearch {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
