package com.selveno.bdshop.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Form field of the shop application; getValue() is the text typed (the screen opens an input
 * dialog on tap and writes its result back here).
 */
public class TextEditView extends AppCompatEditText {

    public TextEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Never null: missing text gives "", and surrounding spaces are dropped.
     */
    public String getValue() {
        return getText() == null ? "" : getText().toString().trim();
    }
}
