/*
 * Shows one video article: the launching intent gives the article id, ArticleDetailPresenter loads
 * the detail, and showArticle then starts playback, read-time reporting, the points timer and the
 * share data. Player state is kept in PlayerManager under a per-instance playerTag, which the
 * VideoView, the control panel and every PlayerManager call share. Read, collect and approve
 * results come back through ArticleActionPresenter and update the buttons, points reports and
 * EventBus events. A read-time record opens in showArticle and onResume and closes in onPause or
 * switchArticle, and the one-second points timer starts and stops with it.
 */
package com.selveno.bdarticles.activity;

import app.article.ArticleActionPresenter;
import app.article.ArticleDetailPresenter;
import app.article.ReadTimePresenter;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.core.widget.NestedScrollView;

import app.callback.ObjectCallback;
import app.hooks.RouteDispatcher;
import app.net.ApiConfig;
import app.orientation.OrientationController;
import app.player.TimeShiftPlayer;
import app.player2.PlayerUtils;
import app.session.AppConfig;
import app.util2.DeviceInfo2;

import com.selveno.bdarticles.ArticleSdkConfig;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.ArtReadTime;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdarticles.entity.Comment;
import com.selveno.bdarticles.view.ContentActionCenterView;
import com.selveno.bdarticles.view.VideoPageScrollView2;
import com.selveno.bdbase.activity.CheckLoginActivity;
import com.selveno.bdbase.entity.ShareItem;
import com.selveno.bdbase.view.SharePopupWindow;
import com.selveno.bdintegral.data.ListLoader;
import com.selveno.bdintegral.entity.IntegralConfig;
import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdplayer.pannel.ControlPanel;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdreport.views.ReportController;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.selveno.bdviews.text.FontTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import event.ReadSuccessEvent;

import playback.PlayerManager;

import org.greenrobot.eventbus.ThreadMode;

import app.share2.ShareHelper;

import clipboard.ClipboardUtil;
import date.DateHelper;

import integral.IntegralReporter;

import webbridge.PageUrls;

import toast.ToastUtil;

import event.ApproveEvent;
import event.ChannelChangeEvent;
import event.CollectEvent;
import event.CommentSuccessEvent;

import statusbar.StatusBarUtil;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.util.DisplayUtils;

public class VideoDetailActivity2 extends CheckLoginActivity implements OnRefreshListener, OrientationController.Listener {

    /**
     * Key for this activity's PlayerManager instance; setContentLayout appends a timestamp so two
     * open pages get separate player state, and it must not change after that because later
     * getInstance and destroy calls look it up by this value.
     */
    private String playerTag = VideoDetailActivity2.class.getName();
    
    private FontTextView topText;
    private FontTextView remarkText;
    private ImageView collectButton;
    private ImageView shareButton;
    private ImageView commentButton;
    private VideoView player;
    private ControlPanel controlPanel;
    private ImageView backButton;
    private VideoPageScrollView2 scrollView;
    private NestedScrollView pageScrollView;
    private CustomSmartRefreshLayout refreshLayout;
    private LinearLayout pageContainer;
    private ImageView topPicture;
    
    /**
     * Current article; it is null until the intent or a detail load supplies one, which is why the
     * share, approve and comment paths return early on null.
     */
    private Article article;
    private String articleId;
    private String divcol;
    /**
     * Mirrors the server collect state; onCollectButtonClick sends it so the presenter knows which
     * way to toggle.
     */
    private boolean collected = false;
    /**
     * Open read-time record; its id is filled in by the first report's response, and an end time
     * is only sent once that id exists.
     */
    private ArtReadTime readTime;//文章阅读记录
    private SharePopupWindow sharePopup;
    private ShareHelper shareHelper;
    private ArticleActionPresenter actionHelper;//文章操作帮助类(阅读/收藏/点赞)
    private ArticleDetailPresenter articleLoader;
    private String shareUrl;
    private String shareDescription;
    private String articleTitle;
    private String coverPath;
    private int screenWidth;
    /**
     * Index in the calling list, or -1 when not opened from a list; finish returns it to the
     * caller.
     */
    private int position;
    private ImageView topShareButton;
    private boolean approved;
    /**
     * The three points-rule lists are filled asynchronously by ListLoader (types 8, 3 and 2) and
     * stay null until loaded or on error, so every user checks for null first.
     */
    private List approveIntegralConfigs;
    private List collectIntegralConfigs;
    private List timedIntegralConfigs;
    private ScheduledExecutorService readTimer;
    /**
     * Seconds counted by the points timer; switchArticle resets it to 0, while pause and resume
     * keep the count.
     */
    private int playedSeconds = 0;
    private ReadTimePresenter readTimeReporter;//上报文章阅读时长
    /**
     * Pixel size reported by the player; 0 means not known yet, and updateVideoScale does nothing
     * until both are positive.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    private ReportController reportView;
    /**
     * True when the video is taller than wide; landscape callbacks then leave the control panel
     * style alone.
     */
    private boolean portraitVideo = false;

    @Override
    public void setContentLayout() {

        setContentView(R.layout.activity_video_detail2);
        // Makes the tag unique per instance, e.g. the class name followed by the current
        // millisecond count.
        playerTag += (System.currentTimeMillis());
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);

        remarkText = findViewById(R.id.remark_text);
        collectButton = findViewById(R.id.collect_btn);
        shareButton = findViewById(R.id.share_btn);
        commentButton = findViewById(R.id.comment_btn);
        player = findViewById(R.id.player);
        backButton = findViewById(R.id.back_btn);
        scrollView = findViewById(R.id.scroll_view);//视频内容页滚动组件
        topPicture = findViewById(R.id.top_pic);
        topText = findViewById(R.id.top_text);
        topShareButton = findViewById(R.id.share_btn_top);
        refreshLayout = findViewById(R.id.refresh);
        pageScrollView = findViewById(R.id.page_scroll);//页面滚动组件
        pageContainer = findViewById(R.id.page_out);//页面容器
        // Pull-to-refresh is turned off, so reloads come from the share menu's refresh item or
        // onLoginSuccess.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(this);

        // The panel is built with playerTag so it talks to the same PlayerManager instance as the
        // VideoView; setupPlayer attaches it to the player later.
        controlPanel = new ControlPanel(this, playerTag);//播放器面板
        controlPanel.hideBackButton();
        controlPanel.hideProjectionButton();
        screenWidth = DisplayUtils.getScreenWidth(this);
        // When the SDK page size is 1 and a share bitmap is set, the header shows that picture
        // instead of the text title.
        if (ArticleSdkConfig.getInstance().getPageSize() == 1) {
            //有分享图片
            if (ArticleSdkConfig.getInstance().getShareBitmap() != null) {
                topText.setVisibility(View.GONE);
                topPicture.setVisibility(View.VISIBLE);
                topPicture.setImageBitmap(ArticleSdkConfig.getInstance().getShareBitmap());
            }
        }
    }

    @Override
    public void initViews() {

        registerBackPressed();//代理返回事件（注册返回按钮被按下的回调方法）
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//注册事件组件
        }

        RouteDispatcher.openSystemPage(this);
        // Orientation callbacks reach this activity through the listener interface; onFolded
        // removes it and onUnfolded adds it back.
        PlayerManager.getInstance(playerTag).setOnOrientationChangeListener(this);//播放器正在横屏或者播放器正在竖屏
        // A default ExoPlayer is set up front; setupPlayer releases it and sets the player that
        // matches the loaded article's URL type.
        PlayerManager.getInstance(playerTag).setPlayer(new ExoPlayer(this, playerTag));
        player.setName(playerTag);
        player.setChangeScreenListener(() -> applyStatusBarStyle());
        // The player reports the video's pixel size here, which decides portrait mode and the
        // player height.
        PlayerManager.getInstance(playerTag).setVideoSizeChangedListener((width, height) -> {
            onVideoSizeChanged(width, height);
        });
        Intent intent = getIntent();

        // The article is taken from one of three sources: a VIEW intent's URI query (id and
        // divcol), a parcelled Article under "data" together with its list position, or plain "id"
        // and "divcol" extras.
        if (intent != null) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                Uri uri = intent.getData();
                if (uri != null) {
                    articleId = uri.getQueryParameter("id");
                    divcol = uri.getQueryParameter("divcol");
                }
            } else if (intent.hasExtra("data")) {
                article = intent.getParcelableExtra("data");
                position = intent.getIntExtra("position", -1);
                if (article != null) {
                    articleId = article.getClientContentId();
                    divcol = article.getDivcol();
                }
            } else {
                articleId = intent.getStringExtra("id");
                divcol = intent.getStringExtra("divcol");
            }
        }

        // Points rules are fetched per rule type; errors are ignored, leaving the list null, which
        // simply turns off that kind of points report.
        ListLoader loader = new ListLoader(this);
        loader.loadList(2, new ListLoader.LoadCallback() {
            @Override
            public void onLoaded(List list) {
                timedIntegralConfigs = list;
            }

            @Override
            public void onError() {

            }
        });
        loader.loadList(3, new ListLoader.LoadCallback() {
            @Override
            public void onLoaded(List list) {
                collectIntegralConfigs = list;
            }

            @Override
            public void onError() {

            }
        });
        loader.loadList(8, new ListLoader.LoadCallback() {
            @Override
            public void onLoaded(List list) {
                approveIntegralConfigs = list;
            }

            @Override
            public void onError() {

            }
        });

        shareHelper = new ShareHelper(this, ArticleSdkConfig.getInstance().getDefaultBitmap());
        // The action presenter reports each finished action here; the switch mirrors it into local
        // state, the buttons and EventBus so other pages can sync.
        actionHelper = new ArticleActionPresenter(this, this, new ArticleActionPresenter.ActionView() {
            @Override
            public void onAction(ArticleActionPresenter.ActionType type, String id, int count) {

                switch (type) {
                    case READ:
//                        文章阅读动作完成
                        EventBus.getDefault().post(new ReadSuccessEvent(article.getClientContentId()));
                        break;
                    case COLLECT:
//                        收藏动作完成
                        collected = true;
                        collectButton.setSelected(true);
                        // Each collect rule yields one points report for this article; with no
                        // rules loaded nothing is sent.
                        if (collectIntegralConfigs != null && !collectIntegralConfigs.isEmpty()) {
                            for (Object collectIntegralConfig : collectIntegralConfigs) {
                                IntegralReporter.report(VideoDetailActivity2.this, ((IntegralConfig) collectIntegralConfig).getId(), article.getClientContentId(), article.getDivcol(), 0);
                            }
                        }
                        EventBus.getDefault().post(new CollectEvent(id, false));
                        break;
                    case UNCOLLECT:
//                        取消收藏动作完成
                        collected = false;
                        collectButton.setSelected(false);
                        EventBus.getDefault().post(new CollectEvent(id, true));
                        break;
                    case APPROVE:
//                        点赞
                        approved = true;
                        // A successful approve starts the action-center animation and the
                        // unapprove branch stops it, keeping the view in line with the approved
                        // flag.
                        scrollView.startActionCenter();
                        if (approveIntegralConfigs != null && !approveIntegralConfigs.isEmpty()) {
                            for (Object approveIntegralConfig : approveIntegralConfigs) {
                                IntegralReporter.report(VideoDetailActivity2.this, ((IntegralConfig) approveIntegralConfig).getId(), id, divcol, 0);
                            }
                        }
                        EventBus.getDefault().post(new ApproveEvent(id, true));
                        break;
                    case UNAPPROVE:
//                        取消点赞
                        approved = false;
                        scrollView.stopActionCenter();
                        EventBus.getDefault().post(new ApproveEvent(id, false));
                        break;
                }
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }
        });
        articleLoader = new ArticleDetailPresenter(this, this, new ArticleDetailPresenter.ArticleDetailView() {
            @Override
            public void showArticle(Article loadedArticle, boolean cached) {
                // Drops a detail whose id differs from the current articleId, so a late response
                // for an article already switched away from cannot replace the one now shown.
                if (!loadedArticle.getClientContentId().equals(articleId)) {
                    //文章编号不一致
                    return;
                }
                article = loadedArticle;
                VideoDetailActivity2.this.showArticle();
            }

            @Override
            public void error(int code, String msg) {
                // Any load error shows a dialog whose confirm button closes the activity.
                new MyAlertDialog.Builder(VideoDetailActivity2.this)
                        .setTitle("提示")
                        .setMessage("该文章已被删除")
                        .setConfirmButton("确定", view -> onConfirmClick(view))
                        .create()
                        .show();
            }

            private void onConfirmClick(View view) {
                VideoDetailActivity2.this.finish();
            }

            @Override
            public void finish() {
                // Ends the refresh animation after each load, whether it succeeded or failed.
                refreshLayout.finishRefresh();
            }
        });

        init();
    }

    /**
     * Wires the click and scroll listeners; it runs at the end of initViews, after the presenters
     * exist, because the handlers call them.
     */
    public void init() {

        pageScrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY);
        });
        // A tap on a comment in the list opens the comment screen as a reply to that comment with
        // its reply id.
        scrollView.setCommentListener((Comment comment, String replyId) -> openRemark(comment, replyId));//点击评论列表中的评论
        commentButton.setOnClickListener(v -> {
            onCommentButtonClick(v);
        });
        shareButton.setOnClickListener(v -> onShareButtonClick(v));
        topShareButton.setOnClickListener(v -> {
            onTopShareClick(v);
        });
        collectButton.setOnClickListener(v -> {
            onCollectButtonClick(v);
        });
        remarkText.setOnClickListener(v -> onRemarkClick(v));
        backButton.setOnClickListener(v -> {
            onBackClick(v);
        });

        refreshLayout.setOnRefreshListener(this);
    }

    public final void onBackClick(View v) {
        finish();
    }

    private void onRemarkClick(View v) {
        // Null comment means a new top-level comment, so the "-1" reply id is never put into the
        // intent.
        openRemark(null, "-1");
    }

    private void onCollectButtonClick(View v) {
        // Passes 1 when already collected and 0 otherwise; the presenter uses it to choose collect
        // or uncollect.
        actionHelper.toggleCollect(articleId, divcol, collected ? 1 : 0, -1);
    }

    private void onTopShareClick(View v) {
        showShareDialog();
    }

    private void onShareButtonClick(View v) {
        showShareDialog();
    }

    private void onCommentButtonClick(View v) {
        scrollToDetail();
    }

    @Override
    public void onLandscape(VideoView view) {

        if (portraitVideo) {
            //竖版视频不做处理
            return;
        }
        if (view != null) {
            AbsControlPanel panel = view.getControlPanel();
            if (panel != null) {
                //横屏状态
                panel.setStyle(6);
            }
        }
    }

    @Override
    public void onReverseLandscape(VideoView view) {

        if (portraitVideo) {
            //竖版视频不做处理
            return;
        }
        if (view != null) {
            AbsControlPanel panel = view.getControlPanel();
            if (panel != null) {
                panel.setStyle(8);
            }
        }
    }

    @Override
    public void onPortrait(VideoView view) {

        // Only a full-screen player reacts to turning back to portrait: it leaves full screen and
        // locks the activity to portrait.
        if (view.getWindowType() == VideoView.WindowType.FULLSCREEN) {
            view.exitFullscreen();
            PlayerUtils.setOrientation(view.getContext(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onUnfolded() {

        player.setReqOrientation(true);
        VideoView fullscreenVideo = PlayerManager.getInstance(playerTag).getVideoView();//获取全屏播放器
        if (fullscreenVideo != null) {
            fullscreenVideo.setReqOrientation(true);
            if (fullscreenVideo.getWindowType() == VideoView.WindowType.FULLSCREEN) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            if (player.getWindowType() == VideoView.WindowType.FULLSCREEN) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // Registered again here because onFolded clears it.
        PlayerManager.getInstance(playerTag).setOnOrientationChangeListener(this);
        // The screen width changes with the fold state, so the player height and the
        // setCommendCount value are worked out again from the new width.
        screenWidth = DisplayUtils.getScreenWidth(this);
        updateVideoScale();
        scrollView.setCommendCount(screenWidth);
    }

    @Override
    public void onFolded() {

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);//遵循传感器模式
        VideoView fullscreenVideo = PlayerManager.getInstance(playerTag).getVideoView();//获取全屏播放器
        if (fullscreenVideo != null) {
            fullscreenVideo.setReqOrientation(false);
        }
        player.setReqOrientation(false);
        PlayerManager.getInstance(playerTag).setOnOrientationChangeListener(null);
        screenWidth = DisplayUtils.getScreenWidth(this);
        updateVideoScale();
        scrollView.setCommendCount(screenWidth);
    }

    /**
     * 上报文章阅读时长
     */
    private void reportReadTime() {

        if (readTimeReporter == null) {
            readTimeReporter = new ReadTimePresenter(this, null, new ObjectCallback() {

                @Override
                public void onResult(Object result) {
                    applyReadTimeId((ArtReadTime) result);
                }

                @Override
                public void error(int code, String msg) {

                }

                public void applyReadTimeId(ArtReadTime readTime) {
                    if (VideoDetailActivity2.this.readTime != null) {
                        VideoDetailActivity2.this.readTime.setId(readTime.getId());
                    }
                }

                @Override
                public void finish() {

                }
            });
        }
        readTimeReporter.recordReadTime(readTime);//文章阅读时长上报
    }

    private void scrollToDetail() {
        // Scrolls the outer page so the comment title of the content view sits at the top.
        pageScrollView.scrollTo(0, scrollView.getCommentTitleTop());
        //滚动到文章评论位置
    }

    @Override
    public void finish() {
        // Every exit, including the back button and the delete dialog, returns result code 200
        // with the list position so the caller can update that row.
        Intent data = new Intent();
        data.putExtra("position", position);
        setResult(200, data);
        super.finish();
    }

    /**
     * Called when the content view picks the next article: it closes the current read record,
     * stops the timer, resets the second count and loads the new detail; showArticle then opens a
     * new record once that detail arrives.
     */
    private void switchArticle(Article next) {
        if (readTime != null && readTime.getId() != null) {
            //结束当前文章阅读时长统计
            readTime.setEndTime(new DateHelper().format("yyyy-MM-dd HH:mm:ss"));
            reportReadTime();
        }
        // Cleared even when no end time was sent, so the late id callback cannot attach to a
        // record that is no longer current.
        readTime = null;
        stopIntegralTimer();
        article = next;
        articleId = article.getClientContentId();//文章编号
        divcol = article.getDivcol();//文章divcol字段
        playedSeconds = 0;
        articleLoader.loadArticleDetail(articleId, divcol, true);
    }

    private void showShareDialog() {

        if (article == null) {
            return;
        }

        List<ShareItem> items = new ArrayList<ShareItem>();

        // The two WeChat share items appear only when the app config key is non-empty and the
        // article has no region id or does have a media id; refresh, copy and report are always
        // listed.
        if (!TextUtils.isEmpty(AppConfig.getInstance(this).getKey()) && (article.getRegionId() == null || article.getMediaId() != null)) {
            items.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_wechat, "转发给朋友", 1));
            items.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_pengyouquan, "分享到朋友圈", 2));
        }
        items.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_refresh, "刷新", 4));
        items.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_copy, "复制", 5));
        items.add(new ShareItem(com.selveno.bdreport.R.mipmap.report_icon, "举报", 9));

        // Dims the window to 0.6 alpha while the popup shows; restoreWindowAlpha sets it back to 1
        // on dismiss.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.6f;
        getWindow().setAttributes(params);
        sharePopup = new SharePopupWindow(this, items);
        sharePopup.setOutsideTouchable(true);
        sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        sharePopup.setOnDismissListener(() -> restoreWindowAlpha());
        sharePopup.setOnItemClickListener(type -> onShareItemClick(type));
    }

    public final void onShareItemClick(int type) {

        // Item types match those built in showShareDialog; for WeChat sharing the second argument
        // is 0 for the friend item and 1 for the moments item, the same values the action center
        // uses.
        switch (type) {
            case 1:
                shareHelper.share(this, 0, articleTitle, shareUrl, shareDescription, coverPath);
                break;
            case 2:
                shareHelper.share(this, 1, articleTitle, shareUrl, shareDescription, coverPath);
                break;
            case 4:
                articleLoader.loadArticleDetail(articleId, divcol, false);
                break;
            case 5:
                // Shows the success toast only when the copy call reports success.
                if (ClipboardUtil.copy(shareUrl, this)) {
                    ToastUtil.show("复制成功");
                }
                break;
            case 9:
                // The report controller is made once and reused for later reports on this page.
                if (reportView == null) {
                    reportView = new ReportController(this, 1, "1663225440690");
                }
                reportView.showReportDialog(articleId, divcol);
                break;
        }
        // The popup is closed after every choice, which also triggers the alpha restore.
        sharePopup.dismiss();
    }

    //恢复窗口透明度
    public final void restoreWindowAlpha() {

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1f;
        getWindow().setAttributes(params);
    }

    @Override
    public void onRefresh(RefreshLayout refresh) {
        //重新加载文章详情
        articleLoader.loadArticleDetail(articleId, divcol, false);
    }

    @Override
    public void onLoginSuccess() {
        articleLoader.loadArticleDetail(articleId, divcol, false);
    }

    private void startIntegralTimer() {

        // Stopping first means at most one executor runs even though showArticle and onResume both
        // start the timer.
        stopIntegralTimer();
        // If the rule list has not loaded yet, no timer runs until the next start, such as the
        // following onResume.
        if (timedIntegralConfigs == null) {
            return;
        }
        readTimer = Executors.newSingleThreadScheduledExecutor();
        // Initial delay 0, so the first tick comes at once and sets playedSeconds to 1; a rule
        // with duration 30 fires on the 30th tick, about 29 seconds after start. Ticks run on the
        // executor's thread, not the main thread.
        readTimer.scheduleWithFixedDelay(this::tickIntegralTimer, 0, 1, TimeUnit.SECONDS);
    }

    private void stopIntegralTimer() {

        if (readTimer != null) {
            // shutdownNow stops further ticks; a new executor is made on each start.
            readTimer.shutdownNow();
            readTimer = null;
        }
    }

    private void showArticle() {
        // 开始统计文章阅读时长
        readTime = new ArtReadTime();
        readTime.setArticleId(articleId);
        readTime.setDeviceId(DeviceInfo2.getDeviceUniqueId(this, false));
        readTime.setStartTime(new DateHelper().format("yyyy-MM-dd HH:mm:ss"));
        reportReadTime();
        startIntegralTimer();
        // Playback is set up before reading the article's flags so the video starts as soon as the
        // detail is shown.
        if (player != null) {
            setupPlayer();
        }
        actionHelper.read(articleId, divcol, -1);//阅读
        approved = article.isApproved();
        collected = article.isCollected();
        collectButton.setSelected(collected);

        // The share link is the API host plus the video share page with the article id and divcol
        // as query parameters.
        shareUrl = "https://" + ApiConfig.getInstance().getHost() + PageUrls.getVideoSharePage() + "?id=" + article.getClientContentId() + "&divcol=" + article.getDivcol();
        shareDescription = article.getAbstracts();
        articleTitle = article.getTitle();
        // Abstracts longer than 21 characters are cut to 20 plus an ellipsis: a 30-character
        // abstract becomes 21 characters, while one of exactly 21 stays as it is.
        if (shareDescription != null && shareDescription.length() > 21) {
            shareDescription = shareDescription.substring(0, 20) + "…";
        }
        if (!TextUtils.isEmpty(article.getCoverPath())) {
            // Cover paths are a comma-separated list and only the first is shared, e.g.
            // "a.jpg,b.jpg" gives "a.jpg"; an empty cover leaves the previous value.
            coverPath = article.getCoverPath().split(",")[0];
        }
        scrollView.showChannelView(article.getChannelId(), article.getType(), article.getChannelname(), article.getChannelIcon(), article.getPublishedTime(), article.getReadedNum(), article.getChannelSubscribe());
        scrollView.loadArticle(articleId, divcol, article.getTitle());
        // The content view calls back with the next article, which goes through switchArticle.
        scrollView.setListener(next -> switchArticle(next));

        scrollView.updateActionCenter(approved, article.getApproveNum());
        scrollView.setCenter(new ContentActionCenterView.ActionListener() {

            @Override
            public void onShareTimeline() {
                shareHelper.share(VideoDetailActivity2.this, 1, articleTitle, shareUrl, shareDescription, coverPath);
            }

            @Override
            public void onApproveClick() {
                approveArticle();
            }

            @Override
            public void onShareWechat() {
                shareHelper.share(VideoDetailActivity2.this, 0, articleTitle, shareUrl, shareDescription, coverPath);
            }
        });
    }

    private void approveArticle() {

        if (article == null) {
            return;
        }
        // Approving needs a logged-in session; otherwise a toast shows and the login route opens.
        if (!AppConfig.getInstance(this).isConnected()) {
            ToastUtil.show("请先登录");
            RouteDispatcher.openActivityPage(this, 65536);
            return;
        }
        // Passes 1 when already approved and 0 otherwise so the presenter can toggle.
        actionHelper.approve(article.getClientContentId(), article.getDivcol(), approved ? 1 : 0, -1);
    }

    private void onScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

        // Compares the scroll offset with the video's pixel height, not the on-screen player
        // height; while that height is still 0, any downward scroll pauses playback.
        if (scrollY > videoHeight) {
            //滚动距离大于视频高度
            PlayerManager.getInstance(playerTag).pause();
        }
    }

    /**
     * 打开评论页面
     *
     * @param comment 正在评论的评论，如果不是评论评论，则传null
     */
    private void openRemark(Comment comment, String replyId) {

        if (article == null) {
            return;
        }
        // Commenting also needs a logged-in session, using the same check and route as
        // approveArticle.
        if (!AppConfig.getInstance(this).isConnected()) {
            ToastUtil.show("请先登录");
            RouteDispatcher.openActivityPage(this, 65536);
            return;
        }
        Intent intent = new Intent(this, RemarkActivity.class);
        intent.putExtra("artid", article.getClientContentId());
        intent.putExtra("divcol", article.getDivcol());
        intent.putExtra("title", article.getTitle());
        if (comment != null) {
            intent.putExtra("replyId", replyId);
            intent.putExtra("replyUser", comment.getUname());
            intent.putExtra("replyContent", comment.getContent());
            intent.putExtra("replyUserId", comment.getUserid());
        }
        launchActivityForResult(intent, result -> onRemarkResult(result));
    }

    public final void onRemarkResult(ActivityResult result) {

        // Code 200 from the comment screen means a comment was posted, so the list reloads and
        // other pages are told through CommentSuccessEvent.
        if (result.getResultCode() == 200) {
            scrollView.reload();
            EventBus.getDefault().post(new CommentSuccessEvent(articleId));
        }
    }

    private void onVideoSizeChanged(int width, int height) {

        this.videoWidth = width;
        this.videoHeight = height;
        // Portrait only when both sizes are known and height exceeds width, e.g. 1080x1920 is
        // portrait and 1920x1080 is not.
        portraitVideo = videoWidth > 0 && videoHeight > 0 && videoHeight > videoWidth;
        controlPanel.setPortraitVideo(portraitVideo);
        updateVideoScale();
    }

    private void updateVideoScale() {

        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        // Player height is screen width times the video's height/width ratio, capped at 1.25:
        // 1920x1080 on a 1080-pixel screen gives 0.5625 and a height of 607, while 1080x1920 gives
        // 1.78, capped to 1.25, for a height of 1350.
        double scale = videoHeight * 1.0 / videoWidth;
        double maxScale = 1.25;//竖版视频最大高宽比
        if (scale > maxScale) {
            scale = maxScale;
        }
        int height = (int) (screenWidth * scale);
        player.setSize(screenWidth, height);//调整播放器大小
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the position and the article are saved; articleId and divcol are read again from
        // the intent in initViews.
        outState.putInt("position", position);
        outState.putParcelable("data", article);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        article = savedInstanceState.getParcelable("data");
        position = savedInstanceState.getInt("position", -1);
    }

    public void tickIntegralTimer() {

        playedSeconds++;
        // Each rule whose duration equals the current second count is reported once; since the
        // count only resets in switchArticle, a rule fires again only for the next article.
        if (timedIntegralConfigs != null) {
            for (Object timedIntegralConfig : timedIntegralConfigs) {
                if (((IntegralConfig) timedIntegralConfig).getDuration() == playedSeconds) {
                    IntegralReporter.report(this, ((IntegralConfig) timedIntegralConfig).getId(), article.getClientContentId(), article.getDivcol());
                }
            }
        }
    }

    private void applyStatusBarStyle() {

        // Runs when the player switches screen mode: clears the full-screen flag, restores the
        // transparent status bar and resizes the player for the current width.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        updateVideoScale();
    }

    /**
     * 返回按钮处理
     */
    private void registerBackPressed() {

        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {

            @Override
            public void handleOnBackPressed() {

                // PlayerManager gets the back press first; only when it does not handle it does
                // the activity finish.
                if (PlayerManager.getInstance(playerTag).handleBackPressed()) {
                    return;
                }
                finish();
            }
        });
    }

    private void setupPlayer() {

        // The previous player is released before a new one is set, so switching articles does not
        // leave the old stream running.
        PlayerManager.getInstance(playerTag).release();
        // URL type 1 uses TimeShiftPlayer and hides the progress views; any other or null type
        // uses ExoPlayer.
        if (article.getUrlType() != null && article.getUrlType() == 1) {
            PlayerManager.getInstance(playerTag).setPlayer(new TimeShiftPlayer(this, playerTag));
            controlPanel.hideProgressViews();
        } else {
            PlayerManager.getInstance(playerTag).setPlayer(new ExoPlayer(this, playerTag));
        }
        controlPanel.setCover(article.getCoverPath());//显示封面
        player.setControlPanel(controlPanel);
        player.setUp(article.getUrl());
        player.start();//开始播放
    }

    @Override
    public void onResume() {
        super.onResume();

        // A record exists only after the first detail load, so the first resume sends nothing;
        // later resumes reuse the record as a new session by setting a fresh start time, clearing
        // the id and end time, and reporting again.
        if (readTime != null) {
            readTime.setStartTime(new DateHelper().format("yyyy-MM-dd HH:mm:ss"));
            readTime.setId(null);
            readTime.setEndTime(null);
            reportReadTime();
            startIntegralTimer();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        VideoView fullscreenVideo = PlayerManager.getInstance(playerTag).getVideoView();//获取全屏播放器
        if (fullscreenVideo != null) {
            // Back from the background, the status bar is hidden if a player is still full screen
            // and made transparent again otherwise.
            if (fullscreenVideo.getWindowType() == VideoView.WindowType.FULLSCREEN) {
                StatusBarUtil.hideStatusBar(getWindow());
            } else {
                StatusBarUtil.setTransparent(this);
                StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
            }
        }
    }

    @Override
    public void onPause() {

        // Playback is paused and the read record closed before super.onPause, and the end time is
        // sent only if the start report already returned an id.
        PlayerManager.getInstance(playerTag).pause();
        if (readTime != null && readTime.getId() != null) {
            //结束文章阅读时长统计
            readTime.setEndTime(new DateHelper().format("yyyy-MM-dd HH:mm:ss"));
            reportReadTime();
        }
        stopIntegralTimer();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Releases this page's PlayerManager instance by its tag and unregisters from EventBus,
        // matching the registration in initViews.
        PlayerManager.destroy(playerTag, this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);//取消事件注册
        }
        super.onDestroy();
    }

    @Override
    public void onTopInset(int inset) {

        // Pushes the page content down by the reported top inset.
        pageContainer.setPadding(0, inset, 0, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//订阅频道取消或订阅后处理方法
    public void doSubscribeEvent(ChannelChangeEvent event) {

        // Only a change for this article's channel updates the channel header.
        if (article != null && event.getChannelId() == article.getChannelId()) {
            scrollView.setChannelData(event);
        }
    }
}
