/*
 * Lists the audio articles of one channel, a page at a time. readArguments picks the channel id
 * into subPageId, and onViewReady builds the adapter and the presenter, whose callback fills the
 * list, and then asks for the first page. Pull-to-refresh resets the page cursor to 1 and
 * load-more reuses it, while the callback decides from that cursor whether to replace or append.
 * The order matters: presenter must exist before loadArticles runs.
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
import com.selveno.bdarticles.adapter.AudioArticleAdapter;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdbase.fragment.AutoRefreshFragment;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import app.article.ArticleListPresenter2;
import toast.ToastUtil;

/**
 * Page (route id 7, and the audio tab of ArticleListActivity) listing the audio articles of one
 * channel, 15 per page, with pull-to-refresh and load-more. The channel id is the "channelid"
 * argument, else the "ids" value of the page config.
 */
public class AudioFragment extends AutoRefreshFragment implements OnRefreshListener, OnLoadMoreListener {
    private CustomSmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AudioArticleAdapter adapter;
    private ArticleListPresenter2 presenter;
    /**
     * The next page to request, starting at 1. It is both the request cursor and the test the
     * callback uses to replace or append.
     */
    private int page = 1;
    private final int pageSize = 15;

    public static AudioFragment newInstance(Bundle args) {
        AudioFragment fragment = new AudioFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_audio;
    }

    @Override
    public void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        // An explicit "channelid" argument wins over the config. If neither is there, or "ids" is
        // missing or not numeric, subPageId keeps whatever the base class set, and the parse error
        // is only logged.
        if (bundle != null && bundle.containsKey("channelid")) {
            subPageId = bundle.getInt("channelid");
        } else if (pageParams != null) {
            try {
                // For example, the config {"ids":12} gives 12. org.json's getInt also accepts the
                // numeric string "12".
                subPageId = new JSONObject(pageParams).getInt("ids");
            } catch (JSONException e) {
                Log.e(tag, "config parse error: ", e);
            }
        }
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
        refreshLayout.setOnLoadMoreListener(this);
        adapter = new AudioArticleAdapter(baseActivity, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        recyclerView.setAdapter(adapter);
        // The presenter is created here, before loadArticles, because loadArticles calls through
        // it.
        presenter = new ArticleListPresenter2(baseActivity, new ArticleListPresenter2.ArticleListView() {
            @Override
            public void showArticles(List<Article> articles, boolean firstPage) {
                // Tests the page field, not firstPage. After a refresh, page is still 1 at this
                // point, because it is advanced only below, once the items are placed.
                if (page == 1) {
                    adapter.setItems(articles);
                } else {
                    adapter.appendItems(articles);
                }
                // Advance only when something came back. If page 3 comes back empty, page stays at
                // 3, so the next load-more asks for page 3 again. A null result counts as empty
                // here.
                if (articles != null && !articles.isEmpty()) {
                    page++;
                }
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
                // Both indicators are stopped whichever gesture started the request, because one
                // callback serves both refresh and load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
        loadArticles();
    }

    @Override
    public void onPageResumed() {

    }

    private void loadArticles() {
        presenter.loadArticleList(page, pageSize, subPageId);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reset before loading, so the request asks for page 1 and the callback replaces the list
        // instead of appending to it.
        page = 1;
        loadArticles();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadArticles();
    }
}
