/*
 * Shows the channels of one channel group, page by page. readArguments takes the group id from the
 * page config, and onViewReady wires the refresh listeners, adapter and presenter and then loads
 * the first page. loadChannels builds a request from groupId and the current page. The list
 * callback either replaces the rows (page 1) or appends them, and advances the page only on a
 * non-empty result. A refresh resets page to 1 before loading.
 */
package com.selveno.bdarticles.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.ChannelAdapter;
import com.selveno.bdarticles.entity.ChannelPageParam;
import com.selveno.bdbase.fragment.PageFragment;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import app.article.ChannelPagePresenter;
import app.callback.ListCallback;
import toast.ToastUtil;

/**
 * Page (route id 8) listing the channels of one channel group page by page (cms/app/channel/
 * channelPage), each row with its subscribe button. The group id is the "ids" value of the page
 * config.
 */
public class ChannelListFragment extends PageFragment implements OnRefreshListener, OnLoadMoreListener {
    private CustomSmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ChannelAdapter adapter;
    private ChannelPagePresenter presenter;
    /**
     * Stays 0 when the config is null or lacks a numeric "ids" value; requests are then sent for
     * group 0.
     */
    private int groupId;
    /**
     * The next page to request. It also tells onList whether to replace the rows or append to
     * them.
     */
    private int page = 1;
    private final long pageSize = 15;

    public static ChannelListFragment newInstance(Bundle args) {
        ChannelListFragment fragment = new ChannelListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_channel_list;
    }

    @Override
    public void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        // A JSON error is only logged, so the page still opens and loads with groupId at its
        // default.
        if (pageParams != null) {
            try {
                groupId = new JSONObject(pageParams).getInt("ids");
            } catch (JSONException e) {
                Log.e(tag, "config parse error: ", e);
            }
        }
    }

    @Override
    public void initView(View rootView) {
        refreshLayout = rootView.findViewById(R.id.channel_refresh);
        recyclerView = rootView.findViewById(R.id.channel_list);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        adapter = new ChannelAdapter(baseActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        recyclerView.setAdapter(adapter);
        // Created before loadChannels is called, because loadChannels goes through it.
        presenter = new ChannelPagePresenter(baseActivity, this, new ListCallback() {
            @Override
            public void onList(List list) {
                // Keyed on the page field rather than on the response, so a refresh, which sets
                // page to 1, replaces the rows while load-more appends to them.
                if (page == 1) {
                    adapter.setChannels(list);
                } else {
                    adapter.appendChannels(list);
                }
                // An empty page leaves the cursor where it is. For example, if page 2 is empty,
                // the next load-more asks for page 2 again instead of skipping to 3.
                if (!list.isEmpty()) {
                    page++;
                }
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
                // Stops both indicators, because the same callback ends refresh and load-more
                // requests alike.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
        loadChannels();
    }

    @Override
    public void onPageResumed() {

    }

    private void loadChannels() {
        // A fresh param for each request, so it always carries the current page, including a reset
        // done by onRefresh.
        ChannelPageParam param = new ChannelPageParam();
        param.setGroupId(groupId);
        param.setPage(page);
        param.setSize(pageSize);
        presenter.loadChannelPage(param);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reset before loading, so the request is for page 1 and onList replaces the old rows.
        page = 1;
        loadChannels();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadChannels();
    }
}
