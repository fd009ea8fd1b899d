/*
 * Configuration for an icon grid. Unset fields fall back to defaults: a section title shown, 2
 * lines by 5 columns, and icon titles visible. The icons themselves sit in a list that may be
 * null.
 */
package com.selveno.bdelements.entity;

import java.util.List;

/**
 * Icon menu element: the grid shape (lines by columns), whether titles show, and its icons.
 */
public class Icon {
    private String title;
    /**
     * An int flag defaulting to 1, whereas the icon-title switch below is a boolean. The two are
     * set and read differently.
     */
    private int showTitle = 1;
    /**
     * With both defaults the grid has 2 × 5 = 10 cells.
     */
    private int lineCount = 2;
    private int columnCount = 5;
    private boolean showIconTitle = true;
    /**
     * Null until set. IconItem is Comparable by position, but this class never sorts the list, so
     * readers get it in the order it was set.
     */
    private List<IconItem> items;
    private String bgmpic;
    /**
     * Defaults to 0 when not set.
     */
    private int titleHeight;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(int showTitle) {
        this.showTitle = showTitle;
    }

    public int getLineCount() {
        return lineCount;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public boolean isShowIconTitle() {
        return showIconTitle;
    }

    public void setShowIconTitle(boolean showIconTitle) {
        this.showIconTitle = showIconTitle;
    }

    public List<IconItem> getItems() {
        return items;
    }

    public void setItems(List<IconItem> items) {
        this.items = items;
    }

    public String getBgmpic() {
        return bgmpic;
    }

    public void setBgmpic(String bgmpic) {
        this.bgmpic = bgmpic;
    }

    public int getTitleHeight() {
        return titleHeight;
    }

    public void setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
    }

}
