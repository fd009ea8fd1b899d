package com.selveno.bdviews.adapter.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gap of the given dp between the items of a vertical list (above every item but the first).
 */
public class VertSpaceItemDecoration extends RecyclerView.ItemDecoration {
    public final int spaceDp;

    public VertSpaceItemDecoration(int spaceDp) {
        this.spaceDp = spaceDp;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // getChildAdapterPosition gives NO_POSITION (-1) for a view being removed, so that view
        // gets no gap, the same as the first item.
        if (parent.getChildAdapterPosition(view) > 0) {
            // The dp value is converted to pixels. For example, 8 dp at density 2.75 gives
            // round(22.0) = 22 px.
            outRect.top = Math.round(spaceDp * view.getResources().getDisplayMetrics().density);
        }
    }
}
