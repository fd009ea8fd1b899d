/*
 * Inflates a title layout into itself and, when built from XML, sets the text once from the
 * styleable attribute. The code-only constructor passes null attributes, so that view keeps the
 * layout's own text until setText is called.
 */
package com.selveno.bdlive.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selveno.bdlive.R;

/**
 * A section title of the live pages; the text comes from the lvt_text attribute or setText.
 */
public class LiveViewTitle extends LinearLayout {

    private TextView textView;

    public LiveViewTitle(Context context) {
        super(context);
        init(context, null);
    }

    public LiveViewTitle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.live_view_title, this);
        textView = findViewById(R.id.live_view_title_text);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LiveViewTitle);
            // A missing attribute makes getString return null, which the TextView shows as empty.
            textView.setText(array.getString(R.styleable.LiveViewTitle_lvt_text));
            // The TypedArray is a pooled resource, so it is recycled as soon as its one value is
            // read.
            array.recycle();
        }
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
