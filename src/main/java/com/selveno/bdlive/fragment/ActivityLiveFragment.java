/*
 * Shows a live-activity page with three tabs, a video player for the current broadcast, a
 * collapsible list of upcoming sessions and a paged list of past sessions. readArguments builds
 * the tab list from the JSON page parameters. Selecting a tab sets currentActivity, and reloadAll
 * then fires three independent requests whose callbacks fill previewList and reviewList and start
 * playback through playLive. The player is reached through PlayerManager under playerKey, a key
 * unique to this fragment instance, which it also hands to the full-screen activity. Lifecycle and
 * visibility callbacks pause, stop or restart playback, and a single background thread reports
 * scroll idleness to resultLauncher.
 */
package com.selveno.bdlive.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import app.callback.ListCallback;
import app.callback.ObjectCallback;
import app.hooks.RouteDispatcher;
import app.live.presenter.ActivityPresenter;
import app.live.presenter.PageObserver;
import app.live.presenter.SchedulePresenter;
import app.net.ApiConfig;
import app.player.TimeShiftPlayer;
import app.player2.ScaleMode;
import app.reading.ArticleInfo;
import app.util2.ForegroundTracker;

import com.selveno.bdbase.fragment.PageFragment;
import com.selveno.bdbase.view.ElementCommonTitle;
import com.selveno.bdlive.R;
import com.selveno.bdlive.activity.FullPlayerActivity;
import com.selveno.bdlive.activity.LiveLinkActivity;
import com.selveno.bdlive.activity.OperationLiveActivity;
import com.selveno.bdlive.activity.OperationLiveHorizontalActivity;
import com.selveno.bdlive.entity.HDLive;
import com.selveno.bdlive.serviceplayer.AudioLiveMediaHelper;
import com.selveno.bdlive.view.ActivityLivePanel;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CornerImageView;
import com.selveno.bdviews.list.NoScrollListview;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.selveno.bdviews.text.FontTextView;

import playback.PlayerManager;
import date.DateHelper;
import window.LiveModule;
import toast.ToastUtil;
import image.ImageLoader;
import channel.ChannelStore;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, pull-to-refresh and load-more listener, so onClick tells its sources
 * apart by comparing the clicked view against its fields.
 */
public class ActivityLiveFragment extends PageFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    private RelativeLayout typeTab1, typeTab2, typeTab3;
    private VideoView player;
    private ActivityLivePanel livePanel;
    private BaseImageView playerTag;
    private NoScrollListview previewListView;
    private RecyclerView reviewListView;
    private RelativeLayout previewContainer;
    private ElementCommonTitle titleView;
    private ImageView previewArrow;
    private NestedScrollView scrollView;

    private LinearLayout outContainer;
    /**
     * While false the preview adapter reports at most one row; the arrow click flips it and
     * rebinds the list.
     */
    private boolean previewExpanded = false;
    private SchedulePresenter previewLoader;

    private CustomSmartRefreshLayout refreshLayout;
    private List<HDLive> previewList;
    private PageObserver reviewLoader;
    /**
     * Next review page to request. It is reset to 1 on a tab switch or refresh, and it advances
     * only when a page returns items, so an empty page makes the next load-more ask for the same
     * page again.
     */
    private int reviewPage = 1;
    private final int pageSize = 10;
    private List<HDLive> reviewList;

    /**
     * True while the full-screen player is open, so that onPause pauses the shared session but
     * does not stop it.
     */
    private boolean fullscreen = false;

    private APNGDrawable loadingDrawable;
    private ReviewAdapter reviewAdapter;
    private PreviewAdapter previewAdapter;

    /**
     * Holds the entries in the fixed order activity, slow, publish, so selectTab's index 0 to 2
     * matches typeTab1 to typeTab3.
     */
    private List<ArticleInfo> tabs;
    private ActivityPresenter currentLiveLoader;
    private HDLive currentLive;
    private ArticleInfo currentActivity;
    /**
     * Written to the saved state under the same "select" key that readArguments reads from the
     * arguments.
     */
    private int selectedTab = 0;

    private String playerKey;

    /**
     * Written on the main thread by the scroll listener and read on the scheduler thread by
     * checkScrollIdle.
     */
    private long lastScrollTime;
    private ScheduledExecutorService scheduler;

    public static ActivityLiveFragment newInstance(Bundle bundle) {
        ActivityLiveFragment fragment = new ActivityLiveFragment();


        fragment.setArguments(bundle);


        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_activity_live;
    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        // Appending the current time in milliseconds gives each fragment instance its own
        // PlayerManager session, separate from other instances created from the same tag.
        playerKey = tag + System.currentTimeMillis();
        if (arguments != null) {
            selectedTab = arguments.getInt("select", 0);

            // A fresh list on each call, so the tabs are never added twice.
            tabs = new ArrayList<>();
            try {
                // A missing key or malformed JSON throws a JSONException, which is caught below;
                // tabs then keeps only the entries added before the failure, possibly none.
                JSONObject param = new JSONObject(pageParams);
                // Fields are stored crosswise: "type" as the id, "title" through setCover, "cover"
                // through setTitle and "id" as the url; every later reader uses the same mapping.
                JSONObject tab1 = param.getJSONObject("activity");
                ArticleInfo articleInfo = new ArticleInfo();
                if (tab1.has("type")) {
                    articleInfo.setId(tab1.getInt("type"));
                }
                if (tab1.has("title")) {
                    articleInfo.setCover(tab1.getString("title"));
                }
                if (tab1.has("cover")) {
                    articleInfo.setTitle(tab1.getString("cover"));
                }
                if (tab1.has("id")) {
                    articleInfo.setUrl(tab1.getString("id"));
                }
                tabs.add(articleInfo);

                // Same mapping as the first tab, for the second tab.
                JSONObject tab2 = param.getJSONObject("slow");
                articleInfo = new ArticleInfo();
                if (tab2.has("type")) {
                    articleInfo.setId(tab2.getInt("type"));
                }
                if (tab2.has("title")) {
                    articleInfo.setCover(tab2.getString("title"));
                }
                if (tab2.has("cover")) {
                    articleInfo.setTitle(tab2.getString("cover"));
                }
                if (tab2.has("id")) {
                    articleInfo.setUrl(tab2.getString("id"));
                }
                tabs.add(articleInfo);

                // Same mapping again, for the third tab.
                JSONObject tab3 = param.getJSONObject("publish");
                articleInfo = new ArticleInfo();
                if (tab3.has("type")) {
                    articleInfo.setId(tab3.getInt("type"));
                }
                if (tab3.has("title")) {
                    articleInfo.setCover(tab3.getString("title"));
                }
                if (tab3.has("cover")) {
                    articleInfo.setTitle(tab3.getString("cover"));
                }
                if (tab3.has("id")) {
                    articleInfo.setUrl(tab3.getString("id"));
                }
                tabs.add(articleInfo);
            } catch (JSONException ignore) {
            }
        }
    }

    /**
     * Resets paging before loadReviews so the first callback replaces reviewList instead of
     * appending to it. The panel receives getTitle() as the cover and getCover() as the title,
     * which reverses the crossed storage in readArguments: the panel cover shows the JSON "cover"
     * value and the panel title shows the JSON "title" value.
     */
    private void reloadAll() {
        reviewPage = 1;
        livePanel.setCover(currentActivity.getTitle());
        livePanel.setTitle(currentActivity.getCover());
        loadCurrentLive();
        loadPreviews();
        loadReviews();
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Animated asset that playLive sets on the player tag while a broadcast is live.
        loadingDrawable = APNGDrawable.fromAsset(baseActivity, "living.png");
        initPlayer();


        previewAdapter = new PreviewAdapter();
        LinearLayoutManager preLM = new LinearLayoutManager(baseActivity);
        preLM.setInitialPrefetchItemCount(0);
        previewListView.setLayoutManager(preLM);
        previewListView.setAdapter(previewAdapter);
        previewListView.addItemDecoration(new DividerLine(baseActivity, getResources().getInteger(R.integer.commonMargin)));


        reviewAdapter = new ReviewAdapter();
        LinearLayoutManager reviewLayoutManager = new LinearLayoutManager(baseActivity);
        reviewLayoutManager.setInitialPrefetchItemCount(0);
        reviewListView.setLayoutManager(reviewLayoutManager);
        reviewListView.setAdapter(reviewAdapter);
        reviewListView.addItemDecoration(new DividerLine(baseActivity, getResources().getInteger(R.integer.commonMargin)));


        // 初始化最后滚动时间
        lastScrollTime = System.currentTimeMillis();

        // 创建定时任务：每秒检测一次
        if (scheduler != null) {
            // A second onViewReady would otherwise leave an earlier checker running alongside the
            // new one.
            scheduler.shutdown();
        }
        scheduler = Executors.newScheduledThreadPool(1);
        // Runs checkScrollIdle on the pool thread, first after one second and then one second
        // after each run ends.
        scheduler.scheduleWithFixedDelay(() -> checkScrollIdle(), 1, 1, TimeUnit.SECONDS);

        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> onReviewScrolled(v, scrollX, scrollY, oldScrollX, oldScrollY));


        // Each of the three tabs also gets this fragment as its click listener, but only after the
        // first selection below.
        previewArrow.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);


        // selectTab calls reloadAll through setCurrentActivity, which sends the startup requests.
        selectTab(selectedTab);

        typeTab1.setOnClickListener(this);
        typeTab2.setOnClickListener(this);
        typeTab3.setOnClickListener(this);
    }

    /**
     * Runs on the scheduler thread, not the main thread. The gap must exceed 2000 ms, so a check
     * that finds 2500 ms since the last scroll reports idle and one that finds exactly 2000 ms
     * does not. Once idle, it repeats setScrolling(false) every second until the next scroll.
     */
    private void checkScrollIdle() {
        if (System.currentTimeMillis() - lastScrollTime > 2000) {
            // 用户已停止滚动超过 2 秒
            if (resultLauncher != null) {
                resultLauncher.setScrolling(false, this);
            }
        }
    }

    /**
     * Fires for every scroll position change, so setScrolling(true) is repeated throughout a
     * scroll while lastScrollTime keeps the idle check from firing.
     */
    private void onReviewScrolled(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        lastScrollTime = System.currentTimeMillis(); // 更新最后滚动时间
        if (resultLauncher != null) {
            resultLauncher.setScrolling(true, this);
        }
    }

    public final void openFullPlayer() {

        // Set before the launch so that the onPause caused by the new activity keeps the session
        // alive.
        fullscreen = true;

        // Passing playerKey lets the full-screen activity attach to the same PlayerManager session
        // instead of starting a new one.
        launchActivityForResult(FullPlayerActivity.createIntent(baseActivity, playerKey), this::onFullPlayerResult);
    }

    /**
     * Configures the session first, then names and initialises the view, attaches the control
     * panel, and only then registers the view with PlayerManager so it renders this session.
     */
    private void initPlayer() {
        PlayerManager.getInstance(playerKey).setOnOrientationChangeListener(null);
        PlayerManager.getInstance(playerKey).setScaleMode(ScaleMode.SCALE_CENTER_CROP);
        PlayerManager.getInstance(playerKey).setAutoRotate(true);
        player.setName(playerKey);
        player.init();
        livePanel = new ActivityLivePanel(baseActivity, playerKey);
        livePanel.setOnClickListener(this);
        // The panel's full-screen control opens the full-screen activity.
        livePanel.setScreenInterface(this::openFullPlayer);
        player.setControlPanel(livePanel);
        PlayerManager.getInstance(playerKey).setVideoView(player);
    }

    /**
     * The full-screen activity had the session render into its own view, so this restores the crop
     * scale, re-attaches the embedded view and lets the panel redraw for the current player state.
     */
    public final void onFullPlayerResult(ActivityResult result) {
        fullscreen = false;

        PlayerManager.getInstance(playerKey).setScaleMode(ScaleMode.SCALE_CENTER_CROP);
        PlayerManager.getInstance(playerKey).setVideoView(player);
        livePanel.updateForState();
    }

    /**
     * The "time" extra is in seconds and is turned into milliseconds for the next auto-play seek:
     * 90 becomes 90000. A missing or zero value leaves the previous seek position in place.
     */
    public final void onLinkResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                long time = data.getLongExtra("time", 0);
                if (time > 0) {
                    seekTimeMillis = time * 1000L;
                }
            }
        }
    }

    /**
     * With no current activity it only closes the refresh indicator. The loader and its callback
     * are created once and reused across tabs; the result is cast to HDLive and passed to
     * playLive, and errors are ignored.
     */
    public final void loadCurrentLive() {
        if (currentActivity == null) {
            refreshLayout.finishRefresh();
            return;
        }
        if (currentLiveLoader == null) {
            currentLiveLoader = new ActivityPresenter(baseActivity, this, new ObjectCallback() {
                @Override
                public void finish() {
                    refreshLayout.finishRefresh();
                    refreshLayout.requestFocus();
                }


                @Override
                public void onResult(Object result) {
                    playLive((HDLive) result);
                }

                @Override
                public void error(int code, String err) {

                }
            });
        }

        // The url field holds the JSON "id" string from readArguments.
        currentLiveLoader.loadActivity(currentActivity.getUrl());
    }

    /**
     * The preview container is shown or hidden from previewList as it stands when finish runs, so
     * an empty or failed load hides the whole section.
     */
    public final void loadPreviews() {
        if (currentActivity == null) {
            refreshLayout.finishRefresh();
            return;
        }
        if (previewLoader == null) {
            previewLoader = new SchedulePresenter(baseActivity, this, new ListCallback() {
                @Override
                public void finish() {
                    if (previewList == null || previewList.isEmpty()) {
                        previewContainer.setVisibility(View.GONE);
                    } else {
                        previewContainer.setVisibility(View.VISIBLE);
                        // The collapsed list already shows the only entry, so there is nothing to
                        // expand.
                        if (previewList.size() == 1) {//如果是1条，就不显示箭头
                            previewArrow.setVisibility(View.GONE);
                        } else {
                            previewArrow.setVisibility(View.VISIBLE);
                        }
                    }
                    refreshLayout.finishRefresh();

                    // Focus moves to the outer container once previews finish.
                    outContainer.setFocusable(true);
                    outContainer.setFocusableInTouchMode(true);
                    outContainer.requestFocus();

                }


                @Override
                public void onList(List list) {
                    if (list != null) {
                        // A null list keeps the previous entries instead of clearing them.
                        previewList = list;
                        previewAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void error(int code, String err) {
                    ToastUtil.show(err);
                }

            });
        }

        // The id field holds the JSON "type" value.
        previewLoader.loadSchedules(currentActivity.getId());

    }

    /**
     * Finishes both refresh and load-more on every path, because this method serves both
     * pull-to-refresh and paging.
     */
    public final void loadReviews() {
        if (currentActivity == null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        if (reviewLoader == null) {
            reviewLoader = new PageObserver(baseActivity, this, new ListCallback() {
                @Override
                public void finish() {
                    if (reviewList == null || reviewList.isEmpty()) {
                        // The review title is hidden whenever no reviews have arrived.
                        titleView.setVisibility(View.GONE);
                    } else {
                        titleView.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();

                    player.setFocusable(true);
                    player.setFocusableInTouchMode(true);
                    player.requestFocus();


                }

                @Override
                public void onList(List list) {
                    if (list != null) {
                        // Page 1 replaces the list and later pages append. If page 1 returns 10
                        // items reviewPage becomes 2; if page 2 then returns nothing the list is
                        // unchanged and reviewPage stays 2.
                        if (reviewPage == 1) {
                            reviewList = list;
                        } else {
                            reviewList.addAll(list);
                        }
                        if (!list.isEmpty()) {
                            reviewPage++;
                        }
                        reviewAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void error(int code, String err) {
                    ToastUtil.show(err);
                }
            });
        }

        // Requests page reviewPage with 10 items for the activity id.
        reviewLoader.fetchPage(reviewPage, pageSize, currentActivity.getId());

    }

    /**
     * The index must be a valid position in tabs. The highlights are set first, then the reload
     * runs, and only after that is selectedTab updated.
     */
    public final void selectTab(int index) {
        typeTab1.setSelected(index == 0);
        typeTab2.setSelected(index == 1);
        typeTab3.setSelected(index == 2);

        setCurrentActivity(tabs.get(index));
        selectedTab = index;
    }

    /**
     * Reloads every section even when the same activity is set again.
     */
    public void setCurrentActivity(ArticleInfo currentActivity) {
        this.currentActivity = currentActivity;
        reloadAll();

    }

    /**
     * Only onLinkResult changes this, so the last position from the link activity is reused by
     * every later auto-play seek.
     */
    private long seekTimeMillis;

    /**
     * Any current playback is stopped first, even when live is null. Status 1 plays the broadcast
     * on a time-shift player, status 3 plays the recording on ExoPlayer, and any other status only
     * hides the tag. The view is always prepared with its source, but autoplay and the seek happen
     * only when the page is visible, resumed and the ForegroundTracker check is false.
     */
    public final void playLive(HDLive live) {
        PlayerManager.getInstance(playerKey).stop();
        if (live == null) {
            return;
        }
        currentLive = live;
        if (live.getStatus() == 1) {//正播
            playerTag.setVisibility(View.VISIBLE);
            playerTag.setImageDrawable(loadingDrawable);
            livePanel.onReset();
            PlayerManager.getInstance(playerKey).setPlayer(new TimeShiftPlayer(baseActivity, playerKey));
            try {
                String uri = null;
                // The stream address is read from the "m3u8" key of the pull JSON; a missing key
                // throws, and the exception is logged below without starting playback.
                if (live.getPulljson() != null) {
                    JSONObject json = new JSONObject(live.getPulljson());
                    uri = json.getString("m3u8");
                }


                if (uri != null) {
                    player.setUp(uri);

                    if (isUserVisible() && isResumed() && !ForegroundTracker.getInstance().isResumedOrPaused()) {
                        PlayerManager.getInstance(playerKey).setAutoPlay(true);
                        player.seekTo(seekTimeMillis);
                    }
                }
            } catch (Exception e) {
                Log.e(tag, "startPlay: ", e);
            }
        } else if (live.getStatus() == 3) {//回播
            playerTag.setVisibility(View.VISIBLE);
            // The player implementation is swapped before setUp so the recording URL is prepared
            // by the new player.
            PlayerManager.getInstance(playerKey).setPlayer(new ExoPlayer(baseActivity, playerKey));
            playerTag.setImageResource(R.mipmap.tv_tag_review);
            player.setUp(live.getBackUrl());
            if (isUserVisible() && isResumed() && !ForegroundTracker.getInstance().isResumedOrPaused()) {
                PlayerManager.getInstance(playerKey).setAutoPlay(true);
                player.seekTo(seekTimeMillis);

            }
        } else {
            // INVISIBLE keeps the tag's space in the layout while hiding it.
            playerTag.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == typeTab1) {
            selectTab(0);
        } else if (view == typeTab2) {
            selectTab(1);
        } else if (view == typeTab3) {
            selectTab(2);
        } else if (view == previewArrow) {
            // Toggling changes getItemCount between one row and the full list, which is why the
            // whole adapter is notified.
            previewExpanded = !previewExpanded;
            previewAdapter.notifyDataSetChanged();
        } else if (view == livePanel) {
            if (currentLive != null) {
                // The position in milliseconds is sent in whole seconds, e.g. 125400 becomes 125,
                // matching the seconds that onLinkResult reads back.
                launchActivityForResult(LiveLinkActivity.createIntent(baseActivity, currentLive.getId(), currentLive.getName(), PlayerManager.getInstance(playerKey).getCurrentPosition() / 1000), this::onLinkResult);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops further idle checks on the background thread.
        if (scheduler != null) {
            scheduler.shutdown();
        }
        // Release uses playerKey, the key the sessions here are created under.
        PlayerManager.destroy(playerKey, baseActivity);
    }

    /**
     * Always pauses; the full stop is skipped while the full-screen player is showing so it can
     * keep playing.
     */
    @Override
    public void onPause() {
        super.onPause();

        PlayerManager.getInstance(playerKey).pause();
        if (!fullscreen) {
            PlayerManager.getInstance(playerKey).stop();
        }


    }

    /**
     * Restarts only when nothing is playing and the page is visible. With a known broadcast it
     * replays that one; otherwise it requests the current one again.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!PlayerManager.getInstance(playerKey).isPlaying()) {//如果已经停止
            if (isUserVisible() && !ForegroundTracker.getInstance().isResumedOrPaused()) {
                if (currentLive != null) {
                    playLive(currentLive);
                } else {
                    loadCurrentLive();
                }
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("select", selectedTab);
    }

    /**
     * Performs the same three requests as reloadAll, but leaves the panel cover and title
     * unchanged.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        reviewPage = 1;
        loadCurrentLive();
        loadPreviews();
        loadReviews();
    }

    /**
     * Requests whatever page reviewPage currently points to.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadReviews();
    }

    /**
     * Looks up every view field used by the other methods.
     */
    @Override
    public void initView(View view) {
        typeTab1 = view.findViewById(R.id.activity_live_type1);
        typeTab2 = view.findViewById(R.id.activity_live_type2);
        typeTab3 = view.findViewById(R.id.activity_live_type3);
        player = view.findViewById(R.id.activity_live_type_player);
        playerTag = view.findViewById(R.id.activity_live_type_player_tag);
        previewListView = view.findViewById(R.id.activity_live_preview_list);
        previewArrow = view.findViewById(R.id.activity_live_preview_arrow);
        reviewListView = view.findViewById(R.id.activity_live_review_list);

        refreshLayout = view.findViewById(R.id.activity_live_type_refresh);
        previewContainer = view.findViewById(R.id.activity_live_preview_container);
        titleView = view.findViewById(R.id.activity_live_review_title);
        scrollView = view.findViewById(R.id.activity_live_review_scroll);
        outContainer = view.findViewById(R.id.out);

        //请求焦点
        player.setFocusable(true);
        player.setFocusableInTouchMode(true);
        player.requestFocus();

    }

    /**
     * Hiding pauses and stops the session. Showing restarts playback with the same rule as
     * onResume, but only if the fragment is resumed, and without checking whether something is
     * already playing.
     */
    @Override
    public void setUserVisible(boolean userVisible) {
        super.setUserVisible(userVisible);

        if (!userVisible) {
            PlayerManager.getInstance(playerKey).pause();
            PlayerManager.getInstance(playerKey).stop();
        } else {
            if (isResumed() && !ForegroundTracker.getInstance().isResumedOrPaused()) {
                if (currentLive != null) {
                    playLive(currentLive);
                } else {
                    loadCurrentLive();
                }


            }
        }

    }

    public static class ReviewViewHolder extends RecyclerView.ViewHolder {
        public CornerImageView cover;
        public TextView tagText;
        public TextView timeText;
        public FontTextView titleText;

        public ReviewViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.activity_live_review_item_cover);
            timeText = itemView.findViewById(R.id.activity_live_review_item_time);
            titleText = itemView.findViewById(R.id.activity_live_review_item_title);
            tagText = itemView.findViewById(R.id.activity_live_review_item_tag);
        }
    }

    /**
     * Holds the time and title views of one upcoming-session row.
     */
    public static class PreviewViewHolder extends RecyclerView.ViewHolder {
        public TextView timeText;
        public FontTextView titleText;

        public PreviewViewHolder(@NonNull View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.activity_live_preview_item_time);
            titleText = itemView.findViewById(R.id.activity_live_preview_item_title);
        }
    }

    /**
     * Reads the fragment's previewList and previewExpanded directly, so the fragment must notify
     * it after changing either of them.
     */
    public class PreviewAdapter extends RecyclerView.Adapter<PreviewViewHolder> {

        @NonNull
        @Override
        public PreviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_live_preview_item, parent, false);
            return new PreviewViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PreviewViewHolder holder, int position) {
            HDLive live = previewList.get(position);
            // Shows the start time down to the minute.
            holder.timeText.setText(new DateHelper(live.getStartTime()).format("yyyy-MM-dd HH:mm"));
            holder.titleText.setText(live.getName());
            holder.itemView.setOnClickListener(v -> onPreviewClick(live, v));
        }

        /**
         * In line mode 1 it opens a native player, portrait when direction is 0 and landscape
         * otherwise, including a null direction. In any other mode it stops the audio helper and
         * opens a web live-studio page built from the API host and the live id.
         */
        public final void onPreviewClick(HDLive live, View v) {
            if (LiveModule.getInstance().getLineMode() == 1) {
                if (live.getDirection() != null && live.getDirection() == 0) {//0是竖屏 1是横屏
                    OperationLiveActivity.launch(baseActivity, live, live.getStatus());
                } else {
                    OperationLiveHorizontalActivity.start(baseActivity, live, live.getStatus());

                }
            } else {
                AudioLiveMediaHelper.getInstance(baseActivity).stopPlayer();
                String url = "https://" + ApiConfig.getInstance().getHost() + "/lib/Livestudio/index2.html?domainId=" + live.getId();
                RouteDispatcher.openLinkWithTitle(url, baseActivity, live.getName());

            }
        }

        @Override
        public int getItemCount() {
            // A null or empty list gives zero rows, so onBindViewHolder is never called without
            // data.
            if (previewList == null || previewList.isEmpty()) {
                return 0;
            }
            if (previewExpanded) {
                return previewList.size();
            }
            return 1;
        }
    }

    public class ReviewAdapter extends RecyclerView.Adapter<ReviewViewHolder> {


        /**
         * Chosen once when the adapter is built; in gray mode all four tags share the same
         * background.
         */
        private final Drawable liveDrawable ;
        private final Drawable notStartedDrawable;

        private final Drawable reviewDrawable ;
        private final Drawable endedDrawable ;

        public ReviewAdapter() {




            if (ChannelStore.isGrayMode(baseActivity)) {

                liveDrawable = ResourcesCompat.getDrawable(baseActivity.getResources(), R.drawable.bg_live_tag_over, baseActivity.getTheme());
                notStartedDrawable = ResourcesCompat.getDrawable(baseActivity.getResources(), R.drawable.bg_live_tag_over, baseActivity.getTheme());
                endedDrawable = ResourcesCompat.getDrawable(baseActivity.getResources(), R.drawable.bg_live_tag_over, baseActivity.getTheme());
                reviewDrawable = ResourcesCompat.getDrawable(baseActivity.getResources(), R.drawable.bg_live_tag_over, baseActivity.getTheme());
            } else {
                liveDrawable = ResourcesCompat.getDrawable(baseActivity.getResources(), R.drawable.bg_live_tag_ing, baseActivity.getTheme());
                notStartedDrawable = ResourcesCompat.getDrawable(baseActivity.getResources(), R.drawable.bg_live_tag, baseActivity.getTheme());
                endedDrawable = ResourcesCompat.getDrawable(baseActivity.getResources(), R.drawable.bg_live_tag_over, baseActivity.getTheme());
                reviewDrawable = ResourcesCompat.getDrawable(baseActivity.getResources(), R.drawable.bg_live_review, baseActivity.getTheme());
            }
        }

        @NonNull
        @Override
        public ReviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_live_review_item, parent, false);
            return new ReviewViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ReviewViewHolder holder, int position) {
            // Items are indexed straight from reviewList, which getItemCount sizes.
            HDLive live = reviewList.get(position);

            holder.titleText.setText(live.getName());
            // The subtitle joins the user name and the start date, without the time.
            holder.timeText.setText(live.getUserName() + " " + new DateHelper(live.getStartTime()).format("yyyy-MM-dd"));

            ImageLoader.load(baseActivity, live.getFirstPhoto(), holder.cover, R.mipmap.pic_loading, R.mipmap.pic_loading);

            // Maps status 0 to 3 to a label and its background: not started, live, ended and
            // replay.
            switch (live.getStatus()) {
                case 0:
                    holder.tagText.setText("未开始");
                    holder.tagText.setBackground(notStartedDrawable);
                    break;
                case 1:
                    holder.tagText.setText("直播中");
                    holder.tagText.setBackground(liveDrawable);
                    break;
                case 2:
                    holder.tagText.setText("直播结束");
                    holder.tagText.setBackground(endedDrawable);
                    break;
                case 3:
                    holder.tagText.setText("回  放");
                    holder.tagText.setBackground(reviewDrawable);
                    break;

            }


            holder.itemView.setOnClickListener(v -> onReviewClick(live, v));
        }

        /**
         * Same routing as onPreviewClick: a native player chosen by direction in line mode 1,
         * otherwise the web live-studio page after stopping the audio helper.
         */
        private void onReviewClick(HDLive live, View v) {
            if (LiveModule.getInstance().getLineMode() == 1) {
                if (live.getDirection() != null && live.getDirection() == 0) {//0是竖屏 1是横屏
                    OperationLiveActivity.launch(baseActivity, live, live.getStatus());
                } else {
                    OperationLiveHorizontalActivity.start(baseActivity, live, live.getStatus());

                }
            } else {
                AudioLiveMediaHelper.getInstance(baseActivity).stopPlayer();
                String url = "https://" + ApiConfig.getInstance().getHost() + "/lib/Livestudio/index2.html?domainId=" + live.getId();
                RouteDispatcher.openLinkWithTitle(url, baseActivity, live.getName());

            }
        }

        @Override
        public int getItemCount() {
            if (reviewList == null) {
                return 0;
            }
            return reviewList.size();
        }
    }
}
