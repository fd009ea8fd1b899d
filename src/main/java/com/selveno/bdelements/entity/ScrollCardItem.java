/*
 * Bean for one scrolling card, with a title, subtitle, cover, date text and link, ordered by its
 * integer position so that sorting puts lower positions first.
 */
package com.selveno.bdelements.entity;

/**
 * One card of a card scroll element; cards sort by position, lowest first.
 */
public class ScrollCardItem implements Comparable<ScrollCardItem> {
    private String title;
    private String subtitle;
    private String cover;
    /**
     * The date is plain text with no parsing here, so it is shown as given.
     */
    private String date;
    private String link;
    private int position;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Uses Integer.compare rather than subtraction, so extreme positions cannot overflow.
     * Positions 2 and 5 give a negative result, so 2 comes first. Equal positions return 0 and
     * keep their input order under a stable sort.
     */
    @Override
    public int compareTo(ScrollCardItem other) {
        return Integer.compare(position, other.position);
    }

}
