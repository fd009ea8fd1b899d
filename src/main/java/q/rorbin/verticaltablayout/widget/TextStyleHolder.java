/*
 * Text styling for a tab label. TextStyle holds selected and normal colours, a size and the text.
 * Its setters return the same object, so calls can be chained before toWrapper() wraps it.
 * TextStyleHolder's getters forward to TextStyle's static accessors and read that shared object.
 */
package q.rorbin.verticaltablayout.widget;

public class TextStyleHolder {
    public TextStyle style;

    public TextStyleHolder(TextStyle style) {
        this.style = style;
    }

    public static class TextStyle {
        public int selectedColor = 0xffFF4081;
        public int normalColor = 0xff757575;
        public int textSize = 16;
        /**
         * text starts empty rather than null, so getText returns null only after setText(null).
         */
        public String text = "";

        public static String getText(TextStyle style) {
            return style.text;
        }

        public static int getSelectedColor(TextStyle style) {
            return style.selectedColor;
        }

        public static int getNormalColor(TextStyle style) {
            return style.normalColor;
        }

        public static int getTextSize(TextStyle style) {
            return style.textSize;
        }

        /**
         * Both colours are set in one call, since there is no setter for just one state. The
         * fields are public, though, and can be assigned directly.
         */
        public TextStyle setColors(int selectedColor, int normalColor) {
            this.selectedColor = selectedColor;
            this.normalColor = normalColor;
            return this;
        }

        public TextStyle setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public TextStyle setText(String text) {
            this.text = text;
            return this;
        }

        public TextStyleHolder toWrapper() {
            return new TextStyleHolder(this);
        }
    }

    /**
     * Holder getters read the wrapped style live, so changes made through the chained setters
     * after toWrapper are visible here.
     */
    public int getNormalColor() {
        return TextStyle.getNormalColor(this.style);
    }

    public int getSelectedColor() {
        return TextStyle.getSelectedColor(this.style);
    }

    public String getText() {
        return TextStyle.getText(this.style);
    }

    public int getTextSize() {
        return TextStyle.getTextSize(this.style);
    }

}
