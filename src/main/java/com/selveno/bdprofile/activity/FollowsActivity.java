/*
 * Lists the accounts a user follows in a paged RecyclerView with pull-to-refresh and load-more.
 * The user id arrives as the intent's "id" extra and is also kept in saved instance state. Each
 * load calls FollowingPresenter.loadFollowing with a page size of 15. The callback reads the
 * shared currentPage field to replace or append, and moves it forward on non-empty pages.
 * initViews creates the presenter, so loadData, onRefresh and onLoadMore depend on initViews
 * having run before them.
 */
package com.selveno.bdprofile.activity;


import com.selveno.bdprofile.R;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultCallback;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdprofile.adapter.FollowAdapter;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import java.util.List;

import app.login.FollowingPresenter;

import toast.ToastUtil;

import statusbar.StatusBarUtil;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class FollowsActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    /**
     * Starts this screen for a result; the id is carried as the "id" extra that initViews reads.
     */
    public static void launch(BaseActivity activity, String id, ActivityResultCallback callback){
        Intent intent = new Intent(activity, FollowsActivity.class);
        intent.putExtra("id", id);
        activity.launchActivityForResult(intent, callback);
    }

    public FollowAdapter adapter;
    public String userId;
    public RecyclerView recyclerView;
    public ImageView backButton;
    public CustomSmartRefreshLayout refreshLayout;
    /**
     * Page number for the next request, starting at 1. onRefresh sets it back to 1 and onSuccess
     * increments it.
     */
    public int currentPage = 1;
    public FollowingPresenter dataLoader;
    public LinearLayout pageOut;

    @Override
    public void loadData() {
        // Loads the page in currentPage, which is 1 on the first call; the same size of 15 is used
        // for every request in this class.
        dataLoader.loadFollowing(userId, currentPage, 15, null);
    }

    @Override
    public void initViews() {
        // With no intent, userId stays null unless onRestoreInstanceState later fills it in.
        if (getIntent() != null) {
            userId = getIntent().getStringExtra("id");
        }
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new FollowAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerLine(this, 15));
        // onSuccess picks replace or append from currentPage, not from the page that was
        // requested. They stay in step because every request either passes currentPage or first
        // resets it to 1.
        dataLoader = new FollowingPresenter(this, this, new FollowingPresenter.Callback() {
            @Override
            public void onSuccess(List list, int total) {
                // Page 1 replaces the adapter's accounts; later pages are appended to them.
                if (currentPage == 1) {
                    adapter.replaceUsers(list);
                } else {
                    adapter.addUsers(list);
                }
                // only advance the page when this one returned items
                if (list.size() > 0) {
                    // Example: page 1 brings 15 accounts and currentPage becomes 2; if page 2
                    // brings none it stays 2, and the next load-more repeats page 2.
                    ++currentPage;
                }
            }

            @Override
            public void error(int errno, String strError) {
                // The message is toasted and errno is ignored; currentPage does not change, so the
                // failed page is asked for again next time.
                ToastUtil.show(strError);
            }

            @Override
            public void finish() {
                // Stops both the refresh and the load-more indicator, since either gesture may
                // have started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_follows);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        recyclerView = findViewById(R.id.recyclerview);
        backButton = findViewById(R.id.back_btn);
        refreshLayout = findViewById(R.id.refresh);
        pageOut = findViewById(R.id.page_out);
    }

    @Override
    public void onUnfolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Uses currentPage, which a non-empty previous page has already moved to the next number.
        dataLoader.loadFollowing(userId, currentPage, 15, null);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reset first so onSuccess takes the page-1 branch and replaces the list instead of
        // appending.
        currentPage = 1;
        dataLoader.loadFollowing(userId, 1, 15, null);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to the intent's value when the bundle has no "id" key.
        userId = savedInstanceState.getString("id", userId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Saved under the same "id" key that the intent and the restore step use.
        outState.putString("id", userId);
    }

    @Override
    public void onTopInset(int inset) {
        // Only the top padding follows the inset, so the list starts below it.
        pageOut.setPadding(0, inset, 0, 0);
    }
}
