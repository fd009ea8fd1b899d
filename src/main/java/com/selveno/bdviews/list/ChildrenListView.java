package com.selveno.bdviews.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView nested in another scrolling parent: while it can still scroll vertically it keeps the
 * touch from the parent.
 */
public class ChildrenListView extends ListView {

    public ChildrenListView(Context context) {
        super(context);
    }

    public ChildrenListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Decided once per gesture, at ACTION_DOWN. A list that can scroll either way keeps
            // the gesture, and one whose content fits lets the parent scroll.
            getParent().requestDisallowInterceptTouchEvent(canScrollVertically(1) || canScrollVertically(-1));
        }
        return super.dispatchTouchEvent(ev);
    }
}
