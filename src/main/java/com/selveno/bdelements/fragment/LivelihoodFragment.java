/*
 * Builds a page from two sources: an ElementLoader that fetches the page's element list and
 * renders each element into contentLayout, and a PageItemPresenter that fetches an article list
 * ten records at a time into artAdapter's RecyclerView. onViewReady wires everything up once
 * initView has found the views, then starts both loads. Pull-to-refresh reloads the elements and
 * restarts the list at page 1, while load-more asks for the page held in pageIndex. A one-thread
 * scheduler and the scroll listener share lastLoadTime to report scrolling to loader, and idleness
 * once two seconds pass without a scroll. The renderer's event notifier follows the fragment's
 * pause, resume and destroy.
 */
package com.selveno.bdelements.fragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiConfig;

import com.selveno.bdbase.entity.Element;
import com.selveno.bdbase.fragment.PageFragment;
import com.selveno.bdelements.R;
import com.selveno.bdelements.adapter.LivelihoodArtAdapter;
import com.selveno.bdelements.view.SearchView;
import com.selveno.bdviews.function.NetErrView;
import com.selveno.bdviews.list.OptimizedLinearLayoutManager;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import app.callback.ListCallback;
import app.circle.ElementLoader;
import app.galberio.PageItemPresenter;
import ui.builder.ElementRenderer;
import toast.ToastUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 民生
 */
public class LivelihoodFragment extends PageFragment implements OnRefreshListener, OnLoadMoreListener {

    public LinearLayout contentLayout;
    public LoadingView loadingView;
    public NestedScrollView scrollView;
    public CustomSmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public ElementLoader pageLoader;
    /**
     * 1-based page number of the next article list request; it advances only after a non-empty
     * page arrives.
     */
    public int pageIndex = 1;
    public ElementRenderer renderer;
    public List elements;
    /**
     * Time in milliseconds of the last scroll event, written by the scroll listener on the main
     * thread and read by the scheduler thread.
     */
    public long lastLoadTime;
    public ScheduledExecutorService scheduler;
    public ScrollStateListener loader;
    public PageItemPresenter listLoader;
    public LivelihoodArtAdapter artAdapter;
    /**
     * Built once when the fragment is created, from the configured host, and handed to any
     * rendered SearchView.
     */
    public final String listUrl = "bdyProgram://" + ApiConfig.getInstance().getHost() + "/pages/livelihood-h5/#/pages/index/list";

    public static LivelihoodFragment newInstance(Bundle arguments) {
        LivelihoodFragment fragment = new LivelihoodFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh reloads the element page and restarts the article list; pageIndex must be reset
        // to 1 before loadElements reads it.
        pageLoader.loadElements(pageId);
        pageIndex = 1;
        loadElements();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Requests pageIndex, which already points past the last non-empty page loaded.
        loadElements();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_livelihood;
    }

    @Override
    public void onPageResumed() {

    }

    /**
     * Creates the element loader, whose callbacks fill contentLayout, end the refresh and hide the
     * loading view, so initView's views must already be assigned.
     */
    private void initLoader() {
        pageLoader = new ElementLoader(0, baseActivity, new ElementLoader.Callback() {

            @Override
            public void onLoaded(List list) {
                // Keeps the new list so that renderElements can rebuild contentLayout from it.
                elements = list;
                renderElements();
            }

            @Override
            public void finish() {
                refreshLayout.finishRefresh();
                // The fade runs only while the loading view is still visible, so later loads do
                // not fade it again.
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.fadeOut();
                }
            }

            @Override
            public void onLoading() {
                refreshLayout.finishRefresh();
                // On this callback a retry view is appended; tapping it requests the elements
                // again and removes that same view.
                NetErrView netErrView = new NetErrView(baseActivity);
                netErrView.setClickListener(() -> {
                    pageLoader.loadElements(pageId);
                    contentLayout.removeView(netErrView);
                });
                contentLayout.addView(netErrView);
            }

            @Override
            public void error(int error, String msg) {
                // Errors only show the message, and contentLayout keeps what it already had.
                ToastUtil.show(msg);
            }
        });
        // Registers this fragment as both the refresh and the load-more listener.
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        pageLoader.loadElements(pageId);
    }

    private void loadElements() {
        // The presenter is created on first use and then reused, so its callback always reads the
        // current pageIndex.
        if (listLoader == null) {
            listLoader = new PageItemPresenter(baseActivity, null, new ListCallback() {
                @Override
                public void onList(List items) {
                    if (items != null && !items.isEmpty()) {
                        // Page 1 replaces the adapter's items and later pages append. Example:
                        // after pages 1 and 2 each return ten items, pageIndex is 3.
                        if (pageIndex == 1) {
                            artAdapter.setItems(items);
                        } else {
                            artAdapter.addItems(items);
                        }
                        // A null or empty page leaves pageIndex unchanged, so the next load-more
                        // asks for the same page again.
                        pageIndex++;
                    }
                }

                @Override
                public void error(int error, String msg) {

                }

                @Override
                public void finish() {
                    // Both finish calls are made because the same callback serves refresh and
                    // load-more.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            });
        }
        // Ten records per page.
        listLoader.loadRecords(pageIndex, 10);
    }


    private void renderElements() {
        // Every render starts from an empty container, so a refresh replaces the elements rather
        // than duplicating them.
        contentLayout.removeAllViews();
        View view;
        for (Element element : (List<Element>) elements) {
            if (element == null) {
                continue;
            }
            View topView = ElementRenderer.createTopView(element, baseActivity);
            view = renderer.renderElement(element, baseActivity, contentLayout);
            if (view instanceof SearchView) {
                ((SearchView) view).setUrl(listUrl);
            }
            View bottomView = ElementRenderer.createBottomView(element, baseActivity);
            // An element that renders to no view is skipped whole, and its top and bottom views
            // are dropped with it.
            if (view == null) {
                continue;
            }
            if (topView != null) contentLayout.addView(topView);
            contentLayout.addView(view);
            if (bottomView != null) {
                contentLayout.addView(bottomView);
            }
        }
        // Moves focus to the container after the rebuild, so focus is not left on one of the new
        // child views.
        contentLayout.setFocusable(true);
        contentLayout.setFocusableInTouchMode(true);
        contentLayout.requestFocus();
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        pageIndex = 1;
        renderer = new ElementRenderer();
        lastLoadTime = System.currentTimeMillis();
        artAdapter = new LivelihoodArtAdapter(baseActivity);
        recyclerView.setLayoutManager(new OptimizedLinearLayoutManager(baseActivity));
        recyclerView.setAdapter(artAdapter);
        // Stops any earlier scheduler, so a repeated onViewReady does not leave two idle checks
        // running.
        if (scheduler != null) scheduler.shutdown();
        scheduler = Executors.newScheduledThreadPool(1);
        // Runs every second after a one-second delay, on the scheduler thread rather than the main
        // thread, and reports idle once no scroll has come for over 2000 ms. Example: with the
        // last scroll at t=0, the check at t=3 s sees 3000 > 2000 and reports false.
        scheduler.scheduleWithFixedDelay(() -> {
            if (System.currentTimeMillis() - lastLoadTime > 2000L) {
                if (loader != null) {
                    loader.onScrollStateChanged(false, LivelihoodFragment.this);
                }
            }
        }, 1, 1, TimeUnit.SECONDS);
        // Each scroll notifies the renderer, stamps lastLoadTime so the idle check restarts its
        // count, and reports scrolling.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (renderer != null) {
                renderer.getEventNotifier().notifyScroll();
            }
            lastLoadTime = System.currentTimeMillis();
            if (loader != null) loader.onScrollStateChanged(true, LivelihoodFragment.this);
        });
        initLoader();
        loadElements();
    }

    @Override
    public void onDestroy() {
        // Destroys the notifier and stops the scheduler before the base class tears down, so the
        // periodic check ends with the fragment.
        if (renderer != null) renderer.getEventNotifier().destroy();
        ExecutorService executor = scheduler;
        if (executor != null) executor.shutdown();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // renderer stays null until onViewReady, so pause and resume are skipped before then.
        if (renderer != null) renderer.getEventNotifier().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (renderer != null) renderer.getEventNotifier().resume();
    }

    @Override
    public void initView(View view) {
        // onViewReady and both loaders dereference these views, so this must have run first.
        contentLayout = view.findViewById(R.id.content);
        loadingView = view.findViewById(R.id.loading);
        scrollView = view.findViewById(R.id.scroll_view);
        refreshLayout = view.findViewById(R.id.refresh);
        recyclerView = view.findViewById(R.id.artlist);
    }
}
