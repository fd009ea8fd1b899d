/*
 * Builds a page from two sources: element views rendered into a vertical container from
 * ElementLoader results, and a tab bar with a ViewPager that holds one ArticleWithElementFragment
 * per channel parsed from the pageParams JSON. A pull-to-refresh calls loadChannels and setupTabs
 * together, and the loader callbacks render the elements and end the refresh. The flags
 * channelsLoading and tabsBuilding stop work from overlapping, and onResume restarts either step
 * if it was left unfinished. Scrolling in the NestedScrollLayout updates lastScrollTime and
 * reports that scrolling started, and a one-second poller reports that it stopped. Visibility and
 * the result launcher are passed down to each child fragment.
 */
package com.selveno.bdarticles.fragment;

import app.article.ElementLoader;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdbase.entity.Element;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdbase.fragment.ElementBaseFragment;
import com.selveno.bdviews.adapter.QuickFragmentPageAdapter;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.others.NestedScrollLayout;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;

import ui.builder.ElementRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import toast.ToastUtil;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 首页 之 其他页面
 * 一个ViewPager 加载 N个Article
 */
public class DIYPageFragment extends ElementBaseFragment implements OnRefreshListener, NestedScrollLayout.ScrollListener {

    private LinearLayout container;

    /**
     * Set by the loader's onSuccess and walked by renderElements.
     */
    private List<Element> elements;
    private List<Channel> channels;
    /**
     * Child pages built by addChannelFragments, replaced by a new list each time setupTabs runs
     * with channels present.
     */
    private List<Fragment> fragments;

    private ScheduledExecutorService scheduler;
    private long lastScrollTime;

    /**
     * Guards setupTabs against re-entry. It is true only while the tabs are being built.
     */
    private boolean tabsBuilding = false;
    private LoadingView loadingView;

    private NestedScrollLayout scrollLayout;

    private CustomSmartRefreshLayout refreshLayout;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private ElementLoader channelLoader;
    /**
     * True from the moment loadElements is issued until renderElements runs or the load finishes,
     * failed or not; a load still pending when the page leaves is retried by onResume.
     */
    private boolean channelsLoading = false;

    public DIYPageFragment() {
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_diy_page;
    }

    /**
     * Parses pageParams as a JSON array. For example,
     * [{"channelid":5,"show_name":"News"},{"title":"x"}] gives one channel, because entries
     * without "channelid" are skipped. On a parse error the error is logged and channels keeps the
     * entries added before it. If pageParams is null, channels stays null and setupTabs hides the
     * tabs.
     */
    @Override
    public void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        if (pageParams!=null) {
            try {
                JSONArray arr = new JSONArray(pageParams);
                channels = new ArrayList<Channel>();
                for (int i=0;i<arr.length();i++) {
                    Channel channel = new Channel();
                    JSONObject obj = arr.getJSONObject(i);
                    if (obj.has("channelid")) {
                        channel.setColumnId(obj.getInt("channelid"));
                        channel.setColumnName(obj.getString("show_name"));
                        channels.add(channel);
                    }
                }
            } catch (JSONException e) {
                Log.e(tag, "config parse error: ",e );
            }
        }
    }

    @Override
    public void initView(View rootView) {
        container = rootView.findViewById(R.id.container);
        refreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        tabLayout = rootView.findViewById(R.id.tab);
        viewPager = rootView.findViewById(R.id.view_pager);
        loadingView = rootView.findViewById(R.id.loading);
        scrollLayout = rootView.findViewById(R.id.scroll);
    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void onViewReady() {
        super.onViewReady();

        // Registers only once, because onViewReady may run again and EventBus rejects a second
        // registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        lastScrollTime = System.currentTimeMillis();

        if (scheduler!=null)
            scheduler.shutdown();
        scheduler = Executors.newScheduledThreadPool(1);
        // Checks once a second whether scrolling has gone quiet.
        scheduler.scheduleWithFixedDelay(() -> {
           refreshIfStale();
        }, 1, 1, TimeUnit.SECONDS);

        scrollLayout.setListener(this);
        refreshLayout.setOnRefreshListener(this);
        // This page uses pull-to-refresh only and has no paging.
        refreshLayout.setEnableLoadMore(false);
        // The loader must exist before any refresh, since onRefresh reaches
        // channelLoader.loadElements through loadChannels.
        initChannelLoader();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (fragments!=null) {
            for (Fragment fragment:fragments){
                fragment.onAttach(context);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (scheduler!=null)
            scheduler.shutdown();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (fragments!=null) {
            for (Fragment fragment:fragments){
                fragment.onDetach();
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // For an interrupted load, both flags are cleared, the stuck refresh indicator is ended,
        // and the load and tab build start again. channelsLoading must be cleared first, or
        // loadChannels would return at once.
        if (channelsLoading) {
            channelsLoading = false;
            tabsBuilding = false;
            refreshLayout.finishRefresh();
            loadChannels();
            setupTabs();
        } else if (tabsBuilding) {
            tabsBuilding = false;
            setupTabs();
        }

    }
    private void setupTabs() {
        // Returns at once when a build is already under way.
        if (tabsBuilding) {
            return;
        }
        tabsBuilding = true;


        // With no channels, both the tab bar and the pager are hidden.
        if (channels==null || channels.isEmpty()) {
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
        } else {
            int size = channels.size();
            int[] columnIds = new int[size];
            String[] columnNames = new String[size];
            for (int i=0;i<size;i++){
                columnIds[i] = channels.get(i).getColumnId();
                columnNames[i] = channels.get(i).getColumnName();
                channels.get(i).getColumnName().length();
            }

            addChannelFragments(columnIds,columnNames,pageId);
            // A single channel shows its page without a tab bar.
            if (size==1) {
                tabLayout.setVisibility(View.GONE);
            }
        }
        tabsBuilding = false;
    }

    private void addChannelFragments(int[] columnIds, String[] columnNames,int pageid) {
        fragments = new ArrayList<>();

        for (int columnId:columnIds){

            Bundle bundle = new Bundle();
            bundle.putInt("id", columnId);
            bundle.putInt("pageid", pageid);

            ArticleWithElementFragment fragment = new ArticleWithElementFragment();
            fragment.setArguments(bundle);
            // Each child gets the same launcher and the parent's current visibility, so it starts
            // in step with the parent.
            fragment.setResultLauncher(resultLauncher);
            fragment.setUserVisible(isUserVisible());
            fragments.add(fragment);

        }
        // Uses the child fragment manager so the pages belong to this fragment. setupWithViewPager
        // takes columnNames as the tab titles.
        QuickFragmentPageAdapter adapter = new QuickFragmentPageAdapter<Fragment>(this.getChildFragmentManager(),fragments, columnNames);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initChannelLoader(){
        channelLoader = new ElementLoader(0,getActivity(), new ElementLoader.ElementCallback(){
            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(List<Element> elementList) {
                elements = elementList;
                container.removeAllViews();
                renderElements();
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
                // Runs after success or error alike: it clears the loading flag, stops the refresh
                // indicator and fades the overlay out if it is still showing.
                channelsLoading = false;
                refreshLayout.finishRefresh();
                if (loadingView.getVisibility() ==View.VISIBLE) {
                    ViewPropertyAnimator animator = loadingView.animate().alpha(0f).setDuration(500);
                    animator.setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            loadingView.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    private void loadChannels() {
        // Ignores repeat calls while a request is pending.
        if (channelsLoading) return;
        channelsLoading = true;
        channelLoader.loadElements(pageId);
    }


    private void renderElements(){
        container.removeAllViews();
        // Null elements are skipped. An element's top and bottom views are added only when the
        // presenter rendered a view for it, so an element without a view leaves no stray
        // decorations.
        for (Element ele:elements) {
            if (ele ==null) continue;
            View topView = ElementRenderer.createTopView(ele, baseActivity);
            View renderedView = presenter.renderElement(ele, baseActivity, container);
            View bottomView = ElementRenderer.createBottomView(ele, baseActivity);

            if (renderedView!=null) {
                if (topView!=null)container.addView(topView);
                container.addView(renderedView);
                if (bottomView!=null)container.addView(bottomView);
            }
        }
        // 让容器获取焦点
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.requestFocus();
        channelsLoading = false;
        refreshLayout.finishRefresh(true);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The elements reload asynchronously, while the tabs are rebuilt at once from the channels
        // already parsed.
        loadChannels();
        setupTabs();
    }

    private void refreshIfStale() {
        // Uses a 1000 ms threshold: a scroll at t=5000 and a tick at t=6200 give 1200 > 1000, so
        // setScrolling(false) is sent, and it is sent again on every later tick while idle.
        if (System.currentTimeMillis() - lastScrollTime > 1000) {
            if (resultLauncher != null) {
                resultLauncher.setScrolling(false,DIYPageFragment.this);
            }
        }
    }

    @Override
    public void onScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Lets the rendered elements react to scrolling through the presenter's event notifier.
        if (presenter!=null)
            presenter.getEventNotifier().notifyScroll();
        lastScrollTime = System.currentTimeMillis();
        if (resultLauncher != null) {
            resultLauncher.setScrolling(true, DIYPageFragment.this);
        }

    }

    @Override
    public void setUserVisible(boolean visibility) {
        super.setUserVisible(visibility);

        // Passes visibility to each child. The cast holds because addChannelFragments fills the
        // list only with ArticleWithElementFragment instances.
        if (fragments!=null) {
            for (Fragment fragment:fragments){
                ((BaseFragment) fragment).setUserVisible(visibility);
            }
        }
    }

    @Override
    public void markRefreshed() {
        // autoRefresh starts onRefresh, which reloads elements and tabs. The null check covers
        // calls made before initView has run.
        super.markRefreshed();
        if (refreshLayout!=null)
            refreshLayout.autoRefresh();
    }
}
