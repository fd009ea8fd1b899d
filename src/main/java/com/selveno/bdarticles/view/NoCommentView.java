package com.selveno.bdarticles.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.selveno.bdarticles.R;

/**
 * Placeholder shown under a comment list while it has no comments; the hosts only toggle its
 * visibility.
 */
public class NoCommentView extends LinearLayout {

    public NoCommentView(Context context) {
        // Passes null attrs, so views built in code and from XML inflate the same layout.
        this(context, null);
    }

    public NoCommentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attaches the layout's views as children of this LinearLayout.
        inflate(context, R.layout.view_no_comment, this);
    }
}
