package com.selveno.bdviews.dialog;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

/**
 * Subclasses pass the context the dialog shows in.
 */
public class CenterSelectDialog extends AppCompatDialog {
    protected CenterSelectDialog(Context context) {
        super(context);
    }
}
