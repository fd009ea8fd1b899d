/*
 * Shows a user's follow and fans lists as two swipeable pages under a tab strip, with a count
 * badge on each tab. launch packs the user id, name and starting page index into the intent, and
 * initViews reads them back and builds both fragments with that id. Each fragment reports its
 * count through a PageSelectListener bound to its own tab index, and refreshTabCount writes that
 * count into the tab's custom view. The views used in initViews are looked up in setContentLayout,
 * so setContentLayout must run first.
 */
package com.selveno.bdprofile.activity;


import com.selveno.bdprofile.R;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResult;
import androidx.viewpager.widget.ViewPager;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdprofile.fragment.FansFragment;
import com.selveno.bdprofile.fragment.FollowFragment;
import com.selveno.bdviews.adapter.QuickFragmentPageAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import clipboard.ClipboardUtil;

import statusbar.StatusBarUtil;

public class FFUserActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts this screen through launchActivityForResult with the given callback. selectIdx picks
     * the page shown first: 0 is the follow page and 1 the fans page, matching the order in which
     * initViews adds the fragments.
     */
    public static void launch(BaseActivity activity, String id, String name, int selectIdx, ActivityResultCallback<ActivityResult> callback){
        Intent intent = new Intent(activity, FFUserActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("sel", selectIdx);
        activity.launchActivityForResult(intent, callback);
    }

    public ImageView backButton;
    public TextView usernameText;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public String[] titles;
    public QuickFragmentPageAdapter pagerAdapter;
    /**
     * Raw list of page fragments. Its order must match titles, because tab i shows titles[i] and
     * the listeners refresh tab 0 or 1 by position.
     */
    public List fragments;
    public String userId;
    public String userName;
    /**
     * Page to open on, read from the "sel" extra; it defaults to 0 when the extra is absent.
     */
    public int selectedIndex;
    public ImageView goCommendButton;
    public LinearLayout pageOut;

    @Override
    public void loadData() {

    }

    @Override
    public void initViews() {
        // With no intent, userId and userName stay null, and both fragments are created with a
        // null id.
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra("id");
            selectedIndex = intent.getIntExtra("sel", 0);
            userName = intent.getStringExtra("name");
        }
        usernameText.setText(userName);
        backButton.setOnClickListener(this);
        goCommendButton.setOnClickListener(this);
        // Two tab labels, in the same order as the fragments added below.
        titles = new String[] {"关注", "粉丝"};
        fragments = new ArrayList();
        // The follow page sits at index 0, so its count goes to tab 0; the fans page below reports
        // to tab 1.
        fragments.add(FollowFragment.newInstance(userId, new PageSelectListener() {
            @Override
            public void onPageSelected(int count) {
                refreshTabCount(0, count);
            }
        }));
        fragments.add(FansFragment.newInstance(userId, new PageSelectListener() {
            @Override
            public void onPageSelected(int count) {
                refreshTabCount(1, count);
            }
        }));
        pagerAdapter = new QuickFragmentPageAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // Keeps neighbouring pages loaded off screen; with only two pages, both stay attached
        // while switching.
        viewPager.setOffscreenPageLimit(2);
        // setupWithViewPager creates one tab per adapter page, so the custom views can only be
        // attached after this call.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < titles.length; ++i) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // The custom view replaces the default tab content. refreshTabCount later finds
                // its count_text inside it.
                tab.setCustomView(createTabView(i));
            }
        }
        // Set last, after the tabs have their custom views, so the tab strip follows the chosen
        // starting page.
        viewPager.setCurrentItem(selectedIndex);
    }

    private View createTabView(int idx) {
        // Each tab view holds the title text plus a count_text badge, which keeps its layout state
        // until refreshTabCount first runs for that tab.
        View view = getLayoutInflater().inflate(R.layout.ff_tab_item, null, false);
        TextView textView = view.findViewById(R.id.text);
        textView.setText(titles[idx]);
        return view;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_ff_user);
        // The status bar is made transparent, which is why onTopInset pads pageOut by the top
        // inset.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        backButton = findViewById(R.id.back);
        usernameText = findViewById(R.id.username);
        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.tab_viewpager);
        goCommendButton = findViewById(R.id.go_commend);
        pageOut = findViewById(R.id.page_out);
    }

    @Override
    public void onUnfolded() {
        // When unfolded the screen is locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onFolded() {
        // When folded any sensor orientation is allowed.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    /**
     * Writes a page's count into the badge of tab idx, and skips tabs that have no custom view.
     * For example, a count of 0 still sets the text but hides the badge with GONE so it takes no
     * space, while a count of 12 shows it.
     */
    public final void refreshTabCount(int idx, int count) {
        TabLayout.Tab tab = tabLayout.getTabAt(idx);
        if (tab != null && tab.getCustomView() != null) {
            TextView textView = tab.getCustomView().findViewById(R.id.count_text);
            textView.setText(ClipboardUtil.formatCount(count));
            if (count > 0) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back and go_commend views get this listener, in initViews.
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.go_commend) {
            CommendUserActivity.start(this);
        }
    }

    /**
     * Callback given to each page fragment; count is the number that fragment reports for its
     * tab's badge.
     */
    public interface PageSelectListener {
        void onPageSelected(int count);
    }

    @Override
    public void onTopInset(int inset) {
        // Only the top padding follows the inset; left, right and bottom are set to 0.
        pageOut.setPadding(0, inset, 0, 0);
    }
}
