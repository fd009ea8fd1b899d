/*
 * Inflates the title layout, hides the more button and wires both buttons to one callback field
 * that is read at click time. setCallback may therefore be called at any point, and a click with
 * no callback set does nothing.
 */
package com.selveno.bdpdf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selveno.bdpdf.R;

/**
 * Title bar with a back button, a title and an optional "more" button.
 */
public class CommonTitleView extends RelativeLayout {
    public final TextView titleView;
    public final View moreButton;
    /**
     * Public and nullable; each click listener checks it before use.
     */
    public Callback callback;

    public CommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_common_title, this);
        titleView = findViewById(R.id.title);
        moreButton = findViewById(R.id.more);
        // Stays hidden until showMoreButton; no member hides it again.
        moreButton.setVisibility(GONE);
        findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onBack();
            }
        });
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onMore();
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void showMoreButton() {
        moreButton.setVisibility(VISIBLE);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onBack();

        void onMore();
    }
}
