/*
 * Bean for one report. Every value is a String, including date and status, so display code shows
 * them exactly as given with no parsing or formatting.
 */
package com.selveno.bdelements.entity;

/**
 * One livelihood ("民生") report in the paged list: title, description, cover, author, date, handling status, type and its link.
 */
public class Livelihood {
    /**
     * The id is stored alongside the shown fields, but LivelihoodArtAdapter never reads it.
     */
    private String id;
    private String title;
    private String describe;
    private String cover;
    private String author;
    /**
     * Date and status are set straight into TextViews by LivelihoodArtAdapter, so whatever text
     * arrives here is what the user sees.
     */
    private String date;
    private String status;
    private String type;
    /**
     * The link is what a tapped row passes to RouteDispatcher.openLink.
     */
    private String link;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

}
