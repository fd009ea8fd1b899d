package uikit;

import androidx.core.graphics.ColorUtils;

/**
 * Tells light colours from dark ones, to pick dark or light icons and text over them.
 */
public class ColorUtil {

    /** True when the colour's relative luminance is above one half (white is light, the theme blue is dark). */
    public static boolean isLightColor(int color) {
        // Luminance runs from 0 to 1, and exactly 0.5 counts as dark.
        return ColorUtils.calculateLuminance(color) > 0.5;
    }
}
