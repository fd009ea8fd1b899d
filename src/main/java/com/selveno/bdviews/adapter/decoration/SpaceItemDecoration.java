package com.selveno.bdviews.adapter.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gap of the given dp between grid or list items: half the gap on every side of each item.
 * Given in pixels, across and down, the gaps may differ.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public final int spaceDp;
    /**
     * -1 means dp mode. The pixel constructor sets both values, and any value of 0 or more
     * switches getItemOffsets to pixel gaps.
     */
    public int horizontalPx = -1;
    public int verticalPx = -1;

    public SpaceItemDecoration(int spaceDp) {
        this.spaceDp = spaceDp;
    }

    public SpaceItemDecoration(int horizontalPx, int verticalPx) {
        this.spaceDp = 0;
        this.horizontalPx = horizontalPx;
        this.verticalPx = verticalPx;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (horizontalPx >= 0) {
            // Integer halves: an odd gap of 5 px gives 2 px per side, so neighbours end up 4 px
            // apart.
            outRect.set(horizontalPx / 2, verticalPx / 2, horizontalPx / 2, verticalPx / 2);
            return;
        }
        // For example, 10 dp at density 3 gives 15 px per side and 30 px between neighbours. The
        // outer edges also get 15 px.
        int half = Math.round(spaceDp * view.getResources().getDisplayMetrics().density / 2);
        outRect.set(half, half, half, half);
    }
}
