/*
 * Shows the user's own lists as swipeable tabs: collection, subscription and history, plus a
 * fourth channel tab only when the SDK config has share display enabled. start launches it with a
 * starting tab index; initViews builds titles and fragments in matching order, attaches them to a
 * ViewPager and SmartTabLayout, and enlarges the selected tab's text. The current tab index is
 * updated on page changes and kept across saved instance state. Back closes the screen, and
 * tapping or focusing the search field calls RouteDispatcher.reloadWeb.
 */
package com.selveno.bdarticles.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.selveno.bdarticles.ArticleSdkConfig;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.fragment.MyChannelFragment;
import com.selveno.bdarticles.fragment.MyCollectionFragment;
import com.selveno.bdarticles.fragment.MyHistoryFragment;
import com.selveno.bdarticles.fragment.MySubscribeFragment;
import com.selveno.bdbase.activity.NeedLoginActivity;
import com.selveno.bdviews.adapter.QuickFragmentPageAdapter;
import com.selveno.bdviews.image.BaseImageView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

import app.hooks.RouteDispatcher;

import statusbar.StatusBarUtil;

public class UsreActiveActivity extends NeedLoginActivity {

    public SmartTabLayout tabLayout;
    public ViewPager viewPager;
    public String[] tabTitles;
    public List fragments;
    public QuickFragmentPageAdapter pagerAdapter;
    /**
     * Index of the selected tab, first taken from the "num" extra (default 0); it is not
     * range-checked against the tab count.
     */
    public int currentTab;
    public EditText searchText;
    public BaseImageView backBtn;
    public LinearLayout pageOutLayout;

    @Override
    public void initViews() {
        if (getIntent() != null) {
            this.currentTab = getIntent().getIntExtra("num", 0);

        }

        // This check and the one below must agree, so that the titles and fragments have the same
        // length and order.
        if (ArticleSdkConfig.getInstance().isShowShare()) {
            tabTitles = new String[] { "收藏", "订阅", "历史", "栏目" };
        } else {
            tabTitles = new String[] { "收藏", "订阅", "历史" };
        }

        fragments = new ArrayList();
        fragments.add(new MyCollectionFragment());
        fragments.add(new MySubscribeFragment());
        fragments.add(new MyHistoryFragment());
        if (ArticleSdkConfig.getInstance().isShowShare()) {
            fragments.add(new MyChannelFragment());
        }

        backBtn.setOnClickListener(view -> onBackClick(view));
        searchText.setOnClickListener(view -> onSearchClick(view));
        searchText.setOnFocusChangeListener((view, b) -> onSearchFocusChange(view, b));

        pagerAdapter = new QuickFragmentPageAdapter
                (getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // The limit exceeds the tab count (at most four), so every page is kept alive once it has
        // been created.
        viewPager.setOffscreenPageLimit(6);
        tabLayout.setViewPager(viewPager);

        // Sizes the tabs for the initial currentTab before the pager moves to it.
        updateTabTextSizes();

        // SmartTabLayout relays the pager's page events to this listener, which keeps currentTab
        // and the text sizes in step with the visible page.
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                updateTabTextSizes();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // For a nonzero index the page change fires onPageSelected; for 0 there is no event, but
        // the sizes were already applied above.
        viewPager.setCurrentItem(currentTab);
    }

    private void onBackClick(View v){
        finish();
    }

    private void onSearchClick(View v){
        RouteDispatcher.reloadWeb(this);
    }

    /**
     * Focus changes fire on both gaining and losing focus, so reloadWeb can run on each.
     */
    public final void onSearchFocusChange(View v, boolean hasFocus){
        RouteDispatcher.reloadWeb(this);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_user_active);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        tabLayout = (SmartTabLayout) findViewById(R.id.tab);
        viewPager = (ViewPager)findViewById(R.id.tab_viewpager);
        backBtn = (BaseImageView) findViewById(R.id.back_btn);
        searchText = (EditText) findViewById(R.id.search_text);
        pageOutLayout = (LinearLayout) findViewById(R.id.page_out);
    }

    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onUnfolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void onLoginSuccess() {
    }

    /**
     * A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK; tabNum becomes the initial
     * tab.
     */
    public static void start(Context context, int tabNum) {
        Intent intent = new Intent(context, UsreActiveActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("num", tabNum);
        context.startActivity(intent);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the tab index saved under the same "num" key used by the intent extra.
        currentTab = savedInstanceState.getInt("num", 0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("num", currentTab);
    }

    /**
     * Each tab view is cast to TextView; the selected index gets the myTabFontSelect size and the
     * others myTabFontDefault, both read as integer resources and applied as sp.
     */
    private void updateTabTextSizes() {
        for (int i = 0; i < tabTitles.length; i++) {
            TextView tab = (TextView) tabLayout.getTabAt(i);
            if (i == currentTab)
                tab.setTextSize(getResources().getInteger(R.integer.myTabFontSelect));
            else
                tab.setTextSize(getResources().getInteger(R.integer.myTabFontDefault));
        }
    }

    @Override
    public void onTopInset(int statusbarHeight) {
        // Keeps the content below the transparent status bar.
        pageOutLayout.setPadding(0, statusbarHeight, 0, 0);
    }
}
