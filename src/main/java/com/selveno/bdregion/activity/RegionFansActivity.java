/*
 * Shows a paged list of followers for the user whose id arrives in the "id" intent extra. A
 * PageListPresenter fetches each page, and its callback fills the adapter, updates the follower
 * count and moves the page counter forward. Pull-to-refresh restarts from page 1, and load-more
 * asks for the current page. The activity listens on EventBus from initViews until onDestroy so
 * follow changes reach the list. onResume reloads the list when the login state differs from the
 * one recorded in initViews.
 */
package com.selveno.bdregion.activity;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdconnector.data.ConnectorDataManager;
import com.selveno.bdregion.R;
import com.selveno.bdregion.adapter.RegionFansAdapter;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import app.region3.PageListPresenter;

import java.util.List;

import event.FollowEvent;

import org.greenrobot.eventbus.ThreadMode;

import clipboard.ClipboardUtil;

import toast.ToastUtil;

import statusbar.StatusBarUtil;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class RegionFansActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    public BaseImageView backButton;
    public TextView fansCountView;
    public RecyclerView fansList;
    public CustomSmartRefreshLayout refreshLayout;
    public LoadingView loadingView;
    public RelativeLayout pageOutLayout;
    public RegionFansAdapter adapter;
    public PageListPresenter presenter;
    public boolean loggedIn;
    public String userId;
    public int page = 1;
    public int pageSize = 10;
    /**
     * Computed once from the starting pageSize: 100 / 10 gives 10, so at most ten pages load; a
     * later change to pageSize does not update it.
     */
    public int pageLimit = 100 / pageSize;

    /**
     * Other screens open this one through this method; initViews reads the id back from the "id"
     * extra.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, RegionFansActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initViews() {
        // The check keeps a second initViews call from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Recorded so onResume can tell whether the login state changed while the screen was
        // hidden.
        loggedIn = ConnectorDataManager.isLoggedIn(this);
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra("id");
        }

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        presenter = new PageListPresenter(this, this, new PageListPresenter.PageListCallback() {
            @Override
            public void onLoaded(List data, int total) {
                fansCountView.setText(ClipboardUtil.formatCount(total) + "人已关注");
                // Page 1 replaces the list (first load or refresh); later pages are appended.
                if (page == 1) {
                    adapter.setItems(data);
                } else  {
                    adapter.appendItems(data);
                }

                // When the page just loaded is the last allowed one, load-more is turned off and
                // page stays put. Otherwise page moves forward only if data came back, so an empty
                // result asks for the same page again next time.
                if (page == pageLimit) {
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    if (data.size() > 0) {
                        page += 1;
                    }
                }
            }

            @Override
            public void finish() {
                // Both indicators are stopped because the callback cannot tell whether a refresh
                // or a load-more started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

                loadingView.fadeOut();
            }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }
        });

        // The adapter must exist before loadPage runs, because the onLoaded callback writes into
        // it.
        adapter = new RegionFansAdapter(this);
        fansList.setAdapter(adapter);
        fansList.setLayoutManager(new LinearLayoutManager(this));
        fansList.addItemDecoration(new DividerLine(this, 15));


        // Views used here are looked up in setContentLayout, which must have run first.
        presenter.loadPage(userId, page, pageSize);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_region_fans);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);

        backButton = (BaseImageView)findViewById(R.id.back);
        fansCountView = (TextView) findViewById(R.id.fans_count);
        fansList = (RecyclerView) findViewById(R.id.fans_list);
        refreshLayout = (CustomSmartRefreshLayout) findViewById(R.id.refresh);
        loadingView = (LoadingView) findViewById(R.id.loading);
        pageOutLayout = (RelativeLayout) findViewById(R.id.page_out);

    }

    @Override
    public void onUnfolded() {
        // Locks the screen to portrait while unfolded; folding it again releases the lock.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting page makes onLoaded replace the list. Load-more is turned back on because
        // reaching pageLimit may have turned it off.
        page = 1;
        this.refreshLayout.setEnableLoadMore(true);
        presenter.loadPage(userId, page, pageSize);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doFollowSuccess(FollowEvent event) {
        // Flips the follow state of the user named in the event, so the list matches a follow made
        // on another screen.
        adapter.toggleFollow(event.getUserId());
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // page already points past the last loaded page, because onLoaded moved it forward.
        presenter.loadPage(userId, page, pageSize);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload the list when the login state changed while this screen was in the background
        boolean islogin = ConnectorDataManager.isLoggedIn(this);
        // autoRefresh goes through onRefresh, which reloads the list from page 1.
        if (loggedIn != islogin && refreshLayout != null && userId != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onTopInset(int height) {
        // Pushes the content below the top inset reported by the base activity.
        pageOutLayout.setPadding(0, height, 0, 0);
    }
}
