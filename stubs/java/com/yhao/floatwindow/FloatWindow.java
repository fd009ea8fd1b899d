// Stand-in for the FloatWindow library (com.github.yhaolpz:FloatWindow, JitPack only, not on Maven Central):
// builds a view into a system overlay window at a fixed position, kept by tag; show adds it (or makes it
// visible), hide makes it invisible. No dragging or edge sliding: the move type is kept but not acted on.
package com.yhao.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

public class FloatWindow {
    private static final Map<String, IFloatWindow> windows = new HashMap<>();

    public static B with(Context context) {
        return new B(context);
    }

    public static IFloatWindow get(String tag) {
        return windows.get(tag);
    }

    public static final class B {
        private final Context context;
        private String tag = "default_float_window_tag";
        private View view;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private int x;
        private int y;
        private boolean desktopShow;
        private int moveType;
        private int slideLeftMargin;
        private int slideRightMargin;
        private ViewStateListener listener;

        B(Context context) {
            this.context = context;
        }

        public B setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public B setView(View view) {
            this.view = view;
            return this;
        }

        public B setWidth(int width) {
            this.width = width;
            return this;
        }

        public B setHeight(int height) {
            this.height = height;
            return this;
        }

        public B setX(int x) {
            this.x = x;
            return this;
        }

        public B setY(int y) {
            this.y = y;
            return this;
        }

        /**
         * Stored but never read in this stub, so the window is not hidden when the app goes to the
         * background, as the library does when this is false.
         */
        public B setDesktopShow(boolean desktopShow) {
            this.desktopShow = desktopShow;
            return this;
        }

        public B setMoveType(int moveType, int slideLeftMargin, int slideRightMargin) {
            this.moveType = moveType;
            this.slideLeftMargin = slideLeftMargin;
            this.slideRightMargin = slideRightMargin;
            return this;
        }

        public B setViewStateListener(ViewStateListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * A second build with the same tag silently replaces the earlier entry here, and a missing
         * view only fails at show; the library rejects both with an IllegalArgumentException.
         */
        public void build() {
            windows.put(tag, new OverlayWindow(this));
        }
    }

    private static final class OverlayWindow extends IFloatWindow {
        private final B b;
        private final WindowManager windowManager;
        private boolean added;

        OverlayWindow(B b) {
            this.b = b;
            this.windowManager = (WindowManager) b.context.getSystemService(Context.WINDOW_SERVICE);
        }

        @Override
        public void show() {
            if (!added) {
                WindowManager.LayoutParams params = new WindowManager.LayoutParams(b.width, b.height,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                                : WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                params.gravity = Gravity.START | Gravity.TOP;
                params.x = b.x;
                params.y = b.y;
                windowManager.addView(b.view, params);
                added = true;
            }
            b.view.setVisibility(View.VISIBLE);
            if (b.listener != null) b.listener.onShow();
        }

        @Override
        public void hide() {
            if (b.view != null) b.view.setVisibility(View.INVISIBLE);
            if (b.listener != null) b.listener.onHide();
        }
    }
}
