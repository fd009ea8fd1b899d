package com.selveno.bdviews.dialog;

import androidx.appcompat.app.AppCompatDialog;

/**
 * Cannot be built usefully: it passes a null context to the dialog.
 */
public class CenterSelectDialog extends AppCompatDialog {
    protected CenterSelectDialog() {
        super(null);
    }
}
