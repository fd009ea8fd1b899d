package com.selveno.bdlive.fragment;

import aa.e_2;
import aa.f;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import autodispose2.androidx.lifecycle.b;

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

import y.c_2;
import y.y_2;

public class LiveListFragment extends AutoRefreshFragment implements f, e_2 {

    private RecyclerView recyclerView;
    private final List items = new ArrayList();

    private LiveListAdapter adapter;
    private CustomSmartRefreshLayout refreshLayout;
    private LoadingView loadingView;
    ScheduledExecutorService scheduler;
    long lastScrollTime;


    // 当前页
    private int page = 1;
    private final int pageSize = 10;// 固定值

    private void requestPage(boolean isRefresh) {
        ((y_2) RetrofitProvider.getInstance(getActivity()).createRetrofit()
                .create(LiveApi.class).getHdLivePage(page, pageSize, null)
                .subscribeOn(fc.a_2.d())
                .observeOn(fb.b.d())
                .to(c_2.b(b.i(this)))).subscribe(
                new BaseObserver(getActivity()) {

                    @Override
                    public void onData(Object data) {
                        handleResult((Result) data);
                    }

                    @Override
                    public void onFinish() {
                        // The loading overlay fades out over 500 ms after each request and is then
                        // removed from layout.
                        loadingView.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                loadingView.setVisibility(View.GONE);
                            }
                        });
                        refreshLayout.F(true);
                    }

                    @Override
                    public void onNetworkError() {
                        // Both refresh and load-more end as failed, whichever one started the
                        // request.
                        refreshLayout.r(false);
                        refreshLayout.w(false);
                    }

                    @Override
                    public void onUnknownError() {
                        super.onUnknownError();
                        refreshLayout.r(false);
                        refreshLayout.w(false);
                    }

                    public void handleResult(Result r) {
                        if (r.getCode() == 200) {
                            PageItem data = (PageItem) r.getData();
                            List records = data.getRecords();
                            if (records != null && !records.isEmpty()) {
                                // The page number advances only when records arrive, so an empty
                                // page is requested again next time.
                                page++;
                            }
                            // A refresh replaces the list; a load-more appends. An empty load-more
                            // marks that no more data is left.
                            if (isRefresh) {
                                adapter.setItems(records);
                                refreshLayout.w(true);
                            } else {
                                adapter.appendItems(records);
                                refreshLayout.r(true);
                                if (records == null || records.isEmpty()) {
                                    refreshLayout.H(true);
                                }
                            }
                        }
                    }
                });
    }

    public final void onScrolled(View scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        lastScrollTime = System.currentTimeMillis();
        if(resultLauncher != null){
            resultLauncher.notifyScroll(true, this);
        }
    }

    // scrolling counts as stopped after two seconds without a scroll change
    private void notifyScrollStopped(){
        // Stop is reported once the last scroll is more than 2 seconds old, checked each second,
        // and repeats on every check after that.
        if((System.currentTimeMillis() - lastScrollTime) > 2000 && resultLauncher != null){
            resultLauncher.notifyScroll(false, this);
        }
    }

    @Override
    public void d(y9.f refreshLayout) {
        requestPage(false);
    }

    @Override
    public void j(y9.f refreshLayout) {
        // Refresh restarts at page 1; load-more continues from the page counter.
        page = 1;
        requestPage(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_list;
    }


    @Override
    public void markRefreshed() {
        super.markRefreshed();
        if(refreshLayout != null){
            refreshLayout.m();
        }
    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        refreshLayout.J(this);
        refreshLayout.I(this);
        // Starts with the flag false; onFinish sets it to true after the first request ends.
        refreshLayout.F(false);
        adapter = new LiveListAdapter(getActivity(), items);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new VertSpaceDecoration(DisplayUtils.dpToPx(baseActivity, 10f)));
        lastScrollTime = System.currentTimeMillis();
        scheduler = Executors.newScheduledThreadPool(1);
        scheduler.scheduleWithFixedDelay(() -> notifyScrollStopped(), 1, 1, TimeUnit.SECONDS);
        recyclerView.setOnScrollChangeListener(
                (v, scrollX, scrollY, oldScrollX, oldScrollY) ->
                        onScrolled(v, scrollX, scrollY, oldScrollX, oldScrollY)
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
