/*
 * Plain holder for one tab's data: an id, image strings for the selected and unselected states, a
 * label, and a label color for each state. Every field stays at its default (0 or null) until its
 * setter is called.
 */
package com.selveno.bdbottomtab.entity;

import androidx.annotation.ColorInt;

/**
 * 网络 tab 数据 (图标地址, 标签, 颜色)
 */
public class NetBottomTab {
    private int id;
    private String iconSelect;
    private String iconUnselect;
    private String label;
    /**
     * Packed ARGB color int. The setter takes a plain int and does not check it.
     */
    @ColorInt
    private int labelColor;
    @ColorInt
    private int labelSelectColor;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIconSelect() {
        return iconSelect;
    }

    public void setIconSelect(String iconSelect) {
        this.iconSelect = iconSelect;
    }

    public String getIconUnselect() {
        return iconUnselect;
    }

    public void setIconUnselect(String iconUnselect) {
        this.iconUnselect = iconUnselect;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
    }

    public int getLabelSelectColor() {
        return labelSelectColor;
    }

    public void setLabelSelectColor(int labelSelectColor) {
        this.labelSelectColor = labelSelectColor;
    }
}
