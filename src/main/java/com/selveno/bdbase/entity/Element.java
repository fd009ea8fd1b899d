package com.selveno.bdbase.entity;

import java.util.List;

/**
 * One element of a page, as the element list endpoint returns it (Gson target). elementid picks
 * the view, config holds that view's JSON settings; data is filled in later by the loaders.
 * topView/bottomView: 1 = blank space of the given height, 2 = divider line with spaces.
 */
public class Element {
    private int elementid;
    private String config;
    private String title;
    private boolean dark;
    /**
     * topView and bottomView are Integer, so an absent value stays null and is distinct from the
     * codes 1 and 2. The int spacings default to 0.
     */
    private Integer topView;
    private int topSpaceHeight;
    private int topLineSpaceTop;
    private int topLineSpaceBottom;
    private Integer bottomView;
    private int bottomSpaceHeight;
    private int bottomLineSpaceTop;
    private int bottomLineSpaceBottom;
    /**
     * Raw List, because the item type varies with elementid. It stays null until a loader calls
     * setData.
     */
    private List data;

    public Element() {
    }

    /** A copy of every field, for subclasses built from a parsed element. */
    public Element(Element other) {
        this.elementid = other.elementid;
        this.config = other.config;
        this.title = other.title;
        this.dark = other.dark;
        this.topView = other.topView;
        this.topSpaceHeight = other.topSpaceHeight;
        this.topLineSpaceTop = other.topLineSpaceTop;
        this.topLineSpaceBottom = other.topLineSpaceBottom;
        this.bottomView = other.bottomView;
        this.bottomSpaceHeight = other.bottomSpaceHeight;
        this.bottomLineSpaceTop = other.bottomLineSpaceTop;
        this.bottomLineSpaceBottom = other.bottomLineSpaceBottom;
        this.data = other.data;
    }

    public int getElementid() {
        return elementid;
    }

    public String getConfig() {
        return config;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDark() {
        return dark;
    }

    /**
     * dark and data are the only fields that can change after parsing.
     */
    public void setDark(boolean dark) {
        this.dark = dark;
    }

    public Integer getTopView() {
        return topView;
    }

    public int getTopSpaceHeight() {
        return topSpaceHeight;
    }

    public int getTopLineSpaceTop() {
        return topLineSpaceTop;
    }

    public int getTopLineSpaceBottom() {
        return topLineSpaceBottom;
    }

    public Integer getBottomView() {
        return bottomView;
    }

    public int getBottomSpaceHeight() {
        return bottomSpaceHeight;
    }

    public int getBottomLineSpaceTop() {
        return bottomLineSpaceTop;
    }

    public int getBottomLineSpaceBottom() {
        return bottomLineSpaceBottom;
    }

    public List getData() {
        return data;
    }

    public void setData(List data) {
        this.data = data;
    }
}
