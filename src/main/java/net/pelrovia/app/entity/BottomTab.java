/*
 * Room entity for one row of the `tab` table, holding nullable server fields with plain getters
 * and setters. parse turns a row into the tab widget's NetBottomTab, falling back to defaults for
 * a missing id, label or color. tabType is stored but not copied by parse.
 */
package net.pelrovia.app.entity;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.selveno.bdbottomtab.entity.NetBottomTab;

/**
 * 服务端底部 tab (script-server/api/bottom/tabs), 缓存在 Room 表 tab
 * tabType: 2 大图, 1 切换, 其他 普通
 */
@Entity(tableName = "tab")
public class BottomTab {
    /**
     * Integer rather than int, so a row or JSON value without an id stays null instead of 0.
     */
    @PrimaryKey
    private Integer id;
    private String iconUnselect;
    private String iconSelect;
    private String iconSelectRed;
    private String label;
    private String labelColor;
    private String labelSelectColor;
    private Integer tabType;

    /**
     * 转为 tab 控件数据; dark 时选中图标用 iconSelectRed (有值时), 标签为空用 defLabel, 颜色解析失败用 defColor
     */
    public NetBottomTab parse(boolean dark, String defLabel, int defColor) {
        NetBottomTab tab = new NetBottomTab();
        // A null id is passed on as 0.
        tab.setId(id == null ? 0 : id);
        tab.setIconUnselect(iconUnselect);
        // For example, dark true with iconSelectRed "" still uses iconSelect, because only a
        // non-empty red icon replaces it.
        tab.setIconSelect(dark && !TextUtils.isEmpty(iconSelectRed) ? iconSelectRed : iconSelect);
        tab.setLabel(TextUtils.isEmpty(label) ? defLabel : label);
        tab.setLabelColor(parseColor(labelColor, defColor));
        // The normal and the selected label color share the same defColor when either one is
        // missing or malformed.
        tab.setLabelSelectColor(parseColor(labelSelectColor, defColor));
        return tab;
    }

    /**
     * Color.parseColor accepts forms like "#FF0000" or "#80FF0000" and some color names. "FF0000"
     * without '#' throws IllegalArgumentException and yields defColor, and null or "" returns
     * defColor before parsing.
     */
    private static int parseColor(String color, int defColor) {
        if (TextUtils.isEmpty(color)) return defColor;
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return defColor;
        }
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getIconUnselect() {
        return iconUnselect;
    }

    public void setIconUnselect(String iconUnselect) {
        this.iconUnselect = iconUnselect;
    }

    public String getIconSelect() {
        return iconSelect;
    }

    public void setIconSelect(String iconSelect) {
        this.iconSelect = iconSelect;
    }

    public String getIconSelectRed() {
        return iconSelectRed;
    }

    public void setIconSelectRed(String iconSelectRed) {
        this.iconSelectRed = iconSelectRed;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(String labelColor) {
        this.labelColor = labelColor;
    }

    public String getLabelSelectColor() {
        return labelSelectColor;
    }

    public void setLabelSelectColor(String labelSelectColor) {
        this.labelSelectColor = labelSelectColor;
    }

    public Integer getTabType() {
        return tabType;
    }

    public void setTabType(Integer tabType) {
        this.tabType = tabType;
    }
}
