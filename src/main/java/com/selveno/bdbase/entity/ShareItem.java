package com.selveno.bdbase.entity;

/**
 * One entry of the share panel: icon, label and the type code handed to the click listener
 * (1 WeChat friend, 2 moments, 3 collect, 4 refresh, 5 copy link, 9 report).
 */
public class ShareItem {
    private int icon;
    private String text;
    /**
     * type must be one of the codes in the class comment. The icon and text only affect display.
     */
    private int type;

    public ShareItem(int icon, String text, int type) {
        this.icon = icon;
        this.text = text;
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }
}
