/*
 * Builds the circle home screen: a title bar, a column of rendered elements and a tabbed ViewPager
 * of list fragments, all inside a NestedScrollLayout. onViewReady starts an element load and a
 * page load; elements go to renderElements, and the page's config JSON becomes tabs in loadTabs
 * through the FragmentRegistry creator. Scroll changes from scrollLayout stamp lastScrollTime and
 * report scrolling as active, and a one-thread scheduler reports it as stopped after 1s of idle
 * until onDestroy shuts the scheduler down. Visibility changes are passed on to every tab
 * fragment.
 */
package com.selveno.bdcircle.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.circle.ElementLoader;
import app.circle.PageLoader;

import com.selveno.bdbase.entity.Element;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdbase.fragment.BlankFragment;
import com.selveno.bdcircle.R;
import com.selveno.bdcircle.entity.CircleTab;
import com.selveno.bdcircle.entity.Page;
import com.selveno.bdcircle.views.CircleTitleView;
import com.selveno.bdviews.adapter.QuickFragmentPageAdapter;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.others.NestedScrollLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;

import json.JsonParserHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import ui.builder.ElementRenderer;
import ui.builder.FragmentRegistry;

import api.ApiProvider;

import toast.ToastUtil;

import statusbar.StatusBarUtil;

public class CircleMainFragment extends BaseFragment implements NestedScrollLayout.ScrollListener {

    public LinearLayout elementContainer;
    public TabLayout tabLayout;
    public LoadingView loadingView;
    public NestedScrollLayout scrollLayout;
    public ViewPager viewPager;
    public CircleTitleView titleView;

    /**
     * The pages of the pager. This is null until loadTabs runs, and setUserVisible walks it.
     */
    public List<BaseFragment> fragments;
    public ElementRenderer elementRenderer;
    public ElementLoader tabPresenter;
    public PageLoader pagePresenter;
    /**
     * Written on the main thread by onScrollChanged and read by the scheduler thread.
     */
    public long lastScrollTime;

    public ScheduledExecutorService scheduler;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_circle_main;
    }

    @Override
    public void readArguments(Bundle bundle) {

    }

    @Override
    public void initView(View contentView) {
        StatusBarUtil.setStatusBarColor(baseActivity, com.selveno.bdviews.R.color.trans_0);
        StatusBarUtil.setLightStatusBar(baseActivity);
        elementContainer = contentView.findViewById(R.id.elements);
        tabLayout = contentView.findViewById(R.id.tab);
        loadingView = contentView.findViewById(R.id.loading);
        scrollLayout = contentView.findViewById(R.id.scroll);
        viewPager = contentView.findViewById(R.id.view_pager);
        titleView = contentView.findViewById(R.id.title_view);
    }

    @Override
    public void onPageResumed() {
    }

    @Override
    public void onViewReady() {
        titleView.hideBackView();
        titleView.setTitle("圈子");
        if(ApiProvider.getInstance().getCount() == 0){
            titleView.applyWhiteStyle();
        }
        // Keeps three pages on each side of the current one alive, so switching tabs does not
        // rebuild their lists.
        viewPager.setOffscreenPageLimit(3);
        lastScrollTime = System.currentTimeMillis();
        if(scheduler != null){
            scheduler.shutdown();
        }
        scheduler  = Executors.newScheduledThreadPool(1);
        // After a first delay of 1s, the check runs once a second and reports scrolling as stopped
        // on every tick once more than 1s has passed since the last scroll.
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                if(System.currentTimeMillis() - lastScrollTime > 1000 && resultLauncher != null){   //停止滚动1s之后
                    resultLauncher.setScrolling(false, CircleMainFragment.this);
                }
            }
        }, 1, 1, TimeUnit.SECONDS);
        scrollLayout.setListener(this);
        elementRenderer = new ElementRenderer();
        tabPresenter = new ElementLoader(0, baseActivity, new ElementLoader.Callback() {
            @Override
            public void onLoaded(List<Element> elements) {
                renderElements(elements);
            }

            @Override
            public void onLoading() {

            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
                // The fade runs only while the loading view is still visible, so a later finish
                // does not fade it again.
                if(loadingView.getVisibility() == View.VISIBLE){
                    loadingView.fadeOut();
                }
            }
        });
        pagePresenter = new PageLoader(baseActivity, new PageLoader.Callback() {
            @Override
            public void onLoaded(Page page) {
                loadTabs(page);
            }

                @Override
                public void showLoading() {

                }

                @Override
                public void hideLoading() {

                }

                @Override
                public void error(int code, String msg) {

                }
            });
        // Both requests start only after their callbacks exist; each fills its own views, so the
        // order in which they finish does not matter.
        tabPresenter.loadElements(3);
        pagePresenter.loadPage(3);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(scheduler != null){
            scheduler.shutdown();
        }
    }

    /**
     * Config that is not valid JSON returns before any adapter is set. A config without "tag"
     * yields an empty tab list and a pager with no pages. Tab id 3 becomes kind 0 using "ids", id
     * 2 kind 1 and id 4 kind 2; other ids get no page. With no creator registered, every tab gets
     * a BlankFragment.
     */
    public final void loadTabs(Page page){
        String configStr = page.getConfig();
        List<CircleTab> circleTabs = null;
        JSONObject config = null;
        try {
            config = new JSONObject(configStr);
            if(config.has("tag")){
                circleTabs = JsonParserHolder.getInstance().getParser().fromJson(config.getString("tag"),
                        new TypeToken<List<CircleTab>>() {}.getType());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(config == null){
            return;
        }
        if(circleTabs == null){
            circleTabs = new ArrayList<>();
        }

        fragments = new ArrayList<>();
        // titles has one slot per tab, but fragments gets nothing for unknown tab ids or for tab 3
        // without "ids". Only tabs that get a page keep their title, so titles line up with the
        // pages.
        String[] titles = new String[circleTabs.size()];
        int titleCount = 0;
        for(int i = 0; i < circleTabs.size(); i++){
            CircleTab circleTab = circleTabs.get(i);
            FragmentRegistry.FragmentCreator creator = FragmentRegistry.getInstance().getFragmentCreator();
            if(creator != null){
                if(circleTab.getId() == 3){
                    try {
                        fragments.add(creator.createFragment(0, config.getString("ids"), null, false));
                    } catch (JSONException e) {
                        // no "ids" in the config: this tab gets no page
                    }
                }else if(circleTab.getId() == 2){
                    fragments.add(creator.createFragment(1, null, null, false));
                }else if(circleTab.getId() == 4){
                    fragments.add(creator.createFragment(2, null, null, false));
                }
            }else{
                fragments.add(new BlankFragment());
            }
            // For example, tabs with ids 3, 5 and 2, where "ids" is present, give two pages with
            // the titles of tabs 3 and 2, and titleCount ends at 2.
            if(fragments.size() > titleCount){
                titles[titleCount++] = circleTab.getName();
            }
        }
        // copyOf trims the unused title slots so that the title count equals the page count.
        QuickFragmentPageAdapter adapter = new QuickFragmentPageAdapter(getChildFragmentManager(), fragments, Arrays.copyOf(titles, titleCount));
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    public final void renderElements(List<Element> elements){
        // Old views are cleared first, so repeated loads do not stack elements.
        elementContainer.removeAllViews();
        for(Element element: elements){
            if(element != null && element.getElementid() == 1){   // only elements with id 1 are shown here
                View view = elementRenderer.renderElement(element, baseActivity, elementContainer);
                // Elements the renderer cannot build a view for are skipped.
                if(view != null){
                    elementContainer.addView(view);
                }
            }
        }
        elementContainer.setFocusable(true);
        elementContainer.setFocusableInTouchMode(true);
        elementContainer.requestFocus();
    }

    @Override
    public void onScrollChanged(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        lastScrollTime = System.currentTimeMillis();
        if(resultLauncher != null){
            resultLauncher.setScrolling(true, CircleMainFragment.this);
        }
    }

    @Override
    public void setUserVisible(boolean isVisible) {
        super.setUserVisible(isVisible);
        // Before loadTabs runs there are no pages, so only this fragment's own state changes.
        if(fragments != null){
            for (BaseFragment fragment : fragments) {
                fragment.setUserVisible(isVisible);
            }
        }
    }

    @Override
    public void onUserVisible() {
        // Guarded because this can run before initView has found the title view.
        if(titleView != null){
            titleView.showPhotoDialog();
        }
    }
}
