package com.selveno.bdviews.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager adapter over a ready list of fragments and their tab titles. setData swaps both and
 * makes the pager rebuild its pages.
 */
public class QuickFragmentPageAdapter<T extends Fragment> extends FragmentPagerAdapter {
    public List<T> fragments;
    public String[] titles;

    public QuickFragmentPageAdapter(FragmentManager fm, List<T> fragments, String[] titles) {
        // Every page is resumed with the pager; the pages track which one the user sees themselves
        // (BaseFragment.setUserVisible), e.g. PageFragment logs views only for the visible page.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragments = fragments;
        this.titles = titles;
    }

    public QuickFragmentPageAdapter(FragmentManager fm, List<T> fragments, List<String> titles) {
        // A null titles list stays null, so every page title is null.
        this(fm, fragments, titles == null ? null : titles.toArray(new String[0]));
    }

    public void setData(List<T> fragments, String[] titles) {
        this.fragments = fragments;
        this.titles = titles;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /** Each fragment instance gets its own id, so replaced pages are not taken from the cache. */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Fragments no longer in the list report POSITION_NONE, so after setData the pager removes
        // their pages instead of keeping them.
        int index = fragments.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public int getCount() {
        // A null list gives no pages, so getItem is never reached with it.
        return fragments == null ? 0 : fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // There may be fewer titles than fragments; the positions past the end get no title.
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
