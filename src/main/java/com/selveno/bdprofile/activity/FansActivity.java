/*
 * Lists a user's fans in a paged RecyclerView with pull-to-refresh and load-more. The user id
 * comes from the launch intent's "id" extra and is also saved and restored with instance state.
 * Every load goes through FansPresenter with a page size of 15. The presenter's callback reads the
 * shared currentPage to decide whether to replace or append, and advances the page. The presenter
 * is created in initViews, so loadData and the refresh listeners rely on initViews having run
 * first.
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
import com.selveno.bdprofile.adapter.FansAdapter;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import java.util.List;

import app.login.FansPresenter;

import toast.ToastUtil;

import statusbar.StatusBarUtil;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class FansActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    /**
     * Starts this screen for a result; the user id travels as the "id" extra that initViews reads.
     */
    public static void launch(BaseActivity activity, String userId, ActivityResultCallback callback){
        Intent intent = new Intent(activity, FansActivity.class);
        intent.putExtra("id", userId);
        activity.launchActivityForResult(intent, callback);
    }

    public FansAdapter adapter;
    public String userId;
    public RecyclerView recyclerView;
    public ImageView backButton;
    public CustomSmartRefreshLayout refreshLayout;
    /**
     * Next page to request, starting at 1. onRefresh resets it and onSuccess advances it.
     */
    public int currentPage = 1;
    public FansPresenter dataLoader;
    public LinearLayout pageOut;


    @Override
    public void loadData() {
        // Requests the page currentPage points at, which is 1 on the first load; 15 is the page
        // size used by every request here.
        dataLoader.loadFans(userId, currentPage, 15);
    }

    @Override
    public void initViews() {
        // Without an intent, userId stays null unless restored state later supplies it.
        if (getIntent() != null) {
            userId = getIntent().getStringExtra("id");
        }
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        adapter = new FansAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerLine(this, 15));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // onSuccess chooses replace or append from currentPage rather than from the page that was
        // asked for. The two agree because each request either uses currentPage or resets it to 1
        // first.
        dataLoader = new FansPresenter(this, this, new FansPresenter.Callback() {
            @Override
            public void onSuccess(List list, int total) {
                // A first page replaces what the adapter holds; later pages are appended to it.
                if (currentPage == 1) {
                    adapter.replaceUsers(list);
                } else {
                    adapter.addUsers(list);
                }
                // only advance the page when this one returned items
                if (list.size() > 0) {
                    // Example: page 1 returns 15 items and currentPage becomes 2; a load-more that
                    // then returns 0 items leaves it at 2, so the next load-more asks for page 2
                    // again.
                    ++currentPage;
                }
            }

            @Override
            public void error(int errno, String strError) {
                // Only the message is shown and errno is not used; currentPage is left unchanged,
                // so the same page is requested again next time.
                ToastUtil.show(strError);
            }

            @Override
            public void finish() {
                // Both indicators are stopped, whichever gesture started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_fans);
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
        // Asks for currentPage, which after a non-empty page is already the next page.
        dataLoader.loadFans(userId, currentPage, 15);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reset before the request so that onSuccess sees page 1 and replaces the list instead of
        // appending to it.
        currentPage = 1;
        dataLoader.loadFans(userId, 1, 15);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Keeps the value taken from the intent when the bundle has no "id" key.
        userId = savedInstanceState.getString("id", userId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Stores the id under the same key the intent uses, so restore reads it back unchanged.
        outState.putString("id", userId);
    }

    @Override
    public void onTopInset(int inset) {
        // Only the top padding follows the inset, so the list starts below it.
        pageOut.setPadding(0, inset, 0, 0);
    }
}
