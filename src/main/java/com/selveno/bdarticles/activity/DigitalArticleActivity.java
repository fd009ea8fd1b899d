/*
 * Shows one article in a WebView with a bottom bar for remarks, collecting and sharing, and
 * reports integral points for collecting and for time spent reading. initViews takes the content
 * id and divcol either from a VIEW intent's URI or from a parcelled Article, builds the action and
 * detail presenters, and starts two list loads. loadData sets up the WebView and requests the
 * article; the presenter's showArticle callback runs renderArticle, which picks the page URL,
 * syncs the collect state and wires the buttons. A one-second Timer posts message 22 to
 * ReadHandler, whose handleMessage calls awardReadIntegral. The timer is cancelled in onPause and
 * reloadArticle, and finish returns result 200 with the list position.
 */
package com.selveno.bdarticles.activity;

import app.article.ArticleActionPresenter;
import app.article.ArticleDetailPresenter;
import app.hooks.RouteDispatcher;
import app.net.ApiConfig;
import app.session.AppConfig;
import app.settings.AppSettings;
import app.startup.PrivacyPrefs;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.res.ResourcesCompat;

import com.selveno.bdarticles.ArticleSdkConfig;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdbase.entity.ShareItem;
import com.selveno.bdbase.view.ShareAdapter;
import com.selveno.bdbase.view.SharePopupWindow;
import com.selveno.bdconnector.data.ConnectorDataManager;
import com.selveno.bdconnector.data.SharedPrefs;
import com.selveno.bdintegral.data.ListLoader;
import com.selveno.bdintegral.entity.IntegralConfig;
import com.selveno.bdreport.views.ReportController;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.text.FontTextView;
import com.selveno.webview.activity.BaseLinkActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.jsoup.Jsoup;

import app.share2.ShareHelper;
import clipboard.ClipboardUtil;
import integral.IntegralReporter;
import webbridge.DigitalArticleJsBridge;
import webbridge.PageUrls;
import toast.ToastUtil;
import event.CommentSuccessEvent;
import statusbar.StatusBarUtil;
import event.ReadSuccessEvent;

public class DigitalArticleActivity extends BaseLinkActivity {
    private RelativeLayout bottomBar;
    private BaseImageView voiceButton;
    private EditText remarkInput;
    private BaseImageView collectButton;
    private BaseImageView shareButton;
    private BaseImageView shareButtonTop;
    private BaseImageView commentButton;
    private BaseImageView backButton;
    private BaseImageView topPic;
    private FontTextView titleText;
    private RelativeLayout pageOut;

    /**
     * Page address used for sharing and copying; set from the parcelled article in initViews, then
     * replaced by the computed baseUrl in renderArticle.
     */
    private String url;
    /**
     * Share summary; renderArticle cuts it to 20 characters plus an ellipsis when it is longer
     * than 21.
     */
    private String abstracts;
    private String articleTitle;
    /**
     * First comma-separated entry of the article's cover path; set only when the path is non-empty
     * and the article's style is non-zero, otherwise it stays as before.
     */
    private String coverPath;
    private Article article;
    /**
     * Travels with clientContentId into every load, read, collect and report call.
     */
    private String divcol;
    private boolean collected = false;
    /**
     * Icon for the collect entry in the share menu; kept in step with collected by renderArticle
     * and the COLLECT/UNCOLLECT callbacks.
     */
    private int collectIcon = com.selveno.bdbase.R.mipmap.share_icon_collect_nor;
    /**
     * WebView text zoom percent, derived from the "textStyle" preference in initViews and applied
     * in loadData.
     */
    private int textZoom = 100;
    private String clientContentId;
    /**
     * IntegralConfig entries from list type 3; each one is reported once per successful collect,
     * and nothing is reported while the list is still null.
     */
    private List collectIntegrals;
    private ArticleActionPresenter interactionTracker;
    private long openedAt;
    /**
     * Taken from the "position" extra, -1 when absent (launch never sets it), and handed back in
     * finish.
     */
    private int position;
    private ReportController reportDialog;
    private ArticleDetailPresenter articleLoader;
    private SharePopupWindow shareMenu;
    private ShareHelper shareHelper;
    /**
     * IntegralConfig entries from list type 2; while null, startReadTimer starts no timer.
     */
    private List timedIntegrals;
    /**
     * Holds the activity only through a weak reference, so queued tick messages do not keep it
     * alive.
     */
    private final ReadHandler handler = new ReadHandler(this);
    private TimerTask readTask; // 阅读任务
    private Timer readTimer; // 阅读计时器
    /**
     * Starts at 0 and the first tick fires immediately, so an entry with duration 0 is reported on
     * the first tick.
     */
    private int elapsedSeconds = 0; // 阅读增加积分的秒数
    /**
     * Plain text of the article HTML, extracted by Jsoup only for types 1, 4 and 11; passed to the
     * live-user route by the voice button.
     */
    private String plainContent = null;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, since Android requires a
     * new task to start an activity from such a context. The "data" and "TITLE" extras are the
     * ones read back in initViews.
     */
    public static void launch(Context context, Article article, String title) {
        Intent intent = new Intent(context, DigitalArticleActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("data", article);
        intent.putExtra("TITLE", title);
        context.startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putParcelable("article", article);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        article = savedInstanceState.getParcelable("article");
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_article_digital);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.tools.R.color.trans_0);
        // Translucent pixel format goes with the transparent status bar set just above.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        webView = findViewById(R.id.web);
        remarkInput = findViewById(R.id.remark_text);
        collectButton = findViewById(R.id.collect_btn);
        shareButton = findViewById(R.id.share_btn);
        commentButton = findViewById(R.id.comment_btn);
        backButton = findViewById(R.id.back_btn);
        shareButtonTop = findViewById(R.id.share_btn_top);
        bottomBar = findViewById(R.id.bottom);
        loadingView = findViewById(R.id.loading);
        topPic = findViewById(R.id.top_pic);
        titleText = findViewById(R.id.top_text);
        voiceButton = findViewById(R.id.voice_top);
        pageOut = findViewById(R.id.page_out);
    }

    @Override
    public void initViews() {
        Uri inUri;
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();

            // An empty or missing "TITLE" extra falls back to the fixed heading "详情".
            if (TextUtils.isEmpty(intent.getStringExtra("TITLE"))) {
                titleText.setText("详情");
            } else {
                titleText.setText(intent.getStringExtra("TITLE"));
            }

            // For a VIEW intent only the id and divcol come from the URI query, so article stays
            // null and url unset until the detail load returns; otherwise the parcelled Article
            // supplies id, divcol and url.
            if (Intent.ACTION_VIEW.equals(action)) {
                inUri = intent.getData();
                if (inUri != null) {
                    clientContentId = inUri.getQueryParameter("id");
                    divcol = inUri.getQueryParameter("divcol");
                }
            } else {
                article = intent.getParcelableExtra("data");
                position = intent.getIntExtra("position", -1);
                if (article != null) {
                    clientContentId = article.getClientContentId();
                    divcol = article.getDivcol();
                    url = article.getUrl();
                }
            }
        }

        // 仅该文章先显示语音按钮
        voiceButton.setVisibility("498445660954039266".equals(clientContentId) ? View.VISIBLE : View.INVISIBLE);

        ListLoader listLoader = new ListLoader(this);
        // The action callback keeps collected, collectIcon and the collect button image
        // consistent, and on READ broadcasts a ReadSuccessEvent through EventBus.
        interactionTracker = new ArticleActionPresenter(this, this, new ArticleActionPresenter.ActionView() {
            @Override
            public void onAction(ArticleActionPresenter.ActionType actionType, String message, int state) {
                switch (actionType) {
                    case COLLECT:
                        collected = true;
                        collectIcon = (com.selveno.bdbase.R.mipmap.share_icon_collect_sel);
                        collectButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), com.selveno.bdarticles.R.mipmap.content_btn_collect_sel, getTheme()));
                        if (collectIntegrals != null && collectIntegrals.size() > 0) { //有收藏赠送积分的情况
                            for (int i = 0; i < collectIntegrals.size(); i++) {
                                IntegralConfig integral = (IntegralConfig) collectIntegrals.get(i);
                                IntegralReporter.report(DigitalArticleActivity.this, integral.getId(), article.getClientContentId(), article.getDivcol());
                            }
                        }
                        break;
                    case UNCOLLECT:
                        collected = false;
                        collectIcon = (com.selveno.bdbase.R.mipmap.share_icon_collect_nor);
                        collectButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), com.selveno.bdarticles.R.mipmap.digital_collect, getTheme()));
                        break;
                    case READ:
                        EventBus.getDefault().post(new ReadSuccessEvent(article.getClientContentId()));
                        break;
                }
            }

            @Override
            public void error(int i, String message) {
                ToastUtil.show(message);
            }
        });

        // showArticle replaces the article and renders it; on error the loading view is hidden and
        // a dialog whose confirm button closes the screen is shown.
        articleLoader = new ArticleDetailPresenter(this, this, new ArticleDetailPresenter.ArticleDetailView() {
            @Override
            public void showArticle(Article result, boolean fromRefresh) {
                article = result;
                renderArticle(fromRefresh);
            }

            @Override
            public void error(int i, String message) {
                loadingView.setVisibility(View.GONE);
                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(DigitalArticleActivity.this)
                        .setTitle("提示")
                        .setMessage(message)
                        .setConfirmButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DigitalArticleActivity.this.finish();
                            }
                        });
                builder.create().show();
            }

            // Left empty: on error this screen closes only through the dialog's confirm button.
            @Override
            public void finish() {

            }

        });

        // Created here only after privacy consent; otherwise the share click handler creates it
        // lazily once consent is confirmed.
        if (PrivacyPrefs.isPrivacyAgreed(this)) {
            shareHelper = new ShareHelper(this, ArticleSdkConfig.getInstance().getDefaultBitmap());
        }
        // Errors are ignored, so a failed load leaves timedIntegrals null and no read timer is
        // started.
        listLoader.loadList(2, new ListLoader.LoadCallback() {
            @Override
            public void onLoaded(List de) {
                timedIntegrals = de;
            }

            @Override
            public void onError() {
            }
        });
        // A failed load leaves collectIntegrals null, so collecting still works but reports no
        // points.
        listLoader.loadList(3, new ListLoader.LoadCallback() {
            @Override
            public void onLoaded(List de) {
                collectIntegrals = de;
            }

            @Override
            public void onError() {
            }
        });


        // 文章字号处理
        String style = SharedPrefs.getString(this, "textStyle", "type");
        // "big" gives 114, "super" 128, "small" 85; any other value, and null, give 100.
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
                    break;
            }
        } else {
            textZoom = 100;
        }
        // Any exception from setting hardware acceleration is swallowed, leaving the window's
        // default.
        try {
            Window window = this.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception ignored) {
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A parse-video status of 2 opens the parsed video with its caption; otherwise the
                // title and extracted plain text go to the live-user route.
                if (article.getParseVideoStatus() != null && article.getParseVideoStatus().intValue() == 2) {
                    RouteDispatcher.openVideo(DigitalArticleActivity.this, article.getParseVideoUrl(), article.getParseVideoCaption());
                } else {
                    RouteDispatcher.openLiveUser(DigitalArticleActivity.this, article.getTitle(), plainContent);
                }
            }
        });

    }

    @Override
    public void loadData() {
        super.loadData();
        openedAt = System.currentTimeMillis();
        initWebView();
        webView.addJavascriptInterface(new DigitalArticleJsBridge(this), "ArticleJS");
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // 文章字号处理
        webView.getSettings().setTextZoom(textZoom);
        articleLoader.loadArticleDetail(clientContentId, divcol, true);
    }

    /**
     * Runs on every successful detail load, including those started by reloadArticle; it returns
     * early if the WebView is gone.
     */
    private void renderArticle(boolean fromRefresh) {
        if (webView == null) return;
        startReadTimer();

        if (article.getType() == 3) {
            baseUrl = article.getUrl();
            bottomBar.setVisibility(View.GONE);
        } else {
            baseUrl = "https://" + ApiConfig.getInstance().getHost() + PageUrls.getArticlePage()
                    + "?id=" + article.getClientContentId() + "&divcol=" + article.getDivcol();
            bottomBar.setVisibility(View.VISIBLE);
        }

        // The voice button shows only when showMore is on, the type is 1, 4 or 11, and the HTML
        // yields non-empty text.
        if (ArticleSdkConfig.getInstance().isShowMore() && (article.getType() == 1 || article.getType() == 4 || article.getType() == 11)) {
            plainContent = Jsoup.parse(article.getContent()).text();
            if (TextUtils.isEmpty(plainContent)) {
                voiceButton.setVisibility(View.INVISIBLE);
            } else {
                voiceButton.setVisibility(View.VISIBLE);
            }
        } else {
            voiceButton.setVisibility(View.INVISIBLE);
        }

        collected = article.isCollected();

        if (collected) {
            collectIcon = (com.selveno.bdbase.R.mipmap.share_icon_collect_sel);
            collectButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), com.selveno.bdarticles.R.mipmap.content_btn_collect_sel, getTheme()));
        } else {
            collectIcon = (com.selveno.bdbase.R.mipmap.share_icon_collect_nor);
            collectButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), com.selveno.bdarticles.R.mipmap.digital_collect, getTheme()));
        }

        // From here url holds the computed page address, overriding the one taken from the intent.
        url = baseUrl;
        abstracts = article.getAbstracts();
        articleTitle = article.getTitle();
        // Example: a 30-character summary becomes its first 20 characters plus "…"; one of exactly
        // 21 characters is kept whole.
        if (abstracts != null && abstracts.length() > 21) {
            abstracts = abstracts.substring(0, 20) + "…";
        }

        if (!TextUtils.isEmpty(article.getCoverPath())) {
            if (article.getStyle() != 0) {
                // For a cover path "a.jpg,b.jpg" this keeps "a.jpg".
                coverPath = article.getCoverPath().split(",")[0];
            }
        }

        // The page is reloaded only for a refresh load.
        if (fromRefresh) {
            loadPage(true);
        }

        // Listeners are set again on each render, replacing the previous ones so they see the
        // current article.
        remarkInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openRemarkActivity();
            }
        });


        // Focus changes fire on both gain and loss, so either one opens the remark screen.
        remarkInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                openRemarkActivity();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareMenu();
            }
        });

        shareButtonTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareMenu();
            }
        });


        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the page's own linktopinglun() function; its return value is ignored.
                webView.evaluateJavascript("linktopinglun()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
            }
        });

        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current state as 1 or 0; the button image changes only when the
                // presenter reports COLLECT or UNCOLLECT.
                interactionTracker.toggleCollect(article.getClientContentId(), article.getDivcol(), collected ? 1 : 0, -1);
            }
        });

        // Reports a read each time the article is rendered, using the current id and divcol.
        interactionTracker.read(clientContentId, divcol, -1);
    }

    private void openRemarkActivity() {
        // An empty token routes to activity page 65536 instead of opening the remark screen.
        if ("".equals(ConnectorDataManager.getToken(this))) {
            RouteDispatcher.openActivityPage(this, 65536);
            return;
        }
        Intent intent = new Intent(this, RemarkActivity.class);
        intent.putExtra("artid", article.getClientContentId());
        intent.putExtra("divcol", article.getDivcol());
        intent.putExtra("title", article.getTitle());
        // Only result code 200 from RemarkActivity reloads the page and posts CommentSuccessEvent.
        launchActivityForResult(intent, new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == 200) {
                    webView.reload();
                    EventBus.getDefault().post(new CommentSuccessEvent(article.getClientContentId()));
                }
            }
        });
    }

    /**
     * Items 1 and 2 appear only when AppConfig has a non-empty key and the article has no region
     * id or has a media id; the report item 9 appears only when AppSettings is enabled.
     */
    private void showShareMenu() {
        List<ShareItem> shareItems = new ArrayList<>();

        if (!TextUtils.isEmpty(AppConfig.getInstance(this).getKey())) {
            if (article.getRegionId() == null || article.getMediaId() != null) {
                shareItems.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_wechat, "转发给朋友", 1));
                shareItems.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_pengyouquan, "分享到朋友圈", 2));
            }
        }
        shareItems.add(new ShareItem(collectIcon, "收藏", 3));
        shareItems.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_refresh, "刷新", 4));
        shareItems.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_copy, "复制", 5));
        if (AppSettings.getInstance().isEnabled()) {
            shareItems.add(new ShareItem(com.selveno.bdreport.R.mipmap.report_icon, "举报", 9));
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        // Dims the window to 0.6 alpha while the menu is open; the dismiss listener sets it back
        // to 1.
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);

        // A new popup is built on every call, so the collect entry always shows the current
        // collectIcon.
        shareMenu = new SharePopupWindow(this, shareItems);

        shareMenu.setOutsideTouchable(true);
        shareMenu.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        shareMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);

            }
        });
        shareMenu.setOnItemClickListener(new ShareAdapter.OnShareItemClickListener() {
            @Override
            public void onClick(int position) {
                // Switches on the item id, not its list position: 1 shares on channel 0 and 2 on
                // channel 1, each after a privacy check that shows the agreement dialog instead; 3
                // toggles collect, 4 reloads, 5 copies url, 9 reports.
                switch (position) {
                    case 2:
                        if (!PrivacyPrefs.isPrivacyAgreed(DigitalArticleActivity.this)) {
                            showAgreementDialog();
                            break;
                        }
                        if (shareHelper == null) {
                            shareHelper = new ShareHelper(DigitalArticleActivity.this, ArticleSdkConfig.getInstance().getDefaultBitmap());
                        }
                        shareHelper.share(DigitalArticleActivity.this, 1, articleTitle,
                                url, abstracts, coverPath);
                        break;
                    case 1:
                        if (!PrivacyPrefs.isPrivacyAgreed(DigitalArticleActivity.this)) {
                            showAgreementDialog();
                            break;
                        }
                        if (shareHelper == null) {
                            shareHelper = new ShareHelper(DigitalArticleActivity.this, ArticleSdkConfig.getInstance().getDefaultBitmap());
                        }
                        shareHelper.share(DigitalArticleActivity.this, 0, articleTitle,
                                url, abstracts, coverPath);
                        break;
                    case 3:
                        interactionTracker.toggleCollect(article.getClientContentId(), article.getDivcol(), collected ? 1 : 0, -1);
                        break;
                    case 5:
                        if (ClipboardUtil.copy(url, DigitalArticleActivity.this)) {
                            ToastUtil.show("复制成功");
                        }
                        break;
                    case 9:
                        // The report controller is built once and reused for later reports.
                        if (reportDialog == null) {
                            reportDialog = new ReportController(DigitalArticleActivity.this, 1, "1663225440690");
                        }
                        reportDialog.showReportDialog(clientContentId, divcol);
                        break;
                    case 4:
                        webView.reload();
                        break;
                    default:
                        break;
                }
                // Dismissed after any item, including when the privacy dialog was shown, which
                // also restores the window alpha.
                shareMenu.dismiss();
            }
        });
    }

    /**
     * The page's host is not on the app whitelist: says so and closes, as the other link screens do.
     */
    @Override
    public void onAppNotAllowed() {
        // The dialog cannot be cancelled, so its button is the only way out, and it goes through
        // finish with result 200.
        new MyAlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("为了您的访问安全，暂不支持打开该页面")
                .setCancelable(false)
                .setConfirmButton("关闭", v -> finish())
                .create().show();
    }

    /**
     * Static handler with a weak reference so delayed ticks do not retain the activity; only
     * message 22 is acted on.
     */
    public static class ReadHandler extends Handler {
        private final WeakReference activityRef;

        public ReadHandler(DigitalArticleActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 22:
                    DigitalArticleActivity activity = (DigitalArticleActivity) activityRef.get();
                    super.handleMessage(msg);
                    // If the activity has already been collected, the tick is dropped.
                    if (activity != null) {
                        activity.awardReadIntegral();
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 启动阅读计时器
     */
    private void startReadTimer() {
        // The daemon Timer fires at once and then every 1000 ms; each TimerTask run only posts
        // message 22, so awardReadIntegral runs on the handler's thread rather than the timer
        // thread.
        if (timedIntegrals != null) {
            readTask = new TimerTask() {

                @Override
                public void run() {
                    Message msg = handler.obtainMessage(22);
                    handler.sendMessage(msg);
                }
            };
            readTimer = new Timer(true);
            readTimer.schedule(readTask, 0L, 1000L);
        }

    }

    /**
     * Stops the running timer, switches to the new id and divcol, resets the second count to 0 and
     * reloads; the following showArticle renders and starts a new timer.
     */
    public void reloadArticle(String id, String divcol) {
        if (readTimer != null) {
            readTimer.cancel();
        }
        if (readTask != null) {
            readTask.cancel();
        }
        clientContentId = id;
        this.divcol = divcol;
        elapsedSeconds = 0;
        articleLoader.loadArticleDetail(id, divcol, true);
    }


    /**
     * Checks every timed entry for an exact match with the current count, then increments it. With
     * durations 0 and 30, reports go out on the 1st tick (count 0) and the 31st tick (count 30).
     * Because matching is exact, each entry fires once per count run, and only reloadArticle sets
     * the count back to 0.
     */
    public void awardReadIntegral() {
        if (timedIntegrals != null) {
            for (int i = 0; i < timedIntegrals.size(); i++) {
                IntegralConfig integral = (IntegralConfig) timedIntegrals.get(i);
                if (integral.getDuration() == elapsedSeconds) {

                    IntegralReporter.report(this, integral.getId(), article.getClientContentId(), article.getDivcol());
                }
            }

        }
        elapsedSeconds++;
    }

    @Override
    public void onTopInset(int inset) {
        // Pushes the page content below the top inset given by the base class.
        pageOut.setPadding(0, inset, 0, 0);
    }

    @Override
    public void onFolded() {
        // Brings back visible system UI with a light, white status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        StatusBarUtil.setLightStatusBar(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.white);
    }

    @Override
    public void onDialogDismissed() {
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("position", position);
        setResult(200, intent);
        super.finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (readTimer != null) {
            readTimer.cancel();
        }
        if (readTask != null) {
            readTask.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the page only if the app config changed after openedAt and the inherited created
        // flag is set.
        if (AppConfig.getInstance(this).isChangedSince(openedAt) && created) {
            if (webView != null) {
                webView.reload();
            }
        }
    }

}
