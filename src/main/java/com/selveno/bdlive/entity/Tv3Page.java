package com.selveno.bdlive.entity;

import com.selveno.bdarticles.entity.Article;

import java.util.List;

/**
 * A TV/radio group page: its channels (domains) and the articles shown under the player.
 */
public class Tv3Page {
    /**
     * channels has no setter, so only deserialization fills it. articles can also be set
     * afterwards.
     */
    private List<Domain> channels;
    private List<Article> articles;

    public List<Domain> getChannels() {
        return channels;
    }

    public List<Article> getArticles() {
        return articles;
    }

    public void setArticles(List<Article> articles) {
        this.articles = articles;
    }
}
