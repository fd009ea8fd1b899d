/*
 * Shows the followed-content list when the user is logged in and an empty-state view otherwise,
 * next to a recommendation view that loads on its own. onViewReady wires it all together. The
 * ThemeArtLoader callback fills the adapter one page at a time, pull-to-refresh resets to page 1,
 * pull-up load-more goes to regionFollowVertical, and the "load more" text view fetches further
 * followed pages. A single-thread scheduler polls the last scroll time every second and reports
 * the scrolling state to resultLauncher when it is set.
 */
package com.selveno.bdregion.fragment;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selveno.bdbase.fragment.CheckLoginFragment;
import com.selveno.bdconnector.data.ConnectorDataManager;
import com.selveno.bdregion.R;
import com.selveno.bdregion.adapter.RegionFollowViewAdapter;
import com.selveno.bdregion.view.follow.NoFollowView;
import com.selveno.bdregion.view.follow.RegionFollowHorizontal;
import com.selveno.bdregion.view.follow.RegionFollowVertical;
import com.selveno.bdregion.view.follow.UserCommendVertical;
import com.selveno.bdviews.adapter.decoration.SpaceItemDecoration;
import com.selveno.bdviews.list.NoScrollListview;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import toast.ToastUtil;

import app.region3.ThemeArtLoader;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RegionFollowFragment extends CheckLoginFragment
        implements OnLoadMoreListener, OnRefreshListener {

    public NoFollowView noFollowView;
    public RegionFollowHorizontal regionFollowHorizontal;
    public UserCommendVertical userCommendVertical;
    public NoScrollListview followedList;
    public RegionFollowVertical regionFollowVertical;
    public CustomSmartRefreshLayout refreshLayout;
    public ThemeArtLoader followLoader;
    public LoadingView loadingView;
    public TextView loadMoreView;
    public NestedScrollView scrollView;

    public RegionFollowViewAdapter adapter;

    /**
     * Set before each click-started or initial page request and cleared in the loader's finish
     * callback. Only the load-more click checks it, so repeated taps cannot stack requests.
     */
    public boolean loading = false;
    /**
     * page is the 1-based next page to request and advances only when a response holds items.
     * pageSize also marks the end of the data, because any page shorter than 6 hides the load-more
     * view.
     */
    public int page = 1, pageSize = 6;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_follow;
    }

    @Override
    public void readArguments(Bundle arguments) {

    }

    @Override
    public void initView(View parent) {
        noFollowView = (NoFollowView) parent.findViewById(R.id.no_follow);
        regionFollowHorizontal = (RegionFollowHorizontal) parent.findViewById(R.id.region_follow_horizontal);
        userCommendVertical = (UserCommendVertical) parent.findViewById(R.id.user_commend_vertical);
        followedList = (NoScrollListview) parent.findViewById(R.id.followed_list);

        regionFollowVertical = (RegionFollowVertical) parent.findViewById(R.id.region_follow_vertical);

        refreshLayout = (CustomSmartRefreshLayout) parent.findViewById(R.id.refresh);
        loadingView = (LoadingView) parent.findViewById(R.id.loading);
        loadMoreView = (TextView) parent.findViewById(R.id.load_more);

        scrollView = (NestedScrollView)parent.findViewById(R.id.scrollView);
    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void onViewReady() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        regionFollowVertical.setListener(new RegionFollowVertical.Listener() {
            @Override
            public void onLoadFinished() {
                refreshLayout.finishLoadMore();
            }
        });

        adapter = new RegionFollowViewAdapter(baseActivity);
        followedList.setAdapter(adapter);
        followedList.setLayoutManager(new LinearLayoutManager(baseActivity));
        followedList.addItemDecoration(new SpaceItemDecoration(8));

        followLoader = new ThemeArtLoader(baseActivity, this, new ThemeArtLoader.Callback() {
            @Override
            public void onLoaded(List items) {
                // Page 1 replaces the list and picks the layout. For example, 0 items shows
                // noFollowView and hides the list and load-more, while 4 items shows both. Any
                // later page appends instead.
                if (page == 1) {
                    if (items.size() > 0) {
                        noFollowView.setVisibility(View.GONE);
                        followedList.setVisibility(View.VISIBLE);
                        loadMoreView.setVisibility(View.VISIBLE);
                    } else {
                        noFollowView.setVisibility(View.VISIBLE);
                        followedList.setVisibility(View.GONE);
                        loadMoreView.setVisibility(View.GONE);
                    }

                    adapter.setItems(items);
                } else {
                    adapter.appendItems(items);
                }

                // An empty response leaves page unchanged, so the next click asks for the same
                // page again.
                if (items.size() > 0) {
                    // 如果没有数据，则不需要累加
                    page++;
                }

                // A short page, for example 3 of 6, means nothing is left. This runs after the
                // page-1 branch, so it can hide the load-more view that branch just made visible.
                if (items.size() < pageSize) {
                    // 已无数据可加载
                    loadMoreView.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
                // Used as the loader's completion hook. It resets the click guard and button text,
                // ends any pull-to-refresh animation and fades out the loading overlay if it still
                // shows.
                loading = false;
                loadMoreView.setText("加载更多");

                refreshLayout.finishRefresh();
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.fadeOut();
                }
            }
        });

        // The first load starts only for a logged-in user. Otherwise the empty state is shown, and
        // the overlay fades over 500 ms and is then set to GONE so it no longer covers the
        // content.
        if (ConnectorDataManager.isLoggedIn(baseActivity)) {
            loading = true;
            followLoader.loadPage(page, pageSize, 1, 10);
        } else {
            noFollowView.setVisibility(View.VISIBLE);
            followedList.setVisibility(View.GONE);
            loadMoreView.setVisibility(View.GONE);
            // 未登录，停止行为
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        loadingView.setVisibility(View.GONE);
                    }
                });
            }
        }

        // The recommendation view reloads whether or not the user is logged in.
        regionFollowVertical.reload();


        loadMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loading) {
                    return;
                }
                loading = true;
                loadMoreView.setText("正在加载...");
                followLoader.loadPage(page, pageSize, 1, 10);
            }
        });

        // 定时检测滚动是否已停止
        lastScrollTime = System.currentTimeMillis();
        // Shuts down a scheduler left from an earlier onViewReady call before replacing it, so
        // only one polling task stays alive.
        if (scheduler != null) {
            scheduler.shutdown();
        }
        scheduler = Executors.newScheduledThreadPool(1);
        // After a 1 s initial delay, this checks every second whether the last scroll event is
        // older than 2000 ms. For example, a scroll at t=10.0 s is reported as stopped by the
        // first poll after t=12.0 s. It runs on the scheduler thread and reports false again on
        // every poll while scrolling stays idle.
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - lastScrollTime > 2000) {
                    // 超过2秒未滚动
                    if (resultLauncher != null) {
                        resultLauncher.setScrolling(false, RegionFollowFragment.this);
                    }
                }
            }
        }, 1, 1, TimeUnit.SECONDS);
        // Each scroll change stamps lastScrollTime and reports scrolling as true, which the
        // polling task later turns back to false.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                lastScrollTime =System.currentTimeMillis();
                if (resultLauncher != null) {
                    resultLauncher.setScrolling(true, RegionFollowFragment.this);
                }
            }
        });
    }

    /**
     * Once login has been checked, this forces a refresh so onRefresh reloads with the known login
     * state. refreshLayout is null until initView assigns it.
     */
    @Override
    public void markLoginChecked() {
        super.markLoginChecked();
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Going back to page 1 makes the callback replace the list rather than append to it.
        page = 1;
        if (ConnectorDataManager.isLoggedIn(baseActivity)) {
            loading = true;
            followLoader.loadPage(page, pageSize, 1, 10);
        } else {
            noFollowView.setVisibility(View.VISIBLE);
            followedList.setVisibility(View.GONE);
            loadMoreView.setVisibility(View.GONE);
            // 未登录，停止行为
            refreshLayout.finishRefresh();
        }
        regionFollowVertical.reload();
    }

    /**
     * Pull-up loads more recommendations only, because the followed list pages through the
     * load-more text view. The onLoadFinished listener set in onViewReady ends this load-more
     * animation.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        regionFollowVertical.refresh();
    }

    // 轮询调度器
    public ScheduledExecutorService scheduler;
    // 上次滚动的时间
    public long lastScrollTime;

    /**
     * Shutting down the executor cancels the periodic polling task, so it stops once the fragment
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (scheduler != null) {
            scheduler.shutdown();
        }
    }
}
