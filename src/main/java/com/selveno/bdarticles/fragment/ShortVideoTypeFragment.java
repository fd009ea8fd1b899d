/*
 * Builds a tabbed pager of short-video channels from the "list" array in the page's JSON params.
 * readArguments turns each object entry into a Channel with its channelId and showName. setupPages
 * then creates one ShortVideoFragment per channel, passing the id under "channelid" and sharing
 * this page's result launcher and visibility. Visibility changes are forwarded to every child
 * page.
 */
package com.selveno.bdarticles.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdbase.fragment.PageFragment;
import com.selveno.bdviews.adapter.QuickFragmentPageAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShortVideoTypeFragment extends PageFragment {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * channels and fragments line up by index with the tab titles built in setupPages.
     */
    public final List<Channel> channels = new ArrayList<>();
    public final List<BaseFragment> fragments = new ArrayList<>();

    public static ShortVideoTypeFragment newInstance(Bundle params) {
        ShortVideoTypeFragment fragment = new ShortVideoTypeFragment();
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_short_video_type;
    }

    @Override
    public void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        if (pageParams != null) {
            // Any exception ends parsing silently. Because the list was cleared first, channels
            // then holds only the entries added before the failure.
            try {
                JSONObject obj = new JSONObject(pageParams);
                if (obj.has("list")) {
                    channels.clear();
                    // getString returns the JSON text of the value, so "list" parses here whether
                    // it is given as an array or as a JSON string.
                    JSONArray array = new JSONArray(obj.getString("list"));
                    for (int i = 0; i < array.length(); i++) {
                        // Entries that are not objects are skipped, so the tabs hold only the
                        // valid channels.
                        if (array.get(i) != null && array.get(i) instanceof JSONObject) {
                            JSONObject item = array.getJSONObject(i);
                            Channel channel = new Channel();
                            channel.setColumnId(item.getInt("channelId"));
                            channel.setName(item.getString("showName"));
                            channels.add(channel);
                        }
                    }
                }
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public void initView(View view) {
        tabLayout = view.findViewById(R.id.short_video_type_tab);
        viewPager = view.findViewById(R.id.short_video_type_pager);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        setupPages();
    }

    @Override
    public void onPageResumed() {

    }

    private void setupPages() {
        // Old child pages are removed before the rebuild, so calling this again does not leave
        // stale fragments in the child manager. commit schedules the removal rather than running
        // it at once.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.remove(fragment);
        }
        transaction.commit();
        fragments.clear();

        String[] titles = new String[channels.size()];
        for (int i = 0; i < channels.size(); i++) {
            titles[i] = channels.get(i).getName();
            Bundle params = new Bundle();
            params.putInt("channelid", channels.get(i).getColumnId());
            BaseFragment fragment = ShortVideoFragment.newInstance(params);
            // Children share this page's launcher and current visibility, so they start in step
            // with it.
            fragment.setResultLauncher(resultLauncher);
            fragment.setUserVisible(isUserVisible());
            fragments.add(fragment);
        }
        QuickFragmentPageAdapter<BaseFragment> adapter = new QuickFragmentPageAdapter<>(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void setUserVisible(boolean userVisible) {
        super.setUserVisible(userVisible);
        // Pages created later take their visibility from isUserVisible in setupPages.
        for (BaseFragment fragment : fragments) {
            fragment.setUserVisible(userVisible);
        }
    }

}
