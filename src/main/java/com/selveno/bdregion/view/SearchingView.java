/*
 * A clickable row that shows the typed word inside a formatted string and, when tapped, passes the
 * stored word to a SearchListener. setSearchWord() and setListener() must both have run before a
 * tap does anything, because the click handler drops taps while either is missing.
 */
package com.selveno.bdregion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selveno.bdregion.R;

/**
 * Live suggestion under the search box while typing: one row offering to search the typed word.
 */
public class SearchingView extends LinearLayout {
    public TextView wordText;
    public String word;
    public SearchListener listener;

    public SearchingView(Context context) {
        this(context, null);
    }

    public SearchingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_searching, this, true);
        wordText = findViewById(R.id.search_text);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards taps that arrive before setSearchWord or setListener; such taps are
                // dropped rather than searching for null.
                if (listener != null && word != null) {
                    listener.onSearch(word);
                }
            }
        });
    }

    public void setSearchWord(String word) {
        this.word = word;
        // The format string comes from the net.pelrovia.app R class, not this module's R, and the
        // word fills its argument.
        wordText.setText(getContext().getString(net.pelrovia.app.R.string.profile_search_word, word));
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    public interface SearchListener {
        void onSearch(String word);
    }
}
