/*
 * Write-only request body: a search title plus a start offset and a size that mark out one window
 * of results. An unset start or size stays 0 and an unset title stays null.
 */
package com.selveno.bdarticles.entity;

/**
 * Body of globalsearch/api/search/getReptiles.
 */
public class SearchParam {
    private String title;
    private int start;
    private int size;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
