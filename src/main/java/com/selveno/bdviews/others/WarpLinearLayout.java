/*
 * Flow layout: onMeasure and onLayout each walk the visible children with the same wrapping rule,
 * so the lines that set the measured height are the lines that get placed. A child starts a new
 * line when the current line plus horizontalSpace plus its width would pass the width inside the
 * padding. The first child of a line always stays on it, even if it is wider. GONE children take
 * no room.
 */
package com.selveno.bdviews.others;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.selveno.bdviews.R;

/**
 * Lays its children out left to right and wraps to a new line when a line is full, with
 * horizontal_Space between children and vertical_Space between lines (attrs of WarpLinearLayout).
 * grivate aligns each line (Gravity.LEFT/RIGHT/CENTER); isFull stretches the children of a
 * line to fill its width.
 */
public class WarpLinearLayout extends ViewGroup {
    /**
     * Compared for equality with Gravity.LEFT, RIGHT and CENTER; any other value lays lines out
     * from the left.
     */
    public int grivate = Gravity.LEFT;
    public float horizontalSpace;
    public float verticalSpace;
    public boolean isFull;

    public WarpLinearLayout(Context context) {
        this(context, null);
    }

    public WarpLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WarpLinearLayout);
        grivate = ta.getInt(R.styleable.WarpLinearLayout_grivate, grivate);
        horizontalSpace = ta.getDimension(R.styleable.WarpLinearLayout_horizontal_Space, 0);
        verticalSpace = ta.getDimension(R.styleable.WarpLinearLayout_vertical_Space, 0);
        isFull = ta.getBoolean(R.styleable.WarpLinearLayout_isFull, false);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int available = widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int height = getPaddingTop() + getPaddingBottom();
        boolean lineOpen = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // Example: with an inside width of 300, horizontalSpace 10 and children 100 wide, the
            // second child ends at 210 and the third would end at 320, so the third opens a second
            // line.
            if (lineOpen && lineWidth + horizontalSpace + w > available) {
                // verticalSpace goes only between lines; the last line's height is added after the
                // loop without it.
                height += lineHeight + verticalSpace;
                lineWidth = 0;
                lineHeight = 0;
                lineOpen = false;
            }
            lineWidth += (lineOpen ? horizontalSpace : 0) + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            lineOpen = true;
        }
        if (lineOpen) height += lineHeight;
        // With an UNSPECIFIED width mode the width is the last line's width; in every other mode
        // it is the full given size, whatever the children need.
        setMeasuredDimension(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? lineWidth : widthSize,
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        int start = 0;
        int count = getChildCount();
        while (start < count) {
            int lineWidth = 0;
            int lineHeight = 0;
            int end = start;
            int visible = 0;
            for (; end < count; end++) {
                View child = getChildAt(end);
                if (child.getVisibility() == GONE) continue;
                int w = child.getMeasuredWidth();
                // This is the same break test as in onMeasure; end stops at the first child that
                // does not fit, and that child then opens the next line.
                if (visible > 0 && lineWidth + horizontalSpace + w > available) break;
                lineWidth += (visible > 0 ? horizontalSpace : 0) + w;
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
                visible++;
            }
            // isFull shares the leftover width equally: an inside width of 300 and two children of
            // 100 with space 10 leave 90, so each grows by 45 and the line ends exactly at 300.
            float extra = visible > 0 && isFull ? (available - lineWidth) / (float) visible : 0;
            float left = getPaddingLeft();
            // Gravity is ignored when isFull is set, because the stretched line already fills the
            // width.
            if (!isFull) {
                if (grivate == Gravity.RIGHT) left += available - lineWidth;
                else if (grivate == Gravity.CENTER) left += (available - lineWidth) / 2f;
            }
            for (int i = start; i < end; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) continue;
                int w = (int) (child.getMeasuredWidth() + extra);
                child.layout((int) left, top, (int) left + w, top + child.getMeasuredHeight());
                left += w + horizontalSpace;
            }
            top += lineHeight + verticalSpace;
            start = end;
        }
    }
}
