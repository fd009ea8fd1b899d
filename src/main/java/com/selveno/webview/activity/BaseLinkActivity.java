/*
 * Hosts a web page in a WebView and connects it to the device: page and chrome clients, a
 * JavaScript bridge exposed only to whitelisted hosts, file choosing with permission checks,
 * barcode scans, downloads and a back key mapped onto web history. init registers the back
 * callback, the EventBus subscriber and the scan launcher. A subclass then sets webView and the
 * views, and calls initWebView, which creates jsBridge; loadPage must come after it, because
 * loadWithBridge uses jsBridge and baseUrl. filePathCallback is shared by the chooser flow, and
 * each of its branches hands it either picked URIs or null.
 */
package com.selveno.webview.activity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;

import app.jsbridge.WebJsBridge;
import jsbridge.CommonJsInterface;

import com.selveno.bdbase.activity.CheckLoginActivity;
import com.selveno.bdconnector.data.ConnectorDataManager;
import com.selveno.bdconnector.data.SharedPrefs;
import com.selveno.bdviews.dialog.BottomSelectDialogButtonStyle;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.bdviews.function.NetErrView;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.tools.activity.CustomCaptureActivity;
import com.selveno.webview.MyWebChromeClient;
import com.selveno.webview.MyWebView;
import com.selveno.webview.WebViewInstance;
import com.selveno.webview.entity.FileSelectIntent;
import com.selveno.webview.LinkWebViewClient;
import com.google.gson.reflect.TypeToken;
import com.journeyapps.barcodescanner.ScanContract;

import app.whitelist.WhiteAppListPresenter;
import app.whitelist.WhiteListPresenter;

import location.LocationEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.hooks.RouteDispatcher;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import clipboard.ClipboardUtil;

import com.journeyapps.barcodescanner.ScanIntentResult;
import com.journeyapps.barcodescanner.ScanOptions;

import app.util2.IntentUtils;

import permission.PermissionUtil;

import app.session.ActivityStack;
import toast.ToastUtil;
import dialog.ContextPermissionDialog;
import app.callback.ActionCallback;
import app.net.ApiConfig;

/**
 * 链接WebView页面Activity基类
 */
public abstract class BaseLinkActivity extends CheckLoginActivity {

    // 页面主视图
    public TextView titleText;
    public LoadingView loadingView;
    public NetErrView errView;
    public MyWebView webView;
    public LinkWebViewClient linkClient;
    public MyWebChromeClient chromeClient;
    // 文件选择
    public ValueCallback<Uri[]> filePathCallback;
    public BottomSelectDialogButtonStyle selectDialog;

    // 白名单/JavaBridge
    public WebJsBridge jsBridge;
    public WhiteListPresenter whiteListPresenter;
    public WhiteAppListPresenter whiteAppListPresenter;
    /**
     * When true, exitOrConfirm needs two back presses within 3000 ms before it finishes.
     */
    public boolean doubleBackExit = false;
    /**
     * Time of the first of two back presses; 0 means none is pending.
     */
    public long lastBackTime = 0L;
    /**
     * loadWithBridge changes this in place, by appending query parameters or a trailing "/", so
     * later back-key comparisons see the changed value.
     */
    public String baseUrl;
    public String title;
    // 页面设置的链接属性
    public String shareUrl = null;
    public String shareDesc = null;
    public String sharePic = null;
    public String backUrl = null;
    public String overrideUrl = null;
    /**
     * Registered in init, since the activity-result API only accepts a registration made before
     * the activity is started.
     */
    public ActivityResultLauncher<ScanOptions> scanLauncher;

    @Override
    public void init() {
        // 注册返回键回调
        registerBackCallback();

        // Registers only once, because EventBus rejects a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // 注册扫码Launcher
        scanLauncher = registerForActivityResult(new ScanContract(), this::onScanResult);
    }

    @Override
    public void onLoginSuccess() {
        // 补充登陆的js监听回调
        if (jsBridge != null) {
            // The listen flag lets onTokenMissing reload the page once after this login.
            jsBridge.setLoginListen(true);
            jsBridge.setToken(ConnectorDataManager.getToken(this));
        }
    }

    /**
     * Called by loadPage when the page host is missing from the stored app list; the page is then
     * not loaded.
     */
    public abstract void onAppNotAllowed();

    public void initViews() {}

    /**
     * WebView初始化配置
     */
    public void initWebView() {
        // title must already be set, because it is handed to LinkWebViewClient below.
        if (webView == null) return;
        if (errView != null) {
            errView.setClickListener(this::onRetryClick);
        }
        webView.setWebListener(this::onDownload);
        // WebViewClient
        linkClient = new LinkWebViewClient(this, title);
        linkClient.setListener(new LinkWebViewClient.WebCallback() {
            @Override
            public void onLoadFinished() {
                hideLoading();
                onPageLoaded();
            }

            @Override
            public void onLoadResult(int errorCode) {
                // 0 means the load succeeded and hides the error view. Any other code picks a
                // message; for example ERROR_TIMEOUT selects the second text, and codes not listed
                // fall to the last one.
                if (errorCode != 0) {
                    if (errView != null) {
                        if (errorCode == WebViewClient.ERROR_FILE_NOT_FOUND) {
                            errView.setText("\u627e\u4e0d\u5230\u9875\u9762");
                        } else if (errorCode == WebViewClient.ERROR_TIMEOUT) {
                            errView.setText("\u8fde\u63a5\u8d85\u65f6");
                        } else if (errorCode == WebViewClient.ERROR_CONNECT) {
                            errView.setText("\u627e\u4e0d\u5230\u7f51\u7edc");
                        } else if (errorCode == WebViewClient.ERROR_TOO_MANY_REQUESTS) {
                            errView.setText("\u60a8\u7684\u8bf7\u6c42\u8fc7\u4e8e\u9891\u7e41");
                        } else {
                            errView.setText("\u9875\u9762\u52a0\u8f7d\u5931\u8d25");
                        }
                        errView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (errView != null) errView.setVisibility(View.GONE);
                }

                // The loading view fades out on both success and failure.
                if (loadingView.getVisibility() == View.VISIBLE)
                    loadingView.fadeOut();
            }

            @Override
            public void onDial(String url) {
                jsBridge.calling(url);
            }

            @Override
            public void onPayStateChanged(boolean state) {
            }
        });
        webView.setWebViewClient(linkClient);

        // WebChromeClient（支持拍照选择+全屏视频）
        chromeClient = new MyWebChromeClient(this, webView);
        chromeClient.setListener(new MyWebChromeClient.WebChromeListener() {
            @Override
            public void onProgressFinished() {
            }

            @Override
            public void onFileOptions(List<FileSelectIntent> intents) {
                showFileSelectDialog(intents);
            }

            @Override
            public void onCustomViewShown(MyWebChromeClient.FullscreenHolder holder, FrameLayout.LayoutParams params) {
                // Fullscreen video turns the screen to landscape unless the inherited
                // orientationLocked flag is set; onCustomViewHidden turns it back to portrait
                // under the same check.
                if (!orientationLocked) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                ((FrameLayout) getWindow().getDecorView()).addView(holder, params);
                hideSystemUi();
            }

            @Override
            public void onCustomViewHidden(MyWebChromeClient.FullscreenHolder holder) {
                if (!orientationLocked) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                ((FrameLayout) getWindow().getDecorView()).removeView(holder);
                showSystemUi();
            }

            @Override
            public void onTokenMissing() {
                // 登录监听开启时刷新页面
                if (jsBridge != null && jsBridge.isLoginListen()) {
                    // The flag is cleared before the reload, so each login causes at most one
                    // reload.
                    jsBridge.setLoginListen(false);
                    webView.reload();
                }
            }

            @Override
            public void onFileChooserOpen(ValueCallback<Uri[]> uriValueCallback) {
                //回调到本地
                filePathCallback = uriValueCallback;
            }
        });
        webView.setWebChromeClient(chromeClient);

        // 添加CommonJS通用方法暴露，供h5调用
        webView.addJavascriptInterface(new CommonJsInterface(webView), "CommonJS");

        jsBridge = new WebJsBridge(this, webView, null);
        // The bridge is cached in the shared singleton, and onDestroy clears it.
        WebViewInstance.getInstance().setCache(jsBridge);
    }

    /**
     * 全屏时隐藏系统栏
     */
    public void hideSystemUi() {
        // Immersive-sticky mode hides both bars; a swipe shows them for a moment and they hide
        // again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    public void showSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    public final void selectFile(FileSelectIntent fileSelectIntent) {
        PackageManager pm = getPackageManager();
        // The app label is put in front of every permission message below.
        String appName = pm.getApplicationLabel(getApplicationInfo()).toString();

        // 管理所有文件权限
        if (fileSelectIntent.extra && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                launchActivityForResult(fileSelectIntent.intent, this::onFileChooserResult);
            } else {
                MyAlertDialog createFileDialog = new MyAlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage(appName + fileSelectIntent.message)
                    .setConfirmButton("去设置", view -> onAllFilesSettingsClick(view))
                    .setCancelButton("取消", view -> {})
                    .create();
                createFileDialog.show();

                if (filePathCallback != null) filePathCallback.onReceiveValue(null);
            }
            return;
        }

        // 已有权限则直接选择文件
        if (PermissionUtil.hasPermissions(fileSelectIntent.permissions, this)) {
            launchActivityForResult(fileSelectIntent.intent, this::onFileChooserResult);
            return;
        }
        // 显示权限说明并申请权限
        if (!this.shouldShowRequestPermissionRationale(fileSelectIntent.permissions[0])) {
            ContextPermissionDialog contextDialog = ContextPermissionDialog.getInstance(this);
            contextDialog.setTitleText(appName + "\u9700\u8981\u7533\u8bf7\u6743\u9650");
            contextDialog.setMessageText(appName + fileSelectIntent.message);
            contextDialog.show();

            // 申请权限
            requestPermissions(fileSelectIntent.permissions,
                resultMap -> onFilePermissionResult(fileSelectIntent, appName, resultMap));
            return;
        }
        // 权限曾被拒绝，引导去设置里手动赋予权限
        MyAlertDialog createFileDialog = new MyAlertDialog.Builder(this)
            .setTitle("提示")
            .setMessage(appName + fileSelectIntent.message)
            .setConfirmButton("去设置", view -> onSettingsClick(view))
            .setCancelButton("取消", view -> {})
            .create();
        createFileDialog.show();

        // The settings dialog does not open the chooser, so the page's input is answered with null
        // now.
        if (filePathCallback != null) filePathCallback.onReceiveValue(null);
    }

    public final void onFilePermissionResult(FileSelectIntent fileSelectIntent, String appName, Map<String, Boolean> resultMap) {
        // The tip shown by selectFile is closed on the UI thread before any new dialog appears.
        runOnUiThread(this::dismissPermissionTip);
        // 弹窗，说会影响使用功能，去设置里手动赋予权限
        if (!PermissionUtil.hasPermissions(fileSelectIntent.permissions, this)
                    && (!fileSelectIntent.partSelect || ContextCompat.checkSelfPermission(
            this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) != PackageManager.PERMISSION_GRANTED)) {

            // Fails only when the full permissions are missing and partial media access doesn't
            // count. Example: partSelect is true and the user allowed only chosen photos, so
            // READ_MEDIA_VISUAL_USER_SELECTED is granted and the chooser still opens.
            MyAlertDialog createFileDialog = new MyAlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(appName + fileSelectIntent.message)
                .setConfirmButton("去设置", view -> onPermissionSettingsClick(view))
                .setCancelButton("取消", view -> {})
                .create();
            createFileDialog.show();

            if (filePathCallback != null) filePathCallback.onReceiveValue(null);
            return;
        }
        launchActivityForResult(fileSelectIntent.intent, this::onFileChooserResult);
    }

    public void onFileChooserResult(ActivityResult result) {
        // No pending input means there is no one to deliver to.
        if (filePathCallback == null) return;
        Intent data = result.getData();
        int rt = result.getResultCode();

        // Scans the media file first, so a photo or video just taken is indexed before its URI is
        // returned.
        chromeClient.scanMediaFile();

        Uri[] results = null;
        if (rt == Activity.RESULT_OK) {
            // A successful result with no Intent is taken to be a camera capture written to the
            // URI the chrome client prepared; the photo URI is preferred over the video URI.
            if (data == null) {
                if (chromeClient.getCameraUri() != null) {
                    results = new Uri[]{chromeClient.getCameraUri()};
                } else if (chromeClient.getVideoUri() != null) {
                    results = new Uri[]{chromeClient.getVideoUri()};
                }
            } else {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                // ClipData holds a multi-select; a single pick comes in the data string. A result
                // that is not RESULT_OK leaves results null, which tells the page it was
                // cancelled.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                } else if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        filePathCallback.onReceiveValue(results);
        // Cleared so a later result cannot answer an input that has already been answered.
        filePathCallback = null;
    }

    /**
     * 加载URL，获取白名单保存列表
     */
    public void loadPage(boolean skipWhiteList) {
        // Checks use the host only. With skipWhiteList false, a missing list in prefs starts a
        // fetch and returns; the fetch's callback calls loadPage(false) again.
        String currentUrl = ClipboardUtil.getHost(baseUrl);
        List<String> urlList = new ArrayList<>();
        if (!skipWhiteList) {
            if (SharedPrefs.getBoolean(this, "white", "hasApplist")) {
                List<String> appList = SharedPrefs.getObject(
                    this, "white", "applist",
                    new TypeToken<List<String>>() {});

                if (appList == null) {
                    requestWhiteAppList();
                    return;
                }

                // A host that can't be read skips this check; a host that can be read but is not
                // in the list stops the load.
                if (currentUrl != null && !appList.contains(currentUrl)) {
                    onAppNotAllowed();
                    return;
                }
            }
            urlList = SharedPrefs.getObject(
                this, "white", "list",
                new TypeToken<List<String>>() {});
            if (urlList == null) {
                requestWhiteList();
                return;
            }
        }

        // Example: the host of baseUrl is in the stored list, so JSMethods is exposed. A host that
        // is not listed, or can't be read, still loads the page, but without the bridge.
        loadWithBridge(skipWhiteList || (currentUrl != null && urlList.contains(currentUrl)));
    }

    private void loadWithBridge(boolean exposeBridge) {
        if (exposeBridge) {
            // Re-adding or removing the bridge on each load keeps its exposure in line with the
            // whitelist result for the current baseUrl.
            webView.addJavascriptInterface(jsBridge, "JSMethods");
        } else {
            webView.removeJavascriptInterface("JSMethods");
        }

        // These three interface names are removed on every load, whatever the whitelist result.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        if (baseUrl.contains("shop.store.example")) {
            if (baseUrl.indexOf("?") > 0) {
                baseUrl += "&id=" + ConnectorDataManager.getToken(this) + "&url=" + ApiConfig.getInstance().getHost();
            } else {
                baseUrl += "?id=" + ConnectorDataManager.getToken(this) + "&url=" + ApiConfig.getInstance().getHost();
            }
        }
        // "x/#" becomes "x/#/", a form stripQuery trims when comparing URLs.
        if (baseUrl.endsWith("#")) baseUrl += "/";
        // Resets the client's stored error before the new load, so an old failure doesn't carry
        // over.
        if (linkClient != null) linkClient.setErrorCode(0);
        webView.loadUrl(baseUrl);
    }

    public final void requestWhiteAppList() {
        // The presenter is created once and reused. Success runs loadPage(false) again to read the
        // list anew; an error loads the page without the bridge.
        if (whiteAppListPresenter == null) {
            whiteAppListPresenter = new WhiteAppListPresenter(this, this, new ActionCallback() {
                @Override
                public void onAction() {
                    loadPage(false);
                }

                @Override
                public void error(int code, String msg) {
                    loadWithBridge(false);
                }

                @Override
                public void finish() {
                }
            });
        }
        whiteAppListPresenter.loadAppList();
    }

    public final void requestWhiteList() {
        // As above, but an error only shows a toast, and the page is not loaded.
        if (whiteListPresenter == null) {
            whiteListPresenter = new WhiteListPresenter(this, this, new ActionCallback() {
                @Override
                public void onAction() {
                    loadPage(false);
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
        whiteListPresenter.loadWhiteList();
    }

    public void hideLoading() {
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.fadeOut();
        }
    }

    public void resetPageUrls() {
        // shareDesc and sharePic are kept; only the three URL fields are reset.
        overrideUrl = null;
        backUrl = null;
        shareUrl = null;
    }

    public final void onRetryClick() {
        // The loading view is shown before onRetry, and the next load result fades it out again.
        loadingView.show();
        onRetry();
    }

    /**
     * The error view's retry: loads the page again; a screen with its own data reloads that.
     */
    public void onRetry() {
        loadPage(false);
    }

    /**
     * A page has finished loading; screens that hand data to the page do it here.
     */
    public void onPageLoaded() {
    }

    /**
     * The title bar is the title text; full-page screens show the page without it.
     */
    public void setTitleBarVisible(boolean visible) {
        if (titleText != null) {
            titleText.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    // ==================== 系统设置 ====================

    public final void openAllFilesAccessSettings() {
        Intent intent;
        // Tries this app's own all-files screen first; if no activity handles it, falls back to
        // the general all-files list.
        try {
            intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
            startActivity(intent);
        }
    }

    public final void onSettingsClick(View view) {
        startActivity(IntentUtils.appSettingsIntent(this));
    }

    public final void onPermissionSettingsClick(View view) {
        startActivity(IntentUtils.appSettingsIntent(this));
    }

    public final void onAllFilesSettingsClick(View view) {
        openAllFilesAccessSettings();
    }

    public final void dismissPermissionTip() {
        // Both dismiss methods close the same shared ContextPermissionDialog instance.
        ContextPermissionDialog.getInstance(this).dismiss();
    }

    public final void dismissDownloadPermissionTip() {
        ContextPermissionDialog.getInstance(this).dismiss();
    }

    // ==================== 返回键处理 ====================

    /**
     * 返回键回调注册
     */
    private void registerBackCallback() {
        // Enabled from the start, so it intercepts every back press; a press is ignored while the
        // app stack is exiting.
        getOnBackPressedDispatcher().addCallback(
            new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    if (ActivityStack.getInstance().isExiting()) return;
                    onBack();
                }
            });
    }

    public void onBack() {
        // 没有WebView时直接关闭页面
        if (webView == null) {
            finish();
            return;
        }

        if (ConnectorDataManager.isLoggedIn(this)) {
            jsBridge.getBackEnable();
        }

        // When the page has turned back off, the screen closes at once instead of walking web
        // history.
        if (jsBridge != null && !jsBridge.getBackEnable()) {
            finish();
            return;
        }

        // Posted to the WebView's queue, so the history walk runs on the UI thread after any
        // pending view work.
        webView.post(this::goBackInWebView);
    }

    public final void goBackInWebView() {
        if (webView != null && webView.canGoBack()) {
            // Page-set URLs and the title are cleared, since they belong to the page being left.
            resetPageUrls();
            if (linkClient != null) linkClient.setPageTitle(null);

            WebBackForwardList backList = webView.copyBackForwardList();
            int currentIndex = backList.getCurrentIndex();
            String currentUrl = webView.getUrl();

            // Walks back from the entry before the current one while that entry is the same page.
            // Example: history [A, B, B?q=1] at index 2: step -1 reaches B, which is the same page
            // once the query is stripped; step -2 reaches index 0 and the loop stops.
            if (currentIndex > 0 && currentUrl != null) {
                int step = 0;
                WebHistoryItem prevItem;
                // 跳过与当前页相同的历史记录
                do {
                    step--;
                    int targetIndex = currentIndex + step;
                    prevItem = backList.getItemAtIndex(targetIndex);
                } while (currentIndex + step > 0 && prevItem.getUrl() != null && isSamePage(prevItem.getUrl(), currentUrl));

                // A different page was found above index 0, so the view jumps back that many
                // entries at once.
                if (currentIndex + step > 0) {
                    webView.goBackOrForward(step);
                    return;
                }

                // The walk reached the first entry. Here the current URL is the first argument, so
                // the payment-prefix test applies to it. If the first entry is the same page the
                // screen exits; otherwise it goes back to the first entry.
                if (currentIndex + step == 0) {
                    if (isSamePage(currentUrl, prevItem.getUrl())) {
                        exitOrConfirm();
                        return;
                    }
                    webView.goBackOrForward(step);
                    return;
                }

                if (prevItem.getUrl() != null && !Objects.equals(stripQuery(prevItem.getUrl()), stripQuery(baseUrl))) {
                    webView.loadUrl(baseUrl);
                    webView.postDelayed(this::clearHistoryAfterLoadBase, 200);
                } else {
                    exitOrConfirm();
                }
            } else {
                // On Android 13 and later, goBack may not move the index. When it stays put, the
                // first history entry is loaded again and the history is cleared.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    webView.goBack();
                    WebBackForwardList afterList = webView.copyBackForwardList();
                    if (currentIndex == afterList.getCurrentIndex()) {
                        webView.loadUrl(afterList.getItemAtIndex(0).getUrl());
                        webView.postDelayed(this::clearHistoryAfterLoadFirst, 200);
                    }
                } else {
                    webView.goBack();
                }
            }
        } else if (webView != null && webView.getUrl() != null && !Objects.equals(stripQuery(webView.getUrl()), stripQuery(baseUrl))) {
            resetPageUrls();
            webView.loadUrl(baseUrl);
            // Delayed so the base page becomes the current entry before the rest of the history is
            // cleared.
            webView.postDelayed(this::clearHistoryAfterReturnBase, 200);
        } else {
            exitOrConfirm();
        }
    }

    public final void clearHistoryAfterLoadBase() {
        webView.clearHistory();
    }

    public final void clearHistoryAfterLoadFirst() {
        webView.clearHistory();
    }

    public final void clearHistoryAfterReturnBase() {
        webView.clearHistory();
    }

    public final void exitOrConfirm() {
        if (doubleBackExit) {
            long now = System.currentTimeMillis();
            // Example: first press at time t records t and shows the toast. A second press at
            // t+2000 finishes; a press at t+4000 restarts the wait instead.
            if (lastBackTime > 0 && now - lastBackTime <= 3000) {
                finish();
            } else {
                lastBackTime = System.currentTimeMillis();
                ToastUtil.show("\u518d\u6b21\u8fd4\u56de\u9000\u51fa\u5e94\u7528");
            }
        } else {
            finish();
        }
    }

    public final boolean isSamePage(String prev, String cur) {
        return prev.startsWith("weixin://wap/pay?")
            || prev.startsWith("https://wx.tenpay.com")
            || stripQuery(prev).equals(stripQuery(cur));
    }

    /**
     * 去掉查询参数及末尾的 "/#/" 或 "/"
     */
    public final String stripQuery(String url) {
        if (url == null) {
            return null;
        }
        String path = url.split("\\?")[0];
        if (path.endsWith("/#/")) {
            path = path.substring(0, path.length() - 3);
        }
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    // ==================== 扫码 ====================

    public void startScan() {
        ScanOptions request = new ScanOptions();
        // Reads all barcode formats through the custom capture activity, using camera 0 with a
        // beep and without an orientation lock; the extra is a text passed to that activity under
        // the key "UsageStrKey".
        request.setDesiredBarcodeFormats(ScanOptions.ALL_CODE_TYPES).setCaptureActivity(CustomCaptureActivity.class)
            .setPrompt("\u8bf7\u626b\u63cf\u4e8c\u7ef4\u7801/\u6761\u5f62\u7801")
            .addExtra("UsageStrKey", "\u6253\u5361\u7b7e\u5230").setCameraId(0).setBeepEnabled(true)
            .setOrientationLocked(false);
        scanLauncher.launch(request);
    }

    public final void onScanResult(ScanIntentResult result) {
        if (result != null) {
            String content = result.getContents();
            // 扫码打开已开启时，链接直接交给路由处理
            if (jsBridge != null && jsBridge.isScanOpen() && content != null && content.contains("//")) {
                RouteDispatcher.openLink(content, this);
                return;
            }

            // JSONObject.quote wraps the content as a quoted, escaped JS string literal, so quotes
            // in it can't end the argument. Example: ab"c becomes getqrcode("ab\"c"). Null content
            // is sent as "".
            String url = "javascript:getqrcode(" + JSONObject.quote(content == null ? "" : content) + ")";
            Handler handler = new Handler(Looper.getMainLooper());
            // Posted to the main looper, because evaluateJavascript has to run on the UI thread.
            handler.post(() -> evaluateJs(url));
        }
    }

    public final void evaluateJs(String url) {
        // The page's return value is ignored.
        webView.evaluateJavascript(url, s -> {});
    }

    // ==================== 下载 ====================

    public final void onDownloadPermissionResult(String[] permissions, Map<String, Boolean> result) {
        // The tip shown by onDownload is closed first; without the permissions the download is
        // dropped and a toast is shown.
        runOnUiThread(this::dismissDownloadPermissionTip);
        if (PermissionUtil.hasPermissions(permissions, this)) {
            webView.startDownload(Environment.DIRECTORY_DOWNLOADS);
        } else {
            ToastUtil.show("\u4e0b\u8f7d\u5df2\u53d6\u6d88");
        }
    }

    public final void onDownload(String url) {
        // 开始下载
        String[] permissions = PermissionUtil.getStoragePermissions();

        // 需要下载权限
        if (permissions.length > 0 && !PermissionUtil.hasPermissions(permissions, this)) {
            // The tip is shown only when a rationale is due, but the request is made in both
            // cases.
            boolean shouldShowTip = shouldShowRequestPermissionRationale(permissions[0]);
            PackageManager pm = getPackageManager();
            String appName = pm.getApplicationLabel(getApplicationInfo()).toString();

            // 被拒绝
            if (shouldShowTip) {
                ContextPermissionDialog contextDialog = ContextPermissionDialog.getInstance(this);
                contextDialog.setTitleText(appName + "\u9700\u8981\u4f7f\u7528\u6587\u4ef6\u8bfb\u5199\u6743\u9650");
                contextDialog.setMessageText(appName + "\u9700\u7533\u8bf7\u4f7f\u7528\u6587\u4ef6\u8bfb\u5199\u6743\u9650\u4ee5\u4fdd\u5b58\u4e0b\u8f7d\u7684\u6587\u4ef6\u3002\u62d2\u7edd\u6216\u53d6\u6d88\u6388\u6743\u4e0d\u5f71\u54cd\u4f7f\u7528\u5176\u4ed6\u670d\u52a1");
                contextDialog.show();
            }

            requestPermissions(permissions, resultMap -> this.onDownloadPermissionResult(permissions, resultMap));
        } else {
            webView.startDownload(url);
        }
    }

    // ==================== 文件选择弹窗 ====================

    public final void onSelectDialogCancel(DialogInterface dialog) {
        if (filePathCallback != null) {
            // Cancelling the sheet answers the page with null, so its file input is not left
            // pending.
            filePathCallback.onReceiveValue(null);
        }
    }

    public final void onFileSelectItemClick(List<FileSelectIntent> fileSelectIntents, int position) {
        // position indexes the same list whose names built the sheet. selectFile runs before the
        // sheet is dismissed.
        selectFile(fileSelectIntents.get(position));
        selectDialog.dismiss();
    }

    public final void showFileSelectDialog(List<FileSelectIntent> fileSelectIntents) {
        List<String> dataList = new ArrayList<>();
        for (FileSelectIntent fileSelectIntent : fileSelectIntents) {
            dataList.add(fileSelectIntent.name);
        }
        // The sheet is created once and reused with new items. The cancel listener is set only at
        // creation, while the click listener is set again on each call so it captures the current
        // list.
        if (selectDialog == null) {
            selectDialog = new BottomSelectDialogButtonStyle(this, dataList);
            selectDialog.setOnCancelListener(this::onSelectDialogCancel);
        } else {
            selectDialog.updateItems(dataList);
        }
        selectDialog.setOnItemClickListener(position -> onFileSelectItemClick(fileSelectIntents, position));
        selectDialog.show();
    }

    public String getOverrideUrl() {
        // A URL the page set takes priority; otherwise the current URL is used and rewritten.
        String url = overrideUrl;
        if (url == null) {
            url = webView.getUrl();
            if (url != null) {
                if (url.contains("shop.store.example")) {
                    // 商城链接只取 id 参数
                    url = ClipboardUtil.getQueryParam(url, "id");
                } else {
                    // 从 NRdq 修改成 NRfx_dq
                    if (url.startsWith("https://" + ApiConfig.getInstance().getHost() + "/NRpaisss/NRdq.html")) {
                        // replace changes every "NRdq" in the URL. Example:
                        // ".../NRpaisss/NRdq.html?a=1" becomes ".../NRpaisss/NRfx_dq.html?a=1".
                        url = url.replace("NRdq", "NRfx_dq");
                    }
                }
            }
        }
        return url;
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
            // pauseTimers pauses JavaScript timers for every WebView in the process, and onResume
            // resumes them.
            webView.pauseTimers();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The view is blanked, cleared and destroyed, then set to null, so later null checks
            // in the lifecycle methods skip it.
            webView.loadUrl("about:blank");
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Removes the bridge's pending poll task, so it can't run after the view is destroyed.
        if (jsBridge != null) {
            // an upload still being polled for ends with its page
            jsBridge.handler.removeCallbacks(jsBridge.pollTask);
        }
        WebViewInstance.getInstance().setCache(null);
        super.onDestroy();
    }

    /**
     * 定位权限事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void accessLocation(LocationEvent event) {
        throw null;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    /**
     * The page asked to hide sharing; screens with a share button hide it.
     */
    public void hideShare() {
    }

    // ==================== 链接属性 ====================

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public void setOverrideUrl(String overrideUrl) {
        this.overrideUrl = overrideUrl;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setPageTitle(String title) {
        // Null or empty titles are ignored, so the previous title stays on the field, the client
        // and the text view.
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
            if (linkClient != null) linkClient.setPageTitle(title);
            if (titleText != null) {
                titleText.setText(title);
            }
        }
    }
}
