package com.selveno.bdviews.others;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Single-line title that scrolls as a marquee when it is too long; it reports itself focused so
 * the marquee runs without taking the real focus.
 */
public class MaqeeTextView extends AppCompatTextView {

    public MaqeeTextView(Context context) {
        this(context, null);
    }

    public MaqeeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee forever.
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        // TextView runs a marquee only while focused or selected, so this keeps it scrolling.
        return true;
    }
}
