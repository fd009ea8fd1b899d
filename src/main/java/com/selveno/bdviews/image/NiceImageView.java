/*
 * Reads a corner radius and a circle flag from XML, and on each draw clips the image to a rounded
 * rectangle built from the current view size. Circle mode reuses the same clip with a radius of
 * half the shorter side.
 */
package com.selveno.bdviews.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.selveno.bdviews.R;

/**
 * ImageView clipped to rounded corners (niv_corner_radius) or to a circle (niv_is_circle).
 */
public class NiceImageView extends AppCompatImageView {
    public float cornerRadius;
    public boolean isCircle;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public NiceImageView(Context context) {
        this(context, null);
    }

    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NiceImageView);
        // getDimension returns pixels whatever unit the attribute used; the default 0 means no
        // rounding.
        cornerRadius = ta.getDimension(R.styleable.NiceImageView_niv_corner_radius, 0);
        isCircle = ta.getBoolean(R.styleable.NiceImageView_niv_is_circle, false);
        ta.recycle();
    }

    public void setCornerRadius(float radiusPx) {
        this.cornerRadius = radiusPx;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius <= 0 && !isCircle) {
            super.onDraw(canvas);
            return;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        // isCircle wins over cornerRadius. A square view gets a circle; a 100 by 60 view gets
        // radius 30 and a pill-shaped clip.
        float radius = isCircle ? Math.min(getWidth(), getHeight()) / 2f : cornerRadius;
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // restoreToCount drops the clip once the image is drawn.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
