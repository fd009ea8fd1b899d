/*
 * Shows a paged list of live items fetched through LiveApi with Retrofit and RxJava. Requests run
 * on the IO scheduler, results arrive on the main thread, and AutoDispose ends the subscription
 * with the fragment lifecycle. Refresh resets the page to 1 and replaces the adapter items;
 * load-more appends, and an empty page marks the end. Load-more stays off until the first request
 * finishes, when the loading view fades out. A one-thread scheduler reports to resultLauncher when
 * scrolling has stopped.
 */
package com.selveno.bdlive.fragment;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import app.net.BaseObserver;
import app.net.RetrofitProvider;

import app.util.DisplayUtils;

import app.live.presenter.LiveApi;

import com.selveno.bdbase.fragment.AutoRefreshFragment;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdlive.R;
import com.selveno.bdlive.adapter.LiveListAdapter;
import com.selveno.bdlive.adapter.VertSpaceDecoration;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import autodispose2.AutoDispose;
import autodispose2.ObservableSubscribeProxy;

public class LiveListFragment extends AutoRefreshFragment implements OnRefreshListener, OnLoadMoreListener {

    private RecyclerView recyclerView;
    /**
     * Handed to the adapter when it is created in onViewReady.
     */
    private final List items = new ArrayList();

    private LiveListAdapter adapter;
    private CustomSmartRefreshLayout refreshLayout;
    private LoadingView loadingView;
    ScheduledExecutorService scheduler;
    long lastScrollTime;


    // 当前页
    private int page = 1;
    private final int pageSize = 10;// 固定值

    /**
     * Requests the current page; isRefresh chooses whether the result replaces or extends the list
     * and which indicator is ended.
     */
    private void requestPage(boolean isRefresh) {
        ((ObservableSubscribeProxy) RetrofitProvider.getInstance(getActivity()).createRetrofit()
                .create(LiveApi.class).getHdLivePage(page, pageSize, null)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))).subscribe(
                new BaseObserver(getActivity()) {

                    @Override
                    public void onData(Object data) {
                        handleResult((Result) data);
                    }

                    @Override
                    public void onFinish() {
                        // Fades the loading view over 500 ms, then removes it from layout;
                        // load-more is enabled here because onViewReady turned it off.
                        loadingView.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                loadingView.setVisibility(View.GONE);
                            }
                        });
                        refreshLayout.setEnableLoadMore(true);
                    }

                    // Ends both indicators as failed, because the observer does not know which one
                    // is active.
                    @Override
                    public void onNetworkError() {
                        refreshLayout.finishLoadMore(false);
                        refreshLayout.finishRefresh(false);
                    }

                    @Override
                    public void onUnknownError() {
                        super.onUnknownError();
                        refreshLayout.finishLoadMore(false);
                        refreshLayout.finishRefresh(false);
                    }

                    // Only code 200 counts as success. The page advances only when records arrive:
                    // refresh sets page 1, ten records make it 2, and an empty load-more leaves it
                    // at 2 and sets no-more-data.
                    public void handleResult(Result r) {
                        if (r.getCode() == 200) {
                            PageItem data = (PageItem) r.getData();
                            List records = data.getRecords();
                            if (records != null && !records.isEmpty()) {
                                page++;
                            }
                            if (isRefresh) {
                                adapter.setItems(records);
                                refreshLayout.finishRefresh(true);
                            } else {
                                adapter.appendItems(records);
                                refreshLayout.finishLoadMore(true);
                                if (records == null || records.isEmpty()) {
                                    refreshLayout.setNoMoreData(true);
                                }
                            }
                        } else if (isRefresh) {
                            refreshLayout.finishRefresh(false);
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    /**
     * Records the time and reports scrolling to resultLauncher.
     */
    public final void onScrolled(View scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        lastScrollTime = System.currentTimeMillis();
        if(resultLauncher != null){
            resultLauncher.setScrolling(true, this);
        }
    }

    // scrolling counts as stopped after two seconds without a scroll change
    private void notifyScrollStopped(){
        // Runs every second on the scheduler thread; the stop is reported once more than 2000 ms
        // pass without a scroll change.
        if((System.currentTimeMillis() - lastScrollTime) > 2000 && resultLauncher != null){
            resultLauncher.setScrolling(false, this);
        }
    }

    @Override
    public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        requestPage(false);
    }

    @Override
    public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // Resets to the first page before requesting so the result replaces the list.
        page = 1;
        requestPage(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_list;
    }


    /**
     * autoRefresh shows the indicator and starts the refresh, which ends in onRefresh.
     */
    @Override
    public void markRefreshed() {
        super.markRefreshed();
        if(refreshLayout != null){
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableLoadMore(false);
        adapter = new LiveListAdapter(getActivity(), items);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new VertSpaceDecoration(DisplayUtils.dpToPx(baseActivity, 10f)));
        lastScrollTime = System.currentTimeMillis();
        // Shutting down an earlier scheduler keeps a repeated onViewReady from leaving two
        // pollers.
        if(scheduler != null){
            scheduler.shutdown();
        }
        scheduler = Executors.newScheduledThreadPool(1);
        scheduler.scheduleWithFixedDelay(() -> notifyScrollStopped(), 1, 1, TimeUnit.SECONDS);
        // Every scroll change of the list updates the time that notifyScrollStopped checks.
        recyclerView.setOnScrollChangeListener(
                (v, scrollX, scrollY, oldScrollX, oldScrollY) ->
                        onScrolled(v, scrollX, scrollY, oldScrollX, oldScrollY)
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the scroll poller; requests are disposed through the lifecycle scope.
        if(scheduler != null){
            scheduler.shutdown();
        }
    }

    public static LiveListFragment newInstance(Bundle args) {
        LiveListFragment fragment = new LiveListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View v) {
        recyclerView = v.findViewById(R.id.recyclerview);

        refreshLayout = v.findViewById(R.id.swipe_refresh_layout);

        loadingView = v.findViewById(R.id.loading);
    }
}
