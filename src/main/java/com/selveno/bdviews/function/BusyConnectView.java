package com.selveno.bdviews.function;

import android.content.Context;
import android.util.AttributeSet;

import com.selveno.bdviews.R;

/**
 * Shown in place of content when the server is too busy: a NetErrView with the busy message.
 */
public class BusyConnectView extends NetErrView {

    public BusyConnectView(Context context) {
        this(context, null);
    }

    public BusyConnectView(Context context, AttributeSet attrs) {
        // busy_connect_view must hold views with ids text and retry, because NetErrView looks up
        // both.
        super(context, attrs, R.layout.busy_connect_view);
    }
}
