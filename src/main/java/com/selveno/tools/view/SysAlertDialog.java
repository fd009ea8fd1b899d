/*
 * Builds a dialog that can't be cancelled, from a layout with title, message, confirm and cancel
 * views. The Builder collects texts and listeners, and create wires them onto a new dialog's
 * views. The two buttons run in opposite order: confirm calls its listener and then may dismiss,
 * while cancel dismisses first and then calls its listener.
 */
package com.selveno.tools.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selveno.tools.R;

/**
 * System-style alert with a title, a message and a confirm/cancel pair, built with a Builder.
 * The confirm button dismisses the dialog after its listener unless setDismissOnConfirm(false).
 */
public class SysAlertDialog extends Dialog {

    public SysAlertDialog(Context context) {
        // The content view is set here so that create can find the title, message and button views
        // right after construction.
        super(context, R.style.sysDialogStyle);
        setContentView(R.layout.dialog_sys_alert);
        // Back presses and taps outside don't close it; only the buttons do.
        setCancelable(false);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;
        private boolean dismissOnConfirm = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setDismissOnConfirm(boolean dismissOnConfirm) {
            this.dismissOnConfirm = dismissOnConfirm;
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public SysAlertDialog create() {
            final SysAlertDialog dialog = new SysAlertDialog(context);
            ((TextView) dialog.findViewById(R.id.title)).setText(title);
            ((TextView) dialog.findViewById(R.id.message)).setText(message);
            TextView confirm = dialog.findViewById(R.id.confirm);
            TextView cancel = dialog.findViewById(R.id.cancel);
            // A null text leaves the button's text from the layout in place.
            if (positiveText != null) confirm.setText(positiveText);
            if (negativeText != null) cancel.setText(negativeText);
            // The listener fields are read from the Builder when the button is clicked, not when
            // create runs. Setter calls made on the same Builder after create therefore change
            // which listener runs, but not the texts already shown.
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveListener != null) positiveListener.onClick(v);
                    // With setDismissOnConfirm(false) the dialog stays open after the positive
                    // listener, and closing it is left to that listener.
                    if (dismissOnConfirm) dialog.dismiss();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is already dismissed by the time the negative listener runs.
                    dialog.dismiss();
                    if (negativeListener != null) negativeListener.onClick(v);
                }
            });
            return dialog;
        }
    }
}
