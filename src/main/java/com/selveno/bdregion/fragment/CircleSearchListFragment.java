/*
 * Builds the search-results pager. The "综合" and "用户" pages are always present, while the "圈子",
 * "直播" and "回看" pages appear only when their factory returns a fragment for the fragment's
 * arguments. tabIndexes maps each pager position to that page's index in allTitles, which is used
 * both to label the tabs and to translate tab requests from SearchResultFragment into pager
 * positions. Loading messages are passed on to every page.
 */
package com.selveno.bdregion.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdregion.R;
import com.selveno.bdviews.adapter.QuickFragmentPageAdapter;
import com.google.android.material.tabs.TabLayout;

import app.fragment.ExtraFragmentFactory;
import app.fragment.FragmentFactory;

import java.util.ArrayList;
import java.util.List;

public class CircleSearchListFragment extends BaseFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private String[] tabTitles;
    /**
     * The pager pages in display order; null until onViewReady runs, which onLoadingMessage checks
     * for.
     */
    private List<BaseFragment> tabFragments;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_circle_search_list;
    }

    @Override
    public void readArguments(Bundle bundle) {
    }

    @Override
    public void initView(View fragView) {
        tabLayout = (TabLayout)fragView.findViewById(R.id.tab);
        viewPager = (ViewPager)fragView.findViewById(R.id.view_pager);
    }

    @Override
    public void onPageResumed() {
    }

    @Override
    public void onViewReady() {
        Bundle arguments = getArguments();

        final String[] allTitles = new String[]{"综合", "圈子", "直播", "回看", "用户"};
        // Entry i is the allTitles index of the page at pager position i, so it grows in step with
        // tabFragments.
        final List<Integer> tabIndexes = new ArrayList<>();

        tabFragments = new ArrayList<>();

        // 综合
        SearchResultFragment resultFragment = SearchResultFragment.newInstance(arguments);
        resultFragment.setTabChangeListener(new SearchResultFragment.OnTabChangeListener() {
            @Override
            public void onTabSelected(int tab) {
                // Turns an allTitles index into a pager position: if the group factory returned
                // null, tabIndexes is [0, 2, 3, 4], so tab 3 selects position 2, while tab 1 gives
                // -1 and is ignored.
                int position = tabIndexes.indexOf(tab);
                if (position >= 0) {
                    viewPager.setCurrentItem(position);
                }
            }
        });
        tabFragments.add(resultFragment);
        tabIndexes.add(0);

        // 圈子
        BaseFragment groupFragment = FragmentFactory.getInstance().createFragmentFromBundle(arguments);
        if (groupFragment != null) {
            tabFragments.add(groupFragment);
            tabIndexes.add(1);
        }

        // 直播
        BaseFragment liveFragment = ExtraFragmentFactory.getInstance().createFragmentFromBundle(arguments);
        if (liveFragment != null) {
            tabFragments.add(liveFragment);
            tabIndexes.add(2);
        }
        // 回看
        BaseFragment liveBackFragment = ExtraFragmentFactory.getInstance().createFallbackFragment(arguments);
        if (liveBackFragment != null) {
            tabFragments.add(liveBackFragment);
            tabIndexes.add(3);
        }
        // 用户
        tabFragments.add(UserSearchFragment.newInstance(arguments));
        tabIndexes.add(4);

        // Titles are taken through tabIndexes, so labels stay lined up with the pages that were
        // actually added.
        tabTitles = new String[tabIndexes.size()];
        for (int i = 0; i < tabTitles.length; i++) {
            tabTitles[i] = allTitles[tabIndexes.get(i)];
        }

        // 关联Viewpager与TabLayout
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(new QuickFragmentPageAdapter<>(
                getChildFragmentManager(), tabFragments, tabTitles));
        // There are at most five pages, so a limit of 5 keeps every page alive while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(5);
    }

    @Override
    public void onLoadingMessage(String message) {
        // Skipped before onViewReady; afterwards every page, including factory-created ones,
        // receives the message.
        if (tabFragments != null) {
            for (BaseFragment fragment : tabFragments) {
                fragment.onLoadingMessage(message);
            }
        }
    }
}
