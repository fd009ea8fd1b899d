/*
 * Builds a tab strip and view pager of child fragments from a page list that TaskListLoader
 * fetches for tabId. loadPages starts the fetch, and onLoaded filters the pages into the parallel
 * fragments and titles lists. setupViewPager then binds those lists to the pager and tab strip and
 * bolds the selected tab. selectedTab and tabId are saved to and restored from the instance-state
 * bundle, and visibility and pause are forwarded to the children. Network-error and busy callbacks
 * show overlay views whose click hides the overlay and calls loadPages again.
 */
package net.pelrovia.app.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.galberio.TaskListLoader;

import com.selveno.bdarticles.fragment.CityFragment;
import com.selveno.bdarticles.fragment.VideoFragment;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdbase.fragment.BlankFragment;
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

public class TopTabCenterFragment extends BaseFragment {
    public SmartTabLayout tabLayout;
    public CustomViewPager viewPager;
    /**
     * Parallel to titles: the fragment and title at the same index form one tab.
     */
    public List fragments;
    public List titles;
    /**
     * Index into fragments and titles of the tab drawn in bold; updated on page selection and
     * restored from saved state.
     */
    public int selectedTab;
    public TaskListLoader pageLoader;
    public NetErrView errorView;
    /**
     * Passed to the loader and to every created page; can be overridden by the arguments or by
     * saved state.
     */
    public int tabId = 3;
    public BusyConnectView busyView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_top_tab_center;
    }

    @Override
    public void readArguments(Bundle bundle) {
        if (bundle != null) {
            // A missing key keeps the current default of 3.
            tabId = bundle.getInt("tabId", tabId);
        }
    }

    @Override
    public void initView(View v) {
        tabLayout = v.findViewById(R.id.tablayout);
        viewPager = v.findViewById(R.id.tab_viewpager);
        errorView = v.findViewById(R.id.net_error_view);
        busyView = v.findViewById(R.id.busy_view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Values written by onSaveInstanceState; Bundle.getInt returns 0 for an absent key.
            tabId = savedInstanceState.getInt("tabId");
            selectedTab = savedInstanceState.getInt("select_tab");
        } else {
            selectedTab = 0;
        }
    }

    @Override
    public void setUserVisible(boolean visible) {
        super.setUserVisible(visible);
        // Null until the first load completes, in which case only this fragment's own state
        // changes.
        if (fragments != null) {
            for (Object fragmentObj : fragments) {
                BaseFragment fragment = (BaseFragment) fragmentObj;
                fragment.setUserVisible(visible);
            }
        }
    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void onViewReady() {
        // Pages are fetched only once per fragment instance. A view recreated with fragments still
        // held reuses them and only sets up the new pager again.
        if (titles == null || fragments == null) {
            loadPages();
        } else {
            setupViewPager();
        }
    }

    private void loadPages() {
        pageLoader = new TaskListLoader(getActivity(), this, new TaskListLoader.Callback() {
            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void onNetError() {
                // The retry click hides the error view and fetches the page list again.
                errorView.setVisibility(View.VISIBLE);
                errorView.setClickListener(new NetErrView.ClickListener() {
                    @Override
                    public void onClick() {
                        retry();
                    }
                });
            }

            @Override
            public void finish() {
            }

            @Override
            public void onBusy() {
                // Same pattern as the error view: the click reloads and hides the busy overlay.
                busyView.setVisibility(View.VISIBLE);
                busyView.setText("\u5f53\u524d\u8bbf\u95ee\u4eba\u6570\u8fc7\u591a\uff0c\u8bf7\u79fb\u6b65\u5230\u6296\u97f3\u5fae\u89c6\u5feb\u624b\n\u5e73\u53f0\u641c\u7d22\u5e76\u5173\u6ce8\u661f\u6d77\u65b0\u95fb\u89c2\u770b");
                busyView.setClickListener(new BusyConnectView.ClickListener() {
                    @Override
                    public void onClick() {
                        loadPages();
                        busyView.setVisibility(View.GONE);
                    }
                });
            }

            private void retry() {
                loadPages();
                errorView.setVisibility(View.GONE);
            }

            @Override
            public void onLoaded(List pages) {
                // Fresh lists on every load, so a reload replaces the previous tabs.
                fragments = new ArrayList();
                titles = new ArrayList();
                int index = 0;
                for (Object pageObject : pages) {
                    Page page = (Page) pageObject;
                    // Pages of an unregistered type and pages routed to BlankFragment are dropped.
                    // index counts only kept pages so it matches the tab position: pages
                    // [unregistered, B, city C] give B at 0 and C at 1, so C's listener updates
                    // tab 1.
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
                        final int idx = index;
                        cityFragment.setAreaListener(new CityFragment.AreaListener() {
                            @Override
                            public void onAreaChanged(String area) {
                                updateTitle(idx, area);
                            }
                        });
                    }
                    // Each child receives the same result launcher and this fragment's current
                    // visibility.
                    f.setResultLauncher(resultLauncher);
                    f.setUserVisible(isUserVisible());
                    fragments.add(f);
                    titles.add(page.getTitle());
                    index++;
                }
                setupViewPager();
            }

            private void updateTitle(int index, String title) {
                // Keeps the stored title in step with the displayed tab text; the tab view is
                // assumed to be a TextView.
                titles.set(index, title);
                TextView textView = (TextView) tabLayout.getTabAt(index);
                textView.setText(title);
            }
        });
        // The result arrives through the callback above.
        pageLoader.loadTasks(tabId);
    }

    private void setupViewPager() {
        QuickFragmentPageAdapter adapter = new QuickFragmentPageAdapter(getChildFragmentManager(), fragments,
                titles);
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setViewPager(viewPager);
        // Styles the tabs from selectedTab, which may already have been restored from saved state.
        refreshTabStyles();
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectedTab = position;
                refreshTabStyles();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void refreshTabStyles() {
        // Loops over titles because it has the same size as the tab strip; the selected tab is
        // bold and all others regular.
        for (int i = 0; i < titles.size(); i++) {
            View tabView = tabLayout.getTabAt(i);
            if (i == selectedTab) {
                TextView tab = (TextView) tabView;
                tab.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                TextView tab = (TextView) tabView;
                tab.setTypeface(Typeface.DEFAULT);
            }
        }
    }

    @Override
    public void onPause() {
        // Only VideoFragment children get onPause forwarded, and this happens before this
        // fragment's own pause.
        if (fragments != null) {
            for (Object fragmentObj : fragments) {
                Fragment fragment = (Fragment) fragmentObj;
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
        // Keys match those read back in onCreate.
        outState.putInt("select_tab", selectedTab);
        outState.putInt("tabId", tabId);
    }
}
