/*
 * Shows paged articles from HistoryApi.getReadHistory in a RecyclerView backed by ArticleAdapter,
 * with pull-to-refresh and load-more. initView looks up the views that onViewReady then wires to
 * the listeners, layout manager, adapter and divider before it fetches the first page. Each
 * request goes through loadData, whose flush flag decides whether the response replaces or extends
 * the list, while page holds the next page to ask for. The fragment updates read counts from
 * ReadSuccessEvent while registered with EventBus, and forwards fold and unfold widths to the
 * adapter.
 */
package com.selveno.bdarticles.fragment;


import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.BaseObserver;
import app.net.RetrofitProvider;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import data.remote.HistoryApi;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.ArticleAdapter;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.selveno.bdviews.text.FontTextView;

import event.ReadSuccessEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.DisplayUtils;

public class MyHistoryFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    private CustomSmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private LoadingView loadingView;
    private FontTextView noDataView;

    private ArticleAdapter adapter;

    /**
     * Empty list given to the adapter at construction; later pages reach the adapter through
     * setArticles and appendArticles.
     */
    private final List<Article> items = new ArrayList<>();

    /**
     * Next page to request. A flush resets it to 1, and handleResult raises it only after a page
     * that has records.
     */
    private int page = 1;
    private final int pageSize = 10;

    @Override
    public int getLayoutId() {//返回布局文件 ID。
        return R.layout.fragment_my_history;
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
        // Load-more stays enabled so later pages of the history can be fetched.
        refreshLayout.setEnableLoadMore(true);

        layoutManager = new LinearLayoutManager(baseActivity);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter must be attached before loadData, since handleResult and onFinish both use
        // it.
        adapter = new ArticleAdapter(items, baseActivity, false, false);
        recyclerView.setAdapter(adapter);
        DividerLine divide = new DividerLine(baseActivity, getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp12));
        recyclerView.addItemDecoration(divide);

        loadData(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check pairs with the one in readArguments, so unregistering never
            // runs for a fragment that was not registered.
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void initView(View rootView) {
        refreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        recyclerView = rootView.findViewById(R.id.artlist);

        loadingView = rootView.findViewById(R.id.loading);
        noDataView = rootView.findViewById(R.id.no_data);
    }

    @Override
    public void onFolded() {
        // Skipped until onViewReady has built the adapter and while no activity is attached, since
        // the width is measured through baseActivity.
        if (adapter != null && baseActivity != null) {
            adapter.setScreenWidth(DisplayUtils.getFoldedWidth(baseActivity));
        }
    }

    @Override
    public void onUnfolded() {
        if (adapter != null && baseActivity != null) {
            adapter.setScreenWidth(DisplayUtils.getScreenWidth(baseActivity));
        }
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
    public void doReadSuccessEvent(ReadSuccessEvent ev) {
        if (adapter != null) {
            // Matches on client content id; each match gets a read count one higher, with null
            // becoming 1, and the list is redrawn after every match.
            List<Article> list = adapter.getArticles();
            for (Article item : list) {
                if (item.getClientContentId().equals(ev.getContentId())) {
                    item.setReadedNum(item.getReadedNum() == null ? 1 : item.getReadedNum() + 1);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Example: a refresh sets page to 1 and, if 10 records come back, replaces the list and moves
     * page to 2; a load-more then fetches page 2 and appends it.
     */
    private void loadData(boolean flush) {
        if (flush) page = 1;
        HistoryApi api = RetrofitProvider.getInstance(baseActivity).createRetrofit().create(HistoryApi.class);
        // The request is made on the io scheduler and answered on the main thread, and AutoDispose
        // drops the subscription when the fragment's lifecycle reaches the matching end event.
        api.getReadHistory(page, pageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(MyHistoryFragment.this)))
                .subscribe(new BaseObserver<Result<PageItem<Article>>>(baseActivity) {
                    @Override
                    public void onFinish() {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (loadingView.getVisibility() == View.VISIBLE) loadingView.fadeOut();

                        // The empty view follows the adapter's item count, so it stays hidden
                        // while earlier pages are still shown.
                        noDataView.setVisibility(adapter.getItemCount() > 0 ? View.GONE: View.VISIBLE);

                    }

                    @Override
                    public void onNetworkError() {

                    }

                    @Override
                    public void onUnknownError() {
                        super.onUnknownError();
                    }

                    @Override
                    public void onData(Result<PageItem<Article>> result) {
                        handleResult(result);
                    }

                    public void handleResult(Result<PageItem<Article>> result) {
                        // A non-200 code leaves the adapter and page unchanged.
                        if (result.getCode() != 200) return;
                        List<Article> list = result.getData().getRecords();
                        // A refresh calls setArticles even with an empty list, which clears the
                        // shown history; page moves past 1 only if records came back.
                        if (flush) {
                            if (list.size() > 0) page++;
                            adapter.setArticles(list);
                        } else {
                            // An empty load-more page leaves page where it was, so the next
                            // load-more asks for the same page again.
                            if (list.size() > 0) page++;
                            adapter.appendArticles(list);
                        }

                    }
                });
    }
}
