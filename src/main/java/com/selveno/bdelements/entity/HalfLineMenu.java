/*
 * Holds two menu entries as flat numbered fields rather than as a list. Each entry has a title, a
 * description, an icon and a link, and nothing here checks that either entry is complete.
 */
package com.selveno.bdelements.entity;

/**
 * Two half-width menu entries shown side by side.
 */
public class HalfLineMenu {
    /**
     * Fields ending in 1 belong to the first entry. Renaming any of them changes the property name
     * that a serializer maps them from.
     */
    private String title1;
    private String describe1;
    private String icon1;
    private String link1;
    /**
     * Fields ending in 2 belong to the second entry and mirror the first entry's four fields one
     * for one.
     */
    private String title2;
    private String describe2;
    private String icon2;
    private String link2;

    public String getTitle1() {
        return title1;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public String getDescribe1() {
        return describe1;
    }

    public void setDescribe1(String describe1) {
        this.describe1 = describe1;
    }

    public String getIcon1() {
        return icon1;
    }

    public void setIcon1(String icon1) {
        this.icon1 = icon1;
    }

    public String getLink1() {
        return link1;
    }

    public void setLink1(String link1) {
        this.link1 = link1;
    }

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public String getDescribe2() {
        return describe2;
    }

    public void setDescribe2(String describe2) {
        this.describe2 = describe2;
    }

    public String getIcon2() {
        return icon2;
    }

    public void setIcon2(String icon2) {
        this.icon2 = icon2;
    }

    public String getLink2() {
        return link2;
    }

    public void setLink2(String link2) {
        this.link2 = link2;
    }

}
