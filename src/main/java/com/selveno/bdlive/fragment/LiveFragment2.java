/*
 * Builds a live page from the JSON page parameters: a TV program grid, a broadcast program line
 * and a column of per-channel news views, plus a link that opens the channel detail. readArguments
 * fills the fields, and onViewReady and onRefresh pass them to the views. The scroll listener
 * stamps lastScrollTime and reports scrolling as started. A one-thread scheduler checks that stamp
 * every second to report scrolling as stopped, and onDestroy shuts the scheduler down.
 */
package com.selveno.bdlive.fragment;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import app.util.DisplayUtils;

import com.selveno.bdbase.fragment.PageFragment;
import com.selveno.bdlive.R;
import com.selveno.bdlive.view.SingleLineProgramView;
import com.selveno.bdlive.view.LiveNewsView;
import com.selveno.bdlive.view.TVProgramView;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import numbers.NumberParser;

import app.hooks.RouteDispatcher;

public class LiveFragment2 extends PageFragment implements View.OnClickListener, OnRefreshListener {
    public CustomSmartRefreshLayout refreshLayout;
    public NestedScrollView scrollView;
    public LoadingView loadingView;
    public LinearLayout moreArticleView;
    public TVProgramView tvProgramView;
    public SingleLineProgramView broadcastProgramView;
    public LinearLayout channelsContainer;

    /**
     * Raw strings from the page parameters, passed unparsed to the TV and broadcast program views.
     */
    public String tvIds, broadcastIds;
    public boolean tvProgramFlag, broadcastProgramFlag;
    /**
     * Comma-separated lists that are matched by position; the plural keys win over the singular
     * ones.
     */
    public String channelIds, channelNames;

    /**
     * Defaults kept when the parameters omit a key: 2 per line, icon 0 and 6 items per channel.
     */
    public int tvCountPerLine = 2, tvPlayingIcon = 0;
    public int itemCount = 6;
    /**
     * Replaced in each onViewReady and shut down in onDestroy.
     */
    public ScheduledExecutorService scheduler;
    /**
     * Written by the scroll listener on the main thread and read by the scheduler's own thread.
     */
    public long lastScrollTime;

    public static LiveFragment2 newInstance(Bundle arguments) {
        LiveFragment2 newFragment = new LiveFragment2();
        newFragment.setArguments(arguments);
        return newFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live2;
    }

    @Override
    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.refresh);
        scrollView = view.findViewById(R.id.scroll);
        loadingView = view.findViewById(R.id.loading);
        moreArticleView = view.findViewById(R.id.more_article);

        tvProgramView = view.findViewById(R.id.tv_program);
        broadcastProgramView = view.findViewById(R.id.broadcast_program);
        channelsContainer = view.findViewById(R.id.channels);
    }
    @Override
    public void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        // With no page parameters, every field keeps its default: null strings and false flags.
        if (pageParams != null) {
            try {
                // Each key is optional. A JSONException, for example a non-integer "tvProgram",
                // stops parsing at that key, so values read before it stay set and later ones keep
                // their defaults.
                JSONObject object = new JSONObject(pageParams);
                if (object.has("tv")) {
                    tvIds = object.getString("tv");
                }
                if (object.has("broadcast")) {
                    broadcastIds = object.getString("broadcast");
                }
                if (object.has("channels")) {
                    channelIds = object.getString("channels");
                } else if (object.has("channel")) {
                    channelIds = object.getString("channel");
                }
                if (object.has("tvProgram")) {
                    // Only the value 1 sets the flag, so 0 or 2 both leave it false.
                    tvProgramFlag = object.getInt("tvProgram") == 1;
                }
                if (object.has("broadcastProgram")) {
                    broadcastProgramFlag = object.getInt("broadcastProgram") == 1;
                }
                if (object.has("channelNames")) {
                    channelNames = object.getString("channelNames");
                } else if (object.has("channelName")) {
                    channelNames = object.getString("channelName");
                }
                if (object.has("tv_count_per_line")) {
                    tvCountPerLine = object.getInt("tv_count_per_line");
                }
                if (object.has("tv_playing_icon")) {
                    tvPlayingIcon = object.getInt("tv_playing_icon");
                }
                if (object.has("count")) {
                    itemCount = object.getInt("count");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onViewReady() {
        super.onViewReady();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);

        lastScrollTime = System.currentTimeMillis();
        // A previous scheduler is stopped first, so a repeated onViewReady does not leave a second
        // polling thread running.
        if (scheduler != null) {
            scheduler.shutdown();
        }
        scheduler = Executors.newScheduledThreadPool(1);
        // reports the scrolling as stopped once no scroll happened for two seconds
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // The first check runs after one second and repeats one second after each run
                // ends. The stopped state is therefore reported about 2 to 3 seconds after the
                // last scroll, and reported again on every tick while scrolling stays idle.
                if (System.currentTimeMillis() - lastScrollTime > 2 * 1000 && resultLauncher != null) {
                    resultLauncher.setScrolling(false, LiveFragment2.this);
                }
            }
        }, 1, 1, TimeUnit.SECONDS);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                lastScrollTime = System.currentTimeMillis();
                if (resultLauncher != null) {
                    resultLauncher.setScrolling(true, LiveFragment2.this);
                }
            }
        });

        moreArticleView.setOnClickListener(this);

        // onRefresh repeats these same two calls.
        tvProgramView.setProgram(tvIds, tvProgramFlag, tvCountPerLine, tvPlayingIcon);
        broadcastProgramView.loadPrograms(broadcastIds, broadcastProgramFlag, null);

        // A missing string yields no channels or names; names and ids are matched by
        // position, so "1,2" with "A" gives channel 2 an empty name.
        String[] names = (channelNames == null ? "" : channelNames).split(",");
        String[] ids = channelIds == null ? new String[0] : channelIds.split(",");
        // The screen width is measured once and shared by every channel view.
        int screenWidth = DisplayUtils.getScreenWidth(baseActivity);
        for (int i = 0; i < ids.length; i++) {
            LiveNewsView liveNewsView = new LiveNewsView(getActivity());
            // -999 marks an id that cannot be parsed, so an entry such as "x" is skipped, and so
            // is a literal -999. The name index still follows i, which keeps names aligned with
            // their original positions.
            int id = NumberParser.parseInt(ids[i], -999);
            if (id == -999) {
                continue;
            }

            String name = names.length > i ? names[i] : "";
            liveNewsView.showChannel(id, name, itemCount, screenWidth);
            channelsContainer.addView(liveNewsView);
        }

        // The entries are counted before parsing: "7" shows the link, while "1,2" or a null
        // channelIds hides it.
        if (ids.length == 1) {
            moreArticleView.setVisibility(View.VISIBLE);
        } else {
            moreArticleView.setVisibility(View.GONE);
        }

        // The loading view is hidden as soon as the child views are set up; it does not wait for
        // their data.
        loadingView.setVisibility(View.GONE);
    }
    @Override
    public void onClick(View v) {
        // "".split(",") yields one empty element, so names[0] exists even without names.
        String[] names = (channelNames == null ? "" : channelNames).split(",");
        String[] ids = channelIds.split(",");
        // The link is visible only when there is exactly one channel entry, so the first id is the
        // one to open; if it cannot be parsed, -999 is passed on.
        int id = NumberParser.parseInt(ids[0], -999);

        RouteDispatcher.openMessageDetail(baseActivity, id, names[0]);
    }
    @Override
    public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        tvProgramView.setProgram(tvIds, tvProgramFlag, tvCountPerLine, tvPlayingIcon);
        broadcastProgramView.loadPrograms(broadcastIds, broadcastProgramFlag, null);

        // Only LiveNewsView children are refreshed.
        for (int i = 0; i < channelsContainer.getChildCount(); i++) {
            View view = channelsContainer.getChildAt(i);
            if (view instanceof LiveNewsView) {
                LiveNewsView liveNewsView = (LiveNewsView) view;
                liveNewsView.refresh();
            }
        }

        // The indicator is finished right after the refresh calls return, without waiting for any
        // callback from the views.
        this.refreshLayout.finishRefresh();
    }

    @Override
    public void onPageResumed() {
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the idle-scroll polling thread.
        if (scheduler != null) {
            scheduler.shutdown();
        }
    }
}
