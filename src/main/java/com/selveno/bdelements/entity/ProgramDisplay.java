/*
 * Plain bean for one program display, made of six independent Strings. Nothing is checked, so any
 * of them may be null.
 */
package com.selveno.bdelements.entity;

/**
 * Program display element: a program cover with its name, title, intro and link.
 */
public class ProgramDisplay {
    private String title;
    /**
     * Name and title are separate fields, so code showing one must not assume the other is filled.
     */
    private String name;
    private String cover;
    private String link;
    /**
     * The icon is a second image address, separate from the cover.
     */
    private String icon;
    private String intro;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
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

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

}
