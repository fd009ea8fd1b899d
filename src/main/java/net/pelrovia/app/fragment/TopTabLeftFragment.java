/*
 * Builds a tab strip and view pager of child fragments from a page list that TaskListLoader
 * fetches for tabId, with a search button that opens SearchActivity. loadPages starts the fetch
 * and hands the result to setupPages. setupPages filters the pages into the parallel fragments and
 * titles lists, binds them to the pager and registers this fragment as the page-change listener.
 * Selection changes restyle the tabs with text sizes from integer resources and bold type.
 * selectedTab and tabId survive recreation through the saved-instance bundle, and visibility and
 * pause are forwarded to the children.
 */
package net.pelrovia.app.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.galberio.TaskListLoader;

import com.selveno.bdarticles.fragment.CityFragment;
import com.selveno.bdarticles.fragment.VideoFragment;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdbase.fragment.BlankFragment;
import com.selveno.bdelements.activity.SearchActivity;
import com.selveno.bdelements.entity.Page;
import com.selveno.bdviews.adapter.QuickFragmentPageAdapter;
import com.selveno.bdviews.function.BusyConnectView;
import com.selveno.bdviews.function.NetErrView;
import com.selveno.bdviews.viewpager.CustomViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import net.pelrovia.app.R;
import ui.builder.FragmentRegistry;
import ui.builder.PageRouter;

import toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class TopTabLeftFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    public SmartTabLayout tabLayout;
    public CustomViewPager viewPager;
    public List fragments;
    public List titles;
    /**
     * Index of the highlighted tab in fragments and titles; restored in onCreate and changed in
     * onPageSelected.
     */
    public int selectedTab = 0;
    public TaskListLoader pageLoader;
    public ImageView searchIcon;
    public NetErrView errorView;
    /**
     * Sent to the loader and to each created page; overridden by the arguments or by saved state.
     */
    public int tabId = 2;
    public BusyConnectView busyView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_top_tab_left;
    }

    @Override
    public void readArguments(Bundle bundle) {
        if (bundle != null) {
            tabId = bundle.getInt("tabId", tabId);
        }
    }

    @Override
    public void initView(View v) {
        tabLayout = v.findViewById(R.id.tablayout);
        viewPager = v.findViewById(R.id.tab_viewpager);
        searchIcon = v.findViewById(R.id.nav_search_btn);
        errorView = v.findViewById(R.id.net_error_view);
        busyView = v.findViewById(R.id.busy_view);
        // The busy text is set once when the view is created, not in the busy callback.
        busyView.setText("\u5f53\u524d\u8bbf\u95ee\u4eba\u6570\u8fc7\u591a\uff0c\u8bf7\u79fb\u6b65\u5230\u6296\u97f3\u5fae\u89c6\u5feb\u624b\n\u5e73\u53f0\u641c\u7d22\u5e76\u5173\u6ce8\u661f\u6d77\u65b0\u95fb\u89c2\u770b");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            tabId = savedInstanceState.getInt("tabId");
            selectedTab = savedInstanceState.getInt("select_tab");
        } else {
            selectedTab = 0;
        }
    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void onViewReady() {
        // Rebinding the click on every onViewReady is needed because the view and its icon may be
        // new.
        searchIcon.setOnClickListener(this);
        // Already-built children are reused, so only the new pager and tab strip are bound to them
        // again.
        if (titles == null || fragments == null) {
            loadPages();
        } else {
            viewPager.setOffscreenPageLimit(1);
            viewPager.setAdapter(new QuickFragmentPageAdapter(getChildFragmentManager(), fragments, titles));
            tabLayout.setViewPager(viewPager);
            updateTabStyles();
            tabLayout.setOnPageChangeListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Registered only on searchIcon, so other views never reach this listener.
        if (v == searchIcon) {
            openSearch();
        }
    }

    private void loadPages() {
        // Uses baseActivity as the context.
        pageLoader = new TaskListLoader(baseActivity, this, new TaskListLoader.Callback() {
            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void onNetError() {
                errorView.setVisibility(View.VISIBLE);
                errorView.setClickListener(new NetErrView.ClickListener() {
                    @Override
                    public void onClick() {
                        // Reloads and hides the error overlay; if the load fails again, the
                        // callback shows it again.
                        loadPages();
                        errorView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void finish() {
            }

            @Override
            public void onBusy() {
                busyView.setVisibility(View.VISIBLE);
                // The busy overlay follows the same reload-and-hide pattern as the error view.
                busyView.setClickListener(new BusyConnectView.ClickListener() {
                    @Override
                    public void onClick() {
                        loadPages();
                        busyView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onLoaded(List pages) {
                setupPages(pages);
            }
        });
        pageLoader.loadTasks(tabId);
    }

    /**
     * Public entry point that rebuilds every tab from any page list, replacing the previous lists
     * and adapter.
     */
    public final void setupPages(List pages) {
        fragments = new ArrayList();
        titles = new ArrayList();
        int index = 0;
        for (Object pageObject : pages) {
            Page page = (Page) pageObject;
            // An unregistered type, or a page routed to BlankFragment, adds no tab and does not
            // advance index.
            if (!FragmentRegistry.getInstance().ids.contains(page.getType())) {
                continue;
            }
            BaseFragment f = PageRouter.createPage(Math.toIntExact(page.getId()), page.getType(),
                    page.getConfig(), tabId);
            if (f instanceof BlankFragment) {
                continue;
            }
            if (f instanceof CityFragment) {
                CityFragment cityFragment = (CityFragment) f;
                // Captures the tab position this city page will occupy, so an area change renames
                // the right tab.
                final int idx = index;
                cityFragment.setAreaListener(new CityFragment.AreaListener() {
                    @Override
                    public void onAreaChanged(String area) {
                        titles.set(idx, area);
                        TextView textView = (TextView) tabLayout.getTabAt(idx);
                        textView.setText(area);
                    }
                });
            }
            f.setResultLauncher(resultLauncher);
            // Each child starts with this fragment's current visibility and the shared result
            // launcher.
            f.setUserVisible(isUserVisible());
            fragments.add(f);
            titles.add(page.getTitle());
            index++;
        }
        // Keeps one neighbouring page on each side in memory.
        viewPager.setOffscreenPageLimit(1);
        QuickFragmentPageAdapter adapter = new QuickFragmentPageAdapter(getChildFragmentManager(), fragments,
                titles);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        updateTabStyles();
        // After binding, selections go to onPageSelected on this fragment.
        tabLayout.setOnPageChangeListener(TopTabLeftFragment.this);
    }

    /**
     * Sizes come from integer resources; TextView.setTextSize(float) treats the value as sp.
     */
    private void updateTabStyles() {
        for (int i = 0; i < titles.size(); i++) {
            View tabView = tabLayout.getTabAt(i);
            if (i == selectedTab) {
                TextView tab = (TextView) tabView;
                tab.setTextSize(getResources().getInteger(R.integer.myTabTextSelect));
                tab.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                TextView tab = (TextView) tabView;
                tab.setTextSize(getResources().getInteger(R.integer.myTabTextNormal));
                tab.setTypeface(Typeface.DEFAULT);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Records the new position before restyling so the newly selected tab is highlighted.
        selectedTab = position;
        updateTabStyles();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPause() {
        // Forwards pause only to VideoFragment children, before the parent pauses.
        if (fragments != null) {
            for (Object fragObj : fragments) {
                Fragment fragment = (Fragment) fragObj;
                if (fragment instanceof VideoFragment) {
                    fragment.onPause();
                }
            }
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are read back in onCreate when the fragment is recreated.
        outState.putInt("select_tab", selectedTab);
        outState.putInt("tabId", tabId);
    }

    @Override
    public void setUserVisible(boolean visible) {
        super.setUserVisible(visible);
        // No-op for children until a load has built the list.
        if (fragments != null) {
            for (Object fragmentObj : fragments) {
                BaseFragment fragment = (BaseFragment) fragmentObj;
                fragment.setUserVisible(visible);
            }
        }
    }

    private void openSearch() {
        // Opens the search screen with no extras.
        Intent i = new Intent(baseActivity, SearchActivity.class);
        startActivity(i);
    }
}
