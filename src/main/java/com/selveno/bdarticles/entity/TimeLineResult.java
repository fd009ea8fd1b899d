package com.selveno.bdarticles.entity;

import java.util.List;

/**
 * One day of the time line (cms/app/timeline/list): its date (yyyy-MM-dd), how many articles it
 * has, the articles loaded so far, and page/size of the next page of its articles to load.
 */
public class TimeLineResult {
    private String pubDate;
    private int artCount;
    private List<Article> list;
    private int page;
    private int size;

    public String getPubDate() {
        return pubDate;
    }

    public int getArtCount() {
        return artCount;
    }

    public List<Article> getList() {
        return list;
    }

    public int getPage() {
        return page;
    }

    public int getSize() {
        return size;
    }

    /**
     * Appends a loaded page of articles; the next load asks for the page after it.
     */
    public void addList(List<Article> articles) {
        // list is filled only by deserialization. If it is null, or articles is null, addAll
        // throws NullPointerException.
        list.addAll(articles);
        // page advances even when the loaded page is empty, unlike the fragments, which advance
        // only on a non-empty result.
        page++;
    }
}
