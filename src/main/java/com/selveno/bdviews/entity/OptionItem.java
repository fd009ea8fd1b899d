package com.selveno.bdviews.entity;

/**
 * One picture option of a bottom option dialog: the action reported on tap, title, subtitle and
 * icon.
 */
public class OptionItem {
    private final int action;
    private final String title;
    private final String subtitle;
    private final int icon;

    /**
     * Every field is final, so an item never changes after it is built. title and subtitle are not
     * checked for null.
     */
    public OptionItem(int action, String title, String subtitle, int icon) {
        this.action = action;
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
    }

    public int getAction() {
        return action;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getIcon() {
        return icon;
    }
}
