/*
 * Vertical spacer that inflates a blank layout and pads its divider from the top by a dp amount
 * converted to pixels.
 */
package com.selveno.bdbase.view;


import com.selveno.bdbase.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;


import app.util.DisplayUtils;

public class TopBlankView extends LinearLayout {

    public TopBlankView(Integer topSpace, Context context) {
        super(context);
        applyTopSpace(topSpace, context);
    }

    public final void applyTopSpace(Integer topSpace, Context context) {
        // Null or negative means the default of 6 dp, and the XML constructors pass -1 to get it.
        // A value of 0 stays 0.
        if (topSpace == null || topSpace < 0) {
            topSpace = 6;
        }

        LayoutInflater.from(context).inflate(R.layout.element_top_blank, this);
        LinearLayout divider = (LinearLayout) findViewById(R.id.divider_space);
        // Example: a topSpace of 10 becomes DisplayUtils.dpToPx(context, 10) pixels of top
        // padding, with left, right and bottom at 0.
        divider.setPadding(0, DisplayUtils.dpToPx(context, topSpace), 0, 0);
    }

    public TopBlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTopSpace(-1, context);
    }

    public TopBlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTopSpace(-1, context);
    }
}
