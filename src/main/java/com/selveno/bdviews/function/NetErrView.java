/*
 * Inflates a message-and-retry layout into itself and forwards taps on the retry view to a
 * ClickListener set later. The protected constructor lets a subclass supply its own layout, which
 * must still hold views with the ids text and retry.
 */
package com.selveno.bdviews.function;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selveno.bdviews.R;

/**
 * Shown in place of content when a load fails: a message and a retry button that reports to
 * the click listener.
 */
public class NetErrView extends LinearLayout {

    public interface ClickListener {
        void onClick();
    }

    public final TextView textView;
    public ClickListener listener;

    public NetErrView(Context context) {
        this(context, null);
    }

    public NetErrView(Context context, AttributeSet attrs) {
        this(context, attrs, R.layout.net_err_view);
    }

    protected NetErrView(Context context, AttributeSet attrs, int layout) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(layout, this, true);
        textView = findViewById(R.id.text);
        // The listener is read at tap time, so it can be set or replaced after construction; with
        // none set a tap does nothing.
        findViewById(R.id.retry).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
    }

    public void setClickListener(ClickListener listener) {
        this.listener = listener;
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
