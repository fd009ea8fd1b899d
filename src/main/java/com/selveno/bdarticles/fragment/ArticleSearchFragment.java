/*
 * Searches articles for a text and lists the results page by page in a pull-to-refresh list.
 * onViewReady builds the adapter and listeners and then starts a refresh, which resets pageIndex
 * to 1 and loads; load-more loads the current pageIndex. The presenter is created on the first
 * load and reused, and its callbacks replace or append results and update the empty view. The
 * search text comes from the arguments, from saved state, or from onLoadingMessage, which starts a
 * new refresh.
 */
package com.selveno.bdarticles.fragment;

import app.article.ChannelListPresenter;

import app.callback.ListCallback;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.SearchArticleAdapter;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.selveno.bdviews.text.FontTextView;

import java.util.List;

import toast.ToastUtil;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class ArticleSearchFragment extends BaseFragment implements OnLoadMoreListener,
        OnRefreshListener {
    public SearchArticleAdapter adapter;
    public RecyclerView recyclerView;
    public CustomSmartRefreshLayout refreshLayout;
    public FontTextView noInfoView;
    public String searchText;
    public ChannelListPresenter searchLoader;
    /**
     * Next page to request; onRefresh resets it to 1 and it moves forward only when a page returns
     * results.
     */
    public int pageIndex=1;
    public int pageSize=20;
    public ArticleSearchFragment(){
    }
    public static ArticleSearchFragment newInstance(String searchText){
        ArticleSearchFragment fragment=new ArticleSearchFragment();
        Bundle args=new Bundle();
        args.putString("text", searchText);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_article_search;
    }
    public final void loadSearchResults(){
        if(baseActivity==null){
            return;
        }
        if(searchLoader==null){
            // Created once and kept, so later loads reuse the same callback.
            searchLoader=new ChannelListPresenter(baseActivity, this, new ListCallback() {
                @Override
                public void error(int code, String msg) {
                    ToastUtil.show(msg);
                }

                @Override
                public void onList(List list) {
                    // Whether results replace or append is decided by pageIndex when they arrive,
                    // not when they were requested. After a refresh it is 1 and the list is
                    // replaced; otherwise results are appended.
                    if(pageIndex==1){
                        adapter.setResults(list);
                    }else{
                        adapter.appendResults(list);
                    }
                    if(list.size()>0){
                        // For example, a refresh that returns 20 results moves pageIndex to 2, so
                        // the next load-more fetches page 2. An empty page leaves it unchanged, so
                        // that page is requested again.
                        pageIndex++;
                    }
                }

                @Override
                public void finish() {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    noInfoView.setVisibility(adapter.getItemCount()==0?View.VISIBLE:View.GONE);
                }
            });
        }
        // Asks for pageSize results, 20 by default, for the current text and page.
        searchLoader.loadChannels(searchText,pageIndex,pageSize);
    }
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadSearchResults();
    }

    @Override
    public void readArguments(Bundle bundle) {
        if(bundle!=null){
            searchText=bundle.getString("text");
        }
    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void onViewReady() {
        pageIndex=1;
        adapter=new SearchArticleAdapter(baseActivity);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Shows the refresh header and calls onRefresh, which runs the first search.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState!=null){
            // Restores the text saved by onSaveInstanceState when the fragment is recreated.
            searchText=savedInstanceState.getString("text");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("text",searchText);
    }

    @Override
    public void initView(View rootView) {
        recyclerView=rootView.findViewById(R.id.search_list);
        refreshLayout=rootView.findViewById(R.id.search_refresh);
        noInfoView=rootView.findViewById(R.id.no_info);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageIndex=1;
        loadSearchResults();
    }

    @Override
    public void onLoadingMessage(String searchText) {
        this.searchText=searchText;
        // Before the view exists, only the text is stored; the autoRefresh in onViewReady later
        // searches with it.
        if(refreshLayout!=null){
            refreshLayout.autoRefresh();
        }
    }
}
