package com.selveno.bdbase.view;


import com.selveno.bdbase.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;


import app.util.DisplayUtils;

/**
 * 元素间的分割线, 线的上下留白 (dp)
 */
public class DividerLineView extends LinearLayout {

    /**
     * Spaces are in dp and may be null, which counts as 0. topSpace pads above the line and
     * bottomSpace below it.
     */
    public DividerLineView(Integer topSpace, Integer bottomSpace, Context context) {
        super(context);
        applySpace(topSpace, bottomSpace, context);
    }

    public DividerLineView(Context context) {
        super(context);
        applySpace(0, 0, context);
    }

    /**
     * Inflates the line into this view on every call, so it is meant to run once, from a
     * constructor. A second call would add a second line.
     */
    public final void applySpace(Integer topSpace, Integer bottomSpace, Context context) {
        LayoutInflater.from(context).inflate(R.layout.element_divider_line, this);
        LinearLayout line = (LinearLayout) findViewById(R.id.line_container);
        // dpToPx converts the dp values to pixels for this screen.
        line.setPadding(0, DisplayUtils.dpToPx(context, topSpace == null ? 0 : topSpace), 0,
                DisplayUtils.dpToPx(context, bottomSpace == null ? 0 : bottomSpace));
    }
}
