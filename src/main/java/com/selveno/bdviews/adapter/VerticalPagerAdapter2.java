/*
 * Serves ViewPager2 pages straight from a list the caller hands in; the page count follows the
 * list's size, and each page is the fragment instance already held at that index, not a newly made
 * one.
 */
package com.selveno.bdviews.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * ViewPager2 adapter over a fixed list of fragments.
 */
public class VerticalPagerAdapter2<T extends Fragment> extends FragmentStateAdapter {
    public final List<T> fragments;

    public VerticalPagerAdapter2(@NonNull FragmentActivity activity, List<T> fragments) {
        super(activity);
        this.fragments = fragments;
    }

    public VerticalPagerAdapter2(@NonNull Fragment fragment, List<T> fragments) {
        super(fragment);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero pages, so createFragment is never asked for a position.
        return fragments == null ? 0 : fragments.size();
    }
}
