/*
 * Shows a paged list of the fans of the user whose id comes from the fragment arguments. initView
 * binds the list and refresh views, and onViewReady wires pull-to-refresh and load-more to a
 * FansPresenter and starts the first load. The presenter's callback fills the adapter, reports the
 * total count to the host page's listener and advances the page counter. The page field is shared
 * state: refresh resets it to 1, and each non-empty result moves it forward so the next load-more
 * asks for the following page.
 */
package com.selveno.bdprofile.fragment;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdprofile.R;
import com.selveno.bdprofile.activity.FFUserActivity;
import com.selveno.bdprofile.adapter.FansAdapter;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import java.util.List;

import app.login.FansPresenter;

import toast.ToastUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class FansFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener {
    public String userId;
    public RecyclerView recyclerView;
    public CustomSmartRefreshLayout refreshLayout;
    public int page = 1;
    public int pageSize = 15;
    public FansAdapter adapter;
    public FansPresenter presenter;
    public FFUserActivity.PageSelectListener listener;

    /**
     * The listener is kept only in a field, not in the arguments, so a fragment rebuilt from its
     * arguments alone has a null listener; the callback checks for that.
     */
    public static FansFragment newInstance(String userId, FFUserActivity.PageSelectListener listener) {
        Bundle args = new Bundle();
        FansFragment fragment = new FansFragment();
        args.putString("id", userId);
        fragment.setArguments(args);
        fragment.setListener(listener);
        return fragment;
    }

    public void setListener(FFUserActivity.PageSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        presenter.loadFans(userId, page, pageSize);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Resetting page before the request makes the callback replace the list instead of
        // appending to it.
        page = 1;
        presenter.loadFans(userId, 1, pageSize);
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_fans;
    }

    @Override
    public void readArguments(Bundle bundle) {
        if (getArguments() != null) {
            userId = getArguments().getString("id");
        }
    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void onViewReady() {
        page = 1;
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        adapter = new FansAdapter(baseActivity);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        recyclerView.addItemDecoration(new DividerLine(baseActivity, 15));
        presenter = new FansPresenter(baseActivity, this, new FansPresenter.Callback() {
            @Override
            public void onSuccess(List users, int totalCount) {
                if (page == 1) {
                    adapter.replaceUsers(users);
                } else {
                    adapter.addUsers(users);
                }
                if (listener != null) {
                    listener.onPageSelected(totalCount);
                }
                if (users.size() > 0) {
                    // For example, the first load returns 15 users and page goes from 1 to 2, so
                    // the next load-more asks for page 2; an empty result leaves page unchanged
                    // and the same page is requested again.
                    page++;
                }
            }

            @Override
            public void error(int code, String errorMsg) {
                ToastUtil.show(errorMsg);
            }

            @Override
            public void finish() {
                // Both indicators are stopped because one callback serves refresh and load-more
                // alike.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
        presenter.loadFans(userId, page, pageSize);
    }

    @Override
    public void initView(View view) {
        recyclerView = (RecyclerView)view.findViewById(R.id.fans_list);
        refreshLayout = (CustomSmartRefreshLayout)view.findViewById(R.id.fans_refresh);
    }
}
