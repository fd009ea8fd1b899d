/*
 * Shows two side-by-side menu entries from a HalfLineMenu, each with a title, an optional icon, a
 * description and a tap that opens its link. An optional section title sits above them. setData
 * hides the whole view when the menu or either entry title is null, and otherwise fills both
 * halves. The click handlers read the menu field when tapped rather than capturing a value.
 */
package com.selveno.bdelements.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.selveno.bdbase.view.ElementCommonTitle;
import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.HalfLineMenu;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.text.FontTextView;

import app.hooks.RouteDispatcher;
import image.ImageLoader;

/**
 * 类似的icon list 目录
 */
public class HalfLineMenuView extends LinearLayout {

    public ElementCommonTitle title;
    public RelativeLayout container1;
    public BaseImageView icon1;
    public FontTextView title1;
    public FontTextView describe1;
    public RelativeLayout container2;
    public BaseImageView icon2;
    public FontTextView title2;
    public FontTextView describe2;

    public Context context;

    /**
     * Stored by setData even when it then hides the view; the click handlers read it at tap time.
     */
    public HalfLineMenu menu;

    public HalfLineMenuView(Context context) {
        super(context);
        initView(context);
    }

    public HalfLineMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HalfLineMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.element_half_line_menu, this);
        title = findViewById(R.id.half_line_menu_element_title);
        title1 = findViewById(R.id.title1);
        icon1 = findViewById(R.id.icon1);
        describe1 = findViewById(R.id.describe1);
        container1 = findViewById(R.id.container1);

        title2 = findViewById(R.id.title2);
        icon2 = findViewById(R.id.icon2);
        describe2 = findViewById(R.id.describe2);
        container2 = findViewById(R.id.container2);
    }

    /**
     * title 可以空缺
     */
    public void setData(HalfLineMenu menu, String titleParent, boolean showTitle) {
        this.menu = menu;
        if (this.menu == null || this.menu.getTitle1() == null || this.menu.getTitle2() == null) {
            setVisibility(GONE);
            return;
        }
        if (showTitle) {
            title.setVisibility(VISIBLE);
            title.setTitle(titleParent);
        } else {
            title.setVisibility(GONE);
        }

        // item 1
        title1.setText(this.menu.getTitle1());
        // A null icon skips loading, so the image view keeps whatever it already shows.
        if (this.menu.getIcon1() != null) {
            ImageLoader.load(context, this.menu.getIcon1(), icon1,
                    com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
        }
        describe1.setText(this.menu.getDescribe1());
        // Each container gets its own handler so the two halves open different links.
        container1.setOnClickListener(v -> onItem1Click(v));

        // item 2
        title2.setText(this.menu.getTitle2());
        if (this.menu.getIcon2() != null) {
            ImageLoader.load(context, this.menu.getIcon2(), icon2,
                    com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
        }
        describe2.setText(this.menu.getDescribe2());
        container2.setOnClickListener(v -> onItem2Click(v));
    }

    /**
     * Opens link1 of the menu held at tap time through RouteDispatcher, using the stored context.
     */
    public final void onItem1Click(View v) {
        RouteDispatcher.openLink(menu.getLink1(), context);
    }

    public final void onItem2Click(View v) {
        RouteDispatcher.openLink(menu.getLink2(), context);
    }
}
