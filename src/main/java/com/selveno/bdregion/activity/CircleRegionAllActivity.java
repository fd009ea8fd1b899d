/*
 * Shows all regions as a vertical tab list beside a ViewPager2 of fragments. initViews wires the
 * back and search entries and creates a RecordListLoader. Its callback passes the loaded regions
 * to setupRegions, shows load errors as toasts and stops the refresh indicator. initViews also
 * starts the first load, and pull-to-refresh sends the same request again through onRefresh.
 * setupRegions builds matching arrays of tab titles and fragments, with a fixed first tab at index
 * 0, and keeps the tab layout and the pager selecting the same index in both directions.
 */
package com.selveno.bdregion.activity;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import q.rorbin.verticaltablayout.adapter.TabAdapter;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdregion.R;
import com.selveno.bdregion.entity.RegionItem;
import com.selveno.bdregion.fragment.RegionCommendFragment;
import com.selveno.bdregion.fragment.RegionListFragment;
import com.selveno.bdviews.adapter.VerticalPagerAdapter2;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import q.rorbin.verticaltablayout.VerticalTabLayout;
import q.rorbin.verticaltablayout.widget.ITabView;
import q.rorbin.verticaltablayout.widget.TabView;

import app.region3.RecordListLoader;

import java.util.ArrayList;
import java.util.List;

import toast.ToastUtil;

import channel.ChannelStore;
import statusbar.StatusBarUtil;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class CircleRegionAllActivity extends BaseActivity implements OnRefreshListener {
    public BaseImageView backButton;
    public EditText searchInput;
    public VerticalTabLayout tabLayout;
    public ViewPager2 viewPager;
    public CustomSmartRefreshLayout refreshLayout;
    public LinearLayout pageOut;

    public List<Fragment> fragments;

    public RecordListLoader regionPresenter;

    /**
     * Tab titles, indexed the same as fragments. setupRegions fills them, and the tab adapter
     * reads them on every getTitle and getCount call.
     */
    public String[] tabTitles;
    public int tabSelectedColor;
    public int tabNormalColor;
    public int tabTextSize;
    /**
     * Index of the last tab handled by the tab listener. It starts on the first tab, the one
     * backed by RegionCommendFragment.
     */
    public int currentTabIndex = 0;

    @Override
    public void loadData() {

    }

    @Override
    public void initViews() {
        backButton.setOnClickListener(view -> finish());
        // Tapping the search box opens CircleSearchActivity.
        searchInput.setOnClickListener(view -> CircleSearchActivity.launch(CircleRegionAllActivity.this));
        // The loader's callback drives the screen: onLoaded rebuilds all tabs and pages, error
        // only toasts the message, and finish stops the refresh indicator that a pull started.
        regionPresenter = new RecordListLoader(this, this, new RecordListLoader.Callback() {
            @Override
            public void onLoaded(List<RegionItem> list) {
                setupRegions(list);
            }

            @Override
            public void error(int type, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void finish() {
                refreshLayout.finishRefresh();
            }
        });
        // Initial load. onRefresh repeats it with the same arguments.
        regionPresenter.loadRecords(1, null, -1);
        // Only pull-down refresh is enabled, and each pull reloads the whole region list through
        // onRefresh.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void setContentLayout() {
        // The status bar is made transparent here, so onTopInset has to pad the content down by
        // the inset height.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        setContentView(R.layout.activity_circle_region_all);
        backButton = findViewById(R.id.back);
        searchInput = findViewById(R.id.search);
        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.view_pager);
        refreshLayout = findViewById(R.id.refresh);
        pageOut = findViewById(R.id.page_out);
    }

    @Override
    public void onUnfolded() {
        // Locks the screen to portrait while unfolded.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onFolded() {
        // Lets the sensor pick any orientation while folded.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    /**
     * Rebuilds the titles and fragments from scratch on every load. Slot 0 always holds the
     * recommended fragment, and region i goes to slot i + 1 with its children as that list
     * fragment's data. For 3 regions this gives 4 tabs and 4 pages, and an empty list still yields
     * the single first tab.
     */
    public final void setupRegions(List<RegionItem> regions) {
        tabTitles = new String[regions.size() + 1];
        fragments = new ArrayList<>();
        tabTitles[0] = "推荐";
        fragments.add(RegionCommendFragment.newInstance());
        for (int i = 0; i < regions.size(); i++) {
            RegionItem item = regions.get(i);
            fragments.add(RegionListFragment.newInstance((ArrayList<RegionItem>) item.getChildren()));
            tabTitles[i + 1] = item.getRegionName();
        }
        // Gray mode swaps the selected tab color for a gray one. The unselected color is gray in
        // both modes.
        boolean enabled = ChannelStore.isGrayMode(this);
        tabSelectedColor =
                ResourcesCompat.getColor(
                        getResources(),
                        enabled
                                ? com.selveno.bdviews.R.color.gray_10
                                : R.color.regionTabSelect,
                        getTheme()
                );

        tabNormalColor = ResourcesCompat.getColor(getResources(), com.selveno.bdviews.R.color.gray_3, getTheme());
        tabTextSize = 15;
        viewPager.setAdapter(new VerticalPagerAdapter2<>(this, fragments));
        tabLayout.setTabAdapter(new TabAdapter() {
            @Override
            public ITabView.TabTitle getTitle(int position) {
                // Every tab shares one style: the selected tab is bold in tabSelectedColor, the
                // others regular in tabNormalColor, all at tabTextSize.
                return new ITabView.TabTitle.Builder().setContent(tabTitles[position]).setTextColor(tabSelectedColor, tabNormalColor).setTextSize(tabTextSize).setTypeface(Typeface.DEFAULT_BOLD, Typeface.DEFAULT).build();
            }

            @Override
            public int getWeight(int position) {
                return 0;
            }

            @Override
            public ITabView.TabBadge getBadge(int position) {
                return null;
            }

            @Override
            public ITabView.TabIcon getIcon(int position) {
                return null;
            }

            @Override
            public int getCount() {
                // The tab count follows tabTitles, which always has the same length as fragments.
                return tabTitles.length;
            }
        });
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Swiping the pager moves the tab highlight to the same index.
                tabLayout.setTabSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        tabLayout.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabView tab, int position) {
                // A tab equal to the recorded index is ignored.
                if (currentTabIndex == position) return;
                // Only a neighbouring page is reached with a smooth scroll; farther jumps switch
                // at once. From tab 1, tapping tab 2 animates, while tapping tab 4 (distance 3)
                // does not.
                viewPager.setCurrentItem(position, Math.abs(currentTabIndex - position) <= 1);
                currentTabIndex = position;
            }

            @Override
            public void onTabReselected(TabView tab, int position) {

            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Repeats the initial request, and the callback's onLoaded rebuilds the tabs from the new
        // list.
        regionPresenter.loadRecords(1, null, -1);
    }

    @Override
    public void onTopInset(int height) {
        // Pads the root by the top inset so the content starts below the transparent status bar.
        pageOut.setPadding(0, height, 0, 0);
    }
}
