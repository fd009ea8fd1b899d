/*
 * Single-character edit box that watches its own text, keeps only the first character, and
 * forwards the rest to its CodeBoxListener together with its position. When it empties, it asks
 * the listener to move focus back. It pins the caret to the end so input always appends.
 */
package com.selveno.bdviews.codeinput;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

public class SingleCodeEditText extends AppCompatEditText implements TextWatcher {

    /**
     * Index of this box within its row, passed back in every listener callback.
     */
    public int position;
    public CodeBoxListener listener;

    public SingleCodeEditText(@NonNull Context context) {
        this(context, null);
    }

    public SingleCodeEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleCodeEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addWatcher();
    }

    public void setPosition(int position) {
        this.position = position;
    }


    public void setListener(CodeBoxListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        // Forcing the caret to the end after every selection change keeps a tap inside the box
        // from inserting before the existing character.
        super.onSelectionChanged(selStart, selEnd);
        CharSequence text = getText();
        setSelection(text.length());
    }

    private void addWatcher() {
        addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String charSequence = s.toString();
        if (charSequence.length() > 1) {
            // This setText re-enters afterTextChanged with one character, which takes the else
            // branch and focuses this box; the next box's own setText then focuses that one, so
            // focus ends on the last box filled.
            setText(charSequence.substring(0, 1));
            if (listener != null) {
                listener.onMultiCharInput(position, charSequence.substring(1));
            }
        } else {
            requestFocus();
        }
        // The else branch above has already focused this box, and the listener then moves focus to
        // an earlier box.
        if (charSequence.length() == 0) {
            if (listener != null) {
                listener.moveFocusToPrevious(position);
            }
        }
        // Fires on every change, including the nested calls caused by the setText above.
        if (listener != null) {
            listener.onInputChanged();
        }
    }
}
