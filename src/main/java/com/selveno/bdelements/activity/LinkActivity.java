/*
 * Hosts a web page in BaseLinkActivity's web view, with a top bar of back, close and share
 * buttons. It overrides the base class hooks: setContentLayout binds the views, and initViews
 * reads the target through parseIntent before setting up and loading the web view. Non-web links
 * are handed to RouteDispatcher and the screen closes. The share button opens a popup whose item
 * types are dispatched by onShareItemSelected to share, refresh, copy or report. A report goes
 * through showReportDialog into sendReport, carrying the page's domainId.
 */
package com.selveno.bdelements.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.callback.ActionCallback;

import com.selveno.bdbase.entity.ShareItem;
import com.selveno.bdbase.view.SharePopupWindow;
import com.selveno.bdelements.ElementConfig;
import com.selveno.bdelements.R;
import com.selveno.bdreport.entity.ReportType;
import com.selveno.bdreport.entity.SendReportParam;
import com.selveno.bdreport.views.ReportView;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.webview.activity.BaseLinkActivity;

import java.util.ArrayList;
import java.util.List;

import app.net.ApiConfig;

import app.report.presenter.ReportPresenter;

import app.hooks.RouteDispatcher;

import app.session.AppConfig;

import app.settings.AppSettings;

import app.share2.ShareHelper;

import app.startup.PrivacyPrefs;

import statusbar.StatusBarUtil;

import clipboard.ClipboardUtil;

import toast.ToastUtil;

public class LinkActivity extends BaseLinkActivity {

    /**
     * Created in initViews only after the privacy agreement; otherwise it is built on the first
     * share.
     */
    public ShareHelper shareH;
    public ImageView backButton, closeButton, shareButton;
    public SharePopupWindow shareDialog;
    public ReportView reportView;
    public RelativeLayout pageContainer;
    /**
     * Built on the first report and reused for later ones.
     */
    public ReportPresenter reportSender;

    private void onBackClick(View v) {
        onBack();
    }

    private void onCloseClick(View v) {
        finish();
    }

    private void onShareClick(View v) {
        showShareDialog();
    }

    /**
     * The title extra is written only when non-null, so getStringExtra returns null for it
     * otherwise.
     */
    public static void launch(Context context, String url, String title) {
        final Intent intent = new Intent(context, LinkActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("url", url);
        if (title != null) {
            intent.putExtra("title", title);
        }
        context.startActivity(intent);
    }

    /**
     * Unlike launch, this always sets FLAG_ACTIVITY_NEW_TASK, even when started from an Activity.
     */
    public static void launchNewTask(Context context, String url, String title) {
        final Intent intent = new Intent(context, LinkActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("url", url);
        if (title != null) {
            intent.putExtra("title", title);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void showShareDialog() {
        final List<ShareItem> items = new ArrayList<>();
        // Friend and moments sharing needs a non-empty app key. On URLs containing
        // "portal.example", the URL must also contain the API host, "bdrm" or "test"; every other
        // URL qualifies.
        if (!TextUtils.isEmpty(AppConfig.getInstance(this).getKey()) && (!baseUrl.contains("portal.example") || baseUrl.contains(ApiConfig.getInstance().getHost()) || baseUrl.contains("bdrm") || baseUrl.contains("test"))) {
            items.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_wechat, "转发给朋友", 1));
            items.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_pengyouquan, "分享到朋友圈", 2));
        }
        // Refresh and copy are always offered. The numbers 1, 2, 4, 5 and 9 are the types
        // onShareItemSelected switches on.
        items.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_refresh, "刷新", 4));
        items.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_copy, "复制", 5));
        String did = null;
        // Reporting is offered only on this page path, when its domainId query value is non-empty
        // and AppSettings is enabled.
        if (baseUrl.contains("/Livestudio/index2.html")) {
            did = ClipboardUtil.getQueryParam(baseUrl, "domainId");
            if (!TextUtils.isEmpty(did) && AppSettings.getInstance().isEnabled()) {
                items.add(new ShareItem(com.selveno.bdreport.R.mipmap.report_icon, "举报", 9));
            }
        }
        final Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Dims the window to 0.6 alpha while the popup is open. The dismiss listener below
        // restores it to 1.
        params.alpha = 0.6f;
        window.setAttributes(params);
        shareDialog = new SharePopupWindow(this, items);
        shareDialog.setOutsideTouchable(true);
        shareDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // An effectively final copy is needed for the lambda to capture the domainId.
        final String finalDid = did;
        shareDialog.setOnDismissListener(this::restoreWindowAlpha);
        shareDialog.setOnItemClickListener((type) -> onShareItemSelected(finalDid, type));
    }

    public final void showReportDialog(@NonNull String taskId) {
        if (reportView == null) {
            reportView = new ReportView(this);
        }
        // The ReportView is reused, so the listener is replaced on every call to pick up the
        // current taskId.
        reportView.setOnTypeSelectedListener(new ReportView.ReportTypeListener() {
            @Override
            public void onTypeSelected(ReportType type) {
                sendReport(type, taskId);
                reportView.hide();
            }
        });
        reportView.show();
    }

    public final void parseIntent(Intent intent) {
        if (intent != null) {
            // View intents carry the target in the data URI's url query parameter, which is
            // decoded. In this branch title keeps its previous value.
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                Uri uri = intent.getData();
                if (uri != null) {
                    baseUrl = Uri.decode(uri.getQueryParameter("url"));
                }
            } else {
                baseUrl = intent.getStringExtra("url");
                title = intent.getStringExtra("title");
                // A "remoteid" extra is a notification id; that notification is cancelled once the
                // page opens.
                final int id = intent.getIntExtra("remoteid", -1);
                if (id != -1) {
                    final NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    nm.cancel(id);
                }
            }
        }
        // A missing URL closes the screen and skips the steps below.
        if (baseUrl == null) {
            finish();
            return;
        }
        // links that are not web pages are handed to the app's router
        if (!baseUrl.startsWith("http://") && !baseUrl.startsWith("https://")) {
            RouteDispatcher.openLink(baseUrl, this);
            finish();
        }
        // The close button is hidden when the URL contains any configured item. closeButton must
        // already be bound by setContentLayout.
        for (String item : ElementConfig.getInstance().getItems()) {
            if (baseUrl.contains(item)) {
                closeButton.setVisibility(View.GONE);
                break;
            }
        }
    }

    @Override
    public void hideShare() {
        // runOnUiThread runs the change at once when already on the UI thread, and otherwise posts
        // it there.
        runOnUiThread(this::hideShareButton);
    }

    public final void hideShareButton() {
        shareButton.setVisibility(View.GONE);
    }

    @Override
    public void onTopInset(int top) {
        // The top inset becomes padding so the page content starts below the transparent status
        // bar.
        pageContainer.setPadding(0, top, 0, 0);
    }

    @Override
    public void setContentLayout() {
        // Binds the base class's view fields (webView, titleText, loadingView, errView) along with
        // this screen's buttons.
        setContentView(R.layout.activity_link);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        webView = findViewById(R.id.web);
        titleText = findViewById(R.id.title);
        backButton = findViewById(R.id.back_btn);
        closeButton = findViewById(R.id.close_btn);
        shareButton = findViewById(R.id.share_btn);
        loadingView = findViewById(R.id.loading);
        errView = findViewById(R.id.net_err);
        pageContainer = findViewById(R.id.page_out);
    }

    @Override
    public void initViews() {
        super.initViews();
        parseIntent(getIntent());
        // The share helper is built only after the privacy agreement; onShareItemSelected builds
        // it later otherwise.
        if (PrivacyPrefs.isPrivacyAgreed(this)) {
            shareH = new ShareHelper(this, ElementConfig.getInstance().getHeaderBitmap());
        }
        // parseIntent runs first so that baseUrl is set before initWebView and loadPage use it.
        backButton.setOnClickListener(this::onBackClick);
        closeButton.setOnClickListener(this::onCloseClick);
        shareButton.setOnClickListener(this::onShareClick);
        initWebView();
        loadPage(false);
    }

    @Override
    public void onUnfolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void onAppNotAllowed() {
        // The dialog cannot be cancelled, so its only button, which finishes the activity, is the
        // way out.
        new MyAlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("为了您的访问安全，暂不支持打开该页面")
                .setCancelable(false)
                .setConfirmButton("关闭", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void showSystemUi() {
        super.showSystemUi();
        // Reapplies the transparent status bar after the base class shows the system UI.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new link reuses this instance: it is parsed again and the page reloads. For view
        // intents, title keeps its earlier value.
        parseIntent(intent);
        loadPage(false);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Both fields are overwritten, and a key that was never saved gives null.
        baseUrl = savedInstanceState.getString("url");
        title = savedInstanceState.getString("title");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", baseUrl);
        outState.putString("title", title);
    }

    public final void restoreWindowAlpha() {
        final Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1f;
        window.setAttributes(params);
    }

    public final void onShareItemSelected(String taskId, int i) {
        // The override URL from the base class is what gets shared and copied.
        final String shareStr = getOverrideUrl();
        switch (i) {
            // Types 1 and 2 share to channels 0 and 1. Without the privacy agreement the agreement
            // dialog shows instead, and nothing is shared.
            case 1:
                if (!PrivacyPrefs.isPrivacyAgreed(this)) {
                    showAgreementDialog();
                    break;
                }
                if (shareH == null) {
                    shareH = new ShareHelper(this, ElementConfig.getInstance().getHeaderBitmap());
                }
                shareH.share(this, 0, title, shareStr, getShareDesc(), getSharePic());
                break;
            case 2:
                if (!PrivacyPrefs.isPrivacyAgreed(this)) {
                    showAgreementDialog();
                    break;
                }
                if (shareH == null) {
                    shareH = new ShareHelper(this, ElementConfig.getInstance().getHeaderBitmap());
                }
                shareH.share(this, 1, title, shareStr, getShareDesc(), getSharePic());
                break;
            case 4:
                webView.reload();
                break;
            case 5:
                // The toast appears only when the copy succeeds.
                final boolean success = ClipboardUtil.copy(shareStr, this);
                if (success) {
                    ToastUtil.show("复制成功");
                }
                break;
            case 9:
                // taskId is the domainId captured in showShareDialog.
                showReportDialog(taskId);
                break;
            default:
                break;
        }
        // Every choice dismisses the popup, which triggers restoreWindowAlpha through the dismiss
        // listener.
        shareDialog.dismiss();
    }

    public final void sendReport(ReportType type, String did) {
        // Only the category comes from the chosen type; classify, type and del are fixed, and did
        // becomes the table id.
        final SendReportParam param = new SendReportParam();
        param.setClassify(3);
        param.setType("1663225440690");
        param.setCategory(type.getCode());
        param.setCategoryText(type.getName());
        param.setTableId(did);
        param.setDel(0);
        if (reportSender == null) {
            // The callback only shows toasts: success text on onAction and the server message on
            // error.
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
}
