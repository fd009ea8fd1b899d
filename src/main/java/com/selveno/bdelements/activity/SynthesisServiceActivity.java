/*
 * Builds a three-tab pager. setContentLayout finds the views and, when ElementConfig holds them,
 * puts the page bitmap on the top back image and the list bitmap on the person button. initViews
 * adds titles and fragments in matching order, binds them through QuickFragmentPageAdapter, and
 * gives each tab a custom view. createTabView reads the shared titles list, so tab views can only
 * be made after the titles are added.
 */
package com.selveno.bdelements.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdelements.ElementConfig;
import com.selveno.bdelements.R;
import com.selveno.bdelements.fragment.FictionSearchFragment;
import com.selveno.bdelements.fragment.FunServiceFragment;
import com.selveno.bdelements.fragment.HotVoiceFragment;
import com.selveno.bdviews.adapter.QuickFragmentPageAdapter;
import com.selveno.bdviews.viewpager.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The "synthesis service" screen: tabs for the hot-topic reader (HotVoiceFragment), voice search
 * (FictionSearchFragment) and face swap (FunServiceFragment). The person icon at the top opens the
 * user's own face-swap tasks; the home button closes the screen.
 */
public class SynthesisServiceActivity extends BaseActivity {
    public ImageView homeButton;
    public ImageView backImage;
    public ImageView personButton;
    public TabLayout tabLayout;
    public CustomViewPager viewPager;
    /**
     * Filled once in initViews. Index i is both the tab position and the position of its fragment.
     */
    public final List<String> titles = new ArrayList<>();

    public static void start(Context context) {
        Intent starter = new Intent(context, SynthesisServiceActivity.class);
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_synthesis_service);
        homeButton = findViewById(R.id.synth_home);
        backImage = findViewById(R.id.synth_top_back);
        personButton = findViewById(R.id.synth_person_top);
        tabLayout = findViewById(R.id.synth_tab);
        viewPager = findViewById(R.id.synth_pager);
        // With no bitmap configured, the layout's own image stays.
        if (ElementConfig.getInstance().getPageBitmap() != null) {
            backImage.setImageBitmap(ElementConfig.getInstance().getPageBitmap());
        }
        if (ElementConfig.getInstance().getListBitmap() != null) {
            personButton.setImageBitmap(ElementConfig.getInstance().getListBitmap());
        }
    }

    @Override
    public void initViews() {
        homeButton.setOnClickListener(v -> finish());
        personButton.setOnClickListener(v -> startActivity(new Intent(this, MyFaceChangingTaskActivity.class)));
        List<Fragment> fragments = new ArrayList<>();
        // Titles and fragments are added in pairs, so the adapter matches title i to fragment i. A
        // new tab needs an entry at the same place in both lists.
        titles.add("热点播报");
        fragments.add(new HotVoiceFragment());
        titles.add("语音搜索");
        fragments.add(new FictionSearchFragment());
        titles.add("趣味换脸");
        fragments.add(new FunServiceFragment());
        viewPager.setAdapter(new QuickFragmentPageAdapter(getSupportFragmentManager(), fragments, titles));
        // setupWithViewPager creates the tabs from the adapter, so custom views can only be set
        // after this line. getTabAt can return null, and such a tab is skipped.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < titles.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(createTabView(i));
            }
        }
    }

    private View createTabView(int i) {
        View view = View.inflate(this, R.layout.fa_tab, null);
        ((TextView) view.findViewById(R.id.fa_tab_name)).setText(titles.get(i));
        // The divider line is hidden on tab 0 and shown on tabs 1 and 2.
        view.findViewById(R.id.fa_tab_line).setVisibility(i == 0 ? View.GONE : View.VISIBLE);
        return view;
    }

    @Override
    public void loadData() {
    }
}
