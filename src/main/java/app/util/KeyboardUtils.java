/*
 * Shows or hides the soft keyboard for a given view through the system InputMethodManager. Both
 * methods take their context from the view itself.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 键盘工具
 */
public abstract class KeyboardUtils {

    /**
     * 隐藏键盘
     *
     * @param focus 焦点
     */
    public static void hideKeyboard(View focus) {
        InputMethodManager manager = (InputMethodManager) focus.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Hiding works through the view's window token, so it only has an effect while the
            // view is attached to a window.
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 弹出键盘
     * @param focus 焦点
     */
    public static void showKeyboard(View focus) {
        InputMethodManager manager = (InputMethodManager) focus.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Focus is requested first because showSoftInput acts on a view that currently holds
            // input focus.
            focus.requestFocus();
            manager.showSoftInput(focus, 0);
        }
    }
}
