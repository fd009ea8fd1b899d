/*
 * Lazily creates one shared FontManager on first use and exposes the Typeface field it holds.
 */
package ui.font;

import android.graphics.Typeface;

public class FontManager {

    private static FontManager instance;

    public static FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    private Typeface typeface;

    public Typeface getTypeface(){
        return typeface;
    }
}
