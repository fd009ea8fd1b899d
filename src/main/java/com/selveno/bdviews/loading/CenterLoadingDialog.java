/*
 * Dialog that shows a loading indicator with a text message for long operations. The constructor
 * inflates the layout, caches the message and indicator views and centers the window. The Builder
 * creates the dialog with the AppCompat dialog theme, lets the message be set, and returns that
 * same instance from build.
 */
package com.selveno.bdviews.loading;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.R;

import com.selveno.bdviews.dialog.BaseDialog;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * description: 中心加载动画,里面有文字描述,提示时间长的操作
 */

public class CenterLoadingDialog extends BaseDialog {

    public TextView msgView;
    public AVLoadingIndicatorView loadingIndicator;

    public CenterLoadingDialog(Context context, int theme) {
        super(context, theme);
        // Runs inside the constructor so msgView is already found before any setMessage call.
        initView(context);
    }

    private void initView(Context context) {
        setContentView(com.selveno.bdviews.R.layout.center_loading_dialog);
        msgView = findViewById(com.selveno.bdviews.R.id.msg);
        loadingIndicator = findViewById(com.selveno.bdviews.R.id.av_loading);

        // setupWindow comes from BaseDialog, and Gravity.CENTER places the window in the middle of
        // the screen.
        setupWindow(false, Gravity.CENTER);
    }

    public void setMessage(String msg) {
        msgView.setText(msg);
    }

    public static class Builder {
        public CenterLoadingDialog dialog;

        public Builder(Context context) {
            // R here is the imported androidx.appcompat.R, so this names AppCompat's dialog theme,
            // while layout and ids use the library's fully qualified R.
            dialog = new CenterLoadingDialog(context, R.style.Theme_AppCompat_Dialog);
        }

        /**
         * The dialog already exists, so each call overwrites the text at once, and calling
         * setMessage on the built dialog later still updates it.
         */
        public Builder setMessage(String text) {//外界设置更新显示的点
            dialog.setMessage(text);
            return this;
        }

        public CenterLoadingDialog build() {
            return dialog;
        }
    }
}
