/*
 * Shows a pull-to-refresh list of records that are loaded ten at a time. The first page replaces
 * the list and later pages are appended to it. setContentLayout must run before initViews, because
 * it assigns the views that initViews wires to the adapter and to the refresh listeners. One
 * presenter, created on first use, serves every load. Its callback advances the shared page
 * counter after each non-empty result and stops both refresh animations when a request ends.
 */
package com.selveno.bdelements.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.ListCallback;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.view.PageCommonTitle;
import com.selveno.bdelements.R;
import com.selveno.bdelements.adapter.LivelihoodArtAdapter;
import com.selveno.bdviews.list.OptimizedLinearLayoutManager;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import java.util.List;

import app.galberio.PageItemPresenter;

public class LivelihoodActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    public LinearLayout pageOut;
    public PageCommonTitle pageTitle;
    public CustomSmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LivelihoodArtAdapter adapter;
    public PageItemPresenter loader;
    /**
     * Number of the next page to request. It starts at 1 and only grows after a non-empty result,
     * so an empty page is requested again on the next load-more.
     */
    public int page = 1;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_livelihood);
        pageOut = findViewById(R.id.page_out);
        pageTitle = findViewById(R.id.page_title);
        refreshLayout = findViewById(R.id.livelihood_refresh);
        recyclerView = findViewById(R.id.livelihood_list);
    }

    @Override
    public void initViews() {
        pageTitle.setTitleClickListener(new PageCommonTitle.TitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        adapter = new LivelihoodArtAdapter(this);
        recyclerView.setLayoutManager(new OptimizedLinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void loadData() {
        loadPage();
    }

    public final void loadPage(){
        // The presenter and its callback are built once and reused, so later calls only issue a
        // new request for the current page.
        if(loader == null){
            loader = new PageItemPresenter(this, this, new ListCallback() {
                @Override
                public void onList(List list) {
                    if(list == null || list.isEmpty()) return;
                    // The first page replaces the list, later pages are appended
                    if(page == 1){
                        adapter.setItems(list);
                    }else {
                        adapter.addItems(list);
                    }
                    // Example: page 1 loads and sets the list, and page becomes 2; a load-more
                    // then appends page 2 and page becomes 3.
                    page++;
                }

                @Override
                public void error(int code, String error) {

                }

                @Override
                public void finish() {
                    // Both are stopped because the same callback serves pull-to-refresh and
                    // load-more.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            });
        }
        loader.loadRecords(page, 10);
    }

    public static void start(Context context){
        Intent intent = new Intent(context, LivelihoodActivity.class);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onTopInset(int top) {
        pageOut.setPadding(0, top, 0, 0);
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        loadPage();
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        // Resetting before the request makes onList replace the adapter items instead of appending
        // to them.
        page = 1;
        loadPage();
    }
}
