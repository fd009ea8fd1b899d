/*
 * Shows a paged list, which can be filtered, of the users a given user follows. It works like the
 * fans list: onViewReady wires pull-to-refresh and load-more to a FollowingPresenter. The
 * presenter's callback replaces the list when page is 1 and appends otherwise, advances page on a
 * non-empty result and reports the total to the host's listener. A search box, shown only when the
 * list belongs to the logged-in user, sets keyword. Every later refresh and load-more passes
 * keyword along, so paging stays within the filtered results.
 */
package com.selveno.bdprofile.fragment;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdprofile.R;
import com.selveno.bdprofile.activity.FFUserActivity;
import com.selveno.bdprofile.adapter.FollowAdapter;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import java.util.List;

import app.login.FollowingPresenter;

import toast.ToastUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class FollowFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    public String userId;
    public RecyclerView recyclerView;
    public int page = 1;
    public int pageSize = 15;
    public FollowAdapter adapter;
    public CustomSmartRefreshLayout refreshLayout;
    public FFUserActivity.PageSelectListener listener;
    public FollowingPresenter presenter;
    public EditText searchInput;
    /**
     * Current search filter; null means no filter, and the search handler never leaves it as an
     * empty string.
     */
    public String keyword;

    public static FollowFragment newInstance(String userId, FFUserActivity.PageSelectListener pageListener) {
        Bundle args = new Bundle();
        FollowFragment fragment = new FollowFragment();
        args.putString("id", userId);
        fragment.setArguments(args);
        // The listener lives only in a field, so a fragment rebuilt from its arguments has none;
        // the callback checks for null.
        fragment.setListener(pageListener);
        return fragment;
    }

    public void setListener(FFUserActivity.PageSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        presenter.loadFollowing(userId, page, pageSize, keyword);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        page = 1;
        // Refresh restarts at page 1 but keeps the current keyword, so a refreshed list stays
        // filtered.
        presenter.loadFollowing(userId, 1, pageSize, keyword);
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_follows;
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
        User user = UserSave.getUser(baseActivity);
        // Searching is offered only when the stored logged-in user's id equals the id whose follow
        // list is shown; with no stored user the box is hidden.
        if (user != null && user.getId().equals(userId)) {
            searchInput.setVisibility(View.VISIBLE);
        } else {
            searchInput.setVisibility(View.GONE);
        }
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        adapter = new FollowAdapter(baseActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerLine(baseActivity, 15));
        presenter = new FollowingPresenter(baseActivity, this, new FollowingPresenter.Callback() {
            @Override
            public void onSuccess(List followings, int totalCount) {
                if (page == 1) {
                    adapter.replaceUsers(followings);
                } else {
                    adapter.addUsers(followings);
                }
                // For example, page 1 with 15 results moves page to 2, so the next load-more
                // fetches page 2; an empty result leaves the counter alone and the same page is
                // asked for again.
                if (followings.size() > 0) {
                    page++;
                }
                if (listener != null) {
                    listener.onPageSelected(totalCount);
                }
            }

            @Override
            public void error(int code, String errorMsg) {
                ToastUtil.show(errorMsg);
            }

            @Override
            public void finish() {
                // One callback serves both gestures, so both indicators are stopped whichever one
                // started the request.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });

        presenter.loadFollowing(userId, page, pageSize, keyword);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The soft keyboard is hidden only when the input method reports itself
                    // active.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    keyword = searchInput.getText().toString();
                    // An empty box becomes null, so clearing the box and searching again requests
                    // the list with no keyword.
                    if (TextUtils.isEmpty(keyword)) {
                        keyword = null;
                    }
                    // Page is reset so the callback replaces the list with the first page of the
                    // new results.
                    page = 1;
                    presenter.loadFollowing(userId, page, pageSize, keyword);

                    // Returning true consumes the search action; other editor actions return false
                    // and keep their default handling.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initView(View view) {
        recyclerView = (RecyclerView)view.findViewById(R.id.follow_list);
        refreshLayout = (CustomSmartRefreshLayout)view.findViewById(R.id.follow_refresh);
        searchInput = (EditText)view.findViewById(R.id.follow_search);
    }
}
