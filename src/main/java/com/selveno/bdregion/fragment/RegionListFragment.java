/*
 * Displays a list of regions passed in as a parcelable list argument and keeps each row's follow
 * state in step with RegionFollowEvent posts on the default EventBus. newInstance stores the list
 * under the "list" key. onViewReady registers for events, builds the adapter and fills it from
 * that key, and onDestroy unregisters.
 */
package com.selveno.bdregion.fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdregion.R;
import com.selveno.bdregion.adapter.RegionListAdapter;

import event.RegionFollowEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

public class RegionListFragment extends BaseFragment {

    public RecyclerView regionList;
    public RegionListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_region_list;
    }

    @Override
    public void readArguments(Bundle arguments) {

    }

    @Override
    public void initView(View parent) {
        regionList = parent.findViewById(R.id.region_list);
    }

    @Override
    public void onPageResumed() {

    }

    /**
     * The raw list is stored with putParcelableArrayList, so its elements must be Parcelable.
     */
    public static RegionListFragment newInstance(ArrayList list) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", list);
        RegionListFragment fragment = new RegionListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewReady() {
        // The isRegistered check avoids a second register call, which the default EventBus rejects
        // with an exception for a subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        adapter = new RegionListAdapter(getActivity());
        regionList.setAdapter(adapter);
        regionList.setLayoutManager(new LinearLayoutManager(getActivity()));

        Bundle bundle = getArguments();
        if (bundle != null) {
            ArrayList list = bundle.getParcelableArrayList("list");
            adapter.setItems(list);

        }
    }

    /**
     * Delivered on the main thread because it changes adapter contents that the RecyclerView
     * displays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doRegionFollow(RegionFollowEvent event) {
        adapter.updateFollow(event);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
