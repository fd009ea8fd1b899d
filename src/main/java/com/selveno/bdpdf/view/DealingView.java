/*
 * Shows a centered, non-cancelable dialog that holds one text message, sized to wrap its content,
 * with a background drawable resource and a shared window animation style; callers construct it
 * and then change the text through setMessage or the public messageView.
 */
package com.selveno.bdpdf.view;


import com.selveno.bdpdf.R;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;


public class DealingView extends AppCompatDialog {
    public final TextView messageView;

    public DealingView(Context context) {
        super(context);
        setContentView(R.layout.dealing_view);

        // Looked up only after setContentView, because the view exists only once the layout is
        // inflated; the final field is bound once here.
        messageView = findViewById(R.id.deal_text);

        configureWindow();
    }
    private void configureWindow() {
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawableResource(R.drawable.transfull_bg);

        // Back presses and taps outside do not close the dialog, so the caller must dismiss it.
        setCancelable(false);

        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(com.selveno.bdviews.R.style.dialogStyle);
        }
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
