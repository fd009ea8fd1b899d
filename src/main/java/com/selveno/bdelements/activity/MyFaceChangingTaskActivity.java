/*
 * Shows a two-tab screen under a transparent status bar, one tab for a photo fragment and one for
 * a video fragment, switched with a pager and a tab strip. setupTabs builds the fragments and the
 * titles list in matching order and binds them through one page adapter. It then gives each tab a
 * custom view whose label is restyled on selection. The titles field is shared with createTabView,
 * which reads it by position, so it must be filled before the custom views are created.
 */
package com.selveno.bdelements.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdelements.R;
import com.selveno.bdelements.fragment.MyFunPhotoFragment;
import com.selveno.bdelements.fragment.MyFunVideoFragment;
import com.selveno.bdviews.adapter.QuickFragmentPageAdapter;
import com.selveno.bdviews.viewpager.CustomViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import statusbar.StatusBarUtil;

public class MyFaceChangingTaskActivity extends BaseActivity {
    public TabLayout tabLayout;
    public CustomViewPager viewPager;
    public ImageView backButton;
    public RelativeLayout pageOut;
    public List titles;

    private void onBackClick(View v){
        finish();
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_my_face_changing_task);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        tabLayout = findViewById(R.id.fun_tab);
        viewPager = findViewById(R.id.fun_pager);
        backButton = findViewById(R.id.back_btn);
        pageOut = findViewById(R.id.page_out);
        tabLayout.setTabRippleColorResource(com.selveno.bdviews.R.color.white);
    }

    @Override
    public void initViews() {
        backButton.setOnClickListener(this::onBackClick);
        setupTabs();
    }

    @Override
    public void loadData() {

    }

    private void setupTabs() {
        List<Fragment> fragments = new ArrayList<>();
        // Titles and fragments are added in the same order, so index i in one list must describe
        // index i in the other.
        titles = new ArrayList<>();
        titles.add("照片换脸");
        titles.add("视频换脸");

        MyFunPhotoFragment onlinePhotoFragment = new MyFunPhotoFragment();
        fragments.add(onlinePhotoFragment);


        MyFunVideoFragment onlineVideoFragment = new MyFunVideoFragment();
        fragments.add(onlineVideoFragment);

        QuickFragmentPageAdapter modelTypesAdapter = new QuickFragmentPageAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(modelTypesAdapter);
        // setupWithViewPager builds the tabs from the adapter, so custom views can only be
        // attached afterwards, in the loop below.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // requireNonNull throws if a tab has no custom view; the loop below gives each tab
                // one. Swapping text colour and background is the only selection feedback.
                TextView textView = Objects.requireNonNull(tab.getCustomView()).findViewById(R.id.fa_tab_name);
                textView.setTextColor(Color.WHITE);
                textView.setBackgroundResource(R.drawable.fun_service_tab_btn);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = Objects.requireNonNull(tab.getCustomView()).findViewById(R.id.fa_tab_name);
                textView.setTextColor(Color.BLACK);
                // Restores the unselected look, the mirror of onTabSelected, so only one label
                // looks selected at a time.
                textView.setBackgroundResource(R.drawable.fun_service_tab1_btn);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Runs once per title, which keeps tabs and custom views in step with the titles list.
        for (int i = 0; i < titles.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(createTabView(i));
            }
        }
    }


    private View createTabView(int position) {
        View view = View.inflate(this, R.layout.fun_service_tab, null);
        TextView tabName = view.findViewById(R.id.fa_tab_name);
        tabName.setText((CharSequence) titles.get(position));

        // Position 0 gets the selected look when its view is built. Other labels keep the layout's
        // default look until the listener restyles them.
        if (position == 0) {
            tabName.setBackgroundResource(R.drawable.fun_service_tab_btn);
            tabName.setTextColor(Color.WHITE);
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onTopInset(int top) {
        pageOut.setPadding(0,top,0,0);
    }
}
