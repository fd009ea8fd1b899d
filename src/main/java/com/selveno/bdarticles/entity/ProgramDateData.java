package com.selveno.bdarticles.entity;

import java.util.List;

/**
 * One programme day: its video and its articles.
 */
public class ProgramDateData {
    private String url;
    /**
     * There are no setters, so url and articles are filled only by deserialization.
     */
    private List<Article> articles;

    public String getUrl() {
        return url;
    }

    public List<Article> getArticles() {
        return articles;
    }
}
