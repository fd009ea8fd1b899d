/*
 * A page fragment that reads a JSON page configuration into a Digital entity and builds a screen
 * from it: an icon row, a floating ad, a clickable picture, a banner carousel, a video player, a
 * flash-title ticker and two three-item article lists. readArguments parses the configuration
 * before the view exists. onViewReady fills the parts that need no network and starts a
 * once-a-second idle check fed by scroll timestamps. A pull-to-refresh or markRefreshed runs
 * onRefresh, which rebuilds the player, reloads banners and fires three article requests whose
 * callbacks fill the ticker and the lists. onDestroy releases the player, the scheduler, the
 * banner autoplay and the dialog.
 */
package com.selveno.bdarticles.fragment;


import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.article.BannerLoader;
import app.article.ElemArticlePresenter;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextSwitcher;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.view.BannerSwitcher;
import app.view.PlayerDialog;

import com.selveno.bdarticles.ArticleOpener;
import com.selveno.bdarticles.ArticleSdkConfig;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.activity.DigitalVideoActivity;
import com.selveno.bdarticles.adapter.DigitalListAdapter;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdarticles.entity.Digital;
import com.selveno.bdarticles.entity.ElemArtParam;
import com.selveno.bdarticles.entity.FloatDigital;
import com.selveno.bdarticles.utils.BannerUtil;
import com.selveno.bdarticles.view.BannerBuilder;
import com.selveno.bdarticles.view.DigitalFloatView;
import com.selveno.bdarticles.view.DigitalTopListView;
import com.selveno.bdarticles.view.NewFloatView;
import com.selveno.bdbase.fragment.ElementBaseFragment;
import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdplayer.pannel.LiveControlPanel;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdviews.image.CornerImageView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.selveno.bdviews.text.FontTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import playback.PlayerManager;

import app.hooks.RouteDispatcher;

import orientation.OrientationChangeListener;

import org.json.JSONException;
import org.json.JSONObject;

import image.ImageLoader;

import log.LogUtil;

/**
 * Acts as its own click and refresh listener; initView registers it on the picture, both "more"
 * rows, the player and the refresh layout, and onClick tells them apart by view identity.
 */
public class DigitalLnFragment extends ElementBaseFragment implements View.OnClickListener, OnRefreshListener {
    public ViewGroup bannerCardView;
    public BannerUtil bannerUtil;
    public VideoView player;
    public LiveControlPanel controlPanel;
    public DigitalTopListView topList;
    public TextSwitcher flashTitleSwitcher;
    public RecyclerView digitalList1;
    public RecyclerView digitalList2;
    public CornerImageView picView;
    public FontTextView listName1;
    public FontTextView listName2;
    public CustomSmartRefreshLayout refreshLayout;
    public LinearLayout listMore1;
    public LinearLayout listMore2;
    public LinearLayout recommendLayout;

    /**
     * Created lazily on the first loadData call and reused by every later refresh, so each refresh
     * sends new requests through the same callbacks.
     */
    public ElemArticlePresenter flashLoader, topLoader, list2Loader;
    public PlayerDialog playerDialog;
    public BannerSwitcher flashTitleController;
    public int index = 0;
    /**
     * Cleared on every onViewReady and set after the first non-empty flash result, so a recreated
     * view gets a fresh title switcher instead of reusing one bound to the old view.
     */
    public boolean loaded = false;
    /**
     * Stays null if pageParams is not valid JSON, and every method after onViewReady except the
     * null-checked ones dereferences it directly.
     */
    public Digital digital;
    public BannerLoader bannerLoader;
    public DigitalFloatView digitalFloatView;
    public NewFloatView newDigitalFloatView;
    public ScrollView scrollView;
    /**
     * A single-thread scheduler that onViewReady replaces and onDestroy shuts down.
     */
    public ScheduledExecutorService scheduler;
    /**
     * Written on the UI thread by onScrollChanged and read on the scheduler thread by the idle
     * check.
     */
    public long lastScrollTime;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_digital_ln;
    }

    @Override
    public void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        // Runs after the base class has handled the bundle, so the pageParams string that
        // parseDigitalJson reads is in place before the view is built.
        parseDigitalJson();
    }

    public static DigitalLnFragment newInstance(Bundle bundle) {
        DigitalLnFragment fragment = new DigitalLnFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Every key except the two channel names is read with getString, which throws when it is
     * absent; the catch then leaves digital holding only the fields set before the missing key.
     * Missing names become empty strings, which loadData later swaps for default labels. The
     * icons, banners, pic and float_ad values are kept as raw strings, and pic and float_ad are
     * parsed again as nested JSON when they are used.
     */
    private void parseDigitalJson() {
        try {
            JSONObject json = new JSONObject(pageParams);
            LogUtil.log(pageParams);
            digital = new Digital();
            digital.setChannel01Id(json.getString("channel01_id"));
            digital.setChannel02Id(json.getString("channel02_id"));
            digital.setChannel01Name(json.has("channel01_name") ? json.getString("channel01_name") : "");
            digital.setChannel02Name(json.has("channel02_name") ? json.getString("channel02_name") : "");
            digital.setIcons(json.getString("icons"));
            digital.setTopCount(json.getString("top_count"));
            digital.setBanners(json.getString("banners"));
            digital.setPic(json.getString("pic"));
            digital.setFloatAd(json.getString("float_ad"));
            LogUtil.log(digital.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView(View view) {
        // Only binds views and listeners; nothing here reads digital, so this works even when
        // parsing failed.
        bannerCardView = view.findViewById(R.id.banner_card_view);
        player = view.findViewById(R.id.player);
        topList = view.findViewById(R.id.digital_top_list);
        flashTitleSwitcher = view.findViewById(R.id.flash_title);
        digitalList1 = view.findViewById(R.id.digital_list1);
        digitalList2 = view.findViewById(R.id.digital_list2);
        picView = view.findViewById(R.id.pic);
        listName1 = view.findViewById(R.id.list_name1);
        listName2 = view.findViewById(R.id.list_name2);
        listMore1 = view.findViewById(R.id.list_more1);
        listMore2 = view.findViewById(R.id.list_more2);
        refreshLayout = view.findViewById(R.id.refresh);
        recommendLayout = view.findViewById(R.id.recommend);
        digitalFloatView = view.findViewById(R.id.digital_float);
        newDigitalFloatView = view.findViewById(R.id.new_digital_float);
        scrollView = view.findViewById(R.id.scroll);
        picView.setOnClickListener(this);
        listMore1.setOnClickListener(this);
        listMore2.setOnClickListener(this);
        player.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Forces the next non-empty flash result to build a new title switcher for this view.
        loaded = false;
        // The icons, the float ad and the picture come from the configuration alone, so they are
        // shown without waiting for a refresh.
        if (digital != null) {
            updateIcons();
            updateFloatAd();
            loadPic();
        }
        lastScrollTime = System.currentTimeMillis();
        // Shutting down the previous scheduler keeps repeated onViewReady calls from leaving
        // several idle checks running at once.
        if (scheduler != null) {
            scheduler.shutdown();
        }
        scheduler = Executors.newScheduledThreadPool(1);
        // Reports the page as idle once no scroll has happened for more than a second
        scheduler.scheduleWithFixedDelay(() -> {
            // For example, with a last scroll at 0 ms, a check at 1000 ms does not pass the strict
            // greater-than, and the check near 2000 ms reports idle; while the page stays still it
            // keeps reporting idle every second.
            if (System.currentTimeMillis() - lastScrollTime > 1000) {
                if (resultLauncher != null) {
                    resultLauncher.setScrolling(false, DigitalLnFragment.this);
                }
            }
        }, 1, 1, TimeUnit.SECONDS);
        scrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));
    }

    public void updateIcons() {
        // Passes the raw icons string straight to the view, which does its own parsing.
        topList.setData(digital.getIcons());
    }

    /**
     * float_ad must be an object with icon, link, type and show. A show of 0 hides the view and
     * any other value shows it, so {"show":1,...} makes it visible. If a key is missing, the
     * JSONException is swallowed before setData, and the view keeps its previous data and
     * visibility.
     */
    public final void updateFloatAd() {
        try {
            if (digital.getFloatAd() != null) {
                JSONObject json = new JSONObject(digital.getFloatAd());
                FloatDigital floatDigital = new FloatDigital();
                floatDigital.setIcon(json.getString("icon"));
                floatDigital.setLink(json.getString("link"));
                floatDigital.setPicType(json.getInt("type"));
                floatDigital.setShow(json.getInt("show"));
                newDigitalFloatView.setData(floatDigital);
                if (floatDigital.getShow() == 0) {
                    newDigitalFloatView.setVisibility(View.GONE);
                } else {
                    newDigitalFloatView.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {

        }
    }

    @Override
    public void onPageResumed() {
    }

    @Override
    public void markRefreshed() {
        super.markRefreshed();
        // autoRefresh plays the refresh animation and calls the registered listener, which is
        // onRefresh, so a marked refresh reloads everything; the null check covers calls made
        // before initView.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Runs on every refresh and builds a new control panel each time, with back, projection and
     * fullscreen hidden and empty show and hide callbacks. The "DigitalLnFragment" key picks the
     * same PlayerManager instance that onDestroy destroys.
     */
    private void initPlayer() {
        player.reset();
        PlayerManager.getInstance("DigitalLnFragment").setOnOrientationChangeListener(new OrientationChangeListener());
        PlayerManager.getInstance("DigitalLnFragment").setAutoRotate(true);
        controlPanel = new LiveControlPanel(getContext(), "DigitalLnFragment");
        controlPanel.hideProjectionButton();
        controlPanel.hideBackButton();
        controlPanel.hideFullScreenButton();
        controlPanel.hideControls();
        controlPanel.setCallback(new AbsControlPanel.ControlPanelCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onHide() {
            }
        });
        player.setName("DigitalLnFragment");
        setupPlayer();
    }

    private void setupPlayer() {
        controlPanel.setLiveMode(false);
        // Releasing the manager's current player before installing a new ExoPlayer keeps repeated
        // refreshes from stacking players under one key.
        PlayerManager.getInstance("DigitalLnFragment").release();
        ExoPlayer exoPlayer = new ExoPlayer(getContext(), "DigitalLnFragment");
        exoPlayer.setReferrer(null);
        PlayerManager.getInstance("DigitalLnFragment").setPlayer(exoPlayer);
        PlayerManager.getInstance("DigitalLnFragment").setAutoPlay(true);
        controlPanel.setMax(100L);
        // Playback starts only when the SDK config supplies a video source; otherwise the player
        // stays reset and empty.
        if (ArticleSdkConfig.getInstance().getVideoSource() != null) {
            player.setUp(ArticleSdkConfig.getInstance().getVideoSource());
            player.start();
        }
    }

    /**
     * Builds a new BannerLoader on every refresh and asks it for banners using the configuration's
     * banners string.
     */
    public final void initBanner() {
        bannerLoader = new BannerLoader(baseActivity, new BannerLoader.BannerCallback() {
            @Override
            public void onSuccess(List bannerList) {
                if (bannerList == null || bannerList.isEmpty()) {
                    // Without banners the recommend block moves up
                    ((LinearLayout.LayoutParams) recommendLayout.getLayoutParams()).topMargin = 184;
                    recommendLayout.setLayoutParams((LinearLayout.LayoutParams) recommendLayout.getLayoutParams());
                } else {
                    // Banners are shown only when the loaded list is non-empty and the config
                    // string is non-empty. Each successful load replaces the previous banner view
                    // in bannerCardView.
                    if (digital.getBanners() != null && !digital.getBanners().equals("")) {
                        BannerBuilder bannerBuilder = new BannerBuilder(getActivity(), false, 400, digital.getBanners());
                        if (bannerUtil != null) {
                            // Autoplay is stopped before the old carousel is removed so it doesn't
                            // keep cycling after it leaves the view tree.
                            bannerUtil.stopAutoPlay();
                            bannerCardView.removeView(bannerUtil);
                        }
                        bannerUtil = bannerBuilder.build(bannerList);
                        bannerCardView.addView(bannerUtil);
                        bannerCardView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void finish() {
            }

            @Override
            public void error(int code, String message) {
            }
        });
        bannerLoader.loadBanners(digital.getBanners());
    }

    /**
     * Sets both list headers, then sends the flash and first-list requests only when a channel01
     * id is present and the second-list request only when a channel02 id is present. A non-numeric
     * id makes Integer.parseInt throw here, and this method doesn't catch it.
     */
    public final void loadData(boolean refresh) {
        if (flashLoader == null) {
            flashLoader = new ElemArticlePresenter(getContext(), null, new ElemArticlePresenter.ElemCallback() {
                @Override
                public void onSuccess(List<Article> articles) {
                    if (articles != null && articles.size() > 0) {
                        // A new switcher is built when none exists or when onViewReady has cleared
                        // loaded; otherwise only its texts and listener are replaced.
                        if (flashTitleController == null || !loaded) {
                            initFlashTitleSwitcher(articles);
                            loaded = true;
                        }
                        updateFlashTitleTexts(articles);
                    } else {
                        // An empty or null flash result hides the whole recommend block.
                        recommendLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void error(int i, String s) {

                }

                @Override
                public void finish() {

                }
            });
        }

        if (topLoader == null) {
            topLoader = new ElemArticlePresenter(getContext(), null, new ElemArticlePresenter.ElemCallback() {
                @Override
                public void onSuccess(List<Article> articles) {
                    if (articles != null && articles.size() > 0) {
                        // Each success creates a new adapter, so a refresh replaces the list's
                        // contents instead of appending to them.
                        DigitalListAdapter adapter = new DigitalListAdapter(articles, baseActivity, true, false, "数字快讯");
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                        digitalList1.setLayoutManager(linearLayoutManager);
                        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(baseActivity, linearLayoutManager.getOrientation());
                        dividerItemDecoration.setDrawable(new ColorDrawable(getResources().getColor(com.selveno.bdviews.R.color.white)));
                        digitalList1.addItemDecoration(dividerItemDecoration);
                        digitalList1.setAdapter(adapter);
                    }
                }

                @Override
                public void error(int i, String s) {

                }

                @Override
                public void finish() {

                }
            });
        }

        if (list2Loader == null) {
            list2Loader = new ElemArticlePresenter(getContext(), null, new ElemArticlePresenter.ElemCallback() {
                @Override
                public void onSuccess(List<Article> articles) {
                    if (articles != null && articles.size() > 0) {
                        DigitalListAdapter adapter = new DigitalListAdapter(articles, baseActivity, true, false, "数字方案");
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                        digitalList2.setLayoutManager(linearLayoutManager);
                        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(baseActivity, linearLayoutManager.getOrientation());
                        dividerItemDecoration.setDrawable(new ColorDrawable(getResources().getColor(com.selveno.bdviews.R.color.white)));
                        digitalList2.addItemDecoration(dividerItemDecoration);
                        digitalList2.setAdapter(adapter);
                    }
                }

                @Override
                public void error(int code, String msg) {
                }

                @Override
                public void finish() {
                    // Only the second list's finish ends the refresh animation, so a refresh with
                    // no channel02 id never calls finishRefresh() here.
                    refreshLayout.finishRefresh();
                }
            });
        }

        // parseDigitalJson stores missing names as empty strings, so TextUtils.isEmpty covers both
        // a missing and a blank name and shows the fixed default label.
        listName1.setText(TextUtils.isEmpty(digital.getChannel01Name()) ? "数字快讯" : digital.getChannel01Name());
        listName2.setText(TextUtils.isEmpty(digital.getChannel02Name()) ? "数字方案" : digital.getChannel02Name());

        if (digital.getChannel01Id() != null) {
            ElemArtParam flashParam = new ElemArtParam();
            flashParam.setChannelId(Integer.parseInt(digital.getChannel01Id()));
            // The ticker size comes from top_count, so "8" asks for eight articles, with 5 used
            // only when the value is null. The first list then asks the same channel for a fixed 3
            // items.
            if (digital.getTopCount() == null) {
                flashParam.setSize(5);
            } else {
                flashParam.setSize(Integer.parseInt(digital.getTopCount()));
            }
            flashParam.setNeedpic(false);
            flashParam.setOrderType(0);
            // Only the ticker request sets commend to 1; the two list requests leave it unset.
            flashParam.setCommend(1);
            flashParam.setSource(0);
            flashLoader.loadElemArticles(flashParam);

            ElemArtParam topParam = new ElemArtParam();
            topParam.setChannelId(Integer.parseInt(digital.getChannel01Id()));
            topParam.setSize(3);
            topParam.setNeedpic(false);
            topParam.setOrderType(0);
            topParam.setSource(0);
            topLoader.loadElemArticles(topParam);
        }

        if (digital.getChannel02Id() != null) {
            ElemArtParam list2Param = new ElemArtParam();
            list2Param.setChannelId(Integer.parseInt(digital.getChannel02Id()));
            list2Param.setSize(3);
            list2Param.setNeedpic(false);
            list2Param.setOrderType(0);
            list2Param.setSource(0);
            list2Loader.loadElemArticles(list2Param);
        }
    }

    public final void initFlashTitleSwitcher(List<Article> articles) {
        // Binds the controller to the TextSwitcher that initView found.
        flashTitleController = new BannerSwitcher(getActivity(), flashTitleSwitcher);
        // The lambda keeps the first articles list. Later updateFlashTitleTexts calls set the
        // listener again, so a click indexes into the latest result set.
        flashTitleController.setListener((titles, position) -> onFlashTitleClick(articles, titles, position));
    }

    /**
     * titles is not read; position is used directly as an index into articles, which works because
     * updateFlashTitleTexts builds one title per article in the same order.
     */
    public final void onFlashTitleClick(List<Article> articles, List<String> titles, int position) {
        ArticleOpener.openDigitalArticle(articles.get(position), baseActivity, "数字快讯");
    }

    /**
     * For three articles the titles are [t0, t1, t2], and a click on position 2 opens
     * articles.get(2). The listener is replaced before the texts so the new titles never pair with
     * the old list.
     */
    public final void updateFlashTitleTexts(List<Article> articles) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < articles.size(); i++) {
            titles.add(articles.get(i).getTitle());
        }
        flashTitleController.setListener((texts, pos) -> onFlashTitleClick(articles, texts, pos));
        flashTitleController.setTexts(titles);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        initPlayer();
        initBanner();
        loadData(true);
    }

    public final void onScrollChanged(final View scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Forwards each scroll to the presenter's event notifier, then stamps the time that the
        // idle check compares against.
        if (null != presenter) {
            presenter.getEventNotifier().notifyScroll();
        }
        lastScrollTime = System.currentTimeMillis();
        if (resultLauncher != null) {
            // Marks the page as scrolling on every scroll event; only the scheduler's idle check
            // sets it back to false.
            resultLauncher.setScrolling(true, DigitalLnFragment.this);
        }
    }

    /**
     * pic must be a JSON object with a url; the loading mipmap is the placeholder. A missing url
     * is swallowed, so the view keeps whatever it showed before.
     */
    public final void loadPic() {
        try {
            if (digital.getPic() != null) {
                JSONObject json = new JSONObject(digital.getPic());
                ImageLoader.load(getContext(), json.getString("url"), picView, com.selveno.bdviews.R.mipmap.pic_loading, 4);
            }
        } catch (JSONException e) {

        }
    }

    @Override
    public void onClick(View v) {
        if (v == picView) {
            try {
                // The link comes from the same pic JSON as the image URL; a missing link means the
                // tap does nothing.
                JSONObject json = new JSONObject(digital.getPic());
                RouteDispatcher.openLink(json.getString("link"), getContext());
            } catch (JSONException e) {

            }
        } else if (v == listMore1) {
            // Each "more" row opens the video list for its own channel id, with a different type
            // value for each list.
            DigitalVideoActivity.startWithType(baseActivity, Integer.parseInt(digital.getChannel01Id()), 2);
        } else if (v == listMore2) {
            DigitalVideoActivity.startWithType(baseActivity, Integer.parseInt(digital.getChannel02Id()), 3);
        } else if (v == player) {
            showPlayerDialog();
        }
    }

    /**
     * Does nothing without a configured video source. The dialog is built once and reused, and its
     * back action destroys the separate "PlayerDialog" player instance before dismissing.
     */
    public final void showPlayerDialog() {
        if (ArticleSdkConfig.getInstance().getVideoSource() != null) {
            if (playerDialog == null) {
                playerDialog = new PlayerDialog(baseActivity, ArticleSdkConfig.getInstance().getVideoSource());
                playerDialog.setNoOnclickListener(new PlayerDialog.BackCallback() {
                    @Override
                    public void onBack() {
                        PlayerManager.destroy("PlayerDialog", getContext());
                        playerDialog.dismiss();
                    }
                });
            }
            // Showing only when the dialog is not already visible keeps a repeated tap from
            // calling setupPlayer on a dialog that is already playing.
            if (playerDialog != null && !playerDialog.isShowing()) {
                playerDialog.show();
                playerDialog.setupPlayer();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the player under this fragment's key; the dialog's "PlayerDialog" instance is
        // handled by its back action.
        PlayerManager.destroy("DigitalLnFragment", getContext());
        if (scheduler != null) {
            // Stops the idle check so it no longer calls resultLauncher after the fragment is
            // gone.
            scheduler.shutdown();
        }
        if (bannerUtil != null) bannerUtil.stopAutoPlay();
        if (playerDialog != null) playerDialog.dismiss();
    }
}
