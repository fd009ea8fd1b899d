/*
 * Shows one video article and keeps playback, reading statistics and user actions in step with it.
 * The article's id and divcol come from the launch intent. The detail presenter returns the
 * article, and bindArticle then fills the views, starts the player and opens a read-time record.
 * Approve, collect, share, copy, refresh and report actions go through ArticleActionPresenter or a
 * bottom share popup, and confirmed actions are broadcast on EventBus. A one-second timer awards
 * point rules by elapsed viewing time, and read-time records are reported with a start on bind or
 * resume and an end on pause or switch. Orientation and fold callbacks from the per-instance
 * PlayerManager resize the player. initViews depends on setContentLayout having found the views
 * and suffixed tag first.
 */
package com.selveno.bdarticles.activity;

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
import android.widget.ScrollView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.core.content.res.ResourcesCompat;

import app.article.ArticleActionPresenter;
import app.article.ArticleDetailPresenter;
import app.article.ReadTimePresenter;
import app.callback.ObjectCallback;
import app.hooks.LaunchHandler;
import app.hooks.RouteDispatcher;
import app.net.ApiConfig;
import app.orientation.OrientationController;
import app.player.TimeShiftPlayer;
import app.player2.PlayerUtils;
import app.session.AppConfig;
import app.settings.AppSettings;
import app.startup.PrivacyPrefs;
import app.stats.ActionLogs;
import app.util2.DeviceInfo2;

import com.selveno.bdarticles.ArticleSdkConfig;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.ArtReadTime;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdarticles.entity.Comment;
import com.selveno.bdarticles.view.VideoPageScrollView;
import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.entity.ShareItem;
import com.selveno.bdbase.view.SharePopupWindow;
import com.selveno.bdintegral.data.ListLoader;
import com.selveno.bdintegral.entity.IntegralConfig;
import com.selveno.bdplayer.pannel.ControlPanel;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdreport.views.ReportController;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.selveno.bdviews.text.FontTextView;

import config.DeviceConfig;
import app.util.DisplayUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import event.ReadSuccessEvent;
import playback.PlayerManager;
import app.share2.ShareHelper;
import clipboard.ClipboardUtil;
import date.DateHelper;
import integral.IntegralReporter;
import webbridge.PageUrls;
import toast.ToastUtil;
import event.ApproveEvent;
import event.CollectEvent;
import event.CommentSuccessEvent;
import statusbar.StatusBarUtil;

/**
 * Registered as the orientation listener of its own PlayerManager instance in initViews and
 * onUnfolded, and unregistered in onFolded.
 */
public class VideoDetailActivity extends BaseActivity implements OrientationController.Listener {
    /**
     * setContentLayout appends a timestamp to this value, so each activity instance gets its own
     * PlayerManager key. Every PlayerManager call, both players and the control panel use the
     * suffixed value.
     */
    public String tag = VideoDetailActivity.class.getName();
    public String articleId;
    public String divcol;
    /**
     * Set from the intent, the detail loader, switchArticle or restored state. Most click handlers
     * return early while it is null.
     */
    public Article article;
    /**
     * The caller's list index, or -1 when none was given. finish() hands it back as a result
     * extra.
     */
    public int position;
    /**
     * The current read-time record. Its id stays null until the reporter callback fills it, and
     * end-time reports are only sent once the id is set.
     */
    public ArtReadTime readTime;
    public ArticleDetailPresenter articleLoader;
    public ArticleActionPresenter actionManager;
    public CustomSmartRefreshLayout refreshLayout;
    public FontTextView remarkText;
    public ImageView approveBtn;
    public ImageView shareBtn;
    public ImageView commentBtn;
    public VideoView player;
    public ControlPanel controlPanel;
    public FontTextView titleText;
    public FontTextView sourceText;
    public FontTextView playNumText;
    public LinearLayout playNumContainer;
    /**
     * Mirrors the article's approve state. toggleApprove sends it so the presenter knows which
     * direction to switch.
     */
    public boolean approved;
    public boolean collected = false;
    /**
     * The icon the share popup uses for its collect item. It changes with collect results but is
     * only shown the next time the popup opens.
     */
    public int collectIcon = com.selveno.bdbase.R.mipmap.share_icon_collect_nor;
    public BaseImageView backButton;
    public LinearLayout pageContainer;
    public ScrollView pageScroll;
    public VideoPageScrollView scrollView;
    /**
     * Point rule lists filled asynchronously in initViews. They stay null if loading fails, which
     * turns off the matching point reports.
     */
    public List collectConfigs;
    public List approveConfigs;
    public ReportController reportDialog;
    public String shareUrl;
    public String shareAbstract;
    public String shareTitle;
    public ShareHelper shareHelper;
    public SharePopupWindow sharePopup;
    public String coverPath;
    // 积分
    public List readConfigs;
    // 线程
    public ScheduledExecutorService readTimer;
    /**
     * Seconds counted by the read timer for the current article. It is reset only in
     * switchArticle.
     */
    public int elapsedSeconds = 0;
    // 上报
    public ReadTimePresenter readTimeReporter;
    // 视频宽高
    public int videoWidth = 0;
    public int videoHeight = 0;

    public boolean portraitVideo = false;

    /**
     * Width used for sizing the player. It starts from the screen width and is replaced on fold
     * and unfold.
     */
    public int screenWidth;
    @Override
    public void initViews() {
        RouteDispatcher.openSystemPage(this);
        registerBackCallback();

        // A default ExoPlayer is attached before any article is known. startPlayer releases it and
        // picks a player type per article.
        PlayerManager.getInstance(tag).setOnOrientationChangeListener(this);
        PlayerManager.getInstance(tag).setPlayer(new ExoPlayer(this,tag));
        player.setName(tag);
        player.setChangeScreenListener(this::onFullscreenChanged);
        PlayerManager.getInstance(tag).setVideoSizeChangedListener(this::onVideoSizeChanged);

        // Three launch shapes are accepted: a VIEW link with id and divcol query parameters, a
        // parceled Article under "data" with a list position, or plain id and divcol string
        // extras. For example, a link ending in ?id=42&divcol=7 gives articleId "42" and divcol
        // "7".
        Intent intent = getIntent();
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
                if(article!=null) {
                    articleId = article.getClientContentId();
                    divcol = article.getDivcol();
                }
            } else {
                articleId = intent.getStringExtra("id");
                divcol = intent.getStringExtra("divcol");
            }
        }

        // Loads the rule lists keyed 2, 3 and 8 into readConfigs, collectConfigs and
        // approveConfigs. Failures are ignored and leave the fields null.
        ListLoader integralLoader = new ListLoader(this);
        integralLoader.loadList(2, new ListLoader.LoadCallback() {
            @Override
            public void onLoaded(List list) {
                readConfigs = list;
            }

            @Override
            public void onError() {}
        });
        integralLoader.loadList(3, new ListLoader.LoadCallback() {
            @Override
            public void onLoaded(List list) {
                collectConfigs = list;
            }

            @Override
            public void onError() {}
        });
        integralLoader.loadList(8, new ListLoader.LoadCallback() {
            @Override
            public void onLoaded(List list) {
                approveConfigs = list;
            }
            @Override
            public void onError() {}
        });
        // The share helper is only built here once privacy consent exists. Otherwise
        // onShareItemClick creates it on first share after consent.
        if(PrivacyPrefs.isPrivacyAgreed(this)){
            shareHelper = new ShareHelper(this, ArticleSdkConfig.getInstance().getDefaultBitmap());
        }

        // Each presenter reports back through the matching inner view class below.
        actionManager = new ArticleActionPresenter(this, this, new ArticleActionView());
        articleLoader = new ArticleDetailPresenter(this, this, new LoaderView());
        init();
    }

    @Override
    public void setContentLayout() {
        LaunchHandler.getInstance().launch(this);
        setContentView(R.layout.activity_video_detail);
        // The suffix must be added before ControlPanel and any PlayerManager call use tag.
        tag = tag + System.currentTimeMillis();

        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);

        refreshLayout = findViewById(R.id.refresh);
        remarkText = findViewById(R.id.remark_text);
        approveBtn = findViewById(R.id.approve_btn);
        shareBtn = findViewById(R.id.share_btn);
        commentBtn = findViewById(R.id.comment_btn);
        player = findViewById(R.id.player);
        titleText = findViewById(R.id.title);
        sourceText = findViewById(R.id.source);
        playNumText = findViewById(R.id.play_num);
        playNumContainer = findViewById(R.id.play_num_container);
        backButton = findViewById(R.id.back_btn);

        scrollView = findViewById(R.id.scroll_view);
        pageScroll = findViewById(R.id.page_scroll);
        scrollView.setRefresh(refreshLayout);

        pageContainer = findViewById(R.id.page_out);

        // The control panel is built once and reused by startPlayer for every article.
        controlPanel = new ControlPanel(this, tag);
        // 初始化时获取屏幕宽度
        screenWidth = DisplayUtils.getScreenWidth(this);
    }
    // 全屏
    public final void onFullscreenChanged() {
        // Called when the player changes screen mode. It clears the fullscreen window flag,
        // restores the transparent status bar and sizes the player again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        updateVideoSize();
    }
    public final void onVideoSizeChanged(int width, int height) {
        // A video counts as portrait only when both sides are positive and it is taller than wide.
        // For example, 720x1280 is portrait and 1280x720 is not. The flag is passed to the control
        // panel and makes onLandscape and onReverseLandscape do nothing.
        videoWidth = width;
        videoHeight = height;
        //竖视频
        portraitVideo = width > 0 && height > 0 && height > width;
        controlPanel.setPortraitVideo(portraitVideo);
        updateVideoSize();
    }


    @Override
    public void loadData() {
        // A non-refresh load of the current ids. The share popup's refresh item calls this too.
        articleLoader.loadArticleDetail(articleId, divcol, false);
    }

    private class LoaderView implements ArticleDetailPresenter.ArticleDetailView {
        @Override
        public void showArticle(Article t, boolean isRefresh) {
            // Ignores a result whose id no longer matches articleId, such as a response that
            // arrives after switchArticle has moved to another article.
            if(!t.getClientContentId().equals(articleId)) return;
            article = t;
            bindArticle();
        }

        @Override
        public void finish() {}

        /**
         * Every load error, whatever its code, shows a dialog whose confirm button closes the
         * activity.
         */
        @Override
        public void error(int code, String msg) {
            new MyAlertDialog.Builder(VideoDetailActivity.this)
                    .setTitle("提示").setMessage("该文章已被删除")
                    .setConfirmButton("确定", this::onConfirmClick)
                    .create().show();
        }

        private void onConfirmClick(View v) {
            VideoDetailActivity.this.finish();
        }
    }

    /**
     * Applies confirmed read, collect and approve outcomes to local state, awards points and
     * broadcasts the change.
     */
    private class ArticleActionView implements ArticleActionPresenter.ActionView {
        @Override
        public void onAction(ArticleActionPresenter.ActionType type, String articleId, int position) {
            switch (type){
                case READ:
                    EventBus.getDefault().post(new ReadSuccessEvent(article.getClientContentId()));
                    break;
                case COLLECT:
                    // Collect awards one point report per collect rule, using the article's own id
                    // and divcol.
                    collected = true;
                    collectIcon = com.selveno.bdbase.R.mipmap.share_icon_collect_sel;
                    article.setCollected(true);
                    if(collectConfigs!=null && !collectConfigs.isEmpty()){
                        for (IntegralConfig ic : (List<IntegralConfig>) collectConfigs){
                            IntegralReporter.report(VideoDetailActivity.this, ic.getId(),
                                    article.getClientContentId(), article.getDivcol(), 0);
                        }
                    }
                    EventBus.getDefault().post(new CollectEvent(articleId,false));
                    break;
                case UNCOLLECT:
                    collected = false;
                    collectIcon = com.selveno.bdbase.R.mipmap.share_icon_collect_nor;
                    EventBus.getDefault().post(new CollectEvent(articleId,true));
                    break;
                case APPROVE:
                    approved = true;
                    // The approve button is updated right away because it is always on screen.
                    // Collect only changes the icon for the next popup.
                    approveBtn.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.content_btn_appreciate_sel, getTheme()));
                    if(approveConfigs!=null && !approveConfigs.isEmpty()){
                        for (IntegralConfig ic : (List<IntegralConfig>) approveConfigs){
                            // Approve rules are reported with the activity's articleId and divcol
                            // fields.
                            IntegralReporter.report(VideoDetailActivity.this, ic.getId(),
                                    articleId, divcol, 0);
                        }
                    }
                    EventBus.getDefault().post(new ApproveEvent(articleId,true));
                    break;
                case UNAPPROVE:
                    approved = false;
                    approveBtn.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.content_btn_appreciate_nor, getTheme()));
                    EventBus.getDefault().post(new ApproveEvent(articleId,false));
                    break;
            }
        }
        @Override
        public void error(int code, String msg) {
            ToastUtil.show(msg);
        }
    }

    private void init() {
        // Wires the page scroll and the bottom bar buttons. Called once from initViews after both
        // presenters exist.
        pageScroll.setOnScrollChangeListener(this::onScrollChanged);
        commentBtn.setOnClickListener(this::onCommentBtnClick);
        shareBtn.setOnClickListener(this::onShareClick);
        remarkText.setOnClickListener(this::onRemarkClick);
        approveBtn.setOnClickListener(this::onApproveClick);
        backButton.setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View v) {
        finish();
    }

    public final void onScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // Pauses playback once the page scrolls past videoHeight pixels. With videoHeight 720,
            // scrollY 721 pauses. While videoHeight is still 0, any downward scroll pauses.
            if (scrollY > videoHeight) {
                PlayerManager.getInstance(tag).pause();
            }
        }

    /**
     * Runs for each accepted detail result. It opens and reports a new read-time record, starts
     * the point timer and the player, sends the read action, then fills the views and the share
     * data from article.
     */
    private void bindArticle() {
        ActionLogs.logArticleView(this, articleId);
        readTime = new ArtReadTime();
        readTime.setArticleId(articleId);
        readTime.setDeviceId(DeviceInfo2.getDeviceUniqueId(this, false));
        // The record has no id yet. reportReadTime's callback stores the id the server returns.
        readTime.setStartTime(new DateHelper().format("yyyy-MM-dd HH:mm:ss"));
        reportReadTime();
        // The timer only starts if readConfigs has already loaded. If it hasn't, this article gets
        // no read points.
        startReadTimer();
        if(player!=null) {
            startPlayer();
        }
        actionManager.read(articleId, divcol, -1);
        //标题
        titleText.setText(article.getTitle());
        //来源
        sourceText.setText(article.getSource());
        //播放量
        if(DeviceConfig.isShowReadNum(this)) {
            playNumContainer.setVisibility(View.VISIBLE);
            playNumText.setText(article.getReadedNum()+"播放量");
        }else {
            playNumContainer.setVisibility(View.GONE);
        }
        //点赞
        if((approved=article.isApproved())){
            approveBtn.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.content_btn_appreciate_sel, getTheme()));
        }else {
            approveBtn.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.content_btn_appreciate_nor, getTheme()));
        }
        //收藏
        if((collected=article.isCollected())){
            collectIcon = com.selveno.bdbase.R.mipmap.share_icon_collect_sel;
        }else {
            collectIcon = com.selveno.bdbase.R.mipmap.share_icon_collect_nor;
        }
        // The scroll view can switch to another article in place and open the reply screen for a
        // comment.
        scrollView.setListener(this::switchArticle);
        scrollView.setCommentListener(this::openRemark);

        // When closeShare is 1 the share fields are not rebuilt, so they keep their earlier
        // values.
        if (article.getCloseShare().intValue() == 1) {
            shareBtn.setVisibility(View.GONE);
        } else {
            shareBtn.setVisibility(View.VISIBLE);
            // The link is https, then the API host, then the share page path, then id and divcol
            // query parameters taken from the article.
            shareUrl = "https://" + ApiConfig.getInstance().getHost() + PageUrls.getVideoSharePage()
                    + "?id=" + article.getClientContentId() + "&"
                    + "divcol=" + article.getDivcol();
            shareAbstract = article.getAbstracts();
            shareTitle = article.getTitle();
            // Abstracts longer than 21 characters are cut to 20 plus an ellipsis. A 30-character
            // abstract becomes its first 20 characters and "…", while one of 21 characters is kept
            // whole.
            if (shareAbstract != null && shareAbstract.length() > 21) {
                shareAbstract = shareAbstract.substring(0, 20) + "…";
            }
            if (!TextUtils.isEmpty(article.getCoverPath()))
                coverPath = article.getCoverPath().split(",")[0];
        }
        scrollView.setFilter(articleId,divcol);
    }

    /**
     * A null comment opens a new top-level comment. Otherwise pid and the comment's user and text
     * are passed so the screen opens as a reply.
     */
    private void openRemark(Comment comment, String pid) {
        if (article == null) {
            return;
        }
        // When not connected, it opens a routed page instead and does not start the comment
        // screen.
        if (!AppConfig.getInstance(this).isConnected()) {
            RouteDispatcher.openActivityPage(this, 65536);
            return;
        }
        Intent i = new Intent(this, RemarkActivity.class);
        i.putExtra("artid", article.getClientContentId());
        i.putExtra("divcol",article.getDivcol());
        i.putExtra("title", article.getTitle());
        if (comment != null) {
            i.putExtra("replyId", pid);
            i.putExtra("replyUser",comment.getUname());
            i.putExtra("replyContent", comment.getContent());
            i.putExtra("replyUserId",comment.getUserid());
        }
        // onRemarkResult handles the result when the comment screen closes.
        launchActivityForResult(i, this::onRemarkResult);
    }


    public final void onRemarkClick(View v) {
        openRemark(null, null);
    }


    /**
     * Closes out the current reading before loading t. The end time is reported only if the record
     * already has a server id. The record is then dropped and the timer stopped so no more ticks
     * count, and the ids and counter are reset. The new record starts in bindArticle when the
     * refresh load returns.
     */
    private void switchArticle(Article t) {

        if (readTime != null && readTime.getId()!=null) {
            DateHelper dateHelper = new DateHelper();
            String endTime = dateHelper.format("yyyy-MM-dd HH:mm:ss");
            readTime.setEndTime(endTime);
            reportReadTime();
        }
        readTime = null;
        stopReadTimer();
        ActionLogs.logArticleClick(this, articleId);
        article = t;
        articleId = t.getClientContentId();
        divcol = t.getDivcol();
        elapsedSeconds = 0;
        articleLoader.loadArticleDetail(articleId, divcol, true);
    }

    public final void onCommentBtnClick(View v) {
        scrollToComment();
    }

    private void scrollToComment() {
        // Scrolls the outer page to the comment title position reported by the inner scroll view.
        pageScroll.scrollTo(0, scrollView.getCommentTitleTop());
    }

    public final void onApproveClick(View v) {toggleApprove();}


    public final void onShareClick(View v) {
        showSharePopup();
    }

    private void toggleApprove() {
        if (article == null) return;
        if (!AppConfig.getInstance(this).isConnected()) {
            RouteDispatcher.openActivityPage(this, 65536);
            return;
        }
        // Sends the current state as 1 or 0. ArticleActionView applies the result.
        actionManager.approve(article.getClientContentId(), article.getDivcol(), approved?1:0, -1);
    }

    /**
     * Builds popup items whose codes (1 to 5 and 9) are matched in onShareItemClick. It is blocked
     * entirely when sharing is closed for the article.
     */
    private void showSharePopup() {
        if (article == null) {
            return;
        }
        if (article.getCloseShare() == 1) {
            ToastUtil.show("本视频不允许分享");
            return;
        }
        List list = new ArrayList();
        // The two forward items need a non-empty key, and the article must either have no region
        // id or have a media id.
        if (!TextUtils.isEmpty(AppConfig.getInstance(VideoDetailActivity.this).getKey()) &&
                (article.getRegionId() == null || (article.getMediaId() != null))) {
            ShareItem item = new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_wechat,
                    "转发给朋友", 1);
            list.add(item);
            item = new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_pengyouquan,
                    "分享到朋友圈", 2);
            list.add(item);
        }
        ShareItem collectItem = new ShareItem(collectIcon,"收藏", 3);
        list.add(collectItem);
        ShareItem refreshItem = new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_refresh, "刷新", 4);
        list.add(refreshItem);
        ShareItem copyItem = new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_copy, "复制", 5);
        list.add(copyItem);
        // The report item, code 9, appears only when AppSettings reports it enabled.
        if (AppSettings.getInstance().isEnabled()) {
            ShareItem reportItem = new ShareItem(com.selveno.bdreport.R.mipmap.report_icon, "举报", 9);
            list.add(reportItem);
        }

        // Dims the window to 0.6 alpha while the popup is open. resetWindowAlpha restores full
        // alpha when the popup is dismissed.
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.alpha = 0.6f;
        getWindow().setAttributes(attr);

        sharePopup = new SharePopupWindow(VideoDetailActivity.this, list);
        sharePopup.setOutsideTouchable(true);
        sharePopup.showAtLocation(getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
        sharePopup.setOnDismissListener(this::resetWindowAlpha);
        sharePopup.setOnItemClickListener(this::onShareItemClick);
    }

    private void resetWindowAlpha() {
        WindowManager.LayoutParams attr = getWindow().getAttributes();;
        attr.alpha = 1;
        getWindow().setAttributes(attr);
    }

    /**
     * Only result code 200 reloads the comments and posts CommentSuccessEvent. Any other code,
     * such as a cancel, changes nothing.
     */
    public final void onRemarkResult(ActivityResult result) {
        if (result.getResultCode() == 200) {
            scrollView.reloadComments();
            EventBus.getDefault().post(new CommentSuccessEvent(articleId));
        }
    }

    /**
     * Codes 1 and 2 share the same title, link, abstract and cover through channel 0 or 1. Without
     * privacy consent they show the agreement dialog instead.
     */
    public final void onShareItemClick(int code) {
        switch (code) {
            case 1:
                if (!PrivacyPrefs.isPrivacyAgreed(this)) {
                    showAgreementDialog();
                } else {
                    if(shareHelper==null){
                        shareHelper = new ShareHelper(this, ArticleSdkConfig.getInstance().getDefaultBitmap());
                    }
                    shareHelper.share(this,0,
                            shareTitle,shareUrl,shareAbstract,coverPath);
                }
                break;
            case 2:
                if (!PrivacyPrefs.isPrivacyAgreed(this)) {
                    showAgreementDialog();
                } else {
                    if(shareHelper==null){
                        shareHelper = new ShareHelper(this, ArticleSdkConfig.getInstance().getDefaultBitmap());
                    }
                    shareHelper.share(this,1,
                            shareTitle,shareUrl,shareAbstract,coverPath);
                }
                break;
            case 3:
                // Sends the current collect state as 1 or 0. The icon and flag change only when
                // ArticleActionView gets the result.
                actionManager.toggleCollect(articleId, divcol, collected?1:0, -1);
                break;
            case 4:
                loadData();
                break;
            case 5:
                // The toast appears only when the copy reports success.
                if (ClipboardUtil.copy(shareUrl, this)) {
                    ToastUtil.show("复制成功");
                }
                break;
            case 9:
                // The report controller is created on first use and reused afterwards.
                if (this.reportDialog == null) {
                    this.reportDialog = new ReportController(
                            VideoDetailActivity.this,
                            1,
                            "1663225440690");
                }
                this.reportDialog.showReportDialog(articleId, divcol);
                break;
        }
        // The popup is dismissed after every code, including ones no case handles.
        sharePopup.dismiss();
    }

    @Override
    public void onUnfolded() {
        player.setReqOrientation(true);
        VideoView videoView = PlayerManager.getInstance(tag).getVideoView();
        if (videoView != null) {
            videoView.setReqOrientation(true);
            if(videoView.getWindowType() == VideoView.WindowType.FULLSCREEN){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }else {
            if(player.getWindowType() == VideoView.WindowType.FULLSCREEN){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        PlayerManager.getInstance(tag).setOnOrientationChangeListener(this);
        screenWidth = DisplayUtils.getFoldedWidth(this);
        updateVideoSize();
        scrollView.scrollCommend(screenWidth);
    }


    /**
     * Releases the previous player before choosing one. urlType 1 gets a TimeShiftPlayer with the
     * progress views hidden, and anything else, including null, gets an ExoPlayer.
     */
    private void startPlayer() {
        PlayerManager.getInstance(tag).release();
        if(article.getUrlType()!=null && article.getUrlType()==1){
            PlayerManager.getInstance(tag).setPlayer(new TimeShiftPlayer(this,tag));
            controlPanel.hideProgressViews();
        }else {
            PlayerManager.getInstance(tag).setPlayer(new ExoPlayer(this,tag));
        }
        controlPanel.setCover(article.getCoverPath());
        player.setControlPanel(controlPanel);
        player.setUp(article.getUrl());
        player.start();
    }



    /**
     * Stops any running timer first so only one ticks. The first tick runs immediately, so
     * elapsedSeconds is already 1 straight after start.
     */
    private void startReadTimer() {
        stopReadTimer();
        if(readConfigs==null) return;
        readTimer = Executors.newSingleThreadScheduledExecutor();
        readTimer.scheduleWithFixedDelay(this::onReadTick,  0, 1, TimeUnit.SECONDS);
    }

    public final void stopReadTimer() {
        if(readTimer!=null){
            // shutdownNow interrupts a tick in progress. Clearing the field lets startReadTimer
            // and this method run again safely.
            readTimer.shutdownNow();
            readTimer = null;
        }
    }

    /**
     * Creates the reporter once and reuses it. Its callback copies the returned id onto whatever
     * record is current, and later end-time reports rely on that id.
     */
    public final void reportReadTime() {
        if(readTimeReporter == null){
            readTimeReporter = new ReadTimePresenter(this, null, new ObjectCallback() {
                @Override
                public void onResult(Object result) {
                    updateReadTimeId((ArtReadTime) result);
                }

                public void updateReadTimeId(ArtReadTime result) {
                    if(readTime!=null){
                        readTime.setId(result.getId());
                    }
                }

                @Override
                public void error(int code, String msg) {

                }

                @Override
                public void finish() {

                }
            });
        }
        readTimeReporter.recordReadTime(readTime);
    }

    /**
     * Runs on the timer's thread. A rule is reported only on the tick where elapsedSeconds equals
     * its duration, so each rule fires at most once per counter run. Durations 10 and 30 report at
     * ticks 10 and 30.
     */
    public void onReadTick() {
        elapsedSeconds++;
        if(readConfigs!=null){
            for (IntegralConfig integralConfig : (List<IntegralConfig>) readConfigs) {
                if(integralConfig.getDuration()==elapsedSeconds){
                    IntegralReporter.report(VideoDetailActivity.this, integralConfig.getId(),
                            article.getClientContentId(), article.getDivcol());
                }
            }
        }
    }

    /**
     * Player height is screenWidth times the height-to-width ratio, capped at 1.25. With a 1080
     * screen width, 1920x1080 gives 0.5625 and a height of 607, while 720x1280 gives 1.78, capped
     * to 1.25 for a height of 1350.
     */
    public final void updateVideoSize() {
        if (videoWidth > 0 && videoHeight > 0) {
            double ratio = 1.0 * videoHeight / videoWidth;

            ratio = Math.min(ratio,1.25);
            player.setSize(screenWidth, (int)(screenWidth*ratio));
        }
    }

        @Override
    public void onTopInset(int inset) {
        // Pushes the page content below the top inset, since the status bar is transparent.
        pageContainer.setPadding(0, inset, 0, 0);
    }

    @Override
    public void onPause() {
        PlayerManager.getInstance(tag).pause();
        if (readTime != null && readTime.getId()!=null) {
            DateHelper dateHelper = new DateHelper();
            String endTime = dateHelper.format("yyyy-MM-dd HH:mm:ss");
            readTime.setEndTime(endTime);
            reportReadTime();
        }
        stopReadTimer();
        if (articleId != null) {
            ActionLogs.logArticleClick(this, articleId);
        }
        super.onPause();
    }
    @Override
    public void onDestroy() {
        // Releases this instance's PlayerManager entry using the same suffixed tag.
        PlayerManager.destroy(tag,this);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the position and article under the same keys that onRestoreInstanceState reads
        // back, with -1 as the fallback position.
        outState.putInt("position", position);
        outState.putParcelable("data", article);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Restores the status bar to match the player's mode: hidden in fullscreen, transparent
        // otherwise.
        VideoView videoView = PlayerManager.getInstance(tag).getVideoView();
        if (videoView != null) {
            if (videoView.getWindowType() == VideoView.WindowType.FULLSCREEN) {
                StatusBarUtil.hideStatusBar(getWindow());
            } else {
                StatusBarUtil.setTransparent(this);
                StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
            }
        }
    }
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        article = savedInstanceState.getParcelable("data");
        position = savedInstanceState.getInt("position", -1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a new reading segment on the existing record. The new start time and cleared id
        // and end time make the reporter create a fresh record, whose end onPause reports once the
        // id returns. The point timer is not restarted here.
        if (readTime != null) {
            DateHelper dateHelper = new DateHelper();
            String startTime = dateHelper.format("yyyy-MM-dd HH:mm:ss");
            readTime.setStartTime(startTime);
            readTime.setId(null);
            readTime.setEndTime(null);
            reportReadTime();
            if (articleId != null) {
                ActionLogs.logArticleView(this, articleId);
            }
        }
    }

    @Override
    public void finish() {
        // Every exit, whether the back button, back press or the error dialog, returns result 200
        // carrying the position.
        Intent i = new Intent();
        i.putExtra("position", position);
        setResult(200, i);
        super.finish();
    }

    public final void registerBackCallback() {
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // The player manager gets the back press first. If it returns true, the activity
                // stays open.
                if (PlayerManager.getInstance(tag).handleBackPressed()) return;
                VideoDetailActivity.this.finish();
            }
        });
    }

    @Override
    public void onPortrait(VideoView videoView) {
        // Leaves fullscreen and forces portrait when the device turns to portrait. It does nothing
        // if the player isn't fullscreen.
        if (videoView.getWindowType() == VideoView.WindowType.FULLSCREEN) {
            videoView.exitFullscreen();
            PlayerUtils.setOrientation(videoView.getContext(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onFolded() {
        // Folded: the sensor chooses orientation freely, the players stop requesting orientations
        // and the listener is removed until onUnfolded. The player is then resized to the current
        // screen width.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        VideoView videoView = PlayerManager.getInstance(tag).getVideoView();
        if (videoView != null) {
            videoView.setReqOrientation(false);
        }
        player.setReqOrientation(false);
        // 解绑定
        PlayerManager.getInstance(tag).setOnOrientationChangeListener(null);
        // 更新屏幕方向并适配
        screenWidth = DisplayUtils.getScreenWidth(this);
        updateVideoSize();
        scrollView.scrollCommend(screenWidth);
    }

    @Override
    public void onLandscape(VideoView videoView) {
        // Portrait videos keep their current panel style. Landscape uses style 6 and reverse
        // landscape uses style 8.
        if(portraitVideo) return;
        if (videoView != null && videoView.getControlPanel() != null) {
            videoView.getControlPanel().setStyle(6);
        }
    }

    @Override
    public void onReverseLandscape(VideoView videoView) {
        if(portraitVideo) return;
        if (videoView != null && videoView.getControlPanel() != null) {
            videoView.getControlPanel().setStyle(8);
        }
    }
}
