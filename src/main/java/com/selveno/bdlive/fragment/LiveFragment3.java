/*
 * Shows a live page for a channel group in TV mode (page_type 0) or broadcast mode (any other
 * value). Two independent loads feed it. The Retrofit domain request fills the program scroll and
 * then either the player or the broadcast cover. TvPagePresenter fills the channel strip and the
 * bottom articles. Pull-to-refresh starts both loads again, and each load's finish callback ends
 * the refresh indicator. EventBus events keep the playing and read markers in the articles and the
 * program scroll up to date. The scroll-idle reporting works like the other live fragment. The TV
 * player pauses and resumes with the lifecycle and with user visibility.
 */
package com.selveno.bdlive.fragment;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import app.callback.ObjectCallback;

import com.selveno.bdbase.fragment.PageFragment;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdlive.R;
import com.selveno.bdlive.entity.Domain;
import com.selveno.bdlive.entity.Tv3Page;
import com.selveno.bdlive.view.BottomArticleView;
import com.selveno.bdlive.view.ChannelScrollView;
import com.selveno.bdlive.view.LiveBroadcastCoverView;
import com.selveno.bdlive.view.LiveTvView;
import com.selveno.bdlive.view.LiveViewTitle;
import com.selveno.bdlive.view.ProgramScrollView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import event.ContentSelectedEvent;
import event.ReadSuccessEvent;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.live.presenter.LiveApi;
import app.live.presenter.TvPagePresenter;

import app.net.BaseObserver;
import app.net.RetrofitProvider;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.hooks.RouteDispatcher;

import toast.ToastUtil;

public class LiveFragment3 extends PageFragment implements OnRefreshListener {
    public LiveTvView tvPlayer;
    public LiveBroadcastCoverView broadcastCover;
    public ProgramScrollView programScroll;
    public ChannelScrollView channelScroll;
    public BottomArticleView bottomArticles;
    public LiveViewTitle programScrollTitle, channelTitle, newsTitle;
    /**
     * Read from "group_id" and sent with getGroupDomains.
     */
    public String groupId;
    /**
     * 0 selects TV mode and any other value selects broadcast mode, but playing events reach the
     * program scroll only when the value is 1. A page_type of 2 therefore shows the broadcast
     * cover without program playing updates.
     */
    public int pageType2;
    public CustomSmartRefreshLayout refreshLayout;
    public NestedScrollView scrollView;
    /**
     * Created on the first loadTvPage and reused on every refresh, together with its callback.
     */
    public TvPagePresenter pageLoader;
    public ScheduledExecutorService scheduler;
    public long lastScrollTime;

    public static LiveFragment3 newInstance(Bundle arguments) {
        LiveFragment3 newFragment = new LiveFragment3();
        newFragment.setArguments(arguments);
        return newFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live3;
    }

    @Override
    public void initView(View view) {
        tvPlayer = view.findViewById(R.id.tv_player);
        broadcastCover = view.findViewById(R.id.broadcast_cover);
        programScroll = view.findViewById(R.id.program_scroll);
        channelScroll = view.findViewById(R.id.channel_scroll);
        bottomArticles = view.findViewById(R.id.bottom_arts);
        programScrollTitle = view.findViewById(R.id.program_scroll_title);
        scrollView = view.findViewById(R.id.scroll);
        refreshLayout = view.findViewById(R.id.refresh);
        channelTitle = view.findViewById(R.id.channel_title);
        newsTitle = view.findViewById(R.id.news_title);
    }

    @Override
    public void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        try {
            // "page_type" is read first. If it is missing or not an integer, pageType2 stays 0 (TV
            // mode) and groupId stays null.
            JSONObject object = new JSONObject(pageParams);
            pageType2 = object.getInt("page_type");
            groupId = object.getString("group_id");
        } catch (JSONException e) {
            Log.e(tag, "config parse error: ", e);
        }

        // EventBus throws when an object is registered twice, so registration is guarded. The
        // matching unregister happens in onDestroy.
        if (! org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPageResumed() {
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        lastScrollTime = System.currentTimeMillis();
        // A previous scheduler is stopped first, so a repeated onViewReady leaves one polling
        // thread. It reports scrolling as stopped on every one-second tick while idle.
        if (scheduler != null) {
            scheduler.shutdown();
        }
        scheduler = Executors.newScheduledThreadPool(1);
        // reports the scrolling as stopped once no scroll happened for two seconds
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - lastScrollTime > 2 * 1000 && resultLauncher != null) {
                    resultLauncher.setScrolling(false, LiveFragment3.this);
                }
            }
        }, 1, 1, TimeUnit.SECONDS);
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            lastScrollTime = System.currentTimeMillis();
            if (resultLauncher != null) {
                resultLauncher.setScrolling(true, LiveFragment3.this);
            }
        });

        // The title text switches between the TV label and the broadcast label according to the
        // mode.
        programScrollTitle.setText(pageType2 == 0 ? "电视频道" : "广播频道");

        // Exactly one of the player and the broadcast cover is visible.
        tvPlayer.setVisibility(pageType2 == 0 ? View.VISIBLE : View.GONE);
        broadcastCover.setVisibility(pageType2 == 0 ? View.GONE : View.VISIBLE);

        programScroll.setListener(new ProgramScrollView.OnProgramSelectListener() {
            @Override
            public void onProgramSelected(Domain domain) {
                if (pageType2 == 0) {
                    // A user selection passes true, while the initial load and onResume pass
                    // false.
                    tvPlayer.play(domain, true);
                } else {
                    // The cover is updated before the stream is parsed. A domain whose pull JSON
                    // is invalid or has no "m3u8" still moves the cover, but opens no live room.
                    broadcastCover.setCurrent(domain);
                    JSONObject object;
                    String stream;
                    try {
                        object = new JSONObject(domain.getPull());
                        stream = object.getString("m3u8");
                    } catch (JSONException e) {
                        return;
                    }

                    RouteDispatcher.openLiveRoomBy(baseActivity, domain.getId(), stream,
                            domain.getShowName(), domain.getCover());
                }
            }
        });

        refreshLayout.setOnRefreshListener(this);

        // Both loads start at once and do not depend on each other. Each finish callback calls
        // finishRefresh, so the first one to finish ends the indicator.
        loadDomains();
        loadTvPage();
    }

    public void loadTvPage() {
        if (pageLoader == null) {
            pageLoader = new TvPagePresenter(baseActivity, this, new ObjectCallback() {
                @Override
                public void error(int errorType, String message) {
                    ToastUtil.show(message);
                }

                @Override
                public void onResult(Object data) {
                    handlePage((Tv3Page) data);
                }

                @Override
                public void finish() {
                    refreshLayout.finishRefresh();
                }

                public void handlePage(Tv3Page page) {
                    // A null or empty channel list hides both the title and the strip. In that
                    // case the strip is not given new data, so it keeps whatever it held before.
                    if (page.getChannels() == null || page.getChannels().isEmpty()) {
                        channelTitle.setVisibility(View.GONE);
                        channelScroll.setVisibility(View.GONE);
                    } else {
                        channelTitle.setVisibility(View.VISIBLE);
                        channelScroll.setVisibility(View.VISIBLE);
                        channelScroll.setData(page.getChannels());
                    }

                    if (page.getArticles() == null || page.getArticles().isEmpty()) {
                        newsTitle.setVisibility(View.GONE);
                        bottomArticles.setVisibility(View.GONE);
                    } else {
                        newsTitle.setVisibility(View.VISIBLE);
                        bottomArticles.setVisibility(View.VISIBLE);

                        // The mode is passed along with the articles.
                        bottomArticles.setArticles(pageType2, page.getArticles());
                    }
                }
            });
        }

        // pageId comes from PageFragment.
        pageLoader.loadTvPage(pageId);
    }

    public void loadDomains() {
        // The request runs on the IO scheduler and delivers on the main thread. AutoDispose ties
        // it to this fragment's lifecycle, so it is disposed at the matching lifecycle event
        // instead of calling into views that are gone.
        RetrofitProvider.getInstance(baseActivity).createRetrofit().create(LiveApi.class)
                .getGroupDomains(groupId, 1)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .to(autodispose2.AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribe(
                        new BaseObserver(baseActivity) {
                            @Override
                            public void onFinish() {
                                refreshLayout.finishRefresh();
                            }

                            @Override
                            public void onData(Object data) {
                                handleResult((Result) data);
                            }

                            public void handleResult(Result result) {
                                // Only code 200 is applied. Any other code changes nothing, and
                                // only onFinish runs.
                                if (result.getCode() == 200) {
                                    List<Domain> domains = (List<Domain>) result.getData();
                                    // The program scroll gets the list in both modes, but the
                                    // broadcast cover gets it only in broadcast mode.
                                    if (pageType2 != 0) {
                                        broadcastCover.setData(domains);
                                    }

                                    programScroll.setData(domains);
                                    // The first domain is selected automatically: the player plays
                                    // it with false, or the cover shows it. An empty list leaves
                                    // both untouched.
                                    if (!domains.isEmpty()) {
                                        if (pageType2 == 0) {
                                            tvPlayer.play(domains.get(0), false);
                                        } else {
                                            broadcastCover.setCurrent(domains.get(0));
                                        }
                                    }
                                }
                            }
                        }
                );
    }

    /**
     * Delivered on the main thread. The null checks cover events that arrive while the views are
     * not yet assigned.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doPlayingEvent(ContentSelectedEvent event) {
        if (bottomArticles != null) {
            bottomArticles.updatePlaying(event);
        }

        if (programScroll != null && pageType2 == 1) {
            programScroll.onPlayingUpdate(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doReadSuccessEvent(ReadSuccessEvent event) {
        if (bottomArticles != null) {
            bottomArticles.updateRead(event);
        }
    }

    /**
     * Reruns both loads; loadTvPage reuses the existing presenter.
     */
    @Override
    public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        loadDomains();
        loadTvPage();
    }

    @Override
    public void setUserVisible(boolean isUser) {
        super.setUserVisible(isUser);
        // Hiding always pauses the player. Showing resumes it through autoPlay only if the
        // fragment is also visible.
        if (!isUser) {
            if (tvPlayer != null) {
                tvPlayer.pausePlayer();
            }
        } else {
            if (isVisible()) {
                if (tvPlayer != null) {
                    tvPlayer.autoPlay();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // In TV mode the player restarts whatever the program scroll reports as playing; if that
        // is null, nothing is played.
        if (pageType2 == 0 && tvPlayer != null) {
            Domain domain = programScroll.getPlaying();
            if (domain != null) {
                tvPlayer.play(domain, false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pageType2 == 0 && tvPlayer != null) {
            tvPlayer.pausePlayer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is reset only in TV mode, which is the only mode that shows it.
        if (pageType2 == 0) {
            tvPlayer.reset();
        }

        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        // Stops the idle-scroll polling thread.
        if (scheduler != null) {
            scheduler.shutdown();
        }
    }
}
