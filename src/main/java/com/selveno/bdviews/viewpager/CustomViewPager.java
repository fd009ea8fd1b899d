/*
 * Both touch entry points are gated on scrollable, so a false flag stops paging by swipe.
 */
package com.selveno.bdviews.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off (setScrollable(false)); it swipes by default.
 */
public class CustomViewPager extends ViewPager {
    public boolean scrollable = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuits when false, so ViewPager never sees the gesture and child views keep
        // receiving it.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here also declines touch events that reach the pager itself.
        return scrollable && super.onTouchEvent(ev);
    }
}
