/*
 * Shows paged channel records from HistoryApi.getSubscribeHistory in a RecyclerView backed by
 * ChannelAdapter, with pull-to-refresh and load-more. initView looks up the views, and onViewReady
 * relies on them when it wires the refresh listeners, attaches the adapter and requests the first
 * page. Pull-to-refresh sets page back to 1 and load-more reuses the current page. loadData sends
 * the request off the main thread, and its observer writes the results into the adapter on the
 * main thread. Between readArguments and onDestroy the fragment is registered with EventBus and
 * passes each ChannelChangeEvent on to the adapter.
 */
package com.selveno.bdarticles.fragment;


import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.BaseObserver;
import app.net.RetrofitProvider;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import event.ChannelChangeEvent;

import data.remote.HistoryApi;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.ChannelAdapter;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.selveno.bdviews.text.FontTextView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyChannelFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    private CustomSmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private LoadingView loadingView;
    private FontTextView noDataView;
    private ChannelAdapter adapter;


    /**
     * Next page to request, starting at 1. onRefresh resets it, and handleResult raises it by one
     * only after a non-empty page, so after an empty page the next load-more asks for that same
     * page again.
     */
    private int page = 1;
    private final int pageSize = 15;

    @Override
    public int getLayoutId() {//返回布局文件 ID。
        return R.layout.fragment_my_channel;
    }

    @Override
    public void readArguments(Bundle paramBundle) {
        // EventBus throws if one subscriber registers twice, so the check lets this run more than
        // once; onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void onViewReady() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        adapter = new ChannelAdapter(baseActivity);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        DividerLine divide = new DividerLine(baseActivity, 0);
        recyclerView.addItemDecoration(divide);

        // The first page is requested only after the adapter is attached, because the response
        // handler writes into it.
        loadData();

    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void initView(View rootView) {
        refreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        recyclerView = rootView.findViewById(R.id.list);

        loadingView = rootView.findViewById(R.id.loading);
        noDataView = rootView.findViewById(R.id.no_data);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting page before the request is what makes handleResult replace the list instead of
        // appending, because it checks page == 1 when the response arrives.
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubscribeEvent(ChannelChangeEvent ev) {
        // The adapter is null until onViewReady runs, so an event that arrives earlier is dropped.
        if (adapter != null) {
            adapter.updateSubscribe(ev);
        }
    }

    private void loadData() {
        HistoryApi api = RetrofitProvider.getInstance(getActivity()).createRetrofitWithOptions(false, false).create(HistoryApi.class);
        // The request runs on the io scheduler and is delivered on the main thread, where views
        // may be touched. AutoDispose ends the subscription at the lifecycle event that matches
        // the one it was made in, so a late response is not handled after that point.
        api.getSubscribeHistory(page, pageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(MyChannelFragment.this))).subscribe(new BaseObserver(getActivity()) {
            @Override
            public void onFinish() {
                // Both finish calls run whichever gesture started the load, so the spinner stops
                // for a refresh and a load-more alike; the empty view then shows only when the
                // adapter holds no items.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (loadingView.getVisibility() == View.VISIBLE) loadingView.fadeOut();
                noDataView.setVisibility(adapter.getItemCount() > 0 ? View.GONE: View.VISIBLE);
            }

            @Override
            public void onNetworkError() {

            }

            @Override
            public void onUnknownError() {
                super.onUnknownError();
            }

            @Override
            public void onData(Object data) {
                handleResult((Result) data);
            }

            public void handleResult(Result result) {
                // A non-200 code or a null payload leaves both the list and page unchanged.
                if (result.getCode() != 200) return;
                if (result.getData() == null) return;
                List list = ((PageItem) result.getData()).getRecords();
                // Example: the first load with page 1 returns 15 records, replaces the list and
                // sets page to 2; a load-more then asks for page 2, appends its records and moves
                // page to 3.
                if (page == 1) {
                    adapter.setChannels(list);
                    if (list.size() > 0) {
                        page++;
                    }
                } else {
                    adapter.appendChannels(list);
                    if (list.size() > 0) {
                        page++;
                    }
                }
            }
        });
    }
}
