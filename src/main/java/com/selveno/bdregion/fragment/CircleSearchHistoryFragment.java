/*
 * Shows the search landing page: saved search history as removable chips, a row of hot-list tabs,
 * and a grid of recommended keywords. History is a List<String> stored through SharedPrefs under
 * group "search" and key "list". rebuildHistoryViews renders up to ten entries into historyLayout
 * and records each chip in historyViews so edit-mode toggles and removals can reach them. Clicking
 * a chip or a recommended keyword passes its text to the OnSearchListener given to
 * setOnSearchListener. onViewReady relies on the views bound in initView, and loadHistory relies
 * on the lists that onViewReady creates.
 */
package com.selveno.bdregion.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdconnector.data.SharedPrefs;
import com.selveno.bdregion.R;
import com.selveno.bdregion.view.SearchHistoryView;
import com.selveno.bdviews.adapter.QuickFragmentPageAdapter;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.list.NoScrollGridView;
import com.selveno.bdviews.others.WarpLinearLayout;
import com.google.gson.reflect.TypeToken;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import app.util.DisplayUtils;

import app.region2.RegionSearchAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CircleSearchHistoryFragment extends BaseFragment implements View.OnClickListener {

    private BaseImageView clearHistoryIcon;
    private WarpLinearLayout historyLayout;
    private SmartTabLayout tabLayout;
    private TextView refreshButton;
    private NoScrollGridView recommendGrid;
    private ViewPager viewPager;
    private TextView clearAllButton;

    private List<String> historyList;
    /**
     * The chips currently in historyLayout; rebuildHistoryViews clears and refills it, so
     * edit-mode toggles only reach chips that are on screen.
     */
    private List<SearchHistoryView> historyViews;

    private RegionSearchAdapter recommendAdapter;

    private String[] tabTitles;
    private List<Fragment> tabFragments;

    /**
     * Compared with each adapter page title in the tab provider to choose an image tab over a text
     * tab; it must match a tabTitles entry exactly to take effect.
     */
    private final String localTabTitle = "本地热榜";

    /**
     * Horizontal padding in pixels, set from 11dp in initView, applied to both sides of every tab
     * view and added twice to the image tab's width.
     */
    private int itemPadding;

    private OnSearchListener searchListener;

    /**
     * Whether chips show their remove control; only the clear_history click flips it, and it also
     * drives the clear_all button's visibility.
     */
    private boolean editMode = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_circle_search_history;
    }

    @Override
    public void readArguments(Bundle bundle) {
    }

    @Override
    public void initView(View fragView) {
        clearHistoryIcon = (BaseImageView) fragView.findViewById(R.id.clear_history);
        historyLayout = (WarpLinearLayout) fragView.findViewById(R.id.history_search);
        tabLayout = (SmartTabLayout) fragView.findViewById(R.id.tablayout);
        refreshButton = (TextView) fragView.findViewById(R.id.refresh);
        recommendGrid = (NoScrollGridView) fragView.findViewById(R.id.commend_search);
        viewPager = (ViewPager) fragView.findViewById(R.id.view_pager);
        clearAllButton = (TextView) fragView.findViewById(R.id.clear_all);
        itemPadding = DisplayUtils.dpToPx(baseActivity, 11f);
    }

    @Override
    public void onPageResumed() {
    }

    @Override
    public void onViewReady() {
        clearHistoryIcon.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        clearAllButton.setOnClickListener(this);
        // 设置自定义视图
        tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                // A null page title becomes an empty string, so the equals check and setText below
                // always get a non-null value.
                CharSequence title = adapter.getPageTitle(position);
                String text = "";
                if (title != null) {
                    text = title.toString();
                }

                // 判断是否是特殊布局
                if (localTabTitle.equals(text)) {
                    BaseImageView imageView = new BaseImageView(baseActivity);
                    imageView.setImageResource(R.drawable.local_rand);
                    imageView.setPadding(itemPadding, 0, itemPadding, 0);

                    // The width is the 75dp image plus the padding on both sides, so the padding
                    // does not shrink the image; if 75dp gives 150px and itemPadding is 22, the
                    // tab is 194px wide, with a fixed 18dp height.
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                            DisplayUtils.dpToPx(baseActivity, 75f) + itemPadding * 2,
                            DisplayUtils.dpToPx(baseActivity, 18f)
                    );
                    imageView.setLayoutParams(params);
                    return imageView;
                } else {
                    TextView textView = new TextView(baseActivity);
                    textView.setText(text);
                    textView.setTypeface(Typeface.DEFAULT_BOLD);  // 设置默认字体为加粗
                    textView.setPadding(itemPadding, 0, itemPadding, 0);
                    textView.setTextSize(16f);
                    // 设置自定义颜色
                    textView.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.search_tab_text, baseActivity.getTheme()));
                    return textView;
                }
            }
        });
        // The order here is the page order; the entry equal to localTabTitle is drawn as an image
        // tab by the provider above.
        tabTitles = new String[]{
            "本地热榜", "用户榜", "热门视频", "热门直播"
        };
        tabFragments = new ArrayList<>();
        // 循环添加碎片到列表中
        for (String title : tabTitles) {
            // One plain Fragment per title, so the adapter has exactly as many pages as titles.
            tabFragments.add(new Fragment());
        }
        viewPager.setAdapter(new QuickFragmentPageAdapter<>(
                getChildFragmentManager(), tabFragments, tabTitles));
        // SmartTabLayout builds its tabs through the custom provider from the adapter just set, so
        // both must be in place before this call.
        tabLayout.setViewPager(viewPager);

        // Returns null when nothing has been stored yet, which the check below turns into an empty
        // list.
        historyList = SharedPrefs.getObject(baseActivity, "search", "list", new TypeToken<List<String>>() {
        });
        if (historyList == null) {
            historyList = new ArrayList<>();
        }
        // 创建视图
        historyViews = new ArrayList<>();
        rebuildHistoryViews(false);

        recommendAdapter = new RegionSearchAdapter(baseActivity);
        recommendGrid.setAdapter(recommendAdapter);
        recommendGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String keywords = (String) recommendAdapter.getItem(i);
                searchListener.onSearch(keywords);
            }
        });

        recommendGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String keywords = (String) recommendAdapter.getItem(position);
                if (searchListener != null) {
                    searchListener.onSearch(keywords);
                }
            }
        });
        loadRecommendedSearches();
    }

    /**
     * Re-reads the stored history and redraws it with edit controls hidden; it needs historyViews
     * and historyLayout, so it must not be called before onViewReady.
     */
    public void loadHistory() {
        historyList = SharedPrefs.getObject(baseActivity, "search", "list", new TypeToken<List<String>>() {
        });
        if (historyList == null) {
            historyList = new ArrayList<>();
        }
        rebuildHistoryViews(false);
    }

    /**
     * Fills the grid with six keywords, each with a random integer suffix; the refresh button
     * calls it again to replace them.
     */
    private void loadRecommendedSearches() {
        // 加载推荐搜索数据
        List<String> randomItems = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            randomItems.add("推荐搜索" + new Random().nextInt());
        }
        recommendAdapter.setItems(randomItems);
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.searchListener = listener;
    }

    public interface OnSearchListener {
        void onSearch(String keywords);
    }

    /**
     * Builds one chip, registers it in historyViews and returns it; the caller is responsible for
     * adding it to historyLayout.
     */
    private View createHistoryView(String keywords, boolean isEditMode) {
        SearchHistoryView historyView = new SearchHistoryView(baseActivity);
        historyView.bind(keywords, new SearchHistoryView.OnRemoveListener() {
            @Override
            public void remove(String key) {
                // Removes the first entry equal to key, rewrites the whole stored list, then
                // rebuilds with edit mode on so the user can keep removing entries.
                historyList.remove(key);
                historyViews.remove(historyView);
                SharedPrefs.remove(baseActivity, "search", "list");
                SharedPrefs.put(baseActivity, "search", historyList, "list");
                rebuildHistoryViews(true);
            }
        });
        historyView.setEditMode(isEditMode);
        historyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchListener.onSearch(keywords);
            }
        });
        historyViews.add(historyView);
        return historyView;
    }

    /**
     * Shows at most the first ten entries; with 14 stored, entries 0–9 appear and the other four
     * stay in the list and in storage.
     */
    private void rebuildHistoryViews(boolean isEditMode) {
        int maxItems = 10;
        List<String> listData = historyList.size() > maxItems
                ? historyList.subList(0, maxItems)
                : historyList;

        // Both are cleared before re-adding so historyViews matches exactly the chips on screen.
        historyLayout.removeAllViews();
        historyViews.clear();

        for (String keywords : listData) {
            View historyView = createHistoryView(keywords, isEditMode);
            historyLayout.addView(historyView);
        }
    }

    @Override
    public void onClick(View v) {
        // The clear_history icon toggles edit mode, showing or hiding clear_all and switching
        // every chip's remove control.
        if (v.getId() == R.id.clear_history) {
            if (editMode) {
                editMode = false;
                clearAllButton.setVisibility(View.GONE);
                for (SearchHistoryView view : historyViews) {
                    view.setEditMode(editMode);
                }
            } else {
                editMode = true;
                clearAllButton.setVisibility(View.VISIBLE);
                for (SearchHistoryView view : historyViews) {
                    view.setEditMode(editMode);
                }
            }
        } else if (v.getId() == R.id.refresh) {
            loadRecommendedSearches();
        } else if (v.getId() == R.id.clear_all) {
            SharedPrefs.remove(baseActivity, "search", "list");
            historyList.clear();
            historyViews.clear();
            historyLayout.removeAllViews();
        }
    }
}
