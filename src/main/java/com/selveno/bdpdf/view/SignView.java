/*
 * The layout's canvas container receives a CanvasView built in code, and the clear button resets
 * it. The full-screen button only reports intent. It calls exit or enter depending on the full
 * flag, then onFullScreenChanged, and leaves the flag alone, so the listener must call setFull to
 * switch the icon and the next toggle. Without a listener the button does nothing. getSign renders
 * the current path onto a fresh white bitmap at the canvas's current size.
 */
package com.selveno.bdpdf.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selveno.bdpdf.R;

/**
 * Signature pad: a canvas to sign on, a clear button and a full-screen toggle (the listener moves
 * the pad between containers). getSign() gives the signature on white, or null before signing.
 */
public class SignView extends RelativeLayout {
    public final CanvasView canvasView;
    public final ImageView fullScreenButton;
    public SignViewListener listener;
    /**
     * Changed only through setFull; it decides which listener method the button calls.
     */
    public boolean full = false;

    public SignView(Context context) {
        super(context);
        inflate(context, R.layout.view_sign, this);
        RelativeLayout canvasBox = findViewById(R.id.canvas);
        canvasView = new CanvasView(context, null);
        canvasBox.addView(canvasView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fullScreenButton = findViewById(R.id.full_screen);
        findViewById(R.id.clear).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                canvasView.clear();
            }
        });
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                // Exit or enter runs first and onFullScreenChanged always follows, so the listener
                // can finish moving the pad before reacting to the change.
                if (full) listener.onFullScreenExit();
                else listener.onFullScreenEnter();
                listener.onFullScreenChanged();
            }
        });
    }

    public void setListener(SignViewListener listener) {
        this.listener = listener;
    }

    public void setFull(boolean full) {
        this.full = full;
        fullScreenButton.setImageResource(full ? R.mipmap.sign_nornal_screen_icon : R.mipmap.sign_full_screen_icon);
    }

    public Bitmap getSign() {
        return canvasView.getSign();
    }

    public interface SignViewListener {
        void onFullScreenEnter();

        void onFullScreenExit();

        void onFullScreenChanged();
    }

    /**
     * The drawing surface; strokes are kept as one path so they survive a size change.
     */
    public static class CanvasView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private boolean signed = false;

        public CanvasView(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(8);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each touch-down starts a new subpath in the same Path, so earlier strokes
                    // stay and separate strokes are not joined.
                    path.moveTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    path.lineTo(event.getX(), event.getY());
                    // A tap with no move still sets signed on ACTION_UP, adding a lineTo to the
                    // same point.
                    signed = true;
                    break;
                default:
                    break;
            }
            invalidate();
            return true;
        }

        public void clear() {
            path.reset();
            signed = false;
            invalidate();
        }

        public Bitmap getSign() {
            // Returns null before any stroke or before layout, since a zero-sized bitmap cannot be
            // created.
            if (!signed || getWidth() == 0 || getHeight() == 0) return null;
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The white fill makes the result opaque, unlike the on-screen view, where the
            // background shows through.
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(path, paint);
            return bitmap;
        }
    }
}
