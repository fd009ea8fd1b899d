/*
 * Shows a channel's articles in a two-column grid with a title and a more link. showChannel must
 * come first: it saves the channel id and size, builds the adapter for the given mode, sets up the
 * grid, and starts the first load through the article presenter. refresh repeats that load with
 * the saved values, and each successful result is handed to the adapter.
 */
package com.selveno.bdlive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import app.article.ElemArticlePresenter;

import com.selveno.bdlive.R;
import com.selveno.bdlive.adapter.LiveNewArticleAdapter;
import com.selveno.bdarticles.entity.ElemArtParam;
import com.selveno.bdviews.adapter.decoration.SpaceItemDecoration;
import com.selveno.bdviews.list.NoScrollListview;

import java.util.List;

import app.hooks.RouteDispatcher;

public class LiveNewsView extends LinearLayout {

    private Context context;
    private NoScrollListview list;
    private TextView channelTitle;
    private TextView moreView;
    /**
     * channelId and size are saved by showChannel so refresh can send the same request.
     */
    private int channelId;
    private ElemArticlePresenter presenter;
    private LiveNewArticleAdapter adapter;
    private int size;

    public LiveNewsView(Context context) {
        this(context,null);
    }

    public LiveNewsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LiveNewsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,0);
    }

    public LiveNewsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        inflate(context, R.layout.view_live_newss,this);
        list = findViewById(R.id.article_list);
        moreView = findViewById(R.id.article_more);
        channelTitle = findViewById(R.id.channel_title);
        // The success callback writes to adapter, which is only created in showChannel; loads
        // start only from showChannel or refresh, so showChannel has to run before refresh.
        presenter = new ElemArticlePresenter(context, null, new ElemArticlePresenter.ElemCallback() {
            @Override
            public void onSuccess(List data) {
                adapter.setArticles(data);
            }

            @Override
            public void error(int code, String msg) {

            }

            @Override
            public void finish() {

            }
        });
    }

    public void showChannel(final int channelId, final String title, int size, int adapterMode){
        this.channelId = channelId;
        this.size = size;
        // A new adapter is made on each showChannel call, so the mode can differ between calls.
        adapter = new LiveNewArticleAdapter(context,adapterMode);
        list.setLayoutManager(new GridLayoutManager(context,2));
        list.addItemDecoration(new SpaceItemDecoration(12));
        list.setAdapter(adapter);
        channelTitle.setText(title);
        // Asks for size articles from the channel, with pictures and order type 1; refresh builds
        // the same parameters.
        ElemArtParam elemArtParam = new ElemArtParam();
        elemArtParam.setSize(size);
        elemArtParam.setChannelId(channelId);
        elemArtParam.setNeedpic(true);
        elemArtParam.setOrderType(1);
        presenter.loadElemArticles(elemArtParam);
        // The lambda captures this call's channelId and title, so the more link opens the channel
        // that was last shown.
        moreView.setOnClickListener(v -> openMore(channelId, title,v));
    }
    private void openMore(final int channelId, final String title, View v) {
        RouteDispatcher.openMessageDetail(context,channelId,title);
    }

    /**
     * Rebuilds the same request from the saved fields; it needs showChannel to have run so the
     * adapter and fields are set.
     */
    public void refresh(){
        ElemArtParam elemArtParam = new ElemArtParam();
        elemArtParam.setSize(size);
        elemArtParam.setChannelId(channelId);
        elemArtParam.setNeedpic(true);
        elemArtParam.setOrderType(1);
        presenter.loadElemArticles(elemArtParam);
    }

}
