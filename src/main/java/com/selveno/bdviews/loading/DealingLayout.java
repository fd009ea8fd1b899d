/*
 * Relative layout that inflates a processing overlay made of a background, a container and a text
 * line, and lets callers replace the text. Every constructor runs initView, which caches the three
 * child views and stores a 150dp height converted to pixels in pxHeight for callers to use.
 */
package com.selveno.bdviews.loading;


import com.selveno.bdviews.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;


import app.util.DisplayUtils;

/**
 * description:处理布局,显示正在处理的文字
 */

public class DealingLayout extends RelativeLayout {

    public View ground;//背景
    public TextView dealText;//文字
    public LinearLayout container;//用来盛放显示布局的容器
    public final long interval = 100;

    public int pxHeight;//显示布局的高度

    public DealingLayout(Context context) {
        super(context);
        initView(context);
    }


    public DealingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DealingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        // Passing this as root attaches the inflated children straight into this layout, so
        // findViewById below can find them.
        LayoutInflater.from(context).inflate(R.layout.dealing_layout, this);
        dealText = findViewById(R.id.deal_text);
        ground = findViewById(R.id.ground);
        container = findViewById(R.id.container);

        // Computed once at construction from the context, and this class never applies it to a
        // view itself, so callers must read it.
        pxHeight = DisplayUtils.dpToPx(context, 150);

    }

    /**
     * Needs initView to have run, which every constructor guarantees.
     */
    public void setDealingText(String text) {
        dealText.setText(text);
    }


}
