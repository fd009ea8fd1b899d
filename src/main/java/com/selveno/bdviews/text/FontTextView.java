/*
 * A TextView that drops the extra font padding and, when ActivityTracker returns one, uses its
 * normal typeface.
 */
package com.selveno.bdviews.text;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import tools.ActivityTracker;

public class FontTextView extends AppCompatTextView {

    /**
     * Java runs this initializer after the superclass constructor and before applyFont, so the
     * value is set when applyFont reads it.
     */
    public final Typeface typeface = ActivityTracker.getInstance().getNormalTypeface();

    public FontTextView(@NonNull Context context) {
        this(context, null);
    }

    public FontTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont();
    }

    private void applyFont() {
        setIncludeFontPadding(false);
        // When the tracker gives null, the typeface from attributes or theme stays.
        if (this.typeface != null) setTypeface(this.typeface);
    }

}
