package com.selveno.bdlive.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical gap (px) between the rows of a list, none above the first.
 */
public class VertSpaceDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public VertSpaceDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only rows after the first get the gap. A view with no adapter position (-1) also gets
        // none.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = space;
        }
    }
}
