/*
 * Centred alert with a title, a message and up to two buttons, usually built through the nested
 * Builder. Builder creates the dialog at once, so title, message and button-line visibility apply
 * immediately. Button texts, listeners, cancelability and full-screen mode are stored and applied
 * only in create(). A button with empty text or no listener is hidden together with the divider
 * between buttons. A click runs the caller's listener and then dismisses when requested.
 */
package com.selveno.bdviews.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selveno.bdviews.R;

public class MyAlertDialog extends BaseDialog {

    public TextView cancel;
    public TextView confirm;
    public RelativeLayout buttonLine;
    public TextView title;
    public TextView message;
    public View centerLine;

    public MyAlertDialog(Context context) {
        super(context);
        initViews();
    }

    /**
     * Hides the status and navigation bars; sticky immersive mode lets bars revealed by a swipe
     * hide again on their own. Only create() calls this, when fullScreen is true.
     */
    private void enableImmersive() {
        if (getWindow() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }


    private void initViews() {
        setContentView(R.layout.dialog_layout);
        title = findViewById(R.id.title);
        message = findViewById(R.id.message);
        confirm = findViewById(R.id.confirm);
        cancel = findViewById(R.id.cancel);
        buttonLine = findViewById(R.id.button_line);
        centerLine = findViewById(R.id.center_line);
    }

    public void setButtonLineHidden(boolean hidden) {
        buttonLine.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * Empty text or a null listener hides this button and the centre divider. The other branch
     * does not touch visibility, so a button hidden by an earlier call stays hidden.
     */
    public void setCancelButton(String text, View.OnClickListener listener, boolean dismiss) {
        if (TextUtils.isEmpty(text) || listener == null) {
            cancel.setVisibility(View.GONE);
            centerLine.setVisibility(View.GONE);
        } else {
            cancel.setText(text);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The caller's listener runs while the dialog is still showing, and dismissal
                    // comes after.
                    listener.onClick(v);
                    if (dismiss) {
                        dismiss();
                    }
                }
            });
        }
    }

    public void setConfirmButton(String text, View.OnClickListener listener, boolean dismiss) {
        if (TextUtils.isEmpty(text) || listener == null) {
            confirm.setVisibility(View.GONE);
            centerLine.setVisibility(View.GONE);
        } else {
            confirm.setText(text);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                    if (dismiss) {
                        dismiss();
                    }
                }
            });
        }
    }

    public void setMessageText(String text) {
        message.setText(text);
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    /**
     * Collects button settings and applies them to a dialog created in the constructor; call
     * create() once all setters are done.
     */
    public static class Builder {
        public String cancelText;
        public String confirmText;
        public MyAlertDialog dialog;
        public View.OnClickListener cancelListener;
        public View.OnClickListener confirmListener;
        public boolean fullScreen = false;
        public boolean cancelable = true;
        /**
         * Shared by both buttons: true makes either button close the dialog after its listener
         * runs.
         */
        public boolean dismissOnClick = true;

        public Builder(Context context) {
            dialog = new MyAlertDialog(context);
        }

        /**
         * CENTER takes BaseDialog's default branch, giving a wrap-content window with dialogStyle
         * animation. Unset buttons reach the hide branch here, so a builder with only a confirm
         * button shows confirm alone with no divider.
         */
        public MyAlertDialog create() {
            dialog.setupWindow(cancelable, Gravity.CENTER);
            dialog.setConfirmButton(confirmText, confirmListener, dismissOnClick);
            dialog.setCancelButton(cancelText, cancelListener, dismissOnClick);
            dialog.setCancelable(cancelable);
            if (fullScreen) {
                dialog.enableImmersive();
            }
            return dialog;
        }

        /**
         * Read only in create(), so it must be set before create().
         */
        public Builder setDismissOnClick(boolean dismiss) {
            this.dismissOnClick = dismiss;
            return this;
        }

        public Builder setCancelButton(String text, View.OnClickListener listener) {
            this.cancelText = text;
            this.cancelListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setConfirmButton(String text, View.OnClickListener listener) {
            this.confirmText = text;
            this.confirmListener = listener;
            return this;
        }

        /**
         * Unlike the button setters, this and the text setters below change the dialog
         * immediately.
         */
        public Builder setButtonLineHidden(boolean hidden) {
            dialog.setButtonLineHidden(hidden);
            return this;
        }

        public Builder setMessage(String text) {
            dialog.setMessageText(text);
            return this;
        }

        public Builder setTitle(String text) {
            dialog.setTitleText(text);
            return this;
        }

    }
}
