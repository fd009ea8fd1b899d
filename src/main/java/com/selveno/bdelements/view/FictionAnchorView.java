/*
 * Shows a greeting line made of a configured title in black, a space, and a configured subtitle in
 * blue; tapping the view starts FictionAnchorActivity. The text and the click listener are both
 * set up once in initView, from ElementConfig values read at construction time. disableClick
 * removes the listener.
 */
package com.selveno.bdelements.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selveno.bdelements.ElementConfig;
import com.selveno.bdelements.R;
import com.selveno.bdelements.activity.FictionAnchorActivity;

public class FictionAnchorView extends LinearLayout {

    public TextView title;

    public FictionAnchorView(Context context) {
        this(context, null);
    }

    public FictionAnchorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FictionAnchorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public FictionAnchorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public final void initView(Context context) {
        inflate(context, R.layout.view_fiction_anchor, this);
        title = findViewById(R.id.dialog_text);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FictionAnchorActivity.start(context);
            }
        });
        // The second span starts at text.length() + 1 to skip the space. Example: if text has 10
        // characters and jobName 4, the builder holds 15, black covers 0 to 10 and blue covers 11
        // to 15.
        String text = "Hi，我是" + ElementConfig.getInstance().getTitle() + "数字记者";
        String jobName = ElementConfig.getInstance().getSubtitle();
        SpannableStringBuilder builder = new SpannableStringBuilder(text + " " + jobName);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.BLACK);
        builder.setSpan(span, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#4A95FF"));
        builder.setSpan(span2, text.length() + 1, text.length() + 1 + jobName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        title.setText(builder);
    }

    /**
     * Clears the listener set in initView; nothing here sets it again.
     */
    public void disableClick() {
        setOnClickListener(null);
    }
}
