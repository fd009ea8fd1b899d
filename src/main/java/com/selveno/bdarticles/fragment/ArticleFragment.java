/*
 * Shows one category's articles in a pull-to-refresh list and pages through them with a counter.
 * The counter moves forward only when a page comes back non-empty. onViewReady resets the counter
 * and calls initContent, which sets up the listeners, the adapter over the items list, a
 * one-second idle timer and the presenter whose callbacks fill the adapter. Pull-to-refresh goes
 * back to page 1 before loading, while load-more asks for the current page. readArguments takes
 * the category id from the arguments or the page parameters and registers for event-bus updates;
 * onDestroy unregisters them and stops the timer.
 */
package com.selveno.bdarticles.fragment;

import app.article.ArticleListPresenter2;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.ArticleAdapter;
import com.selveno.bdbase.fragment.AutoRefreshFragment;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import app.util.DisplayUtils;

import event.ContentSelectedEvent;
import event.ReadSuccessEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import toast.ToastUtil;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class ArticleFragment extends AutoRefreshFragment implements OnRefreshListener, OnLoadMoreListener {
    public CustomSmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public ImageView noDataView;
    public LoadingView loadingView;
    public ArticleAdapter adapter;
    public ArticleListPresenter2 articleLoader;
    public ScheduledExecutorService scheduledExecutor;
    /**
     * Written on the main thread by the scroll listener and read on the timer thread by
     * checkIdleAndRefresh.
     */
    public long lastScrollTime;
    /**
     * Next page to request: 1 after a refresh, then one higher for each non-empty page received.
     */
    public int page=1;
    /**
     * Backing list passed to the adapter in initContent.
     */
    public final List items=new ArrayList();
    public ArticleFragment(){

    }
    public static ArticleFragment newInstance(int categoryId){
        Bundle bundle=new Bundle();
        // Stored under "channelid", the key readArguments checks first, so this id takes priority
        // over any page parameters.
        bundle.putInt("channelid",categoryId);
        bundle.putBoolean(KEY_AUTO_REFRESH,false);
        ArticleFragment articleFragment=new ArticleFragment();
        articleFragment.setArguments(bundle);
        return articleFragment;
    }
    public static ArticleFragment newInstance(Bundle bundle){
        ArticleFragment articleFragment=new ArticleFragment();
        articleFragment.setArguments(bundle);
        return articleFragment;
    }
    @Override
    public void onFolded() {
        // The adapter exists only after initContent has run, and the width helpers need the
        // activity, so both are checked.
        if(adapter!=null&&baseActivity!=null){
            adapter.setScreenWidth(DisplayUtils.getFoldedWidth(baseActivity));
        }
    }

    @Override
    public void markRefreshed() {
        super.markRefreshed();
        if(refreshLayout!=null){
            // autoRefresh shows the refresh header and calls the listener set in initContent, so
            // onRefresh reloads from page 1.
            refreshLayout.autoRefresh();
        }
    }
    public final void loadData(){
        if(baseActivity==null){
            return;
        }
        // Needs articleLoader, which initContent creates, so this can only run after onViewReady.
        // It requests the page held in page for the category in subPageId.
        articleLoader.loadArticleList(page,5,subPageId);
    }
    private void initContent(){
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        LinearLayoutManager layoutManager=new LinearLayoutManager(baseActivity);
        layoutManager.setInitialPrefetchItemCount(0);
        recyclerView.setLayoutManager(layoutManager);
        adapter=new ArticleAdapter(items,baseActivity);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerLine(baseActivity,getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp12)));
        // Starts the idle clock at setup, so the timer first reports idle two seconds later if no
        // scroll happens.
        lastScrollTime=System.currentTimeMillis();

            // The timer runs on its own thread, so checkIdleAndRefresh is called off the main
            // thread; it is stopped in onDestroy or replaced when the view is recreated.
            if(scheduledExecutor!=null){
                // Stops the previous timer thread so that a recreated view leaves only one timer
                // running.
                scheduledExecutor.shutdown();
            }
            scheduledExecutor=Executors.newScheduledThreadPool(1);
            // The first check runs one second after setup and each later one a second after the
            // previous check ends. While the list is idle, every tick reports false again, not
            // just the first.
            scheduledExecutor.scheduleWithFixedDelay(()-> checkIdleAndRefresh(),1,1, TimeUnit.SECONDS);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll event moves the idle clock forward and reports scrolling to the
                // result launcher; the timer later reports it stopped.
                lastScrollTime=System.currentTimeMillis();
                if(resultLauncher!=null){
                    resultLauncher.setScrolling(true,ArticleFragment.this);
                }
            }
        });
        articleLoader=new ArticleListPresenter2(baseActivity, new ArticleListPresenter2.ArticleListView() {
            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void showArticles(List articles, boolean clean) {
                // A null list leaves both the adapter and page untouched.
                if(articles!=null){
                    if(clean){
                        adapter.setArticles(articles);
                    }else{
                        adapter.appendArticles(articles);
                    }
                    if(!articles.isEmpty()){
                        // For example, page is 1 after a refresh. A non-empty result makes it 2,
                        // so the next load-more asks for page 2; an empty result leaves it at 1,
                        // so the same page is asked for again.
                        page++;
                    }
                }
            }

            @Override
            public void finish() {
                // Based on the adapter's count after the latest result, so the empty view shows
                // only when nothing at all is listed.
                noDataView.setVisibility(adapter.getItemCount()==0?View.VISIBLE:View.GONE);
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // Fades the loading overlay out over 500 ms and removes it from the layout once
                // the fade ends.
                loadingView.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        loadingView.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_article;
    }

    @Override
    public void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        // An explicit "channelid" argument takes priority; otherwise the id is parsed from the
        // "ids" field of the JSON page parameters.
        if(bundle!=null&&bundle.containsKey("channelid")){
            subPageId=bundle.getInt("channelid");
        }else  if(pageParams!=null){
            try {
                JSONObject pageObject=new JSONObject(pageParams);
                subPageId = pageObject.getInt("ids");
            }catch (JSONException e){
                // On malformed JSON or a missing "ids" field the error is only logged, and
                // subPageId keeps its previous value.
                Log.e(tag, "config parse error: ", e);
            }
        }

        // The check avoids registering twice when the arguments are read again.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPageResumed() {
    }
    @Override
    public void onViewReady() {
        super.onViewReady();
        // Resets paging before initContent builds a new adapter and presenter for the new view.
        page=1;
        initContent();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        // Stops the idle timer so that no more checks run after the fragment is destroyed.
        if(scheduledExecutor!=null){
            scheduledExecutor.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key newInstance uses, so the category is kept when the fragment is
        // recreated.
        outState.putInt("channelid",subPageId);
    }

    @Override
    public void initView(View rootView) {
        refreshLayout= (CustomSmartRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        recyclerView=rootView.findViewById(R.id.artlist);
        loadingView=rootView.findViewById(R.id.loading);
        noDataView=rootView.findViewById(R.id.no_data);
    }

    @Override
    public void onUnfolded() {
        if(adapter!=null&&baseActivity!=null){
            adapter.setScreenWidth(DisplayUtils.getScreenWidth(baseActivity));
        }
    }

    // Notifies the handler once scrolling has been idle for more than two seconds
    public final void checkIdleAndRefresh() {
        // Example: with lastScrollTime at 10000 and now at 12500, the 2500 ms gap exceeds 2000 and
        // scrolling is reported stopped; a gap of exactly 2000 does nothing.
        if(System.currentTimeMillis()-lastScrollTime>2000){
            if(resultLauncher!=null){
                resultLauncher.setScrolling(false,this);
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Unlike onRefresh, this does not reset page, so it fetches the page after the last
        // non-empty one.
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doPlayingEvent(ContentSelectedEvent event){
        // Events can arrive before initContent has created the adapter; until then they are
        // ignored.
        if(adapter!=null){
            adapter.updateSelectedId(event);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doReadSuccessEvent(ReadSuccessEvent event){
        if(adapter!=null){
            adapter.onArticleRead(event);
        }
    }
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page=1;
        loadData();
    }
}
