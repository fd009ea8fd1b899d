/*
 * Shows a single text line with an optional leading dot, and tapping anywhere on the view opens a
 * link through RouteDispatcher. init inflates the layout and finds the dot and title views, and
 * setData fills them and sets the click target.
 */
package com.selveno.bdelements.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.selveno.bdelements.R;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.text.FontTextView;

import app.hooks.RouteDispatcher;

public class MultiLineTextView extends LinearLayout {

    public Context context;
    public FontTextView titleView;
    public BaseImageView preIcon;

    public MultiLineTextView(Context context) {
        this(context, null);
    }

    public MultiLineTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiLineTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MultiLineTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_multi_line_text, this);
        preIcon = findViewById(R.id.pre_point);
        titleView = findViewById(R.id.text_title);
    }

    /**
     * pointStyle 1 selects the black dot, and any other value selects the default dot. The image
     * is set even when showPoint hides it. Each call replaces the click listener, so the last link
     * passed is the one a tap opens.
     */
    public void setData(boolean showPoint, int pointStyle, String title, String link) {
        preIcon.setImageResource(pointStyle == 1 ? R.mipmap.text_list_spot_black : R.mipmap.text_list_spot);
        preIcon.setVisibility(showPoint ? VISIBLE : GONE);
        titleView.setText(title);

        setOnClickListener(v -> openLink(link, v));
    }

    public final void openLink(String link, View v) {
        RouteDispatcher.openLink(link, this.context);
    }
}
