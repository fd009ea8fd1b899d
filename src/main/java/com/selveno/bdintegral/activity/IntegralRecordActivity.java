/*
 * Shows a paged list of points records that the user pulls to refresh and scrolls to extend. After
 * login, onLoginSuccess loads the first page. Pull-to-refresh resets pageNum to 1 and replaces the
 * list. Load-more appends the next page. Every request goes through loadRecords, which asks
 * ApiService for pages of 20. The isRefresh flag decides whether the adapter's items are replaced
 * or appended and which spinner is stopped. pageNum is the only paging state; it moves forward
 * only after a successful, non-empty page.
 */
package com.selveno.bdintegral.activity;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiService;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.selveno.bdbase.activity.NeedLoginActivity;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdintegral.R;
import com.selveno.bdintegral.adapter.IntegralRecordAdapter;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import app.net.BaseObserver;
import app.net.RetrofitProvider;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import autodispose2.AutoDispose;

import statusbar.StatusBarUtil;

/**
 * 积分明细
 */
public class IntegralRecordActivity extends NeedLoginActivity implements OnLoadMoreListener, OnRefreshListener {
    /**
     * 1-based number of the next page to request. It is reset to 1 on refresh and advanced only in
     * onData after a non-empty successful page.
     */
    private int pageNum = 1;
    private BaseImageView backButton;
    private RecyclerView recordList;
    private CustomSmartRefreshLayout swipeRefresh;
    private IntegralRecordAdapter adapter;
    private LinearLayout pageOut;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_integral_record);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        backButton = findViewById(R.id.back_btn);
        recordList = findViewById(R.id.list);
        swipeRefresh = findViewById(R.id.swipe_refresh_layout);
        pageOut = findViewById(R.id.page_out);
    }

    @Override
    public void initViews() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            //积分明细返回
                finish();
            }
        });
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setOnLoadMoreListener(this);
        // Load-more stays off until the first request reaches onFinish, so the user cannot trigger
        // a second page before the first one has come back.
        swipeRefresh.setEnableLoadMore(false);
        recordList.setLayoutManager(new LinearLayoutManager(this));
        recordList.addItemDecoration(new DividerLine(this, 0));
        adapter = new IntegralRecordAdapter(new ArrayList<>(), this);
        recordList.setAdapter(adapter);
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
    public void onLoginSuccess() {
        // The first page is fetched as a load-more (isRefresh false), so its records are appended
        // to the empty adapter and finishLoadMore is called rather than finishRefresh.
        loadRecords(false);
    }

    public final void loadRecords(boolean isRefresh) {
        // Asks for page pageNum with 20 records. The call runs on the io scheduler and its
        // callbacks run on the main thread. AutoDispose ties the subscription to the activity
        // lifecycle, so the callbacks stop touching views once the activity is torn down.
        RetrofitProvider.getInstance(this).createRetrofitWithOptions(false, false).create(ApiService.class).getIntegralRecords(pageNum, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new BaseObserver(IntegralRecordActivity.this) {
                    @Override
                    public void onFinish() {
                        // Turns load-more on once a request completes, which also releases the
                        // initial lock set in initViews.
                        swipeRefresh.setEnableLoadMore(true);
                    }

                    @Override
                    public void onNetworkError() {
                        super.onNetworkError();
                        if (isRefresh) {
                            swipeRefresh.finishRefresh(false);
                        } else {
                            swipeRefresh.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onUnknownError() {
                        super.onUnknownError();
                        if (isRefresh) {
                            swipeRefresh.finishRefresh(false);
                        } else {
                            swipeRefresh.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onData(Object data) {
                        // Any code other than 200 leaves the list and pageNum as they were and
                        // stops the spinner as failed.
                        Result result = (Result) data;
                        if (result.getCode() == 200) {
                            PageItem pageItem = (PageItem) result.getData();
                            List records = pageItem.getRecords();
                            if (isRefresh) {
                                adapter.setItems(records);
                                swipeRefresh.finishRefresh(true);
                            } else {
                                adapter.addItems(records);
                                swipeRefresh.finishLoadMore(true);
                            }
                            // Example: page 1 returns 20 records, so pageNum becomes 2 and the
                            // next load-more asks for page 2. An empty page leaves pageNum
                            // unchanged, so the next load-more asks for the same page again.
                            if (records.size() > 0) {
                                pageNum++;
                            }
                        } else if (isRefresh) {
                            swipeRefresh.finishRefresh(false);
                        } else {
                            swipeRefresh.finishLoadMore(false);
                        }
                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadRecords(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reset before the request so the refresh fetches page 1, whose records then replace the
        // whole list in onData.
        pageNum = 1;
        loadRecords(true);
    }

    @Override
    public void onTopInset(int topInset) {
        // Pushes the page content below the top inset, because the status bar was made transparent
        // in setContentLayout.
        pageOut.setPadding(0, topInset, 0, 0);
    }
}
