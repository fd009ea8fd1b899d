/*
 * Shows one video article and lets the user play it, approve it, collect it, comment on it and
 * share it. initViews reads the content id and divcol from a view URI or from the "data" and
 * "position" extras, and it builds two presenters. loadData asks ArticleDetailPresenter for the
 * article, and its showArticle callback runs bindArticle, which sets up the player, texts, button
 * states, share data and the scroll view. User actions go through ArticleActionPresenter, whose
 * onAction callback updates the local flags, reports the matching integral configs and posts
 * EventBus events. While an article is bound, a one-second Timer posts to a Handler that counts
 * watched seconds against the timed integral configs.
 */
package com.selveno.bdarticles.activity;

import app.article.ArticleActionPresenter;
import app.article.ArticleDetailPresenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.selveno.bdarticles.ArticleSdkConfig;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdarticles.view.CommendView;
import com.selveno.bdarticles.view.DigitalVideoPageScrollView;
import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.entity.ShareItem;
import com.selveno.bdbase.view.ShareAdapter;
import com.selveno.bdbase.view.SharePopupWindow;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdintegral.data.ListLoader;
import com.selveno.bdintegral.entity.IntegralConfig;
import com.selveno.bdplayer.pannel.ControlPanel;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.text.FontTextView;

import app.session.AppConfig;
import app.settings.AppSettings;
import app.net.ApiConfig;
import app.startup.PrivacyPrefs;
import app.hooks.RouteDispatcher;
import app.player.TimeShiftPlayer;
import app.share2.ShareHelper;
import com.selveno.bdreport.views.ReportController;
import org.greenrobot.eventbus.EventBus;
import event.ReadSuccessEvent;
import event.ApproveEvent;
import event.CollectEvent;
import event.CommentSuccessEvent;
import integral.IntegralReporter;
import statusbar.StatusBarUtil;
import toast.ToastUtil;
import clipboard.ClipboardUtil;
import orientation.OrientationChangeListener;
import playback.PlayerManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 数字视频文章详情页面
 */
public class DigitalVideoDetailActivity extends BaseActivity {
    /**
     * Base tag for this page's player. setContentLayout appends the current time, and the result
     * keys every PlayerManager.getInstance call, the player view, the control panel and the final
     * destroy call.
     */
    private String playerTag = DigitalVideoDetailActivity.class.getName();


    private Article article;// 传入的文章
    /**
     * contentId and divcol identify the current article for detail loads, read reports,
     * collecting, comments and reports. They come from the intent and are replaced by loadArticle.
     */
    private String contentId;
    private String divcol;

    /**
     * Caller-supplied list position, -1 when absent. It is handed back in finish's result and kept
     * across instance state saves.
     */
    private int position;

    private RelativeLayout pageRoot;

    private User user;

    private ArticleActionPresenter actionHelper;
    private ArticleDetailPresenter articleLoader;

    private EditText remarkInput;

    private VideoView player;

    private BaseImageView approveBtn;
    private BaseImageView shareBtn;
    private BaseImageView commentBtn;
    private FontTextView titleView;
    private FontTextView sourceView;
    private FontTextView playNumView;
    private BaseImageView backBtn;
    /**
     * The three integral config lists are filled asynchronously by ListLoader for types 3, 2 and
     * 8. Each stays null until its load succeeds, and while a list is null the matching reporting
     * is skipped.
     */
    private List<IntegralConfig> collectConfigs;
    private List<IntegralConfig> timedConfigs;
    private List<IntegralConfig> approveConfigs;
    private DigitalVideoPageScrollView scrollView;

    /**
     * A new timer and task are created by each startProgressTimer call. onPause, onStop, onDestroy
     * and loadArticle cancel them.
     */
    private Timer timer;//播放时的定时器
    private TimerTask timerTask;//播放时的定时任务
    /**
     * Share data that bindArticle rebuilds from the current article and the share menu reads.
     */
    private String url;
    private String title;
    private String abstractText;
    private String coverPath;

    private boolean collected = false;
    /**
     * Icon for the collect entry in the share menu. It is read only when the menu is built, so
     * each menu shows the state from the moment it was opened.
     */
    private int collectIcon = com.selveno.bdbase.R.mipmap.share_icon_collect_nor;
    private boolean approved;

    private SharePopupWindow sharePopup;
    private ShareHelper wechatShareHelper;

    /**
     * Created as a field, so it is bound to the thread that constructs the activity, which is the
     * main thread. The timer's background thread posts to it, and onWatchTick therefore runs on
     * the main thread.
     */
    private final ActivityHandler handler = new ActivityHandler(this);
    /**
     * Seconds counted by onWatchTick for the current article. It is reset to 0 by loadArticle.
     */
    private int watchedSeconds = 0;

    /**
     * Holds the activity only through a WeakReference, so a message still waiting in the queue
     * does not keep a closed activity reachable.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference activityRef;

        public ActivityHandler(DigitalVideoDetailActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        public void handleMessage(Message msg) {
            // 22 is the only code sent, and it comes from the TimerTask in startProgressTimer. If
            // the activity has already been collected, the tick is dropped.
            if (msg.what == 22) {
                DigitalVideoDetailActivity activity = (DigitalVideoDetailActivity) activityRef.get();
                super.handleMessage(msg);
                if (null != activity) {

                    activity.onWatchTick();
                }
            }
        }
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_digital_video_detail);

        // The timestamp makes the tag unique to this activity instance, so a second open copy of
        // the page gets its own PlayerManager entry.
        playerTag = playerTag + System.currentTimeMillis();

        // The status bar is made transparent here, and onTopInset pads the root view so the
        // content starts below it.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);

        remarkInput = findViewById(R.id.remark_text);

        approveBtn = findViewById(R.id.approve_btn);
        shareBtn = findViewById(R.id.share_btn);
        commentBtn = findViewById(R.id.comment_btn);
        player = findViewById(R.id.player);
        titleView = findViewById(R.id.title);
        sourceView = findViewById(R.id.source);
        playNumView = findViewById(R.id.play_num);
        backBtn = findViewById(R.id.back_btn);
        scrollView = findViewById(R.id.scroll_view);
        pageRoot = findViewById(R.id.page_out);
    }

    @Override
    public void initViews() {
        // An initial ExoPlayer is registered under the tag. setupPlayer releases it and installs
        // the player that fits the loaded article.
        PlayerManager.getInstance(playerTag).setOnOrientationChangeListener(new OrientationChangeListener());
        PlayerManager.getInstance(playerTag).setPlayer(new ExoPlayer(this, playerTag));

        Intent intent = getIntent();
        if (null != intent) {
            // A view intent supplies only the id and divcol query parameters, and article stays
            // null until the detail load finishes. Other intents carry the full article, and its
            // ids are used for the load.
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                Uri uri = intent.getData();
                if (null != uri) {
                    contentId = uri.getQueryParameter("id");
                    divcol = uri.getQueryParameter("divcol");
                }
            } else {
                article = intent.getParcelableExtra("data");
                position = intent.getIntExtra("position", -1);
                if (null != article) {
                    contentId = article.getClientContentId();
                    divcol = article.getDivcol();
                }
            }
        }

        // The three loads run asynchronously. If the timed list has not arrived when bindArticle
        // runs, startProgressTimer starts no timer for that article.
        final ListLoader integralLoader = new ListLoader(this);
        integralLoader.loadList(2, new ListLoader.LoadCallback() {
            @Override
            public void onLoaded(List list) {
                timedConfigs = list;
            }

            @Override
            public void onError() {

            }
        });

        integralLoader.loadList(3, new ListLoader.LoadCallback() {
            @Override
            public void onLoaded(List list) {
                collectConfigs = list;
            }

            @Override
            public void onError() {

            }
        });

        integralLoader.loadList(8, new ListLoader.LoadCallback() {
            @Override
            public void onLoaded(List list) {
                approveConfigs = list;
            }

            @Override
            public void onError() {

            }
        });

        user = UserSave.getUser(this);

        // The share helper is created up front only after privacy consent. Otherwise the share
        // menu creates it the first time sharing is allowed.
        if (PrivacyPrefs.isPrivacyAgreed(this)) {
            wechatShareHelper = new ShareHelper(this, ArticleSdkConfig.getInstance().getDefaultBitmap());
        }

        // onAction runs after the presenter finishes an action, and only then do the local flags
        // and icons change.
        actionHelper = new ArticleActionPresenter(this, this, new ArticleActionPresenter.ActionView() {
            @Override
            public void onAction(ArticleActionPresenter.ActionType action, String contentId, int result) {

                switch (action) {
                    // Each approve config is reported once, with the callback's contentId and a
                    // final argument of 0, and then an ApproveEvent is posted so other screens can
                    // update.
                    case APPROVE:
                        approved = true;
                        approveBtn.setImageDrawable(getResources().getDrawable(R.mipmap.content_btn_appreciate_sel));

                        if (null != approveConfigs && approveConfigs.size() > 0) {
                            for (IntegralConfig config : approveConfigs) {
                                IntegralReporter.report(DigitalVideoDetailActivity.this, config.getId(), contentId, divcol, 0);
                            }
                        }

                        EventBus.getDefault().post(new ApproveEvent(contentId, true));
                        break;
                    case UNAPPROVE:
                        approved = false;
                        approveBtn.setImageDrawable(getResources().getDrawable(R.mipmap.content_btn_appreciate_nor));
                        EventBus.getDefault().post(new ApproveEvent(contentId, false));
                        break;
                    // The icon change shows only in the next share menu, because collectIcon is
                    // read when that menu is built. The collect configs are reported with the ids
                    // taken from article.
                    case COLLECT:
                        collected = true;
                        collectIcon = com.selveno.bdbase.R.mipmap.share_icon_collect_sel;
                        article.setCollected(true);

                        if (null != collectConfigs && collectConfigs.size() > 0) {
                            for (IntegralConfig config : collectConfigs) {
                                IntegralReporter.report(DigitalVideoDetailActivity.this, config.getId(), article.getClientContentId(), article.getDivcol(), 0);
                            }
                        }

                        EventBus.getDefault().post(new CollectEvent(contentId, false));
                        break;
                    case UNCOLLECT:
                        collected = false;
                        collectIcon = com.selveno.bdbase.R.mipmap.share_icon_collect_nor;
                        EventBus.getDefault().post(new CollectEvent(contentId, true));
                        break;
                    // Posted after the read report that bindArticle sends for every bound article.
                    case READ:
                        EventBus.getDefault().post(new ReadSuccessEvent(article.getClientContentId()));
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
            public void showArticle(Article art, boolean isSync) {
                // The first load, the share menu's refresh and loads started from a recommended
                // item arrive here. bindArticle therefore rebuilds everything that depends on the
                // current article.
                article = art;

                bindArticle();
            }

            @Override
            public void finish() {
            }

            // Every detail-load error, whatever its code or message, shows the same dialog, and
            // its confirm button closes the page.
            @Override
            public void error(int code, String msg) {
                MyAlertDialog dialog = new MyAlertDialog.Builder(DigitalVideoDetailActivity.this)
                        .setTitle("提示")
                        .setMessage("该文章已被删除")
                        .setConfirmButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DigitalVideoDetailActivity.this.finish();
                            }
                        })
                        .create();
                dialog.show();
            }
        });

        initListeners();
    }

    /**
     * The order matters: the timer starts first, the player is rebuilt, a read is reported, and
     * then the views and share data are refreshed. article must already be set, because the later
     * steps dereference it.
     */
    private void bindArticle() {
        this.startProgressTimer();

        if (null != player) {
            setupPlayer();
        }

        actionHelper.read(contentId, divcol, -1);

        titleView.setText(article.getTitle());
        sourceView.setText(article.getSource());
        // The read count is shown with a play-count label appended, for example 120 becomes
        // "120播放量".
        playNumView.setText(article.getReadedNum() + "播放量");

        // The icon state is taken from the server copy of the article, not from earlier local
        // taps.
        approved = article.isApproved();
        if (approved) {
            approveBtn.setImageDrawable(ResourcesCompat.getDrawable(getResources(), com.selveno.bdarticles.R.mipmap.content_btn_appreciate_sel, getTheme()));
        } else {
            approveBtn.setImageDrawable(ResourcesCompat.getDrawable(getResources(), com.selveno.bdarticles.R.mipmap.content_btn_appreciate_nor, getTheme()));
        }

        collected = article.isCollected();
        if (collected) {
            collectIcon = com.selveno.bdbase.R.mipmap.share_icon_collect_sel;
        } else {
            collectIcon = com.selveno.bdbase.R.mipmap.share_icon_collect_nor;
        }

        // Tapping a recommended article loads it in place through loadArticle instead of opening a
        // new page.
        scrollView.setListener(new CommendView.OnArticleClickListener() {
            @Override
            public void onArticleClick(Article article) {
                loadArticle(article);
            }
        });

        // Share link built from the configured API host plus the article's id and divcol. Menu
        // entry 5 copies it, and entries 1 and 2 share it.
        url = "https://" + ApiConfig.getInstance().getHost() + "/NRpaisss/plwfx_yhf.html?" +
                "id=" + article.getClientContentId() +
                "&divcol=" + article.getDivcol();

        abstractText = article.getAbstracts();
        title = article.getTitle();
        // Only abstracts longer than 21 characters are cut, to their first 20 characters plus an
        // ellipsis. For example, a 30-character abstract becomes 21 characters, while a
        // 21-character one stays whole.
        if (null != abstractText && abstractText.length() > 21) {
            abstractText = abstractText.substring(0, 20) + "…";
        }

        // The cover field can hold several comma-separated paths, and only the first is shared.
        // When it is empty, coverPath keeps the value from the previous article.
        if (!TextUtils.isEmpty(article.getCoverPath())) {
            coverPath = article.getCoverPath().split(",")[0];
        }

        scrollView.loadContent(this.contentId, this.divcol);
    }

    /**
     * Runs only when the timed configs have loaded. The Timer is created as a daemon (true) with
     * delay 0, so the first tick arrives at once and watchedSeconds reaches 1 immediately. A rule
     * with duration 5 therefore fires on the fifth tick, about four seconds after start.
     */
    private void startProgressTimer() {
        if (null != timedConfigs) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.sendMessage(handler.obtainMessage(22));
                }
            };

            timer = new Timer(true);
            timer.schedule(timerTask, 0, 1000);
        }
    }

    /**
     * Each call releases the tag's current player and installs a fresh one, so a refresh or a
     * recommended item replaces playback.
     */
    private void setupPlayer() {
        player.setName(playerTag);
        ControlPanel controlPanel = new ControlPanel(this, playerTag);

        PlayerManager.getInstance(playerTag).release();

        // The null check comes before the comparison because getUrlType can return null. Type 1
        // gets a TimeShiftPlayer, and its progress views are hidden.
        if (null != article.getUrlType() && article.getUrlType() == 1) {
            PlayerManager.getInstance(playerTag).setPlayer(new TimeShiftPlayer(this, playerTag));
            controlPanel.hideProgressViews();
        } else {
            PlayerManager.getInstance(playerTag).setPlayer(new ExoPlayer(this, playerTag));
        }

        // The view is reset and given a new control panel before setUp and start, so it does not
        // keep state from the previous article.
        player.reset();
        controlPanel.hideBackButton();
        controlPanel.hideProjectionButton();
        controlPanel.setCover(article.getCoverPath());
        player.setControlPanel(controlPanel);

        player.setUp(article.getUrl());
        player.start();
    }

    @Override
    public void loadData() {
        // First load, with the flag false. loadArticle passes true.
        articleLoader.loadArticleDetail(contentId, divcol, false);
    }

    /**
     * Cancels the running timer first, because bindArticle starts a new one when the detail
     * arrives. article and the ids are set immediately, so menu actions use the new article even
     * before the load returns.
     */
    private void loadArticle(Article article) {
        if (null != timer) {
            timer.cancel();
        }

        if (null != timerTask) {
            timerTask.cancel();
        }

        this.article = article;
        this.contentId = article.getClientContentId();
        this.divcol = article.getDivcol();
        watchedSeconds = 0;

        articleLoader.loadArticleDetail(this.contentId, this.divcol, true);
    }

    /**
     * Needs the views found in setContentLayout, and it is called at the end of initViews.
     */
    protected void initListeners() {
        commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshComments();
            }
        });

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareMenu();
            }
        });

        // The focus listener ignores whether focus was gained or lost, so either change opens the
        // remark page, as a click does.
        remarkInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                openRemark();
            }
        });

        remarkInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openRemark();
            }
        });

        approveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleApprove();
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void refreshComments() {
        scrollView.scrollToComments();
    }

    /**
     * Nothing happens until an article has been set. When AppConfig reports no connection,
     * RouteDispatcher opens page 0x10000 instead.
     */
    private void openRemark() {
        if (null == article) {
            return;
        }

        if (!AppConfig.getInstance(this).isConnected()) {
            RouteDispatcher.openActivityPage(this, 0x10000);

            return;
        }

        Intent intent = new Intent(this, RemarkActivity.class);
        intent.putExtra("artid", article.getClientContentId());
        intent.putExtra("divcol", article.getDivcol());
        intent.putExtra("title", article.getTitle());

        this.launchActivityForResult(intent, new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Result code 200 from RemarkActivity reloads the scroll view's content and
                // announces the new comment. Any other result is ignored.
                if (result.getResultCode() == 200) {
                    scrollView.loadContent(contentId, divcol);
                    EventBus.getDefault().post(new CommentSuccessEvent(contentId));
                }
            }
        });
    }

    /**
     * Sends 1 when the article is currently approved and 0 when it is not. approved itself flips
     * only in onAction.
     */
    private void toggleApprove() {
        if (null == article) {
            return;
        }

        if (!AppConfig.getInstance(this).isConnected()) {
            RouteDispatcher.openActivityPage(this, 0x10000);

            return;
        }

        actionHelper.approve(article.getClientContentId(), article.getDivcol(), approved ? 1 : 0, -1);
    }

    private void showShareMenu() {
        if (null == article) {
            return;
        }

        List<ShareItem> items = new ArrayList<>();

        // Entries 1 and 2 are added only when a token exists and the article has either no region
        // id or a media id. Collect, refresh and copy are always present, and report (9) appears
        // only when AppSettings is enabled.
        if (!TextUtils.isEmpty(AppConfig.getInstance(this).getToken()) && (null == article.getRegionId() || null != article.getMediaId())) {
            items.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_wechat, "转发给朋友", 1));
            items.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_pengyouquan, "分享到朋友圈", 2));
        }

        items.add(new ShareItem(collectIcon, "收藏", 3));
        items.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_refresh, "刷新", 4));
        items.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_copy, "复制", 5));
        if (AppSettings.getInstance().isEnabled()) {
            items.add(new ShareItem(com.selveno.bdreport.R.mipmap.report_icon, "举报", 9));
        }

        // The window is dimmed to 0.6 alpha while the menu is open, and the dismiss listener
        // restores it to 1.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.6f;
        getWindow().setAttributes(params);

        sharePopup = new SharePopupWindow(this, items);
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        sharePopup.setOutsideTouchable(true);
        sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);


        // The item listener is attached after the popup is shown. Every handled or unhandled click
        // ends by dismissing the popup.
        sharePopup.setOnItemClickListener(new ShareAdapter.OnShareItemClickListener() {
            @Override
            public void onClick(int viewType) {
                switch (viewType) {
                    case 1:
                        // Without privacy consent, entries 1 and 2 show the agreement dialog and
                        // share nothing.
                        if (!PrivacyPrefs.isPrivacyAgreed(DigitalVideoDetailActivity.this)) {
                            showAgreementDialog();
                            break;
                        }

                        if (null == wechatShareHelper) {
                            wechatShareHelper = new ShareHelper(DigitalVideoDetailActivity.this, ArticleSdkConfig.getInstance().getDefaultBitmap());
                        }

                        // The second argument picks the target: 0 for entry 1 and 1 for entry 2.
                        wechatShareHelper.share(DigitalVideoDetailActivity.this,0, title, url, abstractText, coverPath);
                        break;
                    case 2:
                        if (!PrivacyPrefs.isPrivacyAgreed(DigitalVideoDetailActivity.this)) {
                            showAgreementDialog();
                            break;
                        }

                        if (null == wechatShareHelper) {
                            wechatShareHelper = new ShareHelper(DigitalVideoDetailActivity.this, ArticleSdkConfig.getInstance().getDefaultBitmap());
                        }

                        wechatShareHelper.share(DigitalVideoDetailActivity.this,1, title, url, abstractText, coverPath);
                        break;
                    case 3:
                        actionHelper.toggleCollect(contentId, divcol, collected ? 1 : 0, -1);
                        break;
                    case 4:
                        // Refresh reloads the current article through loadArticle, which also
                        // restarts the watch count.
                        loadArticle(article);
                        break;
                    case 5:
                        if (ClipboardUtil.copy(url, DigitalVideoDetailActivity.this)) {
                            ToastUtil.show("复制成功");
                        }

                        break;
                    case 9:
                        // The report controller is created on first use and then reused for this
                        // activity.
                        if (null == reportDialog) {
                            reportDialog = new ReportController(DigitalVideoDetailActivity.this, 1, "1663225440690");
                        }

                        reportDialog.showReportDialog(contentId, divcol);
                        break;
                }

                sharePopup.dismiss();
            }
        });
    }

    private ReportController reportDialog;

    /**
     * Runs on the main thread once per second while the timer is active. A rule fires only when
     * the count exactly equals its duration, so each rule is reported at most once per article
     * load, since loadArticle (also run by the share menu's refresh) resets the count. It needs
     * article to be set; bindArticle guarantees this before the timer starts.
     */
    public void onWatchTick() {
        watchedSeconds++;
        if (null != timedConfigs) {
            for (IntegralConfig config : timedConfigs) {
                if (config.getDuration() == watchedSeconds) {
                    IntegralReporter.report(this, config.getId(), article.getClientContentId(), article.getDivcol());
                }
            }
        }
    }

    /**
     * Pads the root by the top inset because the status bar was made transparent.
     */
    @Override
    public void onTopInset(int top) {
        pageRoot.setPadding(0, top, 0, 0);
    }

    /**
     * Every exit that goes through finish, including the back button and the error dialog, returns
     * result 200 with the original position.
     */
    @Override
    public void finish() {
        Intent mIntent = new Intent();

        mIntent.putExtra("position", position);
        setResult(200, mIntent);

        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 0x10000 re-reads the saved user, and other results leave user
        // unchanged.
        if (resultCode == 0x10000) {
            user = UserSave.getUser(this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // When PlayerManager consumes the back press, the activity stays open.
        if (PlayerManager.getInstance(playerTag).handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Frees this tag's player and stops the watch timer.
        PlayerManager.destroy(playerTag, this);

        if (null != timer) {
            timer.cancel();
        }

        if (null != timerTask) {
            timerTask.cancel();
        }

        super.onDestroy();
    }

    /**
     * Playback pauses and the timer stops. Counting resumes only when bindArticle runs again,
     * through a refresh or a recommended item.
     */
    @Override
    public void onPause() {
        PlayerManager.getInstance(playerTag).pause();

        if (null != timer) {
            timer.cancel();
        }

        if (null != timerTask) {
            timerTask.cancel();
        }

        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // Restores the status bar to match the player: hidden in fullscreen and shown otherwise.
        com.selveno.bdplayer.view.VideoView orientationAwareView = PlayerManager.getInstance(playerTag).getVideoView();
        if (null != orientationAwareView) {
            if (orientationAwareView.getWindowType() == com.selveno.bdplayer.view.VideoView.WindowType.FULLSCREEN) {
                StatusBarUtil.hideStatusBar(this.getWindow());
            } else {
                StatusBarUtil.showStatusBar(this.getWindow());
            }
        }
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the article and position written by onSaveInstanceState, using the same keys as
        // the intent extras.
        article = savedInstanceState.getParcelable("data");
        position = savedInstanceState.getInt("position", -1);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", position);
        outState.putParcelable("data", article);
    }

    @Override
    public void onStop() {
        // Stops the watch timer when the page is no longer visible.
        if (null != timer) {
            timer.cancel();
        }

        if (null != timerTask) {
            timerTask.cancel();
        }

        super.onStop();
    }
}
