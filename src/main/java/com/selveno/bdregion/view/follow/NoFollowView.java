package com.selveno.bdregion.view.follow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.selveno.bdregion.R;

/**
 * Empty state of the follow tab (nothing followed, or not signed in).
 */
public class NoFollowView extends LinearLayout {
    /**
     * Only the XML constructor exists, so the view is meant to be declared in a layout.
     */
    public NoFollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_no_follow, this, true);
    }
}
