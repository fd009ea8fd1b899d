package com.selveno.bdarticles.entity;

/**
 * One day of a programme month (yyyy-MM-dd) with its article.
 */
public class ProgramMonthData {
    private String date;
    /**
     * Despite its plural name, articles holds a single Article.
     */
    private Article articles;

    public String getDate() {
        return date;
    }

    public Article getArticles() {
        return articles;
    }
}
