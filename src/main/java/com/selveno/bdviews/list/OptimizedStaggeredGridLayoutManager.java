package com.selveno.bdviews.list;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * StaggeredGridLayoutManager that swallows the "inconsistency detected" crash RecyclerView throws
 * when the adapter data changes during layout.
 */
public class OptimizedStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public OptimizedStaggeredGridLayoutManager(Context context, int spanCount, int orientation) {
        // spanCount and orientation (VERTICAL or HORIZONTAL) go straight to
        // StaggeredGridLayoutManager.
        super(spanCount, orientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
