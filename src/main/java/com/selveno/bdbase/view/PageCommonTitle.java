package com.selveno.bdbase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selveno.bdbase.R;

/**
 * Top bar of a page: a back button on the left, the title, and a share (more) button on the
 * right shown when page_share_show is set. Both buttons report to the TitleClickListener.
 */
public class PageCommonTitle extends LinearLayout {

    public interface TitleClickListener {
        void onLeftClick();

        void onRightClick();
    }

    public final ImageView backButton;
    public final ImageView shareButton;
    public final TextView titleText;
    public TitleClickListener listener;

    public PageCommonTitle(Context context) {
        this(context, null);
    }

    public PageCommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.page_comment_title, this, true);
        backButton = findViewById(R.id.page_title_back_btn);
        shareButton = findViewById(R.id.page_title_share_btn);
        titleText = findViewById(R.id.page_title_text);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PageCommonTitle);
        boolean showShare = a.getBoolean(R.styleable.PageCommonTitle_page_share_show, false);
        String title = a.getString(R.styleable.PageCommonTitle_page_title_text);
        a.recycle();

        shareButton.setVisibility(showShare ? VISIBLE : GONE);
        if (title != null) {
            titleText.setText(title);
        }
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });
    }

    public void setTitleClickListener(TitleClickListener listener) {
        this.listener = listener;
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }
}
