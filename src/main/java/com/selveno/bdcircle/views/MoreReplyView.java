package com.selveno.bdcircle.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The "more replies" row under a comment; the adapter shows it and handles its click.
 */
public class MoreReplyView extends AppCompatTextView {
    public MoreReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
