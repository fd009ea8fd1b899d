package com.selveno.bdregion.view.follow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Placeholder row of the follow tab; the fragment only looks it up.
 */
public class RegionFollowHorizontal extends LinearLayout {
    /**
     * Inflates nothing and adds no children, so it shows as an empty LinearLayout.
     */
    public RegionFollowHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
