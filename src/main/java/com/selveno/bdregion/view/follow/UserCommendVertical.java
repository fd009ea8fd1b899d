package com.selveno.bdregion.view.follow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Placeholder row of the follow tab; the fragment only looks it up.
 */
public class UserCommendVertical extends LinearLayout {
    public UserCommendVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
