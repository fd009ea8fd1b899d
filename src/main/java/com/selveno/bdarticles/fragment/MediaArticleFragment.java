/*
 * Lists one media source's articles from MediaApi, ten per page by page number, with
 * pull-to-refresh and load-more. onViewReady wires the list and adapter, onPageResumed fetches the
 * first page, and later pages come from load-more. All requests go through loadData, whose flag
 * picks replace or append. pageIndex is the shared cursor: it advances only on non-empty pages,
 * and refresh sets it back to 1. mediaId and isArea come from arguments and survive recreation
 * through the saved state, while pageIndex starts again at 1.
 */
package com.selveno.bdarticles.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import data.remote.MediaApi;

import autodispose2.AutoDispose;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.ArticleAdapter;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.google.android.material.appbar.AppBarLayout;

import event.ReadSuccessEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.net.BaseObserver;
import app.net.RetrofitProvider;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.util.DisplayUtils;

public class MediaArticleFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener, OnRefreshListener, OnLoadMoreListener {

    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public ArticleAdapter adapter;
    /**
     * Handed to the adapter at construction; the fragment itself never changes it.
     */
    public final List dataList = new ArrayList();
    /**
     * Next page number to request, starting at 1.
     */
    public int pageIndex = 1;
    public String mediaId;
    public CustomSmartRefreshLayout refreshLayout;
    /**
     * Sent as the last request argument; read from arguments and from saved state.
     */
    public boolean isArea = false;
    public LoadingView loadingView;

    private void loadData(boolean isLoad) {
        // No request is made while detached from an activity.
        if (this.baseActivity == null) {
            return;
        }
        // Requests page pageIndex of mediaId with a page size of 10; the second argument is fixed
        // at 1.
        RetrofitProvider.getInstance(this.baseActivity).createRetrofit().create(MediaApi.class).getMediaArticles(mediaId, 1, pageIndex, 10, isArea).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribe(new BaseObserver(this.baseActivity) {
            public void handleResult(Result res) {
                if (res.getCode() == 200) {
                    List data = ((PageItem) res.getData()).getRecords();
                    // Example: a refresh that loads page 1 with ten items makes pageIndex 2, so
                    // load-more asks for page 2. An empty page leaves it unchanged, so the same
                    // page is asked for again.
                    if (data.size() > 0) {
                        pageIndex++;
                    }
                    // isLoad true replaces the list for a refresh; false appends, both for the
                    // first load and for load-more.
                    if (isLoad) {
                        adapter.setArticles(data);
                        refreshLayout.finishRefresh(true);
                    } else {
                        adapter.appendArticles(data);
                        refreshLayout.finishLoadMore(true);
                        if (data.size() == 0) {
                            // An empty load-more page tells the refresh layout that no more data
                            // remains.
                            refreshLayout.setNoMoreData(true);
                        }
                    }
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onData(Object res) {
                handleResult((Result) res);
            }

            @Override
            public void onNetworkError() {
                refreshLayout.finishLoadMore(false);
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onFinish() {
                // Load-more, off since onViewReady, is enabled once any response has ended.
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.finishRefresh(false);
                // Fades the loading view over 500 ms and removes it from layout only when the fade
                // ends.
                loadingView.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        loadingView.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_media_article;
    }

    @Override
    public void readArguments(Bundle arguments) {
        if (arguments != null) {
            this.mediaId = arguments.getString("mediaId");
            this.isArea = arguments.getBoolean("isArea", false);
        }
    }

    @Override
    public void onPageResumed() {
        // Loads page 1 on resume until a non-empty page has come back; later pages come from
        // load-more.
        if (pageIndex == 1) {
            loadData(false);
        }
    }

    @Override
    public void onViewReady() {
        // Registers here rather than on creation; the isRegistered check stops a repeated
        // onViewReady from registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.refreshLayout.setOnRefreshListener(this);
        this.refreshLayout.setOnLoadMoreListener(this);
        // Kept off until the first request finishes.
        this.refreshLayout.setEnableLoadMore(false);
        this.layoutManager = new LinearLayoutManager(this.baseActivity);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.adapter = new ArticleAdapter(this.dataList, this.baseActivity);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.addItemDecoration(new DividerLine(this.baseActivity, getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp12)));
        this.recyclerView.setFocusableInTouchMode(false);
        this.recyclerView.requestFocus();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.mediaId = savedInstanceState.getString("mediaId");
            this.isArea = savedInstanceState.getBoolean("isArea", false);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onViewReady.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onFolded() {
        if (this.adapter != null && this.baseActivity != null) {
            // Folded and unfolded states set the adapter's width to the folded width or the full
            // screen width.
            this.adapter.setScreenWidth(DisplayUtils.getFoldedWidth(this.baseActivity));
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        loadData(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doReadSuccessEvent(ReadSuccessEvent event) {
        // Events that arrive before onViewReady creates the adapter are dropped.
        if (this.adapter != null) {
            this.adapter.onArticleRead(event);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // pageIndex is not saved, so a recreated fragment starts again from page 1.
        outState.putString("mediaId", this.mediaId);
        outState.putBoolean("isArea", this.isArea);
    }

    @Override
    public void onUnfolded() {
        if (this.adapter != null && this.baseActivity != null) {
            this.adapter.setScreenWidth(DisplayUtils.getScreenWidth(this.baseActivity));
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resets the cursor before the request so the refresh asks for page 1 and replaces the
        // list.
        this.pageIndex = 1;
        loadData(true);
    }

    @Override
    public void initView(View v) {
        // These views must be bound before onViewReady uses refreshLayout and recyclerView.
        this.recyclerView = (RecyclerView) v.findViewById(R.id.artlist);
        this.refreshLayout = (CustomSmartRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        this.loadingView = (LoadingView) v.findViewById(R.id.loading);
    }
}
