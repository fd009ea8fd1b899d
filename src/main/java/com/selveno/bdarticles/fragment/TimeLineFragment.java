/*
 * Shows a paged, filterable timeline for one channel. readArguments resolves subPageId from the
 * bundle or from the pageParams JSON. onViewReady builds the presenter, adapter and listeners,
 * then loadChannel fetches the channel and asks for the first page. Pull-to-refresh, load-more,
 * search typing and filterByDate all go through loadTimeLine, and showTimeLimit either replaces or
 * appends results based on the shared page counter. A one-thread scheduler reports scroll idleness
 * to resultLauncher after two seconds without scroll events.
 */
package com.selveno.bdarticles.fragment;


import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.article.ChannelPresenter;
import app.article.TimeLimitPresenter;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.ArticleSdkConfig;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.TimeLineAdapter;
import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdarticles.entity.TimeLimeParam;
import com.selveno.bdarticles.entity.TimeLineResult;
import com.selveno.bdbase.fragment.PageFragment;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import toast.ToastUtil;

import channel.ChannelStore;

public class TimeLineFragment extends PageFragment implements OnRefreshListener, OnLoadMoreListener {

    public RecyclerView recyclerView;
    public CustomSmartRefreshLayout refreshLayout;
    public LoadingView loadingView;
    public TimeLineAdapter adapter;
    public View timeLineBackground;
    public CardView searchBox;
    public EditText searchText;

    public ChannelPresenter channelLoader;
    public TimeLimitPresenter loader;

    /**
     * Next 1-based page to request; reset to 1 on refresh and advanced only when a non-empty batch
     * arrives, so an empty reply leaves the next load-more asking for the same page.
     */
    public int page = 1;
    public final int pageSize = 6;
    /**
     * Date filters; -1 or any non-positive value means that part is left out of the request.
     */
    public int year = -1;
    public int month = -1;
    public int day = -1;

    /**
     * Updated on every keystroke; null or empty means no name filter is sent.
     */
    public String searchName;
    /**
     * Written by the scroll listener and read by the scheduler thread to measure idle time.
     */
    public long lastInteractionTime;
    public ScheduledExecutorService scheduler;

    /**
     * 1 means the id came directly in the bundle; anything else means it is parsed from
     * pageParams. Saved in onSaveInstanceState.
     */
    public int type;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_time_line;
    }

    /**
     * Sets type 1 so readArguments takes the id from the bundle instead of parsing JSON.
     */
    public static TimeLineFragment newInstanceWithId(int id) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putInt("type", 1);
        TimeLineFragment fragment = new TimeLineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static TimeLineFragment newInstance(Bundle bundle) {
        TimeLineFragment fragment = new TimeLineFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void readArguments(Bundle arguments) {
        super.readArguments(arguments);

        if (arguments != null) {
            // A missing "type" yields 0, which selects the JSON path.
            type = arguments.getInt("type", 0);
            if (type == 1) {
                subPageId = arguments.getInt("id");
            } else {
                try {
                    // If pageParams fails to parse or has no "id" key, subPageId keeps whatever
                    // value it already had.
                    JSONObject object = new JSONObject(pageParams);
                    if (object.has("id")) {
                        subPageId = object.getInt("id");
                    }
                } catch (JSONException e) {
                    Log.e(tag, "config parse error: ", e);
                }
            }
        }
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.list);
        refreshLayout = view.findViewById(R.id.refresh);
        loadingView = view.findViewById(R.id.loading);
        timeLineBackground = view.findViewById(R.id.vert_time_line);
        searchBox = view.findViewById(R.id.search_box);
        searchText = view.findViewById(R.id.search_text);

        // The search box is only made visible here; otherwise it keeps the visibility set by the
        // layout.
        if (ArticleSdkConfig.getInstance().isVerticalFeed()) {
            searchBox.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void onViewReady() {
        super.onViewReady();

        if (ChannelStore.isGrayMode(baseActivity)) {
            timeLineBackground.setBackgroundColor(Color.parseColor("#999999"));
        }

        // Reset before the first load so the first showTimeLimit replaces rather than appends.
        page = 1;
        loader = new TimeLimitPresenter(baseActivity, this, new TimeLimitPresenter.TimeLimitView() {

            @Override
            public void showTimeLimit(List results) {
                // Example: after a refresh page is 1, so a batch of 6 replaces the list and page
                // becomes 2. A load-more then requests page 2, appends, and page becomes 3.
                if (page == 1) {
                    adapter.replaceTimeLines(results);
                } else {
                    adapter.appendTimeLines(results);
                }
                if (!results.isEmpty()) {
                    ++page;
                }
            }

            @Override
            public void showArticles(List articles, int position) {
                // Inserts the fetched articles under the timeline entry at the position whose
                // append action was clicked.
                adapter.appendLogs(articles, position);
            }

            @Override
            public void finish() {
                // One callback serves both refresh and load-more, so both indicators are ended
                // here.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.fadeOut();
                }
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }
        });

        // The adapter must exist before loadChannel runs, since onChannel and showTimeLimit both
        // use it.
        adapter = new TimeLineAdapter(baseActivity);
        adapter.setListener(new TimeLineAdapter.TimeLineClickListener() {
            @Override
            public void onAppendClick(int position) {
                TimeLineResult result = adapter.getTimeLine(position);
                // Uses the entry's own date, page and size plus the current search text, and
                // passes position through so showArticles knows where to insert.
                loader.loadArticles(subPageId, result.getPubDate(), result.getPage(), result.getSize(), searchName, position);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        // Called after the adapter and listeners are set, because its callback writes to the
        // adapter and starts the first page load.
        loadChannel();

        lastInteractionTime = System.currentTimeMillis();
        // onViewReady may run again, so any earlier ticker is stopped to keep only one running.
        if (scheduler != null) {
            scheduler.shutdown();
        }
        scheduler = Executors.newScheduledThreadPool(1);
        // Ticks every second after a one-second delay. Once more than 2000 ms have passed since
        // the last scroll, it reports not-scrolling on each tick until scrolling resumes.
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - lastInteractionTime > 2000) { // 2秒无交互
                    if (resultLauncher != null) {
                        resultLauncher.setScrolling(false, TimeLineFragment.this);
                    }
                }
            }
        }, 1, 1, TimeUnit.SECONDS);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll event refreshes the idle timer and reports scrolling.
                lastInteractionTime = System.currentTimeMillis();
                if (resultLauncher != null) {
                    resultLauncher.setScrolling(true, TimeLineFragment.this);
                }
            }
        });

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                searchName = charSequence.toString();
                // autoRefresh leads to onRefresh, which resets page to 1 and reloads with the new
                // name.
                refreshLayout.autoRefresh();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // shutdown lets a tick already in progress finish but schedules no more.
        if (scheduler != null) {
            scheduler.shutdown();
        }
    }

    /**
     * Values at or below zero are not sent. autoRefresh restarts paging from page 1.
     */
    public void filterByDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;

        refreshLayout.autoRefresh();
    }

    private void loadChannel() {
        // Created once and reused on later calls.
        if (channelLoader == null) {
            channelLoader = new ChannelPresenter(baseActivity, this, new ChannelPresenter.ChannelView() {
                @Override
                public void onChannel(Channel channel) {
                    // With no channel, loading stops and no timeline request is made.
                    if (channel == null) {
                        if (loadingView.getVisibility() == View.VISIBLE) {
                            loadingView.fadeOut();
                        }
                        ToastUtil.show("没有找到频道信息");
                        return;
                    }
                    adapter.setCountUnit(channel.getColumnName());
                    // The initial request passes only channel, page and size, so no name or date
                    // filters apply to it, unlike loadTimeLine.
                    loader.loadTimeLimit(subPageId, page, pageSize);
                }

                @Override
                public void error(int code, String msg) {
                    ToastUtil.show(msg);
                }
            });
        }
        channelLoader.loadChannel(subPageId);
    }

    private void loadTimeLine() {
        TimeLimeParam param = new TimeLimeParam();
        param.setChannel(subPageId);
        param.setPage(page);
        param.setSize(pageSize);
        param.setArtSize(3);
        if (!TextUtils.isEmpty(searchName)) {
            param.setName(searchName);
        }
        if (year > 0) {
            param.setYear(year);
        }
        if (month > 0) {
            param.setMonth(month);
        }
        if (day > 0) {
            param.setDay(day);
        }

        // Results arrive through showTimeLimit and then finish.
        loader.loadTimeLimitPage(param);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // page has already been advanced by the previous non-empty showTimeLimit, so this fetches
        // the following batch.
        loadTimeLine();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        loadTimeLine();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only type is saved here; the id is resolved again from the arguments.
        outState.putInt("type", type);
    }
}
