package com.selveno.bdcircle.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that holds zoomable pages: a pinch inside a page can make the pager's own touch
 * handling throw, which is swallowed here.
 */
public class ScalableViewPager extends ViewPager {
    public ScalableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
