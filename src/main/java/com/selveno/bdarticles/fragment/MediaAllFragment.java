/*
 * Shows a page's mixed feed of articles and layout elements, fetched from MediaApi ten items at a
 * time and paged by the order time of the last article received. onViewReady builds the list
 * through setupList, which starts the first load. Pull-to-refresh restarts the cursor and
 * load-more continues it, both through loadArticles. A one-thread scheduler and a scroll listener
 * share lastScrollTime to tell resultLauncher whether the list is moving. EventBus events,
 * registered in readArguments and released in onDestroy, update or remove adapter items.
 */
package com.selveno.bdarticles.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import data.remote.MediaApi;

import autodispose2.AutoDispose;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.ArticleElementAdapter;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdarticles.entity.ElementWithView;
import com.selveno.bdbase.entity.Element;
import com.selveno.bdbase.fragment.PageFragment;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import event.ContentSelectedEvent;
import event.FollowEvent;
import event.SubscribeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.net.BaseObserver;
import app.net.RetrofitProvider;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.util.DisplayUtils;

public class MediaAllFragment extends PageFragment implements OnRefreshListener, OnLoadMoreListener {
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public CustomSmartRefreshLayout refreshLayout;
    public LoadingView loadingView;
    public BaseImageView noDataView;
    public ArticleElementAdapter adapter;
    /**
     * Paging cursor holding the ordertime of the last article in the latest non-empty page, sent
     * as the first request argument; -1 means start from the top.
     */
    public long lastOrderTime = -1;
    /**
     * Written by the scroll listener on the main thread and read by the scheduler thread.
     */
    public long lastScrollTime;
    public ScheduledExecutorService scheduler;
    /**
     * Sent with each request; true until a non-empty page arrives, and set back to true by a
     * refresh.
     */
    public boolean firstLoad = true;
    /**
     * Largest ordertime seen across all loads; a refresh does not reset it.
     */
    public long maxOrderTime = -1;

    private void setupList() {
        //设置刷新控件
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Load-more stays off until the first response's onFinish turns it on, so it cannot fire
        // against an empty list.
        refreshLayout.setEnableLoadMore(false);

        layoutManager = new LinearLayoutManager(baseActivity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ArticleElementAdapter(baseActivity, true);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();

        lastScrollTime = System.currentTimeMillis();

        // Every second, report the list as idle once it has not scrolled for two seconds
        if (scheduler != null) {
            // Shuts down the pool from an earlier setupList call, so a rebuilt view leaves only
            // one task ticking.
            scheduler.shutdown();
        }
        scheduler = Executors.newScheduledThreadPool(1);
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // Once idle, this sends false on every one-second tick, not just once, and it runs
                // on the scheduler thread rather than the main thread.
                if (System.currentTimeMillis() - lastScrollTime > 2000) {
                    if (resultLauncher != null) {
                        resultLauncher.setScrolling(false, MediaAllFragment.this);
                    }
                }
            }
        }, 1, 1, TimeUnit.SECONDS);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll on either axis restarts the two-second idle window and reports
                // scrolling at once.
                lastScrollTime = System.currentTimeMillis();
                if (resultLauncher != null) {
                    resultLauncher.setScrolling(true, MediaAllFragment.this);
                }
            }
        });

        // First page: lastOrderTime is -1 and firstLoad is true from their initial values.
        loadArticles(false);
    }

    private void loadArticles(boolean refresh) {
        // Both gestures are off while a request is in flight, so refresh and load-more cannot
        // overlap; onFinish turns them back on.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);

        if (refresh) {
            // Restarts paging from the top; maxOrderTime is kept.
            lastOrderTime = -1;
            firstLoad = true;
        }

        RetrofitProvider.getInstance(baseActivity)
                .createRetrofit()
                .create(MediaApi.class)
                .getAllMediaArticles(lastOrderTime, 10, pageId, firstLoad, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new BaseObserver(baseActivity) {
                    @Override
                    public void onFinish() {
                        refreshLayout.setEnableLoadMore(true);
                        refreshLayout.setEnableRefresh(true);
                        loadingView.fadeOut();
                        // The empty-state image shows whenever the adapter holds no items when the
                        // request ends.
                        noDataView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onNetworkError() {
                        super.onNetworkError();
                        // Ends the gesture that started this request as failed; both are finished
                        // because this callback does not check refresh.
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                    }

                    @Override
                    public void onUnknownError() {
                        super.onUnknownError();
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                    }

                    @Override
                    public void onData(Object res) {
                        handleResult((Result)res);
                    }

                    public void handleResult(Result res) {
                        if (res.getCode() == 200) {
                            List l = (List)res.getData();
                            // serializeNulls keeps null fields in the JSON, so a key present with
                            // a null value still shows up in the text check below.
                            Gson g = new GsonBuilder().serializeNulls().create();
                            // An empty page changes neither the adapter nor firstLoad, yet still
                            // finishes as a success below and leaves load-more enabled.
                            if (l.size() > 0) {
                                for (int i = 0; i < l.size(); i++) {
                                    // Each raw item is turned back into JSON text so it can be
                                    // checked and parsed into the right entity type.
                                    String jsonstring = g.toJson(l.get(i));
                                    Object data;
                                    // Items carrying an element id are layout elements, the rest are articles
                                    if (jsonstring.contains("elementid")) {
                                        Element element = g.fromJson(jsonstring, Element.class);
                                        data = new ElementWithView(element);
                                    } else {
                                        data = g.fromJson(jsonstring, Article.class);
                                        // Items keep server order, so lastOrderTime ends on the
                                        // page's last article. Example: articles with ordertime
                                        // 500, 400 and 300 leave the cursor at 300, which becomes
                                        // the next load-more request's first argument.
                                        lastOrderTime = ((Article)data).getOrdertime();
                                        maxOrderTime = ((Article)data).getOrdertime() > maxOrderTime ? ((Article)data).getOrdertime() : maxOrderTime;
                                    }
                                    // Each raw item is replaced in place, so the list handed to
                                    // the adapter holds only ElementWithView and Article objects.
                                    l.set(i,data);
                                }
                                if (refresh) {
                                    // Refresh swaps the whole list; load-more appends after
                                    // existing items.
                                    adapter.replaceItems(l);
                                } else {
                                    adapter.appendItems(l);
                                }
                                // Stays true after an empty page, so the next request is still
                                // sent as a first load.
                                firstLoad = false;
                            }
                            // Reports success only for code 200. Any other code ends the gesture
                            // as failed below.
                            if (refresh) {
                                refreshLayout.finishRefresh(true);
                            } else {
                                refreshLayout.finishLoadMore(true);
                            }
                        } else if (refresh) {
                            refreshLayout.finishRefresh(false);
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_article;
    }

    @Override
    public void readArguments(Bundle arguments) {
        super.readArguments(arguments);

        // The isRegistered check stops a repeated readArguments call from registering twice, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPageResumed() {
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // setupList dereferences refreshLayout and recyclerView, so initView must have bound them
        // first.
        setupList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the page id that every request sends as pageId.
            pageId = savedInstanceState.getInt("id");
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Stops the idle-check task so it no longer calls resultLauncher after the fragment is
        // gone.
        if (scheduler != null) {
            scheduler.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void initView(View v) {
        refreshLayout = v.findViewById(R.id.swipe_refresh_layout);
        recyclerView = v.findViewById(R.id.artlist);
        loadingView = v.findViewById(R.id.loading);
        noDataView = v.findViewById(R.id.no_data);
    }

    public static MediaAllFragment newInstance(Bundle bundle) {
        MediaAllFragment fragment = new MediaAllFragment();
        // The bundle is stored as the fragment's arguments.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onFolded() {
        if (adapter != null && baseActivity != null) {
            adapter.setContentWidth(DisplayUtils.getFoldedWidth(baseActivity));
        }
    }

    @Override
    public void onUnfolded() {
        if (adapter != null && baseActivity != null) {
            adapter.setContentWidth(DisplayUtils.getScreenWidth(baseActivity));
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadArticles(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doFollowSuccess(FollowEvent event) {
        // Events that arrive before setupList creates the adapter are dropped.
        if (adapter != null) {
            adapter.dismissElement(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doPlayingEvent(ContentSelectedEvent event) {
        if (adapter != null) {
            adapter.updateSelectedId(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doScribeSuccess(SubscribeEvent event) {
        if (adapter != null) {
            adapter.dismissElement(event);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The cursor is reset inside loadArticles, and the response replaces the list.
        loadArticles(true);
    }
}
