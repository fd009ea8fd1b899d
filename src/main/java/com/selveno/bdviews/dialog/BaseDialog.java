/*
 * Dialog base that sets cancelability, gravity, a transparent background, the window animation and
 * the window size from one gravity value. Subclasses call setupWindow, or applyWindowParams when
 * they need a fixed size, after construction. Explicit sizes override the ones the gravity chose.
 */
package com.selveno.bdviews.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.selveno.bdviews.R;

public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setupWindow(boolean cancelable, int gravity) {
        applyWindowParams(cancelable, gravity, null, null);
    }

    /**
     * If there is no window, only cancelability is applied.
     */
    public void applyWindowParams(boolean cancelable, int gravity, Integer dialogWidth, Integer dialogHeight) {
        setCancelable(cancelable);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
            window.setBackgroundDrawableResource(R.drawable.trans_full_bg);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Cases match the whole value, so combined gravities such as BOTTOM |
            // CENTER_HORIZONTAL, and also CENTER and LEFT/RIGHT (which differ from START/END),
            // take the default wrap-content branch.
            switch (gravity) {
                default:
                    window.setWindowAnimations(R.style.dialogStyle);
                    lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    break;
                case Gravity.TOP:
                    window.setWindowAnimations(R.style.top_spread_anim_style);
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    break;
                case Gravity.BOTTOM:
                    window.setWindowAnimations(R.style.bottom_spread_anim_style);
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    break;
                case Gravity.START:
                    window.setWindowAnimations(R.style.left_spread_anim_style);
                    lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                    break;
                case Gravity.END:
                    window.setWindowAnimations(R.style.right_spread_anim_style);
                    lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                    break;
                // FILL covers the whole screen but reuses the bottom slide animation.
                case Gravity.FILL:
                    window.setWindowAnimations(R.style.bottom_spread_anim_style);
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                    break;
            }
            // Overrides are pixel sizes or the WRAP_CONTENT/MATCH_PARENT constants, e.g. TOP with
            // dialogWidth 600 gives 600 px wide and wrap-content high.
            if (dialogWidth != null) {
                lp.width = dialogWidth;
            }
            if (dialogHeight != null) {
                lp.height = dialogHeight;
            }
            // Edits to lp take effect only once written back here.
            window.setAttributes(lp);
        }
    }
}
