/*
 * Shows a pull-to-refresh, load-more list of articles for one channel. onViewReady resets the
 * paging state, builds the list and its presenter in setupList, and then requests the first batch.
 * Each successful batch moves a cursor to the order time of its last article, and later requests
 * use that cursor. A one-thread scheduler and a scroll listener share lastScrollTime to tell
 * resultLauncher when scrolling starts and when it has stopped. Read events from EventBus mark
 * matching rows as read.
 */
package com.selveno.bdarticles.fragment;

import app.article.ArticleListPresenter2;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.DigitalListAdapter;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import config.DeviceConfig;

import event.ReadSuccessEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import toast.ToastUtil;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class DigitalArticleFragment extends BaseFragment
        implements
        OnRefreshListener,
        OnLoadMoreListener {
    /**
     * setupList and the loader callbacks use these views without null checks, so initView must
     * have filled them first.
     */
    public CustomSmartRefreshLayout refreshLayout;
    public RecyclerView articleList;
    public LoadingView loadingView;
    public ImageView emptyView;

    public DigitalListAdapter listAdapter;
    /**
     * Stays 0 unless the "channelid" argument is supplied.
     */
    public int channelId = 0;

    /**
     * Equal to 1 until the first non-empty batch arrives, and while it is 1 a success replaces the
     * list instead of appending to it.
     */
    public int page = 1;
    public String title;

    public boolean firstPage = true;

    public final List articles = new ArrayList<Article>();
    public String config;
    /**
     * Cursor passed to each request; onRefresh and onViewReady reset it to -1.
     */
    public long lastOrderTime = -1;
    /**
     * Written on the main thread by the scroll listener and read on the scheduler thread by
     * onScrollIdle.
     */
    public long lastScrollTime;

    public ScheduledExecutorService scheduler;
    public ArticleListPresenter2 articleLoader;
    /**
     * Must run before loadArticles, because it creates articleLoader, the adapter and the scroll
     * scheduler that the loads and callbacks rely on.
     */
    private void setupList() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(baseActivity);
        articleList.setLayoutManager(layoutManager);


        // These device settings decide whether each row shows its read count and its date.
        boolean showCount = DeviceConfig.isShowReadNum(baseActivity);
        boolean showDatetime = DeviceConfig.isShowDate(baseActivity);
        listAdapter = new DigitalListAdapter(articles, baseActivity,showDatetime,showCount, title);
        articleList.setAdapter(listAdapter);
        articleList.addItemDecoration(new DividerLine(baseActivity, 12, 12, 0.5f,
                R.color.digitalLine, R.color.digitalBgColor));
        //调度器
        lastScrollTime = System.currentTimeMillis();
        // Stops any earlier scheduler so that calling setup again does not leave two threads
        // polling.
        if (scheduler != null) {
            scheduler.shutdown();
        }
        scheduler = Executors.newScheduledThreadPool(1);

        // The first check runs after one second, and each later check runs one second after the
        // previous one ends.
        scheduler.scheduleWithFixedDelay( this::onScrollIdle, 1, 1, TimeUnit.SECONDS);
        articleList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastScrollTime = System.currentTimeMillis();
                if (resultLauncher != null) {
                    resultLauncher.setScrolling(true, DigitalArticleFragment.this);
                }
            }
        });
        articleLoader =     new ArticleListPresenter2(baseActivity, new ArticleListPresenter2.ArticleListView() {

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void showArticles(List data, boolean refresh) {
                if(data != null && !data.isEmpty()){
                    // The order time of the last item becomes the cursor for the next request. An
                    // empty or null batch leaves the cursor and page untouched, and clears the list
                    // only when page is still 1, as after a refresh.
                    lastOrderTime = ((Article) data.get(data.size() - 1)).getOrdertime();
                    // After the first non-empty batch, later loads pass false as the isFirst
                    // argument until onRefresh or onViewReady sets it back to true.
                    firstPage = false;

                    if(refresh || page == 1) {
                        listAdapter.setArticles(data);
                    } else {
                        listAdapter.appendArticles(data);
                    }

                    if(!data.isEmpty()) {
                        page++;
                    }
                } else if (refresh || page == 1) {
                    listAdapter.setArticles(new ArrayList<Article>());
                }
            }

            @Override
            public void finish() {
                // The empty image is shown whenever the adapter ends up with no items, for example
                // when a refresh returns an empty batch.
                emptyView.setVisibility(listAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // The loading view fades over 500 ms and is then set to GONE, so it leaves the
                // layout only after the fade has finished.
                loadingView.animate().
                        alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                loadingView.setVisibility(View.GONE);
                            }
                        });
            }
        });
    }


    private void loadArticles() {
        if(baseActivity == null) return;
        // Sends the cursor, the channel and the first-page flag; the last argument is always false
        // here.
        articleLoader.loadArticleRecords(lastOrderTime, channelId, firstPage, false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadArticles();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doReadSuccessEvent(ReadSuccessEvent e) {
        // listAdapter is null until setupList runs, so events that arrive earlier are dropped.
        if (listAdapter != null) {
            listAdapter.markArticleRead(e);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resets the page counter, the cursor and the first-page flag together so the next success
        // replaces the list rather than appending to it.
        page = 1;
        firstPage = true;
        lastOrderTime = -1;
        loadArticles();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_digital_article;
    }

    @Override
    public void readArguments(Bundle params) {
        if (params != null) {
            config = params.getString("config");
            channelId = params.getInt("channelid");
            title = params.getString("title");
        }
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onPageResumed() {
    }

    @Override
    public void onViewReady() {
        // Applies the same reset as onRefresh before the list is built and the first load runs.
        page = 1;
        firstPage = true;
        lastOrderTime = -1;
        setupList();
        loadArticles();
    }

    @Override
    public void onDestroy() {
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if(scheduler != null) {
            scheduler.shutdown();
        }
        super.onDestroy();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys match the ones readArguments reads, but title is not saved.
        outState.putInt("channelid", channelId);
        outState.putString("config",config);
    }


    /**
     * Runs on the scheduler thread and reports "not scrolling" on every check once the idle time
     * passes 2000 ms. Example: with the last scroll at t=0, the checks at 1 s and 2 s do nothing,
     * and the check at 3 s sees 3000 > 2000 and calls setScrolling(false).
     */
    private void onScrollIdle() {

        // 距离上次滚动超过2秒，视为已停止滚动
        if(System.currentTimeMillis() - lastScrollTime >2000 ) {


            if (resultLauncher != null) {
                resultLauncher.setScrolling(false, DigitalArticleFragment.this);
            }

        }
    }


    @Override
    public void initView(View view) {
        // Binds the views that setupList and the presenter callbacks use later.
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        articleList = view.findViewById(R.id.artlist);
        loadingView = view.findViewById(R.id.loading);
        emptyView = view.findViewById(R.id.no_data);
    }
}
