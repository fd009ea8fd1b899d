/*
 * Inflates a chip layout into itself and keeps its word text and delete icon in public fields.
 * bind() sets the word and wires the icon to report that same word to a removal listener.
 * setEditMode() shows or hides the icon, and rebinding a chip replaces both the earlier word and
 * listener.
 */
package com.selveno.bdregion.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selveno.bdregion.R;

/**
 * One search-history chip; in edit mode it shows a remove button.
 */
public class SearchHistoryView extends LinearLayout {
    public TextView wordText;
    public ImageView removeButton;

    public SearchHistoryView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_search_history, this, true);
        wordText = findViewById(R.id.word);
        removeButton = findViewById(R.id.del);
    }

    /**
     * The word and listener are captured per call; with a null listener a tap on the delete icon
     * does nothing.
     */
    public void bind(final String keywords, final OnRemoveListener listener) {
        wordText.setText(keywords);
        removeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.remove(keywords);
                }
            }
        });
    }

    public void setEditMode(boolean editMode) {
        // GONE rather than INVISIBLE, so outside edit mode the icon takes no space and the chip
        // shrinks to its word.
        removeButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
    }

    public interface OnRemoveListener {
        void remove(String key);
    }
}
