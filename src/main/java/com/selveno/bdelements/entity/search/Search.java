/*
 * Mutable holder of one search text, null until setText is called.
 */
package com.selveno.bdelements.entity.search;

/**
 * One saved search word.
 */
public class Search {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
