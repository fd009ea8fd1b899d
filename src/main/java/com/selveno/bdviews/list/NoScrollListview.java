package com.selveno.bdviews.list;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that lays out all its items at full height and does not scroll by itself, for
 * lists placed inside a scrolling parent.
 */
public class NoScrollListview extends RecyclerView {

    public NoScrollListview(@NonNull Context context) {
        this(context, null);
    }

    public NoScrollListview(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Scroll and fling events go to the scrolling parent instead of being consumed here.
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Ignores the parent's height limit. MAX_VALUE >> 2 is the largest MeasureSpec size, and
        // AT_MOST lets every item be measured.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
