package com.selveno.bdviews.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView nested in another scrolling parent: while it can still scroll vertically it keeps
 * the touch from the parent.
 */
public class ChildrenRecyclerView extends RecyclerView {

    public ChildrenRecyclerView(@NonNull Context context) {
        super(context);
    }

    public ChildrenRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Decided once per gesture, at ACTION_DOWN. While this list can scroll up or down the
            // parent may not intercept, otherwise the parent takes the drag.
            getParent().requestDisallowInterceptTouchEvent(canScrollVertically(1) || canScrollVertically(-1));
        }
        return super.dispatchTouchEvent(ev);
    }
}
