/*
 * A two-column grid of live news articles whose cover height is derived from the screen width. The
 * adapter is set up directly through its fields before it is attached. The loader's success
 * callback replaces the adapter's articles, and errors leave the grid unchanged.
 */
package com.selveno.bdarticles.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.LiveNewArticleAdapter;
import com.selveno.bdviews.list.NoScrollListview;

import app.article.ElemArticlePresenter;
import app.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveNewsView extends LinearLayout {

    public Context context;
    public NoScrollListview listView;
    public LiveNewArticleAdapter adapter;
    public TextView channelTitle;
    public ElemArticlePresenter loader;
    public TextView moreText;

    public LiveNewsView(Context context) {
        this(context, null);
    }

    public LiveNewsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveNewsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LiveNewsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_live_news, this);
        listView = (NoScrollListview) findViewById(R.id.article_list);
        moreText = (TextView) findViewById(R.id.article_more);
        channelTitle = (TextView) findViewById(R.id.channel_title);
        adapter = new LiveNewArticleAdapter();
        adapter.context = context;
        // Starts with an empty list so the grid can bind before any data arrives.
        adapter.articles = new ArrayList<>();
        // Takes 36dp of padding off the screen width, halves it for two columns, then applies a
        // 10:17 ratio. For example, 1080px at 3x density gives (1080 - 108) / 2 = 486, then 486 *
        // 10 / 17 = 285 with integer math.
        adapter.coverHeight = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(context, 36)) / 2 * 10 / 17;
        listView.setLayoutManager(new GridLayoutManager(context, 2));
        listView.setAdapter(adapter);
        loader = new ElemArticlePresenter(context, null, new ElemArticlePresenter.ElemCallback() {
            @Override
            public void onSuccess(List articles) {
                // Replaces the grid's contents with each successful result.
                adapter.replaceArticles(articles);
            }

            @Override
            public void error(int code, String message) {
            }

            @Override
            public void finish() {
            }
        });
    }
}
