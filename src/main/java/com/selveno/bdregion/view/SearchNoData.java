/*
 * Empty-state view for search results: every constructor inflates view_search_no_data into this
 * layout and keeps its title and description TextViews for callers to fill in.
 */
package com.selveno.bdregion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selveno.bdregion.R;

public class SearchNoData extends LinearLayout {
    public TextView titleView;
    public TextView describeView;

    public SearchNoData(Context context) {
        super(context);
        initViews();
    }

    public final void initViews() {
        inflate(getContext(), R.layout.view_search_no_data, this);

        titleView = findViewById(R.id.title);
        describeView = findViewById(R.id.describe);
    }

    public SearchNoData(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SearchNoData(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
}
