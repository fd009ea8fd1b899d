/*
 * Measures the on-screen keyboard height with an invisible popup that spans the window and resizes
 * for the soft input. Each global layout of the popup's view reads the visible display frame and
 * keeps the largest bottom edge seen so far as the keyboard-free baseline. The baseline minus the
 * current bottom is reported as the keyboard height to the listener. show must be called for any
 * measurement to happen, and setListener can be chained with it.
 */
package app.stream;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class KeyboardPopup extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {
    public View contentView;
    public Activity activity;
    /**
     * Starts at 0, so the first layout sets it to the full visible bottom and reports a height of
     * 0.
     */
    public int maxVisibleBottom;
    public KeyboardListener listener;

    public KeyboardPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        this.contentView = new View(activity);
        setContentView(contentView);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        setBackgroundDrawable(new ColorDrawable(0));
        // Zero width keeps the popup out of sight, and a MATCH_PARENT height spans the window.
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // ADJUST_RESIZE makes the popup's own window shrink when the keyboard opens, which is what
        // moves the visible frame's bottom.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(INPUT_METHOD_NEEDED);
    }

    public KeyboardPopup show() {
        if (!isShowing()) {
            View rootView = activity.getWindow().getDecorView();
            // Posting defers showAtLocation to the decor view's message queue rather than calling
            // it during the current main-thread work.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
                }
            });
        }
        return this;
    }

    public KeyboardPopup setListener(KeyboardListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        int bottom = rect.bottom;
        // For example, a baseline of 2000 with the keyboard open at bottom 1200 reports 800, and
        // once it closes (bottom 2000) it reports 0.
        if (bottom > maxVisibleBottom) {
            maxVisibleBottom = bottom;
        }
        int keyboardHeight = maxVisibleBottom - bottom;

        // The listener is called on every global layout, even when the height has not changed.
        if (listener != null) {
            listener.onHeightChanged(keyboardHeight);
        }
    }

    public interface KeyboardListener {
        void onHeightChanged(int keyboardHeight);
    }
}
