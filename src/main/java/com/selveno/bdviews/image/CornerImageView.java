/*
 * Clips a BaseImageView's drawing to a rounded rectangle covering the whole view. setCornerRadius
 * stores the radius in pixels and redraws; onDraw rebuilds the clip from the current size each
 * time, so a resized view keeps its rounding.
 */
package com.selveno.bdviews.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Image with rounded corners; the radius is given in dp through setCornerRadius and the picture
 * is clipped to it when drawn.
 */
public class CornerImageView extends BaseImageView {
    /**
     * Pixels, not dp: 8dp at density 3 stores 24.
     */
    public float cornerRadius;
    public final Path clipPath = new Path();
    public final RectF rect = new RectF();

    public CornerImageView(@NonNull Context context) {
        super(context);
    }

    public CornerImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CornerImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCornerRadius(float radiusDp) {
        this.cornerRadius = radiusDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Zero, which is also the value before setCornerRadius is called, or a negative radius
        // draws the image unclipped.
        if (cornerRadius > 0) {
            rect.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
            // save and restore confine the clip to the image draw.
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
