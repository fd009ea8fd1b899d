/*
 * Hosts a live-studio web page for one live id, read from a VIEW link's query or from extras like
 * those set by createIntent, and builds its URL on the configured API host. The share button opens
 * a bottom popup whose item numbers (1, 2, 4, 5, 9) go through onShareItemSelected to sharing,
 * reload, copy or the report flow. The report flow sends a SendReportParam through a
 * ReportPresenter that is built once. A playback position flows both ways: a positive time extra
 * is pushed into the page with setCurrent after loading, and on back the page's getCurrent() value
 * is returned to the caller as the "time" extra before finishing.
 */
package com.selveno.bdlive.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.activity.OnBackPressedCallback;

import app.callback.ActionCallback;

import app.report.presenter.ReportPresenter;

import com.selveno.bdbase.entity.ShareItem;
import com.selveno.bdbase.view.SharePopupWindow;
import com.selveno.bdlive.R;
import com.selveno.bdreport.entity.ReportType;
import com.selveno.bdreport.entity.SendReportParam;
import com.selveno.bdreport.views.ReportView;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.webview.activity.BaseLinkActivity;

import java.util.ArrayList;
import java.util.List;

import app.hooks.RouteDispatcher;

import app.net.ApiConfig;

import app.session.AppConfig;

import app.startup.PrivacyPrefs;

import app.share2.ShareHelper;

import clipboard.ClipboardUtil;

import toast.ToastUtil;

import statusbar.StatusBarUtil;

import window.LiveModule;

public class LiveLinkActivity extends BaseLinkActivity {
    public ImageView backBtn;
    public ImageView shareBtn;

    public SharePopupWindow sharePopup;
    public RelativeLayout pageOut;

    /**
     * Still null after initViews when no id arrived, in which case the activity finishes at once.
     */
    public String liveId;
    /**
     * Position from the "time" extra, defaulting to 0; only values above 0 are sent to the page.
     */
    public long currentTime;
    /**
     * Built in initViews only if privacy is already agreed, otherwise on the first share choice
     * made after agreement.
     */
    public ShareHelper shareHelper;
    public ReportView reportView;
    public ReportPresenter reportSender;

    /**
     * Undoes the 0.6 dimming from showShareMenu; as the popup's dismiss listener it runs however
     * the popup closes.
     */
    private void resetAlpha() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 1f;
        getWindow().setAttributes(layoutParams);
    }

    private void onShareClick(View v) {
        showShareMenu();
    }

    /**
     * Position is the ShareItem number, not the list index, so the cases still match when items 1,
     * 2 or 9 are left out of the menu. An empty title is filled from the web page first because
     * both share calls pass the title text.
     */
    private void onShareItemSelected(String domainId, int position) {
        String currentUrl = webView.getUrl();
        if (titleText.getText().toString().isEmpty()) {
            setPageTitle(webView.getTitle());
        }
        switch (position) {
            case 1:
                // Privacy agreement is checked on every share; without it the agreement dialog
                // opens and nothing is shared.
                if (!PrivacyPrefs.isPrivacyAgreed(this)) {
                    showAgreementDialog();
                } else {
                    // Covers the case where agreement came after initViews skipped building the
                    // helper.
                    if (shareHelper == null) {
                        shareHelper = new ShareHelper(this, LiveModule.getInstance().getBitmap());
                    }
                    shareHelper.share(this, 0, titleText.getText().toString(), currentUrl, getShareDesc(), getSharePic());
                }
                break;
            case 2:
                if (!PrivacyPrefs.isPrivacyAgreed(this)) {
                    showAgreementDialog();
                } else {
                    if (shareHelper == null) {
                        shareHelper = new ShareHelper(this, LiveModule.getInstance().getBitmap());
                    }
                    shareHelper.share(this, 1, titleText.getText().toString(), currentUrl, getShareDesc(), getSharePic());
                }
                break;
            case 4:
                webView.reload();
                break;
            case 5:
                if (ClipboardUtil.copy(currentUrl, this)) {
                    ToastUtil.show("复制成功");
                }
                break;
            case 9:
                showReportView(domainId);
                break;
        }
        // Runs for every position, unknown ones included, so the popup always closes and its
        // dismiss listener restores the alpha.
        sharePopup.dismiss();
    }

    private void showShareMenu() {
        List<ShareItem> shareList = new ArrayList<>();
        // Share items need a non-empty config key and a baseUrl that either lacks "portal.example"
        // or contains the API host, "bdrm" or "test"; the URL built in initViews contains the API
        // host, so it passes the second check.
        if (!TextUtils.isEmpty(AppConfig.getInstance(this).getKey())) {
            if (!baseUrl.contains("portal.example")
                    || baseUrl.contains(ApiConfig.getInstance().getHost())
                    || baseUrl.contains("bdrm")
                    || baseUrl.contains("test")
            ) {
                shareList.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_wechat, "转发给朋友", 1));
                shareList.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_pengyouquan, "分享到朋友圈", 2));
            }
        }

        shareList.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_refresh, "刷新", 4));
        shareList.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_copy, "复制", 5));
        String domainId = null;
        // For liveId "42" the built URL ends in /lib/Livestudio/index2.html?domainId=42, so the
        // report item is added and "42" is handed to the click handler; an empty domainId drops
        // the item.
        if (baseUrl.contains("/Livestudio/index2.html")) {
            domainId = ClipboardUtil.getQueryParam(baseUrl, "domainId");
            if (!TextUtils.isEmpty(domainId)) {
                shareList.add(new ShareItem(com.selveno.bdreport.R.mipmap.report_icon, "举报", 9));
            }
        }

        // Dims the window while the popup is showing.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);

        sharePopup = new SharePopupWindow(this, shareList);
        sharePopup.setOutsideTouchable(true);
        sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        sharePopup.setOnDismissListener(this::resetAlpha);
        // The lambda needs an effectively final copy of domainId.
        final String selectedDomainId = domainId;
        sharePopup.setOnItemClickListener(position -> onShareItemSelected(selectedDomainId, position));
    }

    private void showReportView(final String domainId) {
        // The view is built once; its listener is set on every call so it reports this domainId.
        if (reportView == null) {
            reportView = new ReportView(this);
        }
        reportView.setOnTypeSelectedListener(type -> onReportTypeSelected(domainId, type));

        reportView.show();
    }

    /**
     * Sends first, then hides the view, using the domainId captured by showReportView.
     */
    public final void onReportTypeSelected(String domainId, ReportType type) {
        sendReport(type, domainId);
        reportView.hide();
    }

    /**
     * Classify, type and del are fixed values; only the category code and name from the chosen
     * ReportType and the live domainId vary.
     */
    private void sendReport(ReportType type, String domainId) {
        SendReportParam param = new SendReportParam();
        param.setClassify(3);
        param.setType("1663225440690");
        param.setCategory(type.getCode());
        param.setCategoryText(type.getName());
        param.setTableId(domainId);
        param.setDel(0);
        // The presenter and its callback are made once and reused; success and error only show
        // toasts, and finish does nothing.
        if (reportSender == null) {
            reportSender = new ReportPresenter(this, new ActionCallback() {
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
        reportSender.sendReport(param);
    }

    private void hideShareButton() {
        shareBtn.setVisibility(View.GONE);
    }

    /**
     * The back gesture and the back button both go through requestCurrentTime, so leaving always
     * asks the page for its position first.
     */
    private void registerBackCallback() {
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                requestCurrentTime();
            }
        });
    }

    @Override
    public void initViews() {
        super.initViews();
        RouteDispatcher.openSystemPage(this);
        Intent intent = getIntent();
        if (intent != null) {
            // A VIEW intent carries id and title as URI query parameters while time still comes
            // from an extra; any other intent carries all three as extras.
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                Uri uri = intent.getData();
                if (uri != null) {
                    liveId = uri.getQueryParameter("id");
                    title = uri.getQueryParameter("title");
                    currentTime = intent.getLongExtra("time", 0);
                }
            } else {
                liveId = intent.getStringExtra("id");
                title = intent.getStringExtra("title");
                currentTime = intent.getLongExtra("time", 0);
            }
        }
        // No intent, a VIEW intent without data, or a missing id all end here before any URL or
        // web view setup.
        if (liveId == null) {
            finish();
            return;
        }
        baseUrl = "https://" + ApiConfig.getInstance().getHost() + "/lib/Livestudio/index2.html?domainId=" + liveId;
        if (PrivacyPrefs.isPrivacyAgreed(this)) {
            shareHelper = new ShareHelper(this, LiveModule.getInstance().getBitmap());
        }

        backBtn.setOnClickListener(this::onBackClick);
        shareBtn.setOnClickListener(this::onShareClick);

        initWebView();
        registerBackCallback();
        loadPage(false);
    }

    /**
     * After the base hide, a positive time is posted to the main thread as a script; currentTime
     * 90 gives javascript:setCurrent(90), and 0 skips the seek.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        if (currentTime > 0) {
            String url = "javascript:setCurrent(" + currentTime + ")";
            new Handler(Looper.getMainLooper()).post(() -> runJs(url));
        }
    }

    @Override
    public void showSystemUi() {
        super.showSystemUi();
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
    }

    @Override
    public void onAppNotAllowed() {
        // Not cancelable, so the close button, which finishes the activity, is the only way out.
        new MyAlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("为了您的访问安全，暂不支持打开该页面")
                .setCancelable(false)
                .setConfirmButton("关闭", this::onCloseClick)
                .create().show();
    }

    @Override
    public void onTopInset(int padding) {
        pageOut.setPadding(0, padding, 0, 0);
    }

    /**
     * initViews dereferences backBtn and shareBtn, so these lookups must already have run.
     */
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_live_link);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        webView = findViewById(R.id.web);
        titleText = findViewById(R.id.title);
        backBtn = findViewById(R.id.back_btn);
        shareBtn = findViewById(R.id.share_btn);

        loadingView = findViewById(R.id.loading);
        errView = findViewById(R.id.net_err);
        pageOut = findViewById(R.id.page_out);
    }

    @Override
    public void onFolded() {
        // Folded screens are locked to portrait; unfolding allows any orientation again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onUnfolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
    }

    private void onBackClick(View v) {
        requestCurrentTime();
    }

    /**
     * WebView calls must run on the main thread, so the query is posted there.
     */
    public final void requestCurrentTime() {
        new Handler(Looper.getMainLooper()).post(this::queryCurrentTime);
    }

    public final void queryCurrentTime() {
        webView.evaluateJavascript("javascript:getCurrent()", this::onCurrentTimeResult);
    }

    /**
     * evaluateJavascript returns the JSON form of the value, so "125.7" parses and is cut to 125.
     * A null result, "null" or a quoted string throws and gives RESULT_CANCELED. The finally block
     * finishes in every case, so back always closes the page.
     */
    public final void onCurrentTimeResult(String result) {
        try {
            double num = Double.parseDouble(result);
            long time = (long) num;
            Intent intent = new Intent();
            intent.putExtra("time", time);
            setResult(Activity.RESULT_OK, intent);
        } catch (Exception e) {
            setResult(Activity.RESULT_CANCELED);
        } finally {
            finish();
        }
    }

    public final void onCloseClick(View v) {
        finish();
    }

    public final void runJs(String js) {
        // The result goes to onJsResult, which does nothing with it.
        webView.evaluateJavascript(js, this::onJsResult);
    }

    public final void onJsResult(String s) {

    }

    /**
     * The extra keys match those read in initViews' non-VIEW branch, and "time" is also the key of
     * the result extra.
     */
    public static Intent createIntent(Context context, String liveId, String title, long time) {
        Intent intent = new Intent(context, LiveLinkActivity.class);
        intent.putExtra("id", liveId);
        intent.putExtra("title", title);
        intent.putExtra("time", time);
        return intent;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under "url" and "pageTitle", the keys read back in onRestoreInstanceState.
        outState.putString("url", baseUrl);
        outState.putString("pageTitle", title);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing key yields null here.
        baseUrl = savedInstanceState.getString("url");
        title = savedInstanceState.getString("pageTitle");
    }

    /**
     * The page asks to hide sharing, so the share menu cannot be reached from the button.
     */
    @Override
    public void hideShare() {
        // View visibility must change on the UI thread; runOnUiThread runs the change at once if
        // already there, otherwise it posts it.
        runOnUiThread(this::hideShareButton);
    }
}
