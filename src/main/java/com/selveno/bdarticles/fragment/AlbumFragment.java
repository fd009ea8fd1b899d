/*
 * Shows a vertical list of albums for the tag ids read from the page parameters, with
 * pull-to-refresh and a loading view that fades out. onViewReady wires the views in initList, then
 * loadAlbum asks the presenter for albums. The presenter's callbacks hand the results to the
 * adapter, hide the loading view and end the refresh. A one-thread scheduler and a scroll listener
 * share lastScrollTime to tell resultLauncher whether the list is scrolling, and onDestroy stops
 * that scheduler.
 */
package com.selveno.bdarticles.fragment;


import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.article.CategoryListPresenter;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.AlbumAdapter;
import com.selveno.bdbase.fragment.PageFragment;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumFragment extends PageFragment implements OnRefreshListener {
    public RecyclerView recyclerView;
    public LoadingView loadingView;
    public CustomSmartRefreshLayout refreshLayout;
    public String ids;
    public AlbumAdapter adapter;
    public CategoryListPresenter loader;
    /**
     * Written on the main thread by the scroll listener and read on the scheduler's thread to
     * measure how long the list has been idle.
     */
    public long lastScrollTime;
    public ScheduledExecutorService scheduler;
    private void initList() {
        // Only pull-to-refresh is wired here and nothing requests further pages, so load-more
        // stays off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        adapter= new AlbumAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new DividerLine(baseActivity, 0,5,.5f, com.selveno.bdviews.R.color.gray_f6));

        // Start the idle clock now; otherwise the field is 0 and the first check would at once
        // report that scrolling stopped.
        lastScrollTime=System.currentTimeMillis();

        // Shut down a scheduler left from an earlier initList so an older checker does not keep
        // running beside the new one.
        if(scheduler!=null) {
            scheduler.shutdown();
        }
        scheduler=Executors.newScheduledThreadPool(1);
        // Checks after one second, then every second; idle means more than 2000 ms since the last
        // scroll. With the last scroll at t=0, the 3 s tick is the first that surely reports
        // stopped, and every later idle tick reports it again.
        scheduler.scheduleWithFixedDelay(  // 每秒检查一次是否已停止滑动超过2秒
                new Runnable() {
                    @Override
                    public void run() {
                        if(System.currentTimeMillis() - lastScrollTime > 2000&&resultLauncher!=null){
                            resultLauncher.setScrolling(false,AlbumFragment.this);
                        }
                    }
                }, 1, 1, TimeUnit.SECONDS);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll event restarts the idle clock and reports scrolling, so
                // setScrolling(true) is sent many times during one gesture.
                lastScrollTime=System.currentTimeMillis();
                if(resultLauncher!=null) {
                    resultLauncher.setScrolling(true,AlbumFragment.this);
                }
            }
        });
        // The presenter gets the fragment itself as well as these callbacks; loaded albums arrive
        // in onLoaded, and finish clears the loading and refresh states.
        loader = new CategoryListPresenter(getActivity(),this, new CategoryListPresenter.CategoryListView() {


            @Override
            public void onLoaded(List list) {
                adapter.setAlbums(list);
            }

            @Override
            public void error(int code, String msg) {

            }

            @Override
            public void finish() {
                // Fade only while the view is still visible, so later refreshes, after it is GONE,
                // skip the animation and just end the refresh.
                if(loadingView.getVisibility()==View.VISIBLE) {
                    loadingView.animate().alpha(0f).setDuration(500)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // Set GONE after the fade so the transparent view stops taking
                                    // layout space.
                                    loadingView.setVisibility(View.GONE);
                                }
                            });
                }
                refreshLayout.finishRefresh();
            }
        });
    }

    private void loadAlbum() {
        // Without ids nothing is requested, so no finish callback will hide the loading view; it
        // is faded out here instead.
        if (ids==null){
            loadingView.animate().alpha(0f).setDuration(500)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            loadingView.setVisibility(View.GONE);
                        }
                    });
            return;
        }
        loader.loadByTag(ids);
    }

    /**
     * The bundle becomes the fragment's arguments, from which readArguments takes pageParams.
     */
    public static AlbumFragment newInstance(Bundle _data) {
        AlbumFragment fragment = new AlbumFragment();
        // 设置参数
        fragment.setArguments(_data);
        return fragment;
    }

    @Override
    public void onRefresh(RefreshLayout refresh) {
        // Reloads with the same ids; the refresh indicator is stopped in the presenter's finish
        // callback.
        loader.loadByTag(ids);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_album;
    }

    @Override
    public void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        // pageParams, inherited from PageFragment, is a JSON string; a missing "ids" key throws,
        // is only logged, and leaves ids null.
        if (pageParams!=null){
            try {
                JSONObject json=new JSONObject(pageParams);
                ids=json.getString("ids");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPageResumed() {
    }
    @Override
    public void onViewReady() {
        super.onViewReady();
        // initList must run first because loadAlbum uses the loader it creates.
        initList();
        loadAlbum();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the idle checker so its thread does not outlive the fragment.
        if(scheduler!=null) {
            scheduler.shutdown();
        }
    }

    @Override
    public void initView(View view) {
        recyclerView=view.findViewById(R.id.recyclerview);
        loadingView=view.findViewById(R.id.loading);
        refreshLayout = view.findViewById(R.id.refresh);
    }
}
