/*
 * Shows a channel page with its header, its counts, a subscribe button and a paged,
 * pull-to-refresh article list. initViews reads the channel id and type from the intent, picks an
 * audio or article adapter, and starts three presenter requests: channel details, counts and the
 * first page. Subscription changes travel over EventBus, so the ChannelChangeEvent this screen
 * posts is also what updates its own button. Read and playing events reach the matching adapter.
 * View and click logs are written on resume and pause for positive channel ids.
 */
package com.selveno.bdarticles.activity;


import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.article.ArticleListPresenter2;
import app.article.ChannelCountPresenter;
import app.article.ChannelOrderPresenter;
import app.article.ChannelPresenter;
import app.callback.ObjectCallback;
import image.ImageLoader;
import app.stats.ActionLogs;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.ArticleAdapter;
import com.selveno.bdarticles.adapter.AudioArticleAdapter;
import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdarticles.entity.ChannelCount;
import com.selveno.bdbase.activity.CheckLoginActivity;
import com.selveno.bdviews.image.CircleImageView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.selveno.bdviews.text.FontTextView;

import app.util.DisplayUtils;

import event.ContentSelectedEvent;
import event.ReadSuccessEvent;

import toast.ToastUtil;

import event.ChannelChangeEvent;

import channel.ChannelStore;
import statusbar.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import clipboard.ClipboardUtil;

public class ChannelActivity extends CheckLoginActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    public int channelId;
    /**
     * Type 4 selects the audio adapter; every other type uses the article adapter, and only the
     * chosen one is ever created.
     */
    public int channelType;

    public ImageView backView;
    public CircleImageView channelIcon;
    public FontTextView channelNameText;
    public FontTextView subscribeButton;
    public FontTextView readNumText;
    public FontTextView artNumText;
    public FontTextView approveNumText;

    public RecyclerView articleList;
    public CustomSmartRefreshLayout refreshLayout;
    public FontTextView introText;
    public LinearLayout topBar;

    /**
     * Next page to request, starting at 1; it goes up only when a page returns items and goes back
     * to 1 on pull-to-refresh.
     */
    public int page = 1;
    public int pageSize = 10;

    public ArticleListPresenter2 articleListPresenter;
    public ChannelPresenter channelPresenter;
    public ChannelCountPresenter channelCountPresenter;
    public ChannelOrderPresenter channelOrderPresenter;

    public ArticleAdapter articleAdapter;
    public AudioArticleAdapter audioAdapter;

    public static void start(Context ctx, int id,int type) {
        Intent intent = new Intent(ctx, ChannelActivity.class);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        ctx.startActivity(intent);
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            channelId = intent.getIntExtra("id", 0);
            channelType = intent.getIntExtra("type", 0);
        }

        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if(channelId > 0){
            // 记录日志
            ActionLogs.logChannelView(this,channelId);
        }

        backView.setOnClickListener(ChannelActivity.this);
        subscribeButton.setOnClickListener(ChannelActivity.this);
        // The type is fixed from here on, so showArticles can use the same test to reach the one
        // adapter that exists.
        if(channelType == 4){
            audioAdapter = new AudioArticleAdapter(this,true);
            articleList.setAdapter(audioAdapter);
        }else{
            articleAdapter = new ArticleAdapter(new ArrayList<>(),ChannelActivity.this);
            articleList.setAdapter(articleAdapter);
        }

        articleList.setLayoutManager(new LinearLayoutManager(ChannelActivity.this));
        refreshLayout.setOnRefreshListener(ChannelActivity.this);
        refreshLayout.setOnLoadMoreListener(ChannelActivity.this);

        // The three requests are independent, so their replies may arrive in any order.
        loadChannel();
        loadChannelCount();
        loadArticles();
    }

    @Override
    public void setContentLayout() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        setContentView(R.layout.activity_channel);

        backView = (ImageView) findViewById(R.id.channel_back);
        channelIcon = (CircleImageView) findViewById(R.id.channel_icon);
        channelNameText = (FontTextView) findViewById(R.id.channel_name);
        subscribeButton = (FontTextView) findViewById(R.id.subscribe_btn);
        readNumText = (FontTextView) findViewById(R.id.read_num);
        artNumText = (FontTextView) findViewById(R.id.art_num);
        approveNumText = (FontTextView) findViewById(R.id.approve_num);
        articleList = (RecyclerView) findViewById(R.id.article_list);
        refreshLayout = (CustomSmartRefreshLayout) findViewById(R.id.refresh);
        introText = (FontTextView) findViewById(R.id.channel_intro);
        topBar = (LinearLayout) findViewById(R.id.channel_top_bar);

        // Picks between two subscribe button backgrounds according to the gray-mode setting.
        if (ChannelStore.isGrayMode(ChannelActivity.this)) {
            subscribeButton.setBackgroundResource(R.drawable.channel_subscribe_btn_bg);
        } else {
            subscribeButton.setBackgroundResource(R.drawable.channel_subscribe_btn_bg2);
        }
    }

    @Override
    public void onUnfolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Audio channels have no article adapter, so they only get the orientation change.
        if (articleAdapter == null) {
            return;
        }

        articleAdapter.setScreenWidth(DisplayUtils.getScreenWidth(this));
    }

    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

        if (articleAdapter == null) {
            return;
        }
        articleAdapter.setScreenWidth(DisplayUtils.getFoldedWidth(this));
    }

    /**
     * The presenter is created once and reused, so later calls only issue a new request; error and
     * finish are ignored, so a failed request leaves the count labels as they were.
     */
    public final void loadChannelCount() {
        if (channelCountPresenter == null) {
            channelCountPresenter = new ChannelCountPresenter(ChannelActivity.this, ChannelActivity.this, new ObjectCallback() {
                @Override
                public void finish() {

                }

                @Override
                public void onResult(Object result) {
                    handleCount((ChannelCount) result);
                }

                @Override
                public void error(int code, String msg) {

                }

                public void handleCount(ChannelCount count) {
                    if (count == null) {
                        return;
                    }

                    // Each count is formatted and then given a fixed unit suffix.
                    artNumText.setText(ClipboardUtil.formatCount(count.getPubNum()) + "篇");
                    readNumText.setText(ClipboardUtil.formatCount(count.getReads()) + "次");
                    approveNumText.setText(ClipboardUtil.formatCount(count.getLikes()) + "个");
                }
            });
        }

        channelCountPresenter.loadChannelCount(channelId);
    }

    public final void loadChannel() {
        if (channelPresenter == null) {
            channelPresenter = new ChannelPresenter(ChannelActivity.this, ChannelActivity.this, new ChannelPresenter.ChannelView() {
                @Override
                public void onChannel(Channel channel) {
                    if (channel != null) {
                        channelNameText.setText(channel.getColumnName());

                        // An empty description falls back to the column name plus a fixed suffix.
                        if(TextUtils.isEmpty(channel.getDescription())){
                            introText.setText(channel.getColumnName()+"栏目");
                        }else{
                            introText.setText(channel.getDescription());
                        }

                        // The button's selected state records the subscription and is what
                        // updateSubscribe sends to the server.
                        subscribeButton.setSelected(channel.getSubscribe());
                        subscribeButton.setText(channel.getSubscribe() ? "已订阅" : "订阅");

                        if (!TextUtils.isEmpty(channel.getIcon())) {
                            ImageLoader.load(ChannelActivity.this, channel.getIcon(), channelIcon, com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
                        }
                    }
                }

                @Override
                public void error(int code, String msg) {
                    ToastUtil.show(msg);
                }
            });
        }

        channelPresenter.loadChannel(channelId);
    }

    /**
     * Requests the page held in page at the time of the call; the callback then advances it. For
     * example, a refresh sets page to 1, a reply with 10 items sets it to 2, and an empty
     * load-more reply leaves it at 2.
     */
    public final void loadArticles() {
        if (articleListPresenter == null) {
            articleListPresenter = new ArticleListPresenter2(ChannelActivity.this,new ArticleListPresenter2.ArticleListView() {
                @Override
                public void error(int code, String msg) {
                    ToastUtil.show(msg);
                }

                @Override
                public void showArticles(List articles, boolean isRefresh) {
                    if(articles != null){
                        // Refresh replaces the adapter's items, and load-more appends to them.
                        if (isRefresh) {
                            if(channelType == 4){
                                audioAdapter.setItems(articles);
                            }else{
                                articleAdapter.setArticles(articles);
                            }
                        } else {
                            if(channelType == 4){
                                audioAdapter.appendItems(articles);
                            }else{
                                articleAdapter.appendArticles(articles);
                            }
                        }

                        if(articles.size() > 0){
                            page += 1;
                        }
                    }
                }

                @Override
                public void finish() {
                    // Both indicators are stopped whichever kind of load finished.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            });
        }

        articleListPresenter.loadArticleList(page, pageSize, channelId);
    }

    @Override
    public void onLoginSuccess() {
        // Only the channel details are reloaded after login; counts and list stay as they are.
        loadChannel();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resets to the first page before the request, and the refresh reply replaces the list.
        page = 1;
        loadArticles();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadArticles();
    }

    public final void updateSubscribe() {
        if (channelOrderPresenter == null) {
            channelOrderPresenter = new ChannelOrderPresenter(ChannelActivity.this, ChannelActivity.this, new ChannelOrderPresenter.ChannelOrderView() {
                @Override
                public void finish() {

                }

                @Override
                public void onChannelChanged(int columnId, boolean subscribed) {
                    // 触发订阅更新事件
                    EventBus.getDefault().post(new ChannelChangeEvent(columnId,subscribed));
                }

                @Override
                public void error(int code, String msg) {
                    ToastUtil.show(msg);
                }
            });
        }

        // Sends the current selected state; the button changes only when the resulting
        // ChannelChangeEvent arrives in doSubscribeEvent.
        channelOrderPresenter.updateChannelOrder(channelId, subscribeButton.isSelected());
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            finish();
        } else if (v == subscribeButton) {
            updateSubscribe();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doPlayingEvent(ContentSelectedEvent event) {
        if(audioAdapter != null){
            audioAdapter.updateSelectedId(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doReadSuccessEvent(ReadSuccessEvent event) {
        if(articleAdapter != null){
            articleAdapter.onArticleRead(event);
        }

        if(audioAdapter != null){
            audioAdapter.incrementReadCount(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubscribeEvent(ChannelChangeEvent event) {
        // Events for other channels are ignored, and the button text is set by the same rule
        // loadChannel uses.
        if (event.getChannelId() == channelId) {
            subscribeButton.setSelected(event.isSubscribed());
            subscribeButton.setText(event.isSubscribed() ? "已订阅" : "订阅");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters so the bus holds no reference to the destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onTopInset(int sbHeight) {
        // The cast requires the top bar's parent to be a RelativeLayout; the margin is written
        // into the layout params object the bar already holds.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
        lp.topMargin = sbHeight;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Ids of 0 or less, such as a missing extra, are never logged.
        if(channelId > 0){
            ActionLogs.logChannelView(this,channelId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if(channelId > 0){
            ActionLogs.logChannelClick(this,channelId);
        }
    }

}
