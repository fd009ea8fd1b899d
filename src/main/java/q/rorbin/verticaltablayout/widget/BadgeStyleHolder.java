/*
 * Read-only view over a mutable badge configuration. Callers set BadgeStyle's public fields
 * directly, which start with defaults, and then call build(). The resulting holder keeps a
 * reference to that same style, so later field changes show through its getters. Each holder
 * getter forwards to a static accessor on BadgeStyle that reads one field.
 */
package q.rorbin.verticaltablayout.widget;

import android.graphics.drawable.Drawable;

import q.rorbin.badgeview.Badge;

public class BadgeStyleHolder {
    /**
     * The style is stored by reference and not copied, so the holder and the style that built it
     * share state.
     */
    public BadgeStyle style;

    public BadgeStyleHolder(BadgeStyle style) {
        this.style = style;
    }

    public int getBackgroundColor() {
        return BadgeStyle.getBackgroundColor(this.style);
    }

    public int getGravity() {
        return BadgeStyle.getGravity(this.style);
    }

    public int getMinNumber() {
        return BadgeStyle.getMinNumber(this.style);
    }

    public float getPadding() {
        return BadgeStyle.getPadding(this.style);
    }

    public String getText() {
        return BadgeStyle.getText(this.style);
    }

    public int getTextColor() {
        return BadgeStyle.getTextColor(this.style);
    }

    public float getTextSize() {
        return BadgeStyle.getTextSize(this.style);
    }

    public Drawable getDrawable() {
        return BadgeStyle.getDrawable(this.style);
    }

    public int getOffsetX() {
        return BadgeStyle.getOffsetX(this.style);
    }

    public int getOffsetY() {
        return BadgeStyle.getOffsetY(this.style);
    }

    /**
     * Returns the drag-state listener produced by toBadgeView, not a view object.
     */
    public Badge.OnDragStateChangedListener getBadgeView() {
        return BadgeStyle.toBadgeView(this.style);
    }

    public int getNumber() {
        return BadgeStyle.getNumber(this.style);
    }

    public float getBorderWidth() {
        return BadgeStyle.getBorderWidth(this.style);
    }

    public boolean isShowDrawable() {
        return BadgeStyle.isShowDrawable(this.style);
    }

    public boolean isHideOnClick() {
        return BadgeStyle.isHideOnClick(this.style);
    }

    public boolean isShowBadge() {
        return BadgeStyle.isShowBadge(this.style);
    }

    /**
     * The defaults give a shown badge with number 0, padding 5, text size 11 and an offset of 1 on
     * each axis. No units are applied here, so whoever reads these values decides how to interpret
     * them.
     */
    public static class BadgeStyle {
        public float borderWidth = 0.0f;
        public int number = 0;
        public boolean showDrawable = false;
        public int backgroundColor = -1552832;
        public boolean hideOnClick = false;
        public int minNumber = 0;
        public float padding = 5.0f;
        public float textSize = 11.0f;
        public int textColor = -1;
        /**
         * text and drawable both start as null, so any reader must allow for neither being set.
         */
        public String text = null;
        public int gravity = 8388661;
        public int offsetX = 1;
        public boolean showBadge = true;
        public int offsetY = 1;
        public Drawable drawable = null;

        /**
         * build wraps this same object, so calling it twice yields two holders over one style.
         */
        public BadgeStyleHolder build() {
            return new BadgeStyleHolder(this);
        }

        /**
         * Every static accessor dereferences its argument, so a holder constructed with a null
         * style throws NullPointerException from any getter.
         */
        public static int getBackgroundColor(BadgeStyle style) {
            return style.backgroundColor;
        }

        public static int getTextColor(BadgeStyle style) {
            return style.textColor;
        }

        public static float getTextSize(BadgeStyle style) {
            return style.textSize;
        }

        public static float getPadding(BadgeStyle style) {
            return style.padding;
        }

        public static int getMinNumber(BadgeStyle style) {
            return style.minNumber;
        }

        public static String getText(BadgeStyle style) {
            return style.text;
        }

        public static int getGravity(BadgeStyle style) {
            return style.gravity;
        }

        public static int getOffsetX(BadgeStyle style) {
            return style.offsetX;
        }

        public static int getOffsetY(BadgeStyle style) {
            return style.offsetY;
        }

        public static boolean isHideOnClick(BadgeStyle style) {
            return style.hideOnClick;
        }

        public static boolean isShowBadge(BadgeStyle style) {
            return style.showBadge;
        }

        public static Drawable getDrawable(BadgeStyle style) {
            return style.drawable;
        }

        public static int getNumber(BadgeStyle style) {
            return style.number;
        }

        public static boolean isShowDrawable(BadgeStyle style) {
            return style.showDrawable;
        }

        public static float getBorderWidth(BadgeStyle style) {
            return style.borderWidth;
        }

        // No listener is ever configured, so this is always null.
        public static Badge.OnDragStateChangedListener toBadgeView(BadgeStyle style) {
            return null;
        }
    }

}
