/*
 * Finished strokes are burned into an offscreen ARGB bitmap sized in onSizeChanged, while the
 * stroke in progress lives in a Path that onDraw paints over it. In eraser mode the CLEAR paint is
 * applied straight to the bitmap on every move, so erasing shows live and the path itself is never
 * drawn on screen. The drawn flag turns true only when a pen stroke is lifted. clear resets it,
 * and so does a resize, which also discards the old bitmap.
 */
package com.selveno.bdpdf.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Transparent drawing layer over the PDF page: while drawable, a finger draws red strokes (or
 * erases them in eraser mode); getBitmap() gives the strokes, or null when nothing was drawn.
 */
public class PaintView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap bitmap;
    private Canvas canvas;
    private boolean drawable = false;
    private boolean eraser = false;
    private boolean drawn = false;

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        setStrokeMode();
    }

    private void setStrokeMode() {
        if (eraser) {
            // CLEAR makes the touched pixels fully transparent whatever the paint color is, using
            // a wider 40-pixel brush.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            paint.setStrokeWidth(40);
        } else {
            paint.setXfermode(null);
            paint.setColor(Color.RED);
            paint.setStrokeWidth(6);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // A new blank bitmap replaces the old one, so a resize loses earlier strokes.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            drawn = false;
        }
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        if (bitmap != null) c.drawBitmap(bitmap, 0, 0, null);
        if (!eraser) c.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while not drawable, or before the first size change, leaves the touch
        // unconsumed so it can go to other views.
        if (!drawable || canvas == null) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                if (eraser) {
                    canvas.drawPath(path, paint);
                }
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                canvas.drawPath(path, paint);
                // Only a pen stroke sets drawn; an eraser stroke leaves it as it was.
                if (!eraser) drawn = true;
                path.reset();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    public Bitmap getBitmap() {
        return drawn ? bitmap : null;
    }

    public void clear() {
        if (bitmap != null) bitmap.eraseColor(Color.TRANSPARENT);
        path.reset();
        drawn = false;
        invalidate();
    }

    public void toggleEraser() {
        eraser = !eraser;
        setStrokeMode();
    }

    public void setDrawable(boolean drawable) {
        this.drawable = drawable;
    }
}
