/*
 * Shows one channel's short videos in a two-column staggered grid, with pull-to-refresh and
 * load-more paging. The channel id comes from the "channelid" argument or, failing that, from the
 * "ids" field of the page's JSON params. Each load passes that id, the current page and a page
 * size of 3 to the presenter, whose callbacks replace or append adapter items and close the
 * refresh and loading indicators. A scroll listener records the last scroll time and reports
 * scrolling to the result launcher, while a one-thread scheduler reports scrolling stopped after
 * two idle seconds. Approve, collect and comment events from EventBus go to the adapter on the
 * main thread.
 */
package com.selveno.bdarticles.fragment;


import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.article.ArticleListPresenter2;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.ShortVideoAdapter;
import com.selveno.bdbase.fragment.AutoRefreshFragment;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import app.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import toast.ToastUtil;

import event.ApproveEvent;
import event.CollectEvent;
import event.CommentSuccessEvent;

public class ShortVideoFragment extends AutoRefreshFragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * page is the next page to request, starting at 1. onViewReady and a refresh reset it, and it
     * advances only after a non-empty result.
     */
    public int page = 1, pageSize = 3;
    public LoadingView loadingView;
    public CustomSmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    public ShortVideoAdapter adapter;
    public ArticleListPresenter2 pageLoader;
    /**
     * Time in milliseconds of the last onScrolled call. The scroll listener writes it on the main
     * thread and the scheduler thread reads it.
     */
    public long lastScrollTime;
    public ScheduledExecutorService scheduler;

    public static ShortVideoFragment newInstance(Bundle params) {
        ShortVideoFragment fragment = new ShortVideoFragment();
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_short_video;
    }

    @Override
    public void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        // The "channelid" argument wins over the page params. If the params fail to parse,
        // subPageId keeps its prior value.
        if (arguments != null && arguments.containsKey("channelid")) {
            subPageId = arguments.getInt("channelid");
        } else {
            if (pageParams != null) {
                try {
                    JSONObject obj = new JSONObject(pageParams);
                    subPageId = obj.getInt("ids");
                } catch (JSONException e) {
                    Log.e(tag, "config parse error: ", e);
                }
            }
        }

        // EventBus throws if the same subscriber registers twice, so this check keeps repeated
        // argument reads harmless. onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.videolist);
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        loadingView = view.findViewById(R.id.loading);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        page = 1;
        initList();
    }

    private void initList() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ShortVideoAdapter(baseActivity);
        recyclerView.setAdapter(adapter);
        lastScrollTime = System.currentTimeMillis(); // Initialize
        // Shutting down a scheduler left from an earlier view means only one idle check runs at a
        // time.
        if (scheduler != null) {
            scheduler.shutdown();
        }
        scheduler = Executors.newScheduledThreadPool(1);
        // Reports scrolling as stopped once no scroll happened for 2 seconds
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // This runs every second after a one-second start, and it reports false on every
                // tick once 2 seconds pass without a scroll. For example, a last scroll at 10.0 s
                // is reported stopped from the first tick after 12.0 s.
                if (System.currentTimeMillis() - lastScrollTime > 2000) {
                    if (resultLauncher != null) {
                        resultLauncher.setScrolling(false,ShortVideoFragment.this);
                    }
                }
            }
        }, 1, 1, TimeUnit.SECONDS);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastScrollTime = System.currentTimeMillis();
                if (resultLauncher != null) {
                    resultLauncher.setScrolling(true,ShortVideoFragment.this);
                }
            }
        });

        pageLoader = new ArticleListPresenter2(getActivity(), new ArticleListPresenter2.ArticleListView() {
            @Override
            public void showArticles(List list, boolean isMajor) {
                List dataList = list == null ? new ArrayList<>() : list;
                // page is read when the results arrive: page 1 replaces the list and later pages
                // are appended.
                if (page == 1) {
                    adapter.replaceItems(dataList);
                } else {
                    adapter.appendItems(dataList);
                }
                // An empty page leaves page unchanged, so the next load more asks for the same
                // page again. For example, a refresh gets 3 items and page becomes 2, then load
                // more appends page 2 and page becomes 3.
                if (!dataList.isEmpty()) {
                    page++;
                }
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
                // Closing both indicators covers a refresh and a load more alike, whichever one
                // started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                loadingView.fadeOut();
            }
        });
    }

    private void loadData(boolean more) {
        // A refresh restarts from page 1 so that showArticles replaces the list. Load more keeps
        // the current page.
        if (!more) {
            page = 1;
        }
        pageLoader.loadArticleList(page, pageSize, subPageId);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        if (scheduler != null) {
            scheduler.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadData(false);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadData(true);
    }

    @Override
    public void onFolded() {
        // adapter is null until initList runs, so fold changes before the view is ready are
        // ignored.
        if (adapter != null) {
            adapter.setContentWidth(DisplayUtils.getFoldedWidth(baseActivity));
        }
    }

    @Override
    public void onUnfolded() {
        if (adapter != null) {
            adapter.setContentWidth(DisplayUtils.getScreenWidth(baseActivity));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doApproveSuccessEvent(ApproveEvent event) {
        // An event that arrives while adapter is still null is dropped.
        if (adapter != null)
            adapter.onApproveEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doCollectSuccessEvent(CollectEvent event) {
        if (adapter != null)
            adapter.onCollectEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doCommentSuccessEvent(CommentSuccessEvent event) {
        if (adapter != null)
            adapter.onCommentEvent(event);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same "channelid" key that readArguments checks first.
        outState.putInt("channelid", subPageId);
    }

    @Override
    public void markRefreshed() {
        super.markRefreshed();
        // autoRefresh starts the layout's refresh, which calls onRefresh and reloads page 1.
        // Before initView, refreshLayout is null and only the base marking runs.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onPageResumed() {

    }
}
