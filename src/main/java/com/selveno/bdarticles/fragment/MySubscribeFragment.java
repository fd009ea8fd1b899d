/*
 * Lists media records from MediaApi.getSubscribedMedia in a ListView through AdapterCallbacks,
 * with pull-to-refresh and load-more, and opens MediaPageActivity for a tapped row. Each
 * successful response goes both into the adapter and into the subscribes list, which the click
 * handler reads by position, so the two must change together. loadData's flush flag chooses
 * between replacing both and appending to both, and page tracks the next page to ask for.
 * SubscribeEvent arrivals between readArguments and onDestroy are handed to the adapter.
 */
package com.selveno.bdarticles.fragment;


import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import app.net.BaseObserver;
import app.net.RetrofitProvider;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import data.remote.MediaApi;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.activity.MediaPageActivity;
import com.selveno.bdarticles.adapter.AdapterCallbacks;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.selveno.bdviews.text.FontTextView;

import event.SubscribeEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MySubscribeFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    private CustomSmartRefreshLayout refreshLayout;
    private ListView listView;

    private LoadingView loadingView;
    private FontTextView noDataView;
    private AdapterCallbacks adapter;

    /**
     * Holds the records of all loaded pages: handleResult replaces it on a flush and appends to it
     * otherwise. The click handler indexes into it by position.
     */
    private List subscribes = new ArrayList<>();

    /**
     * Next page to request. It goes back to 1 on a flush and is raised after every successful
     * response.
     */
    private int page = 1;
    private final int pageSize = 15;

    @Override
    public int getLayoutId() {//返回布局文件 ID。
        return R.layout.fragment_my_subscribe;
    }

    @Override
    public void readArguments(Bundle paramBundle) {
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

        // The adapter inflates single_media_item for each row and starts empty until the first
        // response.
        adapter = new AdapterCallbacks(baseActivity, R.layout.single_media_item, false);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AdapterCallbacks.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // position indexes subscribes, which handleResult keeps in the same order as the
                // adapter's items, so the record sent as the data extra is the tapped one; it must
                // be Serializable or the cast throws.
                Intent intent = new Intent(baseActivity, MediaPageActivity.class);
                intent.putExtra("data", (Serializable) subscribes.get(position));
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });

        loadData(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        listView = rootView.findViewById(R.id.list);

        loadingView = rootView.findViewById(R.id.loading);
        noDataView = rootView.findViewById(R.id.no_data);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadData(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadData(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doScribeSuccess(SubscribeEvent ev) {
        if (adapter != null) {
            // Null until onViewReady builds the adapter, so events that arrive earlier are
            // ignored.
            adapter.onSubscribeChanged(ev);
        }
    }

    private void loadData(boolean flush) {
        if (flush) page = 1;
        MediaApi api = RetrofitProvider.getInstance(baseActivity).createRetrofit().create(MediaApi.class);
        // The observer captures flush, so the response replaces or appends according to the call
        // that sent it; the io-to-main scheduling and AutoDispose scope match the other list
        // fragments.
        api.getSubscribedMedia("", page, pageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(MySubscribeFragment.this))).subscribe(new BaseObserver(baseActivity) {
            @Override
            public void onFinish() {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (loadingView.getVisibility() == View.VISIBLE) loadingView.fadeOut();

                // This is a ListView adapter, so emptiness is read through getCount rather than
                // getItemCount.
                noDataView.setVisibility(adapter.getCount() > 0 ? View.GONE: View.VISIBLE);

            }

            @Override
            public void onData(Object data) {
                handleResult((Result) data);
            }

            public void handleResult(Result result) {
                // Any code other than 200 leaves subscribes, the adapter and page unchanged.
                if (result.getCode() != 200) return;
                List records = ((PageItem) result.getData()).getRecords();
                // On a flush subscribes is rebuilt as a new list from the records, so the click
                // handler and the adapter see the same records in the same order.
                if (flush) subscribes = new ArrayList<>(records);
                else subscribes.addAll(records);
                if (flush) adapter.setItems(records);
                else adapter.addItems(records);
                // page advances after every 200 response, including one with no records, so after
                // an empty page the next load-more asks for the page after it.
                page++;
            }
        });
    }
}
