/*
 * Shows one article in a web view and handles its read time, sharing, collecting, comments and
 * integral reports; subclasses supply only the page URL. initViews reads the article id and divcol
 * from a deep-link URI or intent extras, builds the presenters and requests the timed and collect
 * integral configs. loadData sets up the web view and asks the detail presenter for the article,
 * whose showArticle callback hands it to loadArticleContent to fill the page, buttons and share
 * data and start a read-time record. The readTime record and the single-thread scheduler are
 * shared by loadArticleContent, onPause, onResume and switchArticle, which close and reopen the
 * record and stop and restart the timer. EventBus links this screen to others for read, comment
 * and channel-subscription events.
 */
package com.selveno.bdarticles.activity;

import app.article.ArticleActionPresenter;
import app.article.ArticleDetailPresenter;
import app.article.ChannelOrderPresenter;
import app.article.ReadTimePresenter;

import app.callback.ObjectCallback;

import app.hooks.RouteDispatcher;
import app.stats.ActionLogs;
import app.startup.PrivacyPrefs;
import app.net.ApiConfig;
import app.settings.AppSettings;
import app.util.DisplayUtils;
import app.session.AppConfig;
import app.util2.DeviceInfo2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;

import com.selveno.bdarticles.ArticleSdkConfig;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.ArtReadTime;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdarticles.entity.Comment;
import com.selveno.bdbase.entity.ShareItem;
import com.selveno.bdbase.view.SharePopupWindow;
import com.selveno.bdconnector.data.ConnectorDataManager;
import com.selveno.bdconnector.data.SharedPrefs;
import com.selveno.bdintegral.entity.IntegralConfig;
import com.selveno.bdintegral.data.ListLoader;
import com.selveno.bdreport.views.ReportController;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.text.FontTextView;
import com.selveno.webview.activity.BaseLinkActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import app.share2.ShareHelper;

import webbridge.ArticleJsBridge;
import webbridge.PageUrls;

import toast.ToastUtil;
import event.ChannelChangeEvent;
import event.CommentSuccessEvent;
import channel.ChannelStore;
import uikit.ColorUtil;
import statusbar.StatusBarUtil;
import clipboard.ClipboardUtil;
import date.DateHelper;
import integral.IntegralReporter;
import event.ReadSuccessEvent;

/**
 * Base article screen; each subclass must implement buildPageUrl, which gives the web page for
 * articles that are not type 3.
 */
public abstract class ArticleBaseActivity extends BaseLinkActivity {
    public FontTextView topText;

    public RelativeLayout rootLayout;

    public ImageView backButton;
    public ImageView topPicture;
    public ImageView collectButton;
    public ImageView shareButton;
    public ImageView commentButton;
    public ImageView voiceButton;
    public ImageView shareButtonTop;
    public String shareTitle;
    public String shareUrl;
    public ReportController reportController;

    public LinearLayout bottomLayout;
    public FontTextView remarkText;
    /**
     * Scroll offset in pixels at which the cover picture or title has fully faded out; set to a
     * fifth of the screen height in setContentLayout.
     */
    public float scrollThreshold;

    public Article article;
    /**
     * Mirrors the article's collect state; it is set from the article on load and changed only in
     * the action presenter's COLLECT and UNCOLLECT callbacks.
     */
    public boolean collected = false;
    /**
     * List position passed in with a "data" extra (-1 if absent) and returned to the caller in
     * finish.
     */
    public int position;
    public String articleId;
    public String divcol;
    public ArticleDetailPresenter articleDetailPresenter;
    public ArticleActionPresenter actionPresenter;
    public SharePopupWindow sharePopup;
    public ShareHelper shareHelper;
    public ArtReadTime readTime;
    public ReadTimePresenter readTimePresenter;
    public ChannelOrderPresenter channelOrderPresenter;
    /**
     * Non-null only while the read timer runs; stopReadTimer shuts it down and clears it.
     */
    public ScheduledExecutorService scheduler;
    /**
     * Raw list of IntegralConfig loaded with type 2; stays null until that load succeeds, and
     * while it is null startReadTimer starts no timer.
     */
    public List timedConfigs;
    /**
     * IntegralConfig list loaded with type 3, reported once per entry each time a collect
     * succeeds.
     */
    public List collectConfigs;
    /**
     * Web text zoom in percent, chosen from the saved text style in initViews and applied in
     * loadData.
     */
    public int textZoom = 100;
    /**
     * Seconds of reading counted by onTimerTick; it is reset only in switchArticle, so it keeps
     * counting across pause and resume.
     */
    public int elapsedSeconds = 0;
    /**
     * Article content with HTML tags removed, used by the voice button; null when the content is
     * null or the voice button does not apply.
     */
    public String plainText = null;

    @Override
    public void onTopInset(int height) {
        // The top inset is applied as padding because setContentLayout makes the status bar
        // transparent, so content would otherwise sit under it.
        rootLayout.setPadding(0, height, 0, 0);
    }

    @Override
    public void setContentLayout() {
        // Either layout must contain every view id looked up below, since the fields are used
        // without null checks.
        setContentView(PageUrls.mode == 1 ? R.layout.activity_article2 : R.layout.activity_article);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        StatusBarUtil.setTransparent(this);
        webView = findViewById(R.id.web);
        remarkText = findViewById(R.id.remark_text);
        collectButton = findViewById(R.id.collect_btn);
        shareButton = findViewById(R.id.share_btn);
        commentButton = findViewById(R.id.comment_btn);
        backButton = findViewById(R.id.back_btn);
        shareButtonTop = findViewById(R.id.share_btn_top);
        bottomLayout = findViewById(R.id.bottom);
        loadingView = findViewById(R.id.loading);
        topPicture = findViewById(R.id.top_pic);
        topText = findViewById(R.id.top_text);
        voiceButton = findViewById(R.id.top_voice);
        rootLayout = findViewById(R.id.layout);

        // The value from getListCount is used as a theme attribute id; 0 means no attribute, so
        // the background stays white.
        int bgColor = Color.WHITE;
        int bgResId = ArticleSdkConfig.getInstance().getListCount();
        if (bgResId != 0) {
            try (TypedArray typedArray = obtainStyledAttributes(new int[]{bgResId})) {
                bgColor = typedArray.getColor(0, Color.WHITE);
            }
        }
        // Lightness is taken before the gray-mode override below, so gray mode changes the
        // background but not the choice of icons.
        boolean isLight = ColorUtil.isLightColor(bgColor);
        // Only a non-white background repaints the screen; a dark one also switches to white back
        // and more icons and calls setDarkStatusBar.
        if (bgColor != Color.WHITE) {
            if (ChannelStore.isGrayMode(this)) {
                bgColor = Color.parseColor("#999999");
            }
            rootLayout.setBackgroundColor(bgColor);
            if (!isLight) {
                backButton.setImageResource(com.selveno.bdviews.R.mipmap.nav_back_white);
                shareButtonTop.setImageResource(R.mipmap.short_video_more);
                StatusBarUtil.setDarkStatusBar(this);
            }
        }
        // Example: on a screen 2000 px high the threshold is 400 px.
        scrollThreshold = DisplayUtils.getScreenHeight(this) * 0.2f;
        // A cover picture replaces the title text when getPageSize returns 1 and a share bitmap
        // exists; otherwise a dark background only turns the title white. The fade listener is
        // attached only when isShowCover is true, and none is attached for a light background
        // without a picture.
        if (ArticleSdkConfig.getInstance().getPageSize() == 1 && ArticleSdkConfig.getInstance().getShareBitmap() != null) {
            topText.setVisibility(View.GONE);
            topPicture.setVisibility(View.VISIBLE);
            topPicture.setImageBitmap(ArticleSdkConfig.getInstance().getShareBitmap());
            if (ArticleSdkConfig.getInstance().isShowCover()) {
                webView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> onScrollPicChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));
            }
        } else if (!isLight) {
            topText.setTextColor(Color.WHITE);
            if (ArticleSdkConfig.getInstance().isShowCover()) {
                webView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> onScrollTextChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));
            }
        }
    }

    @Override
    public void initViews() {
        // Three ways in: an ACTION_VIEW URI with id and divcol query parameters, a parcelable
        // Article under "data" plus its position, or plain "id" and "divcol" string extras. An
        // ACTION_VIEW intent without data leaves articleId null.
        Intent intent = getIntent();
        if (intent != null) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                Uri uri = intent.getData();
                if (uri != null) {
                    articleId = uri.getQueryParameter("id");
                    divcol = uri.getQueryParameter("divcol");
                }
            } else {
                if (intent.hasExtra("data")) {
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
        }
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ListLoader integralList = new ListLoader(this);
        actionPresenter = new ArticleActionPresenter(this, this, new ArticleActionPresenter.ActionView() {
            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void onAction(ArticleActionPresenter.ActionType action, String id, int style) {
                switch (action) {
                    case READ:
                        // Posts the read event with the article id so subscribers can mark it as
                        // read.
                        EventBus.getDefault().post(new ReadSuccessEvent(article.getClientContentId()));
                        break;
                    case COLLECT:
                        collected = true;
                        collectButton.setSelected(true);
                        // Integral for a collect is reported only if the type 3 configs have
                        // already loaded; otherwise nothing is reported.
                        if (collectConfigs != null && !collectConfigs.isEmpty()) {
                            for (IntegralConfig ic : (List<IntegralConfig>) collectConfigs) {
                                IntegralReporter.report(ArticleBaseActivity.this, ic.getId(), article.getClientContentId(), article.getDivcol());
                            }
                        }
                        break;
                    case UNCOLLECT:
                        collected = false;
                        collectButton.setSelected(false);
                        break;
                }
            }
        });
        articleDetailPresenter = new ArticleDetailPresenter(this, this, new ArticleDetailPresenter.ArticleDetailView() {

            @Override
            public void showArticle(Article detail, boolean shouldRefresh) {
                // Ignore responses for an article that is no longer shown
                if (!detail.getClientContentId().equals(getArticleId(ArticleBaseActivity.this))) {
                    return;
                }
                // The article is stored before triggerLoad, because loadArticleContent reads it
                // without a null check.
                article = detail;
                triggerLoad(ArticleBaseActivity.this, shouldRefresh);
            }

            @Override
            public void finish() {
            }

            @Override
            public void error(int code, String message) {
                // A failed detail load hides the spinner and shows a dialog whose confirm button
                // closes the screen.
                getLoadingView(ArticleBaseActivity.this).setVisibility(View.GONE);
                new MyAlertDialog.Builder(ArticleBaseActivity.this)
                        .setTitle("提示")
                        .setMessage(message)
                        .setConfirmButton("确定", view -> {
                            ArticleBaseActivity.this.finish();
                        })
                        .create()
                        .show();
            }
        });
        // Without privacy consent no ShareHelper is made here; onShareItemClick creates one later
        // once consent exists.
        if (PrivacyPrefs.isPrivacyAgreed(this)) {
            shareHelper = new ShareHelper(this, ArticleSdkConfig.getInstance().getDefaultBitmap());
        }

        // The two loads fill timedConfigs and collectConfigs; onError leaves the field null, which
        // turns off that kind of report.
        integralList.loadList(2, new ListLoader.LoadCallback() {
            @Override
            public void onLoaded(List list) {
                timedConfigs = list;
            }

            @Override
            public void onError() {
            }
        });
        integralList.loadList(3, new ListLoader.LoadCallback() {
            @Override
            public void onLoaded(List list) {
                collectConfigs = list;
            }

            @Override
            public void onError() {
            }
        });
        // Maps the saved style to a zoom: "big" 114, "super" 128, "small" 85, any other value or
        // null 100. Example: "small" makes text render at 85% of normal size.
        String style = SharedPrefs.getString(this, "textStyle", "type");
        if (style != null) {
            switch (style) {
                case "big":
                    textZoom = 114;
                    break;
                case "super":
                    textZoom = 128;
                    break;
                case "small":
                    textZoom = 85;
                    break;
                default:
                    textZoom = 100;
            }
        } else {
            textZoom = 100;
        }
        // Any exception from requesting hardware acceleration is ignored and the screen continues
        // without it.
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception e) {
        }
        backButton.setOnClickListener(v -> onBackClick(v));
        voiceButton.setOnClickListener(v -> onVoiceClick(v));
    }

    @Override
    public void onPageLoaded() {
    }

    @Override
    public void onRetry() {
        // Retry repeats the first request with refresh on, so a successful response reloads the
        // page.
        articleDetailPresenter.loadArticleDetail(articleId, divcol, true);
    }

    @Override
    public void loadData() {
        // The zoom and the ArticleJS bridge are set before the detail request, so the first page
        // load already has them.
        super.loadData();
        initWebView();
        webView.addJavascriptInterface(new ArticleJsBridge(this), "ArticleJS");
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.getSettings().setTextZoom(textZoom);
        articleDetailPresenter.loadArticleDetail(articleId, divcol, true);
    }

    /**
     * Parses the article HTML with jsoup and, if it holds any video, audio or iframe with class
     * ismedia, opens the system page on the UI thread. Null content or the literal text "null" is
     * skipped.
     */
    public final void checkMediaContent(String html) {
        if (html == null || html.equals("null")) {
            return;
        }
        Element body = Jsoup.parse(html);
        Elements videos = body.getElementsByTag("video");
        Elements audios = body.getElementsByTag("audio");
        Elements ismedia = body.select("iframe.ismedia");
        if (!videos.isEmpty() || !audios.isEmpty() || !ismedia.isEmpty()) {
            runOnUiThread(() -> showMediaHint());
        }
    }

    public final void showMediaHint() {
        RouteDispatcher.openSystemPage(this);
    }

    /**
     * These static accessors let the anonymous presenter callbacks reach the activity's fields and
     * methods.
     */
    public static String getArticleId(ArticleBaseActivity context) {
        return context.articleId;
    }

    public static void triggerLoad(ArticleBaseActivity context, boolean refresh) {
        context.loadArticleContent(refresh);
    }

    public static LoadingView getLoadingView(ArticleBaseActivity context) {
        return context.loadingView;
    }

    public abstract String buildPageUrl();

    /**
     * Precondition: article is non-null, which holds when called from showArticle. Each call logs
     * a view, checks for media, starts a new read record and timer, sets the base URL, the voice,
     * collect and share buttons, and reattaches the click listeners.
     */
    public final void loadArticleContent(boolean refresh) {
        if (webView == null) {
            return;
        }
        ActionLogs.logArticleView(this, articleId);
        checkMediaContent(article.getContent());
        // A fresh record is made per article load; saveReadTime sends it and the presenter's
        // result fills in its id, which onPause needs before it will close the record.
        readTime = new ArtReadTime();
        readTime.setArticleId(articleId);
        readTime.setDeviceId(DeviceInfo2.getDeviceUniqueId(this, false));
        readTime.setStartTime(new DateHelper().format("yyyy-MM-dd HH:mm:ss"));
        saveReadTime();
        startReadTimer();
        // Type 3 articles load their own URL and hide the bottom bar; all other types use the
        // subclass page URL.
        if (article.getType() == 3) {
            baseUrl = article.getUrl();
            bottomLayout.setVisibility(View.GONE);
        } else {
            baseUrl = buildPageUrl();
            bottomLayout.setVisibility(View.VISIBLE);
        }
        // Only types 1, 4 and 11 offer the voice button, and only when showMore is on; INVISIBLE
        // keeps the button's space in the layout.
        if (ArticleSdkConfig.getInstance().isShowMore() && (article.getType() == 1 || article.getType() == 4 || article.getType() == 11)) {
            plainText = article.getContent() == null ? null : Jsoup.parse(article.getContent()).text();
            voiceButton.setVisibility(TextUtils.isEmpty(plainText) ? View.INVISIBLE : View.VISIBLE);
        } else {
            voiceButton.setVisibility(View.INVISIBLE);
        }
        collected = article.isCollected();
        collectButton.setSelected(collected);
        if (article.getCloseShare() == 1) {
            shareButtonTop.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.GONE);
        } else {
            if (article.getType() == 3) {
                shareUrl = article.getUrl();
            } else {
                shareUrl = "https://" + ApiConfig.getInstance().getHost() + PageUrls.getArticleSharePage() + "?id=" + article.getClientContentId() + "&divcol=" + article.getDivcol();
            }
            shareDesc = article.getAbstracts();
            shareTitle = article.getTitle();
            if (shareDesc != null) {
                // Example: a 25-character abstract becomes its first 20 characters plus an
                // ellipsis, 21 in all; an abstract of 21 characters or fewer is kept whole.
                if (shareDesc.length() > 21) {
                    shareDesc = shareDesc.substring(0, 20) + "…";
                }
            }
            if (!TextUtils.isEmpty(article.getCoverPath()) && article.getStyle() != 0) {
                // Only the first entry of a comma-separated cover list is used. A style of 0 keeps
                // whatever sharePic was already set.
                sharePic = article.getCoverPath().split(",")[0];
            }
            shareButtonTop.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
        }
        // The page is reloaded only when the detail response asked for a refresh.
        if (refresh) {
            loadPage(true);
        }
        // Listeners are set on every load, replacing those from the previous article after
        // switchArticle.
        remarkText.setOnClickListener(v -> onRemarkClick(v));
        shareButton.setOnClickListener(v -> onShareClick(v));
        shareButtonTop.setOnClickListener(v -> onTopShareClick(v));
        commentButton.setOnClickListener(v -> onCommentClick(v));
        collectButton.setOnClickListener(v -> onCollectClick(v));
        // Marks the article as read; on success the READ callback posts ReadSuccessEvent.
        actionPresenter.read(articleId, divcol, -1);
    }

    private void onRemarkClick(View v) {
        openRemarkPage(null, null);
    }

    public final void onCollectClick(View v) {
        // Sends the current state as 1 or 0 and leaves the button unchanged; collected and the
        // button change only when the COLLECT or UNCOLLECT callback arrives.
        actionPresenter.toggleCollect(article.getClientContentId(), article.getDivcol(), collected ? 1 : 0, -1);
    }

    public final void onCommentClick(View v) {
        // Calls the page's linktopinglun function; its return value is ignored.
        webView.evaluateJavascript("linktopinglun()", s -> {
        });
    }

    private void onShareClick(View v) {
        showShareDialog();
    }

    private void onTopShareClick(View v) {
        showShareDialog();
    }

    public final void onBackClick(View v) {
        finish();
    }

    private void onVoiceClick(View v) {
        // The boxed status is null-checked before comparing, which avoids an unboxing exception;
        // status 2 opens the parsed video with its caption, any other value opens the title with
        // plainText.
        if (article.getParseVideoStatus() != null && article.getParseVideoStatus() == 2) {
            RouteDispatcher.openVideo(this, article.getParseVideoUrl(), article.getParseVideoCaption());
        } else {
            RouteDispatcher.openLiveUser(this, article.getTitle(), plainText);
        }
    }

    public final void onScrollPicChanged(View v, int sx, int sy, int oldSx, int oldSy) {
        // Example: with a 400 px threshold, scrolling 100 px gives alpha 0.75, and 400 px or more
        // gives 0.
        float translationY = Math.min(sy / scrollThreshold, 1);
        topPicture.setAlpha(1 - translationY);
    }

    public final void onScrollTextChanged(View v, int sx, int sy, int oldSx, int oldSy) {
        float translationY = Math.min(sy / scrollThreshold, 1);
        topText.setAlpha(1 - translationY);
    }

    public final void onRemarkResult(ActivityResult result) {
        // Result code 200 from the remark screen counts as a posted comment: the page's comments
        // are refreshed and the comment event is posted.
        if (result.getResultCode() == 200) {
            refreshCommentsDelayed();
            EventBus.getDefault().post(new CommentSuccessEvent(article.getClientContentId()));
        }
    }

    public final void refreshComments() {
        webView.evaluateJavascript("javascript:refreshComments()", value -> {
        });
    }

    /**
     * Undoes the 0.6 dim that showShareDialog applies while the popup is open.
     */
    public final void restoreWindowAlpha() {
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.alpha = 1f;
        getWindow().setAttributes(wlp);
    }

    /**
     * The presenter is created once and reused; its result copies the server id into whichever
     * record is current, and is dropped if readTime has been cleared by then.
     */
    private void saveReadTime() {
        if (readTimePresenter == null) {
            readTimePresenter = new ReadTimePresenter(this, null, new ObjectCallback() {
                @Override
                public void onResult(Object o) {
                    updateReadTimeId((ArtReadTime) o);
                }

                @Override
                public void error(int code, String message) {
                }

                @Override
                public void finish() {
                }

                void updateReadTimeId(ArtReadTime t) {
                    if (readTime != null) {
                        readTime.setId(t.getId());
                    }
                }
            });
        }
        readTimePresenter.recordReadTime(readTime);
    }

    /**
     * Requires shareHelper to be set; onShareItemClick creates it before calling this. Target 0 is
     * used for item 1 and target 1 for item 2.
     */
    public void shareTo(int target) {
        shareHelper.share(this, target, shareTitle, shareUrl, shareDesc, sharePic);
    }

    /**
     * Item ids match those built in showShareDialog: 1 and 2 share, 4 reloads the page, 5 copies
     * shareUrl, 9 opens the report dialog. The popup is dismissed after any item.
     */
    public final void onShareItemClick(int itemId) {
        switch (itemId) {
            case 1:
                if (!PrivacyPrefs.isPrivacyAgreed(this)) {
                    showAgreementDialog();
                } else {
                    if (shareHelper == null) {
                        shareHelper = new ShareHelper(this, ArticleSdkConfig.getInstance().getDefaultBitmap());
                    }
                    shareTo(0);
                }
                break;
            case 2:
                if (!PrivacyPrefs.isPrivacyAgreed(this)) {
                    showAgreementDialog();
                } else {
                    if (shareHelper == null) {
                        shareHelper = new ShareHelper(this, ArticleSdkConfig.getInstance().getDefaultBitmap());
                    }
                    shareTo(1);
                }
                break;
            case 4:
                webView.reload();
                break;
            case 5:
                if (ClipboardUtil.copy(shareUrl, this)) {
                    ToastUtil.show("复制成功");
                }
                break;
            case 9:
                if (reportController == null) {
                    reportController = new ReportController(this, 1, "1663225440690");
                }
                reportController.showReportDialog(articleId, divcol);
                break;
        }
        sharePopup.dismiss();
    }

    private void showShareDialog() {
        if (article == null) {
            return;
        }
        if (article.getCloseShare() == 1) {
            ToastUtil.show("本文章不允许分享");
            return;
        }
        List<ShareItem> items = new ArrayList<>();
        // The two share items are offered only when the AppConfig key is non-empty and the article
        // has no region id or has a media id.
        if (!TextUtils.isEmpty(AppConfig.getInstance(this).getKey()) && (article.getRegionId() == null || article.getMediaId() != null)) {
            items.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_wechat, "转发给朋友", 1));
            items.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_pengyouquan, "分享到朋友圈", 2));
        }
        items.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_refresh, "刷新", 4));
        items.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_copy, "复制", 5));
        if (AppSettings.getInstance().isEnabled()) {
            items.add(new ShareItem(com.selveno.bdreport.R.mipmap.report_icon, "举报", 9));
        }
        // Dim the window while the share popup is shown
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.alpha = 0.6f;
        getWindow().setAttributes(wlp);
        // A new popup is built each time, so sharePopup always refers to the one on screen.
        sharePopup = new SharePopupWindow(this, items);
        sharePopup.setOutsideTouchable(true);
        sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        sharePopup.setOnDismissListener(() -> restoreWindowAlpha());
        sharePopup.setOnItemClickListener(itemId -> onShareItemClick(itemId));
    }

    public void openRemarkPage(Comment replyTarget, String parentId) {
        // When the user id is empty the remark screen is not opened; openActivityPage is called
        // instead.
        if ("".equals(ConnectorDataManager.getUserId(this))) {
            RouteDispatcher.openActivityPage(ArticleBaseActivity.this, 65536);
            return;
        }
        Intent intent = buildRemarkIntent(replyTarget, parentId);
        launchActivityForResult(intent, result -> onRemarkResult(result));
    }

    public final Intent buildRemarkIntent(Comment replyTarget, String parentId) {
        // The reply extras are added only when a reply target is given, with parentId sent as
        // replyId.
        Intent intent = new Intent(ArticleBaseActivity.this, RemarkActivity.class);
        intent.putExtra("artid", article.getClientContentId());
        intent.putExtra("divcol", article.getDivcol());
        intent.putExtra("title", article.getTitle());
        if (replyTarget != null) {
            intent.putExtra("replyId", parentId);
            intent.putExtra("replyUser", replyTarget.getUname());
            intent.putExtra("replyContent", replyTarget.getContent());
            intent.putExtra("replyUserId", replyTarget.getUserid());
        }
        return intent;
    }

    /**
     * Closes the current read record if it has a server id, drops it and stops the timer, logs a
     * click for the old id, then switches ids and resets the seconds count. showArticle accepts
     * only a response whose id matches the new articleId, so a late response for the old article
     * is ignored.
     */
    public void switchArticle(String clientContentId, String divcol) {
        if (readTime != null && readTime.getId() != null) {
            readTime.setEndTime(new DateHelper().format("yyyy-MM-dd HH:mm:ss"));
            saveReadTime();
        }
        readTime = null;
        stopReadTimer();
        ActionLogs.logArticleClick(this, articleId);
        this.articleId = clientContentId;
        this.divcol = divcol;
        elapsedSeconds = 0;
        articleDetailPresenter.loadArticleDetail(clientContentId, divcol, true);
    }

    public void refreshCommentsDelayed() {
        // Posting to the main looper runs the script later on the main thread, as WebView calls
        // require.
        new Handler(Looper.getMainLooper()).post(() -> refreshComments());
    }

    /**
     * The presenter is created on first use; a successful change posts ChannelChangeEvent, which
     * this screen's own doSubscribeEvent also receives.
     */
    public void updateChannelOrder(int id, boolean subscribe) {
        if (channelOrderPresenter == null) {
            channelOrderPresenter = new ChannelOrderPresenter(this, this, new ChannelOrderPresenter.ChannelOrderView() {
                @Override
                public void onChannelChanged(int id, boolean subscribe) {
                    EventBus.getDefault().post(new ChannelChangeEvent(id, subscribe));
                }

                @Override
                public void finish() {
                }

                @Override
                public void error(int code, String message) {
                    ToastUtil.show(message);
                }
            });
        }
        channelOrderPresenter.updateChannelOrder(id, subscribe);
    }

    public void evaluateScript(String script) {
        webView.evaluateJavascript(script, s -> {
        });
    }

    public final void notifySubscribe(boolean subscribed) {
        // Example: true gives "javascript:subscribeBack(true)", run later on the main thread.
        String script = "javascript:subscribeBack(" + subscribed + ")";
        new Handler(Looper.getMainLooper()).post(() -> evaluateScript(script));
    }

    @Override
    public void showSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.white);
    }

    public void openBlockchain() {
        // Opens the blockchain page on the API host with the article hash as the query.
        String url = "https://" + ApiConfig.getInstance().getHost() + "/rmt-new/pages/blockchain.html";
        url += "?hash=" + article.getHash();
        RouteDispatcher.openLink(url, this);
    }

    /**
     * Any running scheduler is stopped first, so at most one exists. With a zero initial delay the
     * first tick comes at once, and every tick runs on the scheduler thread, not the main thread.
     */
    private void startReadTimer() {
        stopReadTimer();
        if (timedConfigs != null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.scheduleWithFixedDelay(() -> onTimerTick(), 0, 1, TimeUnit.SECONDS);
        }
    }

    private void stopReadTimer() {
        if (scheduler != null) {
            // shutdownNow also interrupts a tick in progress, and clearing the field lets
            // startReadTimer make a new scheduler.
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    // Called once per second; reports integral points when a configured read duration is reached
    public void onTimerTick() {
        if (timedConfigs != null) {
            for (IntegralConfig ic : (List<IntegralConfig>) timedConfigs) {
                // Example: a config with duration 30 is reported on the tick where elapsedSeconds
                // is 30. The counter only grows until switchArticle resets it, so each duration
                // matches at most once per article.
                if (ic.getDuration() == elapsedSeconds) {
                    IntegralReporter.report(this, ic.getId(), article.getClientContentId(), article.getDivcol());
                }
            }
        }
        elapsedSeconds++;
    }

    @Override
    public void onDestroy() {
        // Unregisters so the bus no longer calls this screen after it is destroyed.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores only the article; ids, read record and timer are rebuilt by the normal load
        // path.
        article = savedInstanceState.getParcelable("article");
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new read record starts on each resume: the id and end time are cleared so the save
        // creates a new row rather than updating the one closed in onPause. The read timer stopped
        // in onPause is restarted here.
        if (readTime != null) {
            readTime.setStartTime(new DateHelper().format("yyyy-MM-dd HH:mm:ss"));
            readTime.setId(null);
            readTime.setEndTime(null);
            saveReadTime();
            startReadTimer();
            if (articleId != null) {
                ActionLogs.logArticleView(this, articleId);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The record is closed only if the server has already returned its id; the timer stops
        // either way and elapsedSeconds keeps its value.
        if (readTime != null && readTime.getId() != null) {
            readTime.setEndTime(new DateHelper().format("yyyy-MM-dd HH:mm:ss"));
            saveReadTime();
        }
        stopReadTimer();
        if (articleId != null) {
            ActionLogs.logArticleClick(this, articleId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubscribeEvent(ChannelChangeEvent event) {
        // Only reacts to subscription changes for this article's channel. The article can still
        // be null here if the event arrives before any article has loaded.
        if (article != null && event.getChannelId() == article.getChannelId()) {
            notifySubscribe(event.isSubscribed());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the article so onRestoreInstanceState can restore it after recreation.
        outState.putParcelable("article", article);
    }

    @Override
    public void finish() {
        // Every close, whether from the back button, a dialog or the system, returns code 200 with
        // the list position.
        Intent intent = new Intent();
        intent.putExtra("position", position);
        setResult(200, intent);
        super.finish();
    }

    /**
     * The page's host is not on the app whitelist: says so and closes, as the other link screens do.
     */
    @Override
    public void onAppNotAllowed() {
        new MyAlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("为了您的访问安全，暂不支持打开该页面")
                .setCancelable(false)
                .setConfirmButton("关闭", v -> finish())
                .create().show();
    }
}
