/*
 * Shows a paged, pull-to-refresh list of video articles for one channel and plays them through a
 * PlayerManager instance keyed by playerTag, with a per-item share popup and a content-report
 * flow. readArguments picks the channel id and appends it to playerTag. onViewReady then creates
 * the player under that key and builds the list, adapter and loader, whose callbacks replace or
 * append rows and advance page. A one-second timer and a scroll listener track when scrolling
 * stops, and they pause the playing row once it leaves the screen. EventBus events for approvals,
 * collects and comments update the rows whose content id matches.
 */
package com.selveno.bdarticles.fragment;


import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.article.ArticleListPresenter2;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.report.presenter.ReportPresenter;

import app.net.ApiConfig;
import app.settings.AppSettings;
import app.callback.ActionCallback;
import app.session.AppConfig;
import app.player2.PlayerUtils;

import com.selveno.bdarticles.ArticleSdkConfig;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.activity.ArtPlayerFullActivity;
import com.selveno.bdarticles.adapter.VideoManagerListAdapter2;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdbase.entity.ShareItem;
import com.selveno.bdbase.fragment.AutoRefreshFragment;
import com.selveno.bdbase.view.ShareAdapter;
import com.selveno.bdbase.view.SharePopupWindow;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdreport.entity.ReportType;
import com.selveno.bdreport.entity.SendReportParam;
import com.selveno.bdreport.views.ReportView;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.share2.ShareHelper;

import clipboard.ClipboardUtil;

import playback.PlayerManager;

import toast.ToastUtil;

import event.ApproveEvent;
import event.CollectEvent;
import event.CommentSuccessEvent;

public class VideoFragment extends AutoRefreshFragment implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Starts as the class name; readArguments appends subPageId, so each channel gets its own
     * PlayerManager instance and adapter tag. It must be final before onViewReady first uses it.
     */
    public String playerTag = VideoFragment.class.getName();
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public CustomSmartRefreshLayout refreshLayout;
    public final ArrayList<Article> articles = new ArrayList<>();
    public VideoManagerListAdapter2 adapter;
    /**
     * Next page to request. It is reset to 1 on refresh and on view creation, and advanced only
     * when a load returns at least one article, so after an empty page the next load-more asks for
     * the same page again.
     */
    public int page = 1;
    public final int pageSize = 5;
    public ArticleListPresenter2 articleLoader;
    public ShareHelper shareHelper;
    /**
     * Millisecond time of the last scroll, written by the scroll listener on the main thread and
     * read by the scheduler's background thread.
     */
    public long lastScrollTime;
    public ScheduledExecutorService scheduler;
    public ReportPresenter reportSender;
    public SharePopupWindow sharePopup;

    /**
     * title, summary, coverPath and shareUrl describe the article whose popup was opened last; the
     * popup's click listener reads them when a share or copy item is chosen.
     */
    public String title;
    public String summary;
    public String coverPath;
    public String shareUrl;
    public LoadingView loadingView;
    public ReportView reportView;

    public static VideoFragment newInstance(Bundle args) {
        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs the views found in initView. It wires the refresh callbacks, the adapter and its item
     * actions, the share helper and the article loader whose callbacks feed the adapter.
     */
    private void setupList() {
        layoutManager = new LinearLayoutManager(baseActivity);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VideoManagerListAdapter2(articles, baseActivity, playerTag);
        recyclerView.setAdapter(adapter);
        adapter.setItemActionListener(new VideoManagerListAdapter2.OnItemActionListener() {
            @Override
            public void onPlay(int position) {
                // Full screen opens only if the player is PLAYING or PAUSED and the position is
                // valid; in any other state the tap does nothing here.
                PlayerManager.PlayState status = PlayerManager.getInstance(playerTag).getState();
                if ((status == PlayerManager.PlayState.PLAYING || status == PlayerManager.PlayState.PAUSED) && position >= 0) {
                    PlayerManager.getInstance(playerTag).pause();
                    long playTime = PlayerManager.getInstance(playerTag).getCurrentPosition();

                    Intent intent = new Intent(baseActivity, ArtPlayerFullActivity.class);
                    intent.putExtra("url", adapter.getArticle(position).getUrl());
                    intent.putExtra("TAG", playerTag);
                    Article article = adapter.getArticle(position);
                    // Progress is stored before launching, so the row can resume from the same
                    // point if no new time comes back.
                    adapter.saveProgress(article.getUrl(), playTime);
                    Integer type = article.getUrlType();
                    // A null url type is sent as 0.
                    int urlType = type == null ? 0 : type;
                    intent.putExtra("urlType", urlType);
                    intent.putExtra("playtime", playTime);
                    intent.putExtra("position", position);
                    launchActivityForResult(intent, new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            // On return the screen is forced back to portrait, and playtime,
                            // position and url are read back from the result, so the row redraws
                            // at the time reached in full screen.
                            PlayerUtils.setOrientation(baseActivity, Configuration.ORIENTATION_PORTRAIT);
                            Intent data = result.getData();
                            long playTime = data.getLongExtra("playtime", 0);
                            int position = data.getIntExtra("position", -1);
                            String url = data.getStringExtra("url");
                            adapter.saveProgress(url, playTime);
                            adapter.notifyItemChanged(position);
                        }
                    });
                }
            }

            @Override
            public void onClick(int position) {
                showSharePopup(position);
            }
        });
        shareHelper = new ShareHelper(baseActivity, ArticleSdkConfig.getInstance().getDefaultBitmap());
        articleLoader = new ArticleListPresenter2(baseActivity, new ArticleListPresenter2.ArticleListView() {
            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void showArticles(List<Article> articleList, boolean isRefreshed) {
                // A refresh result replaces the whole list; a load-more result is appended to it.
                if (isRefreshed) {
                    adapter.replaceArticles(articleList);
                } else {
                    adapter.appendArticles(articleList);
                }
                if (articleList.size() > 0) {
                    page++;
                }
            }

            @Override
            public void finish() {
                // Both indicators are stopped whichever one started the load, so this one callback
                // serves refresh and load-more alike.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // The loading overlay fades to transparent over 500 ms and is set to GONE only
                // when the fade ends.
                loadingView.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        loadingView.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Builds the share data and menu for one row, dims the window and shows the popup at the
     * bottom; each menu choice dismisses it again.
     */
    private void showSharePopup(final int position) {
        // 显示分享Popup
        final Article article = adapter.getArticle(position);

        // The collect icon reflects the article's current collected flag, which
        // doCollectSuccessEvent keeps up to date.
        int collectIcon = com.selveno.bdbase.R.mipmap.share_icon_collect_nor;
        if (article.isCollected()) {
            collectIcon = com.selveno.bdbase.R.mipmap.share_icon_collect_sel;
        }
        // Urls that begin with an iframe tag share through a different page path; both forms carry
        // the content id and divcol as query parameters on the configured host.
        if (article.getUrl().startsWith("<iframe")) {
            shareUrl = "https://" + ApiConfig.getInstance().getHost() + "/NRpaisss/NRfx_pl.html?"
                    + "id=" + article.getClientContentId() + "&divcol=" + article.getDivcol();
        } else {
            shareUrl = "https://" + ApiConfig.getInstance().getHost() + "/NRpaisss/plwfx_yhf.html?"
                    + "id=" + article.getClientContentId() + "&divcol=" + article.getDivcol();
        }

        summary = article.getAbstracts();
        title = article.getTitle();
        // A 30-character summary becomes its first 20 characters plus an ellipsis; one of 21
        // characters or fewer is kept as is.
        if (summary != null && summary.length() > 21) {
            summary = summary.substring(0, 20) + "…";
        }
        if (article.getCoverPath() != null) {
            // The cover path can be a comma-separated list and only its first entry is shared, so
            // "a.jpg,b.jpg" gives "a.jpg".
            coverPath = article.getCoverPath().split(",")[0];
        }

        List<ShareItem> shareItems = new ArrayList<>();
        // Ids 1 and 2 are offered only when the config key is non-empty, 3 and 5 always, and 9
        // only when settings enable it; these ids are the values the click switch dispatches on.
        if (!TextUtils.isEmpty(AppConfig.getInstance(baseActivity).getKey())) {
            shareItems.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_wechat, "转发给朋友", 1));
            shareItems.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_pengyouquan, "分享到朋友圈", 2));
        }
        shareItems.add(new ShareItem(collectIcon, "收藏", 3));
        shareItems.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_copy, "复制", 5));
        if (AppSettings.getInstance().isEnabled()) {
            shareItems.add(new ShareItem(com.selveno.bdreport.R.mipmap.report_icon, "举报", 9));
        }

        // 背景变暗
        WindowManager.LayoutParams params = baseActivity.getWindow().getAttributes();
        // The window is dimmed to 0.6 alpha while the popup is open; the dismiss listener sets it
        // back to 1.
        params.alpha = 0.6f;
        baseActivity.getWindow().setAttributes(params);
        sharePopup = new SharePopupWindow(baseActivity, shareItems);
        sharePopup.setOutsideTouchable(true);
        sharePopup.showAtLocation(baseActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 背景恢复
                WindowManager.LayoutParams params = baseActivity.getWindow().getAttributes();
                params.alpha = 1f;
                baseActivity.getWindow().setAttributes(params);
            }
        });
        sharePopup.setOnItemClickListener(new ShareAdapter.OnShareItemClickListener() {
            @Override
            public void onClick(int result) {
                // Item 1 shares on channel 0 and item 2 on channel 1; 3 toggles collect, 5 copies
                // shareUrl and toasts only on success, and 9 opens the report view for this
                // article.
                switch (result) {
                    case 1:
                        shareHelper.share(baseActivity, 0, title, shareUrl, summary, coverPath);
                        break;
                    case 2:
                        shareHelper.share(baseActivity, 1, title, shareUrl, summary, coverPath);
                        break;
                    case 3:
                        adapter.toggleCollect(position);
                        break;
                    case 5:
                        if (ClipboardUtil.copy(shareUrl, baseActivity)) {
                            ToastUtil.show("复制成功");
                        }
                        break;
                    case 9:
                        showReportView(article.getClientContentId(), article.getDivcol());
                        break;
                    default:
                        break;
                }
                // Dismissing after every choice also runs the dismiss listener, so the window
                // brightness is restored on each path.
                sharePopup.dismiss();
            }
        });
    }

    public final void showReportView(final String clientContentId, final String divcol) {
        // The report view is built once and reused; its listener is set again on every call so
        // it reports the content id and divcol passed in this time.
        if (reportView == null) {
            reportView = new ReportView(baseActivity);
        }
        reportView.setOnTypeSelectedListener(new ReportView.ReportTypeListener() {
            @Override
            public void onTypeSelected(ReportType type) {
                sendReport(type, clientContentId, divcol);
                reportView.hide();
            }
        });
        reportView.show();
    }

    public final void sendReport(final ReportType type, final String clientContentId, final String divcol) {
        // Besides the chosen category and the content id and divcol, every report carries the same
        // classify, type and del values.
        final SendReportParam data = new SendReportParam();
        data.setClassify(1);
        data.setType("1663225440690");
        data.setCategory(type.getCode());
        data.setCategoryText(type.getName());
        data.setTableId(clientContentId);
        data.setDivcol(divcol);
        data.setDel(0);

        // The presenter is created on the first report and reused afterwards; its callback shows a
        // success toast or the error message.
        if (reportSender == null) {
            reportSender = new ReportPresenter(baseActivity, new ActionCallback() {
                @Override
                public void onAction() {
                    ToastUtil.show("举报成功");
                }

                @Override
                public void error(int code, String msg) {
                    ToastUtil.show(msg);
                }

                @Override
                public void finish() {

                }
            });
        }
        reportSender.sendReport(data);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    public void readArguments(@Nullable Bundle savedInstanceState) {
        super.readArguments(savedInstanceState);

        // A saved "channelid" wins over the page config JSON, so a recreated fragment keeps the channel
        // it had; if neither source yields an id, subPageId keeps whatever the base class left in it.
        if (savedInstanceState != null && savedInstanceState.containsKey("channelid")) {
            subPageId = savedInstanceState.getInt("channelid");
        } else if (pageParams != null) { // 首次初始化，从user中获取
            try {
                JSONObject json = new JSONObject(pageParams);
                subPageId = json.getInt("ids");
            } catch (JSONException e) {
                Log.e(playerTag, "config parse error: ", e);
            }
        }
        // With subPageId 12, for example, the tag becomes the class name followed by "12".
        playerTag += subPageId;

        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(VideoFragment.this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initView(View view) {
        // setupList and the loader's finish callback use these three views, so they must be looked
        // up before onViewReady.
        recyclerView = view.findViewById(R.id.videolist);
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        loadingView = view.findViewById(R.id.loading);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        page = 1;
        // The player is reset on each view creation because the same playerTag key outlives the view;
        // setupList must follow since the adapter plays through this player.
        PlayerManager.getInstance(playerTag).setOnOrientationChangeListener(null);
        // A new player is installed under the tag on each view creation, replacing any earlier one
        // for this channel.
        PlayerManager.getInstance(playerTag).setPlayer(new ExoPlayer(baseActivity, playerTag));
        setupList();
        // The timer attaches its scroll listener to the recycler view, so it has to run after the
        // list is set up.
        startAutoPlayTimer();
    }

    @Override
    public void setUserVisible(boolean isVisibleToUser) {
        super.setUserVisible(isVisibleToUser);
        // Hiding the page pauses playback; becoming visible again does not resume it.
        if (!isVisibleToUser) {
            PlayerManager.getInstance(playerTag).pause();
        }
    }

    @Override
    public void onUnfolded() {
        // Fold changes can arrive before onViewReady has made the adapter, hence the null check.
        if (adapter != null) {
            adapter.refreshSizes();
        }
    }

    @Override
    public void onFolded() {
        if (adapter != null) {
            adapter.refreshSizes();
        }
    }

    @Override
    public void onPageResumed() {
    }

    @Override
    public void markRefreshed() {
        super.markRefreshed();
        if (refreshLayout != null) {
            // autoRefresh shows the refresh animation and fires onRefresh, which reloads page 1.
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Asks for the page left by the last non-empty result.
        articleLoader.loadArticleList(page, pageSize, subPageId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doApproveSuccessEvent(ApproveEvent event) {
        if (adapter == null) {
            return;
        }
        // Only a row that is currently bound to a view holder is updated; a row whose holder is
        // off screen is not touched here.
        int position = adapter.indexOfArticle(event.getContentId());
        if (position >= 0) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            if (holder instanceof VideoManagerListAdapter2.ViewHolder) {
                adapter.onApproveChanged((VideoManagerListAdapter2.ViewHolder) holder, event, position);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doCollectSuccessEvent(CollectEvent event) {
        if (adapter == null) {
            return;
        }
        List<Article> articleList = adapter.getArticles();
        // Every article with the matching id is flagged, with no redraw; the flag is read when a
        // share popup picks its collect icon.
        for (Article article : articleList) {
            if (article.getClientContentId().equals(event.getContentId())) {
                article.setCollected(!event.isCancel());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doCommentSuccessEvent(CommentSuccessEvent event) {
        if (adapter == null) {
            return;
        }
        // Finds the row by content id and hands its current holder and position to the adapter.
        int position = adapter.indexOfArticle(event.getContentId());
        if (position >= 0) {
            VideoManagerListAdapter2.ViewHolder holder =
                    (VideoManagerListAdapter2.ViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
            adapter.onCommentAdded(holder, position);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Restarting at page 1 makes the following load-more ask for page 2 once this one returns
        // data.
        page = 1;
        articleLoader.loadArticleList(page, pageSize, subPageId);
    }

    @Override
    public void onDestroy() {
        // Releases the player under this tag, stops event delivery and shuts down the timer thread
        // before the base class tears down.
        PlayerManager.destroy(playerTag, baseActivity);

        if (EventBus.getDefault().isRegistered(VideoFragment.this)) {
            EventBus.getDefault().unregister(this);
        }
        if (scheduler != null) {
            scheduler.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Playback is paused in onPause, onStop and onDetach, so nothing keeps playing while the
        // fragment is not in front.
        PlayerManager.getInstance(playerTag).pause();
        super.onDetach();
    }

    @Override
    public void onPause() {
        PlayerManager.getInstance(playerTag).pause();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by readArguments when the fragment is recreated, so the same channel and
        // player tag are used again.
        outState.putInt("channelid", subPageId);
    }

    @Override
    public void onStop() {
        PlayerManager.getInstance(playerTag).pause();
        super.onStop();
    }

    /**
     * Resets the scroll time and shuts down any earlier scheduler, so only one timer thread runs
     * per view.
     */
    public final void startAutoPlayTimer() {
        lastScrollTime = System.currentTimeMillis();
        if (scheduler != null) {
            scheduler.shutdown();
        }
        scheduler = Executors.newScheduledThreadPool(1);

        // 停止滚动超过2秒后检查自动播放
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {

                // Runs every second on the scheduler thread, not the main thread; once more than
                // 2000 ms have passed since the last scroll it reports scrolling as stopped.
                if (System.currentTimeMillis() - lastScrollTime > 2000) {
                    if (resultLauncher != null) {
                        resultLauncher.setScrolling(false, VideoFragment.this);
                    }
                }
            }
        }, 1, 1, TimeUnit.SECONDS);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll step refreshes the timestamp and reports scrolling as active, so
                // the timer waits another two seconds.
                lastScrollTime = System.currentTimeMillis();
                if (resultLauncher != null) {
                    resultLauncher.setScrolling(true, VideoFragment.this);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int pos = adapter.getPlayingPosition();
                if (pos >= 0) {
                    Article article = adapter.getArticle(pos);
                    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    // If the playing row has left the visible range, for example playing row 3
                    // with rows 5 to 8 visible, it is paused, its progress saved, the playing
                    // position cleared to -1 and the row redrawn.
                    if (pos > lastVisiblePosition || pos < firstVisiblePosition) {
                        PlayerManager.getInstance(playerTag).pause();
                        adapter.saveProgress(article.getUrl(), PlayerManager.getInstance(playerTag).getCurrentPosition());
                        adapter.setPlayingPosition(-1);
                        adapter.notifyItemChanged(pos);
                    }
                }
            }
        });
    }
}
