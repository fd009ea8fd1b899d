/*
 * Draws a strip below each RecyclerView item except the last. getItemOffsets reserves height
 * pixels under each such item, and onDraw fills exactly that strip, first across the padded width
 * with bgPaint and then, narrowed by the side margins, with linePaint. Both methods apply the same
 * position test against the item count, so the reserved space and the drawing stay in step.
 */
package com.selveno.bdviews.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Thin line under every item but the last, inset from both sides; the inset part shows the
 * background colour (transparent unless given).
 */
public class DividerLine extends RecyclerView.ItemDecoration {
    /**
     * Pixels: the dp constructors convert, while the first constructor takes its margin as pixels
     * already.
     */
    public final int marginLeft;
    public final int marginRight;
    public final int height;
    public final Paint linePaint = new Paint();
    public final Paint bgPaint = new Paint();

    /** margin in px on each side, a 1px light gray line. */
    public DividerLine(Context context, int margin) {
        this.marginLeft = margin;
        this.marginRight = margin;
        this.height = 1;
        linePaint.setColor(0xFFEEEEEE);
        bgPaint.setColor(0x00000000);
    }

    /** Margins and height in dp; the line colour is a colour resource, the background transparent. */
    public DividerLine(Context context, int marginLeftDp, int marginRightDp, float heightDp, int lineColorRes) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 2.75 gives
        // 8.25, plus 0.5 is 8.75, truncated to 8.
        this.marginLeft = (int) (marginLeftDp * density + 0.5f);
        this.marginRight = (int) (marginRightDp * density + 0.5f);
        // Math.max keeps a thin line visible: 0.3dp at density 1 gives 0.8, which truncates to 0
        // and is raised to 1.
        this.height = Math.max(1, (int) (heightDp * density + 0.5f));
        linePaint.setColor(ContextCompat.getColor(context, lineColorRes));
        bgPaint.setColor(0x00000000);
    }

    /** Margins and height in dp; line and background colours are colour resources. */
    public DividerLine(Context context, int marginLeftDp, int marginRightDp, float heightDp, int lineColorRes, int bgColorRes) {
        float density = context.getResources().getDisplayMetrics().density;
        this.marginLeft = (int) (marginLeftDp * density + 0.5f);
        this.marginRight = (int) (marginRightDp * density + 0.5f);
        this.height = Math.max(1, (int) (heightDp * density + 0.5f));
        linePaint.setColor(ContextCompat.getColor(context, lineColorRes));
        bgPaint.setColor(ContextCompat.getColor(context, bgColorRes));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // NO_POSITION covers views being removed; with 5 items, positions 0 to 3 get the strip and
        // position 4 gets none.
        if (position != RecyclerView.NO_POSITION && position < count - 1) {
            outRect.set(0, 0, 0, height);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= count - 1) {
                continue;
            }
            // The strip starts at the child's bottom edge, inside the space getItemOffsets
            // reserved below it.
            int top = child.getBottom();
            int bottom = top + height;
            // The background goes down first so the line covers its middle and only the margins
            // show bgPaint.
            c.drawRect(left, top, right, bottom, bgPaint);
            c.drawRect(left + marginLeft, top, right - marginRight, bottom, linePaint);
        }
    }
}
