/*
 * A tappable search bar that opens a set URL or, if none is set, asks RouteDispatcher to reload
 * the web page. init picks one of two layouts from ElementConfig's index and wires the click, and
 * setData and setUrl change the text and the target afterwards.
 */
package com.selveno.bdelements.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selveno.bdelements.ElementConfig;
import com.selveno.bdelements.R;

import app.hooks.RouteDispatcher;

public class SearchView extends RelativeLayout {

    public final Context context;
    public TextView searchView;
    public String url;

    public SearchView(Context context) {
        super(context);

        this.context = context;
        init();
    }

    public final void init() {
        // Index 1 selects element_search2, and every other index uses element_search. Both layouts
        // need a view with the id search.
        int searchElement = ElementConfig.getInstance().getIndex() == 1 ? R.layout.element_search2 : R.layout.element_search;
        LayoutInflater.from(this.context).inflate(searchElement, this);
        searchView = findViewById(R.id.search);

        searchView.setOnClickListener(v -> onSearchClick(v));
    }

    /**
     * 点击事件处理
     */
    public final void onSearchClick(View v) {
        // Only null counts as no URL; an empty string still goes to openLink.
        if (this.url != null) {
            RouteDispatcher.openLink(this.url, this.context);
            return;
        }

        RouteDispatcher.reloadWeb(this.context);
    }

    /**
     * 设置输入框内容
     */
    public void setData(String data) {
        if (!TextUtils.isEmpty(data)) {
            searchView.setText(data);
        }
    }

    /**
     * 设置点击链接
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
