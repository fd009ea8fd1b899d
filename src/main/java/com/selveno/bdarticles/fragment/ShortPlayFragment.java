/*
 * Shows a banner of recommended items above a three-column grid of short videos that pages in nine
 * at a time, in two sort orders. channelGroup and commendIds come from the pageParams JSON, and
 * onViewReady sets up the grid, listeners and idle checker before loading the banner and the first
 * page. loadList builds each request from the shared page and orderType. Its callback replaces the
 * grid for page 1 or appends otherwise, and it advances page only on a non-empty reply. Scrolling
 * in either the grid or the NestedScrollView feeds a shared timestamp that a one-thread scheduler
 * checks every second to report idleness to resultLauncher.
 */
package com.selveno.bdarticles.fragment;

import app.article.ChannelPagePresenter;
import app.article.KeywordArticlePresenter;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ListCallback;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.ShortPlayAdapter;
import com.selveno.bdarticles.entity.ChannelPageParam;
import com.selveno.bdarticles.view.banner.BannerCardView;
import com.selveno.bdbase.fragment.PageFragment;
import com.selveno.bdviews.adapter.decoration.SpaceItemDecoration;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import config.ActionLogConfig;

import app.util.DisplayUtils;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import toast.ToastUtil;

/**
 * 短视频列表
 */
public class ShortPlayFragment extends PageFragment implements OnLoadMoreListener, OnRefreshListener, View.OnClickListener {

    public BaseImageView topBackground;
    public CustomSmartRefreshLayout refreshLayout;
    public BannerCardView bannerView;
    public RecyclerView playList;
    public TextView orderTime;
    public TextView orderHot;
    public NestedScrollView scrollView;

    public KeywordArticlePresenter recommendRequest;
    public ChannelPagePresenter listRequest;

    public ShortPlayAdapter adapter;

    /**
     * Sent to searchKeyword to fetch the banner items. It stays null if parsing fails.
     */
    public String commendIds;

    public int channelGroup;
    /**
     * 0 sorts by time and 1 sorts by popularity, matching the orderTime and orderHot buttons.
     */
    public int orderType = 0;
    /**
     * 1-based number of the next page to request. It advances only after a non-empty reply.
     */
    public int page = 1;

    public long lastScrollTime;
    public ScheduledExecutorService scheduler;

    @Override
    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.refresh);
        bannerView = view.findViewById(R.id.play_banner);
        playList = view.findViewById(R.id.play_list);
        orderTime = view.findViewById(R.id.order_time);
        orderHot = view.findViewById(R.id.order_hot);
        scrollView = view.findViewById(R.id.scroll_view);
        topBackground = view.findViewById(R.id.top_background);
        // The top background is hidden when ActionLogConfig.enabled is true and shown otherwise.
        topBackground.setVisibility(ActionLogConfig.enabled ? View.GONE : View.VISIBLE);
        // Time order starts selected to match orderType 0.
        orderTime.setSelected(true);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        orderType = 0;
        page = 1;
        GridLayoutManager layoutManager = new GridLayoutManager(baseActivity, 3);
        // The grid prefetches no items ahead.
        layoutManager.setInitialPrefetchItemCount(0);
        // No item animator, so replacing or appending items does not animate.
        playList.setItemAnimator(null);
        playList.setLayoutManager(layoutManager);
        playList.addItemDecoration(new SpaceItemDecoration(
                getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp12),
                getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp6)));
        adapter = new ShortPlayAdapter(baseActivity, DisplayUtils.getScreenWidth(baseActivity));
        playList.setAdapter(adapter);
        orderHot.setOnClickListener(this);
        orderTime.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        lastScrollTime = System.currentTimeMillis();
        scheduler = Executors.newScheduledThreadPool(1);
        // The first check runs after 1 second, then 1 second after each check. onDestroyView shuts
        // it down.
        scheduler.scheduleWithFixedDelay(this::checkScrollIdle, 1, 1, TimeUnit.SECONDS);
        playList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastScrollTime = System.currentTimeMillis();
                if (resultLauncher != null) {
                    resultLauncher.setScrolling(true, ShortPlayFragment.this);
                }
            }
        });
        // Scrolls in the outer NestedScrollView also refresh the idle timestamp and report
        // scrolling.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::onScrollChanged);
        loadBanners();
        loadList();
    }

    // 超过 2 秒未滚动时通知停止滚动
    private void checkScrollIdle() {
        // Runs on the scheduler thread and repeats the false report every second while idle for
        // more than 2000 ms.
        if (System.currentTimeMillis() - lastScrollTime > 2000) {
            if (resultLauncher != null) {
                resultLauncher.setScrolling(false, this);
            }
        }
    }

    public final void onScrollChanged(NestedScrollView v, int newX, int newY, int lastX, int lastY) {
        lastScrollTime = System.currentTimeMillis();
        if (resultLauncher != null) {
            resultLauncher.setScrolling(true, this);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the idle checker with the view, so it no longer calls resultLauncher.
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_short_play;
    }

    @Override
    public void readArguments(Bundle args) {
        super.readArguments(args);
        parseArguments();
    }

    public static ShortPlayFragment newInstance(Bundle args) {
        ShortPlayFragment fragment = new ShortPlayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void parseArguments() {
        try {
            // If "channel_group" is missing, the exception skips "commend_ids" too, leaving
            // channelGroup 0 and commendIds null.
            JSONObject object = new JSONObject(pageParams);
            channelGroup = object.getInt("channel_group");
            commendIds = object.getString("commend_ids");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadBanners() {
        if (recommendRequest == null) {
            recommendRequest = new KeywordArticlePresenter(baseActivity, this, new ListCallback() {
                @Override
                public void onList(List list) {
                    bannerView.setData(list);
                }

                @Override
                public void error(int code, String msg) {
                    ToastUtil.show(msg);
                }

                @Override
                public void finish() {
                    refreshLayout.finishRefresh();
                    refreshLayout.setFocusable(true);
                    refreshLayout.setFocusableInTouchMode(true);
                    refreshLayout.requestFocus();
                }
            });
        }

        recommendRequest.searchKeyword(commendIds);
    }

    public final void loadList() {
        ChannelPageParam param = new ChannelPageParam();
        param.setGroupId(channelGroup);
        // The type is sent as the string "3".
        param.setType("3");
        param.setPage(page);
        // Nine items fill three rows of the three-column grid.
        param.setSize(9L);
        param.setOrderType(orderType);

        if (listRequest == null) {
            // Built once and reused. The callback reads page when each reply arrives, not when the
            // request was made.
            listRequest = new ChannelPagePresenter(baseActivity, this, new ListCallback() {
                @Override
                public void onList(List list) {
                    // An empty reply leaves page unchanged, so the next load-more asks for the
                    // same page again.
                    if (list == null || list.isEmpty()) {
                        return;
                    }

                    // Example: a refresh sets page 1, which replaces the grid and moves page to 2.
                    // The next load-more then appends and moves page to 3.
                    if (page == 1) {
                        adapter.setChannels(list);
                    } else {
                        adapter.appendChannels(list);
                    }
                    page++;
                }

                @Override
                public void error(int code, String msg) {
                    ToastUtil.show(msg);
                }

                @Override
                public void finish() {
                    // Ends whichever refresh or load-more is running, then gives focus to the
                    // refresh layout.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    refreshLayout.setFocusable(true);
                    refreshLayout.setFocusableInTouchMode(true);
                    refreshLayout.requestFocus();
                }
            });
        }

        listRequest.loadChannelPage(param);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh reloads only the list from page 1. The banner is not requested again.
        page = 1;
        loadList();
    }

    @Override
    public void onPageResumed() {

    }

    public void onPagePaused() {

    }

    public void onPageRefresh() {

    }

    @Override
    public void onClick(View v) {
        // Switching the order resets page to 1, so the reply replaces the grid instead of
        // appending to it.
        if (v == orderHot) {
            orderType = 1;
            orderHot.setSelected(true);
            orderTime.setSelected(false);
            page = 1;
            loadList();
        } else if (v == orderTime) {
            orderType = 0;
            orderHot.setSelected(false);
            orderTime.setSelected(true);
            page = 1;
            loadList();
        }
    }
}
