/*
 * Plain holder for one bottom tab's settings, read by EasyBottomView when it builds the tab views.
 * Instances can be made directly, through the nested Builder, or through the static create
 * methods. The create methods call the Builder with a fixed tab type and type pair. The Builder
 * writes straight into the one instance that build returns, so that object stays mutable through
 * its own setters and any further Builder calls. Fields that are never set keep the Java defaults
 * of 0, false or null.
 */
package com.selveno.bdbottomtab.entity;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.selveno.bdbottomtab.tabs.AnimTab;

import theme.Category;
import theme.TokenType;

/**
 * tab 数据
 */
public class BottomTabData {
    /**
     * Picks which tab class EasyBottomView creates, and every constant has its own case there.
     */
    public enum TabType {
        //普通TAB
        NORMAL,
        //大图
        BIG,
        //切换tab
        CHANGE,
        //动画TAB
        ANIM,
        APNG
    }

    /**
     * Decides how textColor and the color pair are read. It stays null unless setTypes or
     * setTextType is called, and null sends a tab down the raw color int path.
     */
    private TokenType textType;
    private TabType type;
    private String anim;
    /**
     * Stored as given and passed straight to loadAnimation.
     */
    private int animDelay;
    /**
     * Used as the index given to addTab. The network factories fill it from the tab id.
     */
    private int position;
    /**
     * Selects the Up variant of each tab class.
     */
    private boolean up;
    private int icon;
    /**
     * Either a raw color int or a color or selector resource id, depending on textType.
     */
    private int textColor;
    private String text;
    @ColorInt
    private int selTextColor;
    @ColorInt
    private int unTextColor;
    //图片类型
    private Category imageType;
    private int unIcon;
    //网络地址
    private String netSelIcon;
    private String netUnSelIcon;
    /**
     * Only position and type are set here. Every other field needs a setter or the Builder.
     */
    public BottomTabData(int position, TabType type) {

        this.position = position;
        this.type = type;
    }

    public String getAnim() {
        return anim;
    }

    public int getAnimDelay() {
        return animDelay;
    }

    public AnimTab.AnimConfig getAnimFrame() {
        return null;
    }

    public int getIcon() {
        return icon;
    }

    public Category getImageType() {
        return imageType;
    }

    public String getNetSelIcon() {
        return netSelIcon;
    }

    public String getNetUnSelIcon() {
        return netUnSelIcon;
    }

    public int getPosition() {
        return position;
    }

    public int getSelTextColor() {
        return selTextColor;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public TokenType getTextType() {
        return textType;
    }

    public TabType getType() {
        return type;
    }

    public int getUnIcon() {
        return unIcon;
    }

    public int getUnTextColor() {
        return unTextColor;
    }

    public boolean isUp() {
        return up;
    }

    public void setAnim(String anim) {
        this.anim = anim;
    }

    public void setAnimDelay(int animDelay) {
        this.animDelay = animDelay;
    }

    public void setAnimFrame(AnimTab.AnimConfig animFrame) {
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setImageType(Category imageType) {
        this.imageType = imageType;
    }

    public void setNetSelIcon(String netSelIcon) {
        this.netSelIcon = netSelIcon;
    }

    public void setNetUnSelIcon(String netUnSelIcon) {
        this.netUnSelIcon = netUnSelIcon;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelTextColor(@ColorInt int selTextColor) {
        this.selTextColor = selTextColor;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextType(TokenType textType) {
        this.textType = textType;
    }

    public void setType(TabType type) {
        this.type = type;
    }

    public void setUnIcon(int unIcon) {
        this.unIcon = unIcon;
    }

    public void setUnTextColor(@ColorInt int unTextColor) {
        this.unTextColor = unTextColor;
    }

    public void setUp(boolean up) {
        this.up = up;
    }

    /**
     * The network factories share one shape. The tab's id becomes the position, and the remote
     * icon addresses and label come from the tab. icon and unIcon are stored as the local pair.
     * The types are fixed to NET and TEXT, so the label colors are read as the selected and
     * unselected pair.
     */
    public static BottomTabData createNetChangeTab(NetBottomTab tab, boolean up, @DrawableRes int icon, @DrawableRes int unIcon) {
        return new BottomTabData.Builder(tab.getId(), BottomTabData.TabType.CHANGE)
                .setUp(up)
                .setIcon(tab.getIconSelect(), tab.getIconUnselect())
                .setText(tab.getLabel())
                .setTextColor(tab.getLabelSelectColor(), tab.getLabelColor())
                .setIcon(icon)
                .setUnIcon(unIcon)
                .setTypes(Category.NET, TokenType.TEXT)
                .build();
    }

    /**
     * Same as the network change factory but without label or colors, because big image tabs show
     * only images.
     */
    public static BottomTabData createNetImageTab(NetBottomTab tab, boolean up, @DrawableRes int icon, @DrawableRes int unIcon) {
        return new BottomTabData.Builder(tab.getId(), BottomTabData.TabType.BIG)
                .setUp(up)
                .setIcon(tab.getIconSelect(), tab.getIconUnselect())
                .setIcon(icon)
                .setUnIcon(unIcon)
                .setTypes(Category.NET, TokenType.TEXT)
                .build();
    }

    public static BottomTabData createNetNormalTab(NetBottomTab tab, boolean up, @DrawableRes int icon, @DrawableRes int unIcon) {
        return new BottomTabData.Builder(tab.getId(), BottomTabData.TabType.NORMAL)
                .setUp(up)
                .setIcon(tab.getIconSelect(), tab.getIconUnselect())
                .setTextColor(tab.getLabelSelectColor(), tab.getLabelColor())
                .setText(tab.getLabel())
                .setIcon(icon)
                .setUnIcon(unIcon)
                .setTypes(Category.NET, TokenType.TEXT)
                .build();
    }

    /**
     * Local change tab. colorType decides how EasyBottomView reads textColor: SELECTOR and RES
     * read it as a resource id, and other values except TEXT read it as a color int.
     */
    public static BottomTabData createChangeTab(int position, boolean up, @DrawableRes int icon, String text, @ColorInt int textColor, Category imageType, TokenType colorType) {
        return new BottomTabData.Builder(position, BottomTabData.TabType.CHANGE)
                .setUp(up)
                .setIcon(icon)
                .setText(text)
                .setTextColor(textColor)
                .setTypes(imageType, colorType)
                .build();
    }

    /**
     * COLOR is stored as the text type, but big image tabs never read it.
     */
    public static BottomTabData createImageTab(int position, boolean up, @DrawableRes int icon, Category imageType) {
        return new BottomTabData.Builder(position, BottomTabData.TabType.BIG)
                .setUp(up)
                .setIcon(icon)
                .setTypes(imageType, TokenType.COLOR)
                .build();
    }

    /**
     * The fixed RES and COLOR types are stored, but the animation branch of EasyBottomView does
     * not read them.
     */
    public static BottomTabData createAnimTab(int position, boolean up, String anim, AnimTab.AnimConfig animFrame, int animDelayMs) {
        return new BottomTabData.Builder(position, BottomTabData.TabType.ANIM)
                .setUp(up)
                .setAnimation(anim, animFrame, animDelayMs)
                .setTypes(Category.RES, TokenType.COLOR)
                .build();
    }

    public static BottomTabData createAPNGTab(int position, boolean up, String anim) {
        return new BottomTabData.Builder(position, BottomTabData.TabType.APNG)
                .setUp(up)
                .setAnimation(anim)
                .setTypes(Category.RES, TokenType.COLOR)
                .build();
    }

    /**
     * Same as createChangeTab, but for the NORMAL type.
     */
    public static BottomTabData createNormalTab(int position, boolean up, @DrawableRes int icon, String text, @ColorInt int textColor, Category imageType, TokenType colorType) {
        return new BottomTabData.Builder(position, BottomTabData.TabType.NORMAL)
                .setUp(up)
                .setIcon(icon)
                .setText(text)
                .setTextColor(textColor)
                .setTypes(imageType, colorType)
                .build();
    }

    /**
     * Fluent builder over a single BottomTabData. build returns that same instance each time, so
     * calling build twice yields one shared object.
     */
    public static class Builder {
        private final BottomTabData data;
        public Builder(int position, BottomTabData.TabType type) {
            data = new BottomTabData(position, type);
        }

        public BottomTabData build() {
            return data;
        }

        public BottomTabData.Builder setAnimation(String anim, AnimTab.AnimConfig frame, int delay) {
            data.setAnim(anim);
            data.setAnimFrame(frame);
            data.setAnimDelay(delay);
            return this;
        }

        public BottomTabData.Builder setAnimation(String anim) {
            data.setAnim(anim);
            return this;
        }
        public BottomTabData.Builder setIcon(int icon) {
            data.setIcon(icon);
            return this;
        }

        /**
         * Stores network addresses, unlike setIcon(int), which stores the local resource id.
         */
        public BottomTabData.Builder setIcon(String selIcon, String unIcon) {
            data.setNetSelIcon(selIcon);
            data.setNetUnSelIcon(unIcon);
            return this;
        }

        public BottomTabData.Builder setText(String text) {
            data.setText(text);
            return this;
        }

        public BottomTabData.Builder setTextColor(int color) {
            data.setTextColor(color);
            return this;
        }

        /**
         * Sets the selected and unselected pair read under TokenType.TEXT, separate from the
         * single color set by setTextColor(int).
         */
        public BottomTabData.Builder setTextColor(@ColorInt int selColor, @ColorInt int unSelColor) {
            data.setSelTextColor(selColor);
            data.setUnTextColor(unSelColor);
            return this;
        }

        public BottomTabData.Builder setTypes(Category imageType, TokenType textType) {
            data.setImageType(imageType);
            data.setTextType(textType);
            return this;
        }

        public BottomTabData.Builder setUnIcon(int icon) {
            data.setUnIcon(icon);
            return this;
        }

        public BottomTabData.Builder setUp(boolean up) {
            data.setUp(up);
            return this;
        }
    }
}
