/*
 * Hosts two tabs in a view pager: FunPhotoFragment first, then FunVideoFragment. setupTabs builds
 * the page fragments and the titles list in matching order and hands them to
 * QuickFragmentPageAdapter. It then links the TabLayout to the pager and gives each tab a custom
 * view showing its title. initView must bind tabLayout and pager before onViewReady calls
 * setupTabs.
 */
package com.selveno.bdelements.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdelements.R;
import com.selveno.bdviews.adapter.QuickFragmentPageAdapter;
import com.selveno.bdviews.viewpager.CustomViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class FunServiceFragment extends BaseFragment {
    public TabLayout tabLayout;
    public CustomViewPager pager;
    public List<String> titles;

    /**
     * Inflates one tab label from the titles list, so it relies on setupTabs having filled titles
     * first.
     */
    private View createTabView(int position) {
        View view = View.inflate(baseActivity, R.layout.fun_service_tab, null);
        TextView textView = view.findViewById(R.id.fa_tab_name);
        textView.setText(titles.get(position));
        return view;
    }

    private void setupTabs() {
        List<Fragment> fragments = new ArrayList<>();
        titles = new ArrayList<>();
        titles.add("照片换脸");
        titles.add("视频换脸");
        fragments.add(new FunPhotoFragment());
        fragments.add(new FunVideoFragment());
        // Uses the child fragment manager so the two pages live inside this fragment's lifecycle.
        QuickFragmentPageAdapter adapter = new QuickFragmentPageAdapter(getChildFragmentManager(), fragments, titles);
        pager.setAdapter(adapter);
        tabLayout.setupWithViewPager(pager);

        // Custom views are set only after setupWithViewPager, because linking the pager rebuilds
        // the tabs from the adapter and would drop views set earlier.
        for(int i=0;i<titles.size();i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(createTabView(i));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fun_service;
    }

    @Override
    public void readArguments(Bundle arguments) {

    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void onViewReady() {
        setupTabs();
    }

    @Override
    public void initView(View view) {
        tabLayout = view.findViewById(R.id.fun_tab);
        pager = view.findViewById(R.id.fun_pager);
    }
}
