/*
 * Plays videos from an article channel above a scrolling list of that channel's videos. initViews
 * reads the intent and picks the first video in one of three ways: an article passed in the
 * intent, a detail fetch by id and divcol, or the first item of the first list page. It relies on
 * the views found in setContentLayout. The fields article, page and autoPlayFirst are shared by
 * the list, detail and read-tracking callbacks. playCurrentArticle swaps in a fresh player for
 * each video, and every player object is reached through PlayerManager under the same tag.
 */
package com.selveno.bdarticles.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.article.ArticleActionPresenter;
import app.article.ArticleDetailPresenter;
import app.article.ArticleListPresenter2;
import app.hooks.RouteDispatcher;
import app.player.TimeShiftPlayer;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import com.selveno.bdarticles.ArticleSdkConfig;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.LeftVideoArticleAdapter;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdplayer.pannel.ControlPanel;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;

import app.util.DisplayUtils;

import event.ReadSuccessEvent;

import playback.PlayerManager;

import orientation.OrientationChangeListener;
import listener.PlayerChangeScreenListener;
import listener.VideoSizeChangedListener;

import toast.ToastUtil;

import statusbar.StatusBarUtil;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

public class VideoPlayListActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener, View.OnClickListener {

    public VideoView videoView;
    public RecyclerView videoList;
    public CustomSmartRefreshLayout refreshLayout;
    public BaseImageView backButton;
    public BaseImageView shareButton;
    public BaseImageView topPic;
    public TextView topText;
    public LinearLayout pageContainer;
    public LeftVideoArticleAdapter adapter;
    public ArticleListPresenter2 listLoader;
    public ArticleDetailPresenter articleLoader;
    public ArticleActionPresenter readTracker;
    public ControlPanel controlPanel;
    /**
     * The key that ties the PlayerManager instance, the video view, the control panel and each new
     * player together; onDestroy releases the player by this same key.
     */
    public String tag = "VideoPlayListActivity";
    public int channelId;
    public Article article;
    public String articleId;
    public String divcol;
    /**
     * The next page to request: refresh resets it to 1, and it only grows after a non-empty
     * result; page 1 replaces the adapter contents and later pages append.
     */
    public int page = 1;
    public int pageSize = 10;
    /**
     * These stay 0 until the player reports a video size, and updatePlayerSize does nothing while
     * either is 0.
     */
    public int videoWidth = 0;
    public int videoHeight = 0;
    // Whether the first item of the page being loaded should start playing
    private boolean autoPlayFirst;

    @Override
    public void setContentLayout() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        setContentView(R.layout.activity_video_play_list);
        videoView = findViewById(R.id.video_player);
        videoList = findViewById(R.id.video_list);
        refreshLayout = findViewById(R.id.video_refresh);
        backButton = findViewById(R.id.back_btn);
        topPic = findViewById(R.id.top_pic);
        topText = findViewById(R.id.top_text);
        shareButton = findViewById(R.id.share_btn_top);
        pageContainer = findViewById(R.id.page_out);
        // The image header replaces the text title only when the configured page size is 1 and a
        // share bitmap exists; otherwise the text stays.
        if (ArticleSdkConfig.getInstance().getPageSize() == 1 && ArticleSdkConfig.getInstance().getShareBitmap() != null) {
            topText.setVisibility(View.GONE);
            topPic.setVisibility(View.VISIBLE);
            topPic.setImageBitmap(ArticleSdkConfig.getInstance().getShareBitmap());
        }
    }

    @Override
    public void initViews() {
        RouteDispatcher.openSystemPage(this);
        // Without an intent the fields keep channelId 0 and null ids, so the branch at the end
        // falls through to loadPlayList(true).
        Intent it = getIntent();
        if (it != null) {
            channelId = it.getIntExtra("channelId", 0);
            article = (Article) it.getParcelableExtra("article");
            articleId = it.getStringExtra("id");
            divcol = it.getStringExtra("divcol");
        }
        backButton.setOnClickListener(this);
        // The player must be set up before the start branch below, because playCurrentArticle uses
        // controlPanel and videoView.
        initPlayer();
        page = 1;
        adapter = new LeftVideoArticleAdapter(this);
        videoList.setAdapter(adapter);
        // Tapping a list item replaces the current article and restarts playback with it.
        adapter.setListener(article -> playArticle(article));
        videoList.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // readTracker is created before the start branch because playCurrentArticle calls read on
        // it.
        readTracker = new ArticleActionPresenter(this, this, new ArticleActionPresenter.ActionView() {
            @Override
            public void onAction(ArticleActionPresenter.ActionType type, String message, int count) {
                if (type == ArticleActionPresenter.ActionType.READ) {
                    // This reads the article field when the result arrives, so the event carries
                    // the article last started.
                    EventBus.getDefault().post(new ReadSuccessEvent(article.getClientContentId()));
                }
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }
        });
        // An intent article plays at once and the list loads without autoplay. An id plus divcol
        // triggers a detail fetch. Otherwise the first list item plays.
        if (article != null) {
            playCurrentArticle();
            loadPlayList(false);
        } else if (articleId != null && divcol != null) {
            loadArticleById();
        } else {
            loadPlayList(true);
        }
    }

    private void initPlayer() {
        // This listener is reinstalled in onUnfolded and removed in onFolded.
        PlayerManager.getInstance(tag).setOnOrientationChangeListener(new OrientationChangeListener());
        PlayerManager.getInstance(tag).setVideoSizeChangedListener(new VideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int videoWidth, int videoHeight) {
                VideoPlayListActivity.this.videoWidth = videoWidth;
                VideoPlayListActivity.this.videoHeight = videoHeight;
                updatePlayerSize();
            }
        });
        videoView.setName(tag);
        videoView.setChangeScreenListener(new PlayerChangeScreenListener() {
            @Override
            public void onChangeScreen() {
                // On each screen change the fullscreen window flag is cleared and the transparent
                // status bar from setContentLayout is applied again.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                StatusBarUtil.setTransparent(VideoPlayListActivity.this);
                StatusBarUtil.setStatusBarColor(VideoPlayListActivity.this, com.selveno.bdviews.R.color.trans_0);
            }
        });
        controlPanel = new ControlPanel(this, tag);
        videoView.init();
        // The back and projection buttons are hidden before the panel is attached to the view.
        controlPanel.hideBackButton();
        controlPanel.hideProjectionButton();
        videoView.setControlPanel(controlPanel);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onPause() {
        PlayerManager.getInstance(tag).pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        PlayerManager.destroy(tag, this);
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // When the activity returns while the managed view is fullscreen, the status bar stays
        // hidden. Otherwise the transparent bar is restored.
        VideoView videoView = PlayerManager.getInstance(tag).getVideoView();
        if (videoView != null) {
            if (videoView.getWindowType() == VideoView.WindowType.FULLSCREEN) {
                StatusBarUtil.hideStatusBar(getWindow());
                return;
            }
            StatusBarUtil.setTransparent(this);
            StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        }
    }

    @Override
    public void onTopInset(int inset) {
        // The top inset becomes padding so the content starts below the status bar.
        pageContainer.setPadding(0, inset, 0, 0);
    }

    @Override
    public void onUnfolded() {
        // Unfolding turns orientation requests and the orientation listener back on; folding turns
        // both off. Both recompute the player height.
        videoView.setReqOrientation(true);
        PlayerManager.getInstance(tag).setOnOrientationChangeListener(new OrientationChangeListener());
        updatePlayerSize();
    }

    @Override
    public void onFolded() {
        videoView.setReqOrientation(false);
        PlayerManager.getInstance(tag).setOnOrientationChangeListener(null);
        updatePlayerSize();
    }

    private void updatePlayerSize() {
        if (videoWidth > 0 && videoHeight > 0) {
            // The height keeps the video's aspect ratio at full screen width. For example, with a
            // 1080 px screen and a 1920x1080 video, 1080*1080/1920 = 607 px after integer
            // division.
            int screenWidth = DisplayUtils.getScreenWidth(this);
            videoView.setSize(screenWidth, screenWidth * videoHeight / videoWidth);
        }
    }

    public static void start(Context context, int channelId, String id, String divcol) {
        Intent it = new Intent(context, VideoPlayListActivity.class);
        // Starting from a context that is not an Activity, such as a service or the application,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        it.putExtra("channelId", channelId);
        it.putExtra("id", id);
        it.putExtra("divcol", divcol);
        context.startActivity(it);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The list restarts from page 1 without autoplay, so the video already playing keeps
        // going.
        page = 1;
        loadPlayList(false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Loads the next page onto the list. Autoplay applies only when nothing is playing yet.
        loadPlayList(article == null);
    }

    /**
     * Stores the tapped article first, because playCurrentArticle and the read callback both read
     * the field.
     */
    public final void playArticle(Article article) {
        this.article = article;
        playCurrentArticle();
    }

    public final void playCurrentArticle() {
        if (article == null) {
            return;
        }
        if (controlPanel != null) {
            controlPanel.setCover(article.getCoverPath());
        }
        // The old player is paused and released before a new one is set, so two streams never run
        // under the same tag.
        PlayerManager.getInstance(tag).pause();
        PlayerManager.getInstance(tag).release();
        // urlType 1 selects the time-shift player and hides the progress views. A null or any
        // other value uses ExoPlayer. The null check comes first because the comparison unboxes
        // the value.
        if (article.getUrlType() != null && article.getUrlType() == 1) {
            PlayerManager.getInstance(tag).setPlayer(new TimeShiftPlayer(this, tag));
            controlPanel.hideProgressViews();
        } else {
            PlayerManager.getInstance(tag).setPlayer(new ExoPlayer(this, tag));
        }
        videoView.setUp(article.getUrl());
        videoView.start();
        // Each start reports a read, and a READ result makes onAction post ReadSuccessEvent.
        readTracker.read(article.getClientContentId(), article.getDivcol(), -1);
    }

    public final void loadPlayList(boolean autoPlay) {
        // The flag is kept in a field because the list callback is created once and reads it only
        // when results arrive; a later call overwrites it.
        autoPlayFirst = autoPlay;
        if (listLoader == null) {
            listLoader = new ArticleListPresenter2(this, new ArticleListPresenter2.ArticleListView() {
                @Override
                public void showArticles(List list, boolean useCache) {
                    if (list != null) {
                        if (page == 1) {
                            adapter.setArticles(list);
                        } else {
                            adapter.appendArticles(list);
                        }
                        // An empty or null page leaves page unchanged, so the next load asks for
                        // the same page again.
                        if (list.size() > 0) {
                            page++;
                            if (autoPlayFirst) {
                                // With autoplay, the first item of the page just loaded becomes
                                // the current article.
                                article = (Article) list.get(0);
                                playCurrentArticle();
                            }
                        }
                    }
                }

                @Override
                public void error(int code, String msg) {
                    ToastUtil.show(msg);
                }

                @Override
                public void finish() {
                    // Both indicators are closed because the same callback serves refresh and
                    // load-more.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            });
        }
        listLoader.loadArticleList(page, pageSize, channelId);
    }

    public final void loadArticleById() {
        if (articleLoader == null) {
            articleLoader = new ArticleDetailPresenter(this, this, new ArticleDetailPresenter.ArticleDetailView() {
                @Override
                public void showArticle(Article article, boolean fromCache) {
                    // The parameter shadows the field, so the qualified field is set before
                    // playCurrentArticle reads it.
                    VideoPlayListActivity.this.article = article;
                    playCurrentArticle();
                    loadPlayList(false);
                }

                @Override
                public void error(int code, String msg) {
                    // If the detail fetch fails, the list loads with autoplay so its first item
                    // plays instead.
                    loadPlayList(true);
                }

                @Override
                public void finish() {
                    refreshLayout.finishRefresh();
                }
            });
        }
        articleLoader.loadArticleDetail(articleId, divcol, false);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }
}
