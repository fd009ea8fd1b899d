/*
 * Wheel state is an adapter, a selected index and a pixel dragOffset. onTouchEvent turns a
 * vertical drag into whole-row steps through setSelectedItemPosition and keeps the leftover pixels
 * in dragOffset. onDraw draws the rows around the selection, shifted by that offset. The listener
 * hears every change of index, whether from code or from a drag, but not adapter swaps.
 */
package com.selveno.bdviews.pickerviw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Wheel picker: shows the adapter's items in a column of five rows with the selected one in the
 * middle (larger, dark); dragging moves the selection one row per row height and it snaps on
 * release.
 */
public class PickerView extends View {
    private static final int VISIBLE_ROWS = 5;

    public interface Item {
        String getText();
    }

    public abstract static class Adapter {
        public abstract int getItemCount();

        public abstract Item getItem(int index);
    }

    public interface OnSelectedItemChangedListener {
        void onSelectedItemChanged(PickerView pickerView, int previousPosition, int selectedItemPosition);
    }

    private Adapter adapter;
    private int selectedPosition;
    private float dragOffset;
    private float lastY;
    private OnSelectedItemChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float rowHeight;
    private final float textSize;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        rowHeight = 40 * density;
        textSize = 16 * density;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // Clamps the index to the new item count without calling the listener; an empty adapter
        // leaves it at 0.
        selectedPosition = Math.max(0, Math.min(selectedPosition, count() - 1));
        invalidate();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setOnSelectedItemChangedListener(OnSelectedItemChangedListener listener) {
        this.listener = listener;
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    public void setSelectedItemPosition(int position) {
        int clamped = Math.max(0, Math.min(position, count() - 1));
        // Clamping comes first, so an unchanged request, or an out-of-range request at an end,
        // fires no callback.
        if (clamped == selectedPosition) return;
        int previous = selectedPosition;
        selectedPosition = clamped;
        invalidate();
        if (listener != null) listener.onSelectedItemChanged(this, previous, selectedPosition);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows of height, 200dp, unless the parent's spec limits it.
        int height = resolveSize((int) (rowHeight * VISIBLE_ROWS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int total = count();
        if (total == 0) return;
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // VISIBLE_ROWS / 2 is 2 in integer math, so offsets run from -3 to 3; one row beyond each
        // edge is drawn so that rows sliding in during a drag appear.
        for (int offset = -VISIBLE_ROWS / 2 - 1; offset <= VISIBLE_ROWS / 2 + 1; offset++) {
            int index = selectedPosition + offset;
            if (index < 0 || index >= total) continue;
            float y = centerY + offset * rowHeight + dragOffset;
            // distance goes from 0 at the center to 1 at two and a half rows away, so text scales
            // from 1.15 to 0.85 of textSize, which is 18.4dp down to 13.6dp.
            float distance = Math.min(1f, Math.abs(y - centerY) / (rowHeight * (VISIBLE_ROWS / 2f)));
            paint.setTextSize(textSize * (1.15f - 0.3f * distance));
            paint.setColor(offset == 0 && dragOffset == 0 ? Color.parseColor("#222222") : Color.parseColor("#999999"));
            String text = adapter.getItem(index).getText();
            // Subtracting half of descent plus ascent centers the glyphs vertically on y.
            canvas.drawText(text == null ? "" : text, centerX, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops parents such as scroll containers from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                // Truncates toward zero; dragging down gives positive steps and earlier items.
                // With 100px rows, an offset of 130 moves one item back and leaves 30.
                int steps = (int) (dragOffset / rowHeight);
                if (steps != 0) {
                    int target = Math.max(0, Math.min(selectedPosition - steps, count() - 1));
                    dragOffset -= (selectedPosition - target) * rowHeight;
                    // At the first or last item the offset is held within one row, so the list
                    // cannot be pulled any further.
                    if (target == 0 || target == count() - 1) dragOffset = Math.max(-rowHeight, Math.min(rowHeight, dragOffset));
                    setSelectedItemPosition(target);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Rounds the leftover: 60 of a 100px row moves one more item, while 30 snaps back.
                int snap = Math.round(dragOffset / rowHeight);
                dragOffset = 0;
                setSelectedItemPosition(selectedPosition - snap);
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
