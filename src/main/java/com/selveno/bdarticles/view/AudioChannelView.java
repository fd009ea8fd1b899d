/*
 * Section showing a title bar and a list of audio articles for one channel. bind sets the title,
 * routes the title's more-click to RouteDispatcher.openChannel, and loads articleCount articles
 * through ElemArticlePresenter, whose callbacks fill the adapter and hide the whole section while
 * nothing has loaded. The view registers with EventBus and ViewRegistry when built;
 * ContentSelectedEvent posts reach the adapter on the main thread, and onDestroyView unregisters
 * from EventBus.
 */
package com.selveno.bdarticles.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.AudioArticleAdapter;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdarticles.entity.ElemArtParam;
import com.selveno.bdbase.view.ElementCommonTitle;
import com.selveno.bdviews.list.NoScrollListview;

import app.article.ElemArticlePresenter;
import app.hooks.RouteDispatcher;
import ui.builder.ViewRegistry;
import event.ContentSelectedEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioChannelView extends LinearLayout implements ViewRegistry.LifecycleListener {

    public Context context;
    public ElementCommonTitle titleView;
    public NoScrollListview           articleList;
    public AudioArticleAdapter        adapter;
    public int                        channelId;
    public ElemArticlePresenter loader;
    public List<Article>               articles;

    @Override
    public void onCreateView(View view) {

    }

    @Override
    public void onResumeView(View view) {

    }

    @Override
    public void onDestroyView(View view) {
        // initViews registers each instance with the default EventBus, so unregistering here ends
        // event delivery to this view and lets the bus drop its reference.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    public AudioChannelView(Context context) {
        this(context, null);
    }

    public AudioChannelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioChannelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every other constructor chains here, so initViews runs exactly once per instance.
     */
    public AudioChannelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        inflate(context, R.layout.view_audio_channel, this);
        this.titleView = findViewById(R.id.title);
        this.articleList = findViewById(R.id.audio_art_list);
        this.adapter = new AudioArticleAdapter(context, true);
        articleList.setAdapter(adapter);
        articleList.setLayoutManager(new LinearLayoutManager(context));
        // Registered so the lifecycle callbacks above can reach this view; only onDestroyView acts
        // on them.
        ViewRegistry.getInstance().addLifecycleListener(this);
        // The isRegistered check avoids the exception EventBus throws when a subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, so the adapter can be changed here whatever
     * thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doPlayingEvent(ContentSelectedEvent contentSelectedEvent) {
        if (adapter != null) {
            adapter.updateSelectedId(contentSelectedEvent);
        }
    }

    public final void onMoreClick(int channelId, View v) {
        RouteDispatcher.openChannel(channelId, context);
    }

    public final void loadArticles(int articleCount) {
        // The presenter and its callback are created on the first load and reused; each later call
        // sends a new request built from the current channelId.
        if (loader == null) {
            this.loader = new ElemArticlePresenter(context, null, new ElemArticlePresenter.ElemCallback() {
                @Override
                public void onSuccess(List<Article> newArticles) {
                    articles = newArticles;
                    adapter.setItems(articles);
                }

                @Override
                public void error(int statusCode, String msg) {

                }

                @Override
                public void finish() {
                    // Reads the stored list, so the section stays visible if an earlier load
                    // succeeded even when the latest one returned nothing.
                    if (articles == null || articles.isEmpty()) setVisibility(GONE);
                    else setVisibility(VISIBLE);
                }
            });
        }
        // Requests articleCount items of channelId with pictures and order type 1.
        ElemArtParam elemArtParam = new ElemArtParam();
        elemArtParam.setChannelId(channelId);
        elemArtParam.setNeedpic(true);
        elemArtParam.setSize(articleCount);
        elemArtParam.setOrderType(1);
        loader.loadElemArticles(elemArtParam);
    }

    public void bind(String title, int channelId, int articleCount) {
        // Must be stored before loadArticles runs, because the request reads this field rather
        // than a parameter.
        this.channelId = channelId;
        titleView.setTitle(title);
        titleView.setMoreClick(new ElementCommonTitle.MoreClick() {

            @Override
            public void click(View v) {
                AudioChannelView.this.onMoreClick(channelId, v);
            }

        });

        loadArticles(articleCount);
    }


}
