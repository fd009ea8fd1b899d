/*
 * Loading overlay that inflates its layout and then uses the shared APNG drawable from
 * ActivityTracker when one exists, hiding the indicator. When no drawable exists, the indicator
 * stays visible. show restores full opacity and visibility. fadeOut animates alpha to 0 over 500
 * ms and then hides the view, so reuse after a fade must go through show.
 */
package com.selveno.bdviews.loading;


import com.selveno.bdviews.R;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.selveno.bdviews.image.BaseImageView;
import com.wang.avi.AVLoadingIndicatorView;

import tools.ActivityTracker;

/**
 * description: 简单的加载动画
 */

public class LoadingView extends RelativeLayout {

    public AVLoadingIndicatorView loadingIndicator;
    public BaseImageView animView;

    public LoadingView(Context context) {
        super(context);
        initView();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.loading_view, this, true);
        loadingIndicator = findViewById(R.id.av_loading);
        animView = findViewById(R.id.loading_anim);
        // When this returns null, animView keeps whatever the layout gives it and the indicator
        // stays as the visible animation.
        APNGDrawable drawable = ActivityTracker.getInstance().getLoadingDrawable();
        if (drawable != null) {
            animView.setImageDrawable(drawable);
            loadingIndicator.setVisibility(GONE);
        }
    }

    public void show() {
        // Needed because fadeOut leaves alpha at 0, so a view made visible without this reset
        // would stay transparent.
        setAlpha(1f);
        setVisibility(VISIBLE);
    }

    public void fadeOut() {
        animate().alpha(0f)
                .setDuration(500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Hidden only when the fade finishes, so the view keeps its place in the
                        // layout while it fades.
                        setVisibility(GONE);
                    }
                });
    }

    public void setLoadingColor(int color) {
        // Only tints the indicator, so this has no visible effect once the APNG drawable has
        // hidden it.
        loadingIndicator.setIndicatorColor(color);
    }
}
