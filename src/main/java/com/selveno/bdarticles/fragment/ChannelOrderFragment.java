/*
 * Shows one list of channels with a subscribe button on each row, with no paging. onViewReady
 * wires pull-to-refresh, switches load-more off, builds the adapter and the presenter, and then
 * makes the first request. Each load, first or refresh, sends a new default ChannelOrderParam, and
 * the list callback replaces every row with the result.
 */
package com.selveno.bdarticles.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.ChannelAdapter;
import com.selveno.bdarticles.entity.ChannelOrderParam;
import com.selveno.bdbase.fragment.PageFragment;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import java.util.List;

import app.article.ChannelOrderListPresenter;
import app.callback.ListCallback;
import toast.ToastUtil;

/**
 * Page (route id 24) listing channels by their latest update (cms/app/channel/channelByTime),
 * each row with its subscribe button; pull to refresh reloads the list.
 */
public class ChannelOrderFragment extends PageFragment implements OnRefreshListener {
    private CustomSmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ChannelAdapter adapter;
    private ChannelOrderListPresenter presenter;

    public static ChannelOrderFragment newInstance(Bundle args) {
        ChannelOrderFragment fragment = new ChannelOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_channel_order;
    }

    @Override
    public void initView(View rootView) {
        refreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        recyclerView = rootView.findViewById(R.id.list);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        refreshLayout.setOnRefreshListener(this);
        // Off because this page keeps no page cursor and sets no load-more listener, and finish()
        // stops only the refresh indicator.
        refreshLayout.setEnableLoadMore(false);
        adapter = new ChannelAdapter(baseActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        recyclerView.setAdapter(adapter);
        presenter = new ChannelOrderListPresenter(baseActivity, this, new ListCallback() {
            @Override
            public void onList(List list) {
                // Always a full replace: with no paging, each result stands for the whole list.
                adapter.setChannels(list);
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
                // Only the refresh indicator is stopped, since load-more is disabled above.
                refreshLayout.finishRefresh();
            }
        });
        // A new param with nothing set on it, so the request carries only its default values;
        // onRefresh sends the same.
        presenter.loadChannelOrders(new ChannelOrderParam());
    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Same request as the first load; the callback then swaps in the new list.
        presenter.loadChannelOrders(new ChannelOrderParam());
    }
}
