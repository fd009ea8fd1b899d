/*
 * Bean for one icon with its title, link and image address, ordered by its integer position so a
 * list can be sorted with Collections.sort.
 */
package com.selveno.bdelements.entity;

/**
 * One icon of an icon menu element; lists of them sort by position, lowest first.
 */
public class IconItem implements Comparable<IconItem> {
    private String title;
    private String link;
    private String icon;
    private int position;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int compareTo(IconItem other) {
        // Integer.compare avoids the overflow that subtraction can cause. Positions 1 and 3 give a
        // negative result, so 1 sorts first. Equal positions give 0, and Collections.sort, being
        // stable, then keeps their input order.
        return Integer.compare(position, other.position);
    }

}
