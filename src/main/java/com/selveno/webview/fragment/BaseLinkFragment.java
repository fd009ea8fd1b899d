/*
 * Hosts a web page inside a login-checking fragment. It wires the WebView's clients, its
 * JavaScript bridges, downloads, the file chooser and QR scanning, and pauses or resumes the
 * WebView with the fragment's lifecycle and visibility. A subclass must assign webView, netErrView
 * and loadingView and call setupWebView before loadPage, because loadPage and the callbacks use
 * jsBridge and loadingView. loadPage checks two cached host lists. When a list is missing, a
 * presenter fetches it and calls loadPage again. A file upload moves from the chrome client's
 * callback through a choice dialog and a permission check to an activity result that completes the
 * callback.
 */
package com.selveno.webview.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import jsbridge.CommonJsInterface;
import app.jsbridge.WebJsBridge;

import com.selveno.bdbase.fragment.CheckLoginFragment;
import com.selveno.bdconnector.data.ConnectorDataManager;
import com.selveno.bdconnector.data.SharedPrefs;
import com.selveno.bdviews.dialog.BottomSelectDialogButtonStyle;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.bdviews.function.NetErrView;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.tools.activity.CustomCaptureActivity;
import com.selveno.webview.LinkWebViewClient;
import com.selveno.webview.MyWebChromeClient;
import com.selveno.webview.MyWebView;
import com.selveno.webview.WebViewInstance;
import com.selveno.webview.entity.FileSelectIntent;
import com.google.gson.reflect.TypeToken;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanIntentResult;
import com.journeyapps.barcodescanner.ScanOptions;

import app.callback.ActionCallback;
import app.whitelist.WhiteAppListPresenter;
import app.whitelist.WhiteListPresenter;
import app.hooks.RouteDispatcher;
import app.net.ApiConfig;
import app.util2.IntentUtils;
import permission.PermissionUtil;
import clipboard.ClipboardUtil;
import toast.ToastUtil;
import statusbar.StatusBarUtil;
import dialog.ContextPermissionDialog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 页面加载
 */
public abstract class BaseLinkFragment extends CheckLoginFragment {
    public MyWebView webView;
    public WebJsBridge jsBridge;
    /**
     * Page address. loadPage appends id and url query parameters to this field in place for
     * store-portal hosts.
     */
    public String url;
    public LinkWebViewClient webViewClient;
    public MyWebChromeClient webChromeClient;
    public NetErrView netErrView;
    public LoadingView loadingView;
    public ActivityResultLauncher<ScanOptions> scanLauncher;
    public BottomSelectDialogButtonStyle fileSelectDialog;
    /**
     * Pending WebView upload callback. It is stored by onFileChooserOpen, completed and cleared by
     * onFileChooserResult, and completed with null when permission is refused.
     */
    public ValueCallback filePathCallback;
    /**
     * Created on the first missing app list and reused on later calls.
     */
    public WhiteAppListPresenter retryLoader;
    /**
     * Created on the first missing host list and reused on later calls.
     */
    public WhiteListPresenter pageLoader;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate because an activity-result launcher has to be registered before
        // the fragment starts. startQrScan can only launch it after this point.
        scanLauncher = registerForActivityResult(new ScanContract(), new ActivityResultCallback<ScanIntentResult>() {
            @Override
            public void onActivityResult(ScanIntentResult result) {
                onScanResult(result);
            }
        });
    }

    public final void onScanResult(ScanIntentResult result) {
        if (result != null) {
            String text = result.getContents();

            // While the bridge reports scanning as open, the scanned text is treated as a link for
            // RouteDispatcher. Otherwise it goes to the page's getqrcode function. A null content
            // becomes an empty string, so the page call is always well formed.
            if (jsBridge != null && jsBridge.isScanOpen()) {
                RouteDispatcher.openLink(text, baseActivity);
            } else {
                // the scanned text is passed as a quoted JS string literal
                String javascript = "javascript:getqrcode(" + JSONObject.quote(text == null ? "" : text) + ")";
                // Posted to the main looper because WebView calls must run on the UI thread.
                new Handler(Looper.getMainLooper()).post(() -> evaluateJs(javascript));
            }
        }
    }

    public final void evaluateJs(String javascript) {
        // The script's return value is discarded. The callback only lets evaluateJavascript run.
        webView.evaluateJavascript(javascript, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }

    @Override
    public void onDestroy() {
        // Loading a blank page and empty data first stops the current page's content before the
        // history is cleared and the view destroyed. Nulling the field makes the later lifecycle
        // and visibility methods skip the dead view.
        if (webView != null) {
            webView.loadUrl("about:blank");
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        if (jsBridge != null) {
            // an upload still being polled for ends with its page
            jsBridge.handler.removeCallbacks(jsBridge.pollTask);
        }
        // Drops the bridge that setupWebView put in the shared singleton, so it does not outlive
        // this page.
        WebViewInstance.getInstance().setCache(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
            // pauseTimers acts on every WebView in the process, not just this one. onResume and
            // setUserVisible undo it.
            webView.pauseTimers();
        }
        super.onPause();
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
    public void onStart() {
        super.onStart();
    }

    /**
     * Back is consumed only when the bridge allows it and the WebView has history. Returning false
     * leaves the press to the caller. jsBridge must already exist, so setupWebView has to have
     * run.
     */
    public boolean handleBackPressed() {
        if (jsBridge.getBackEnable()) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return false;
    }

    @Override
    public void setUserVisible(boolean visible) {
        super.setUserVisible(visible);

        // Hiding and showing follow the same pause and resume steps as onPause and onResume.
        if (!visible) {
            if (webView != null) {
                webView.onPause();
                webView.pauseTimers();
            }
        } else {
            if (webView != null) {
                webView.onResume();
                webView.resumeTimers();
            }

        }
    }

    @Override
    public void markLoginChecked() {
        // After a login check, the bridge resumes listening for login changes, which
        // onTokenMissing turns off. It also receives the current stored token.
        super.markLoginChecked();
        // After login, the bridge listens for login changes again and receives the stored token.
        if (jsBridge != null) {
            jsBridge.setLoginListen(true);
            jsBridge.setToken(ConnectorDataManager.getToken(baseActivity));
        }
    }

    /**
     * Reverses hideSystemUi when the fullscreen custom view closes, clearing the flags and showing
     * the status bar again.
     */
    public void exitFullscreen() {
        baseActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        StatusBarUtil.showStatusBar(baseActivity.getWindow());
    }

    /**
     * Called by loadPage when the app list is cached and the url's host is not in it. The page is
     * then not loaded, and the subclass decides what to show.
     */
    public abstract void onAppNotAllowed();

    @Override
    public void onPageResumed() {

    }

    public void hideSystemUi() {
        Window window = baseActivity.getWindow();
        View decorView = window.getDecorView();
        // Sticky immersive mode lets bars shown by a swipe hide again on their own while the
        // custom view is up.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Does nothing if webView is unset. The listeners below use loadingView without a null check,
     * so it must be assigned before any load finishes.
     */
    public void setupWebView() {
        if (webView == null) {
            return;
        }
        if (netErrView != null) {
            netErrView.setClickListener(() -> reloadPage());
        }

        webView.setWebListener(new MyWebView.WebListener() {
            @Override
            public void onSaveToDirectory(String downloadDirectory) {
                // If no storage permission is needed (empty array) or all are held, the download
                // starts at once in the requested directory.
                final String[] permissions = PermissionUtil.getStoragePermissions();
                //权限需要特殊处理
                if (permissions.length > 0 && !PermissionUtil.hasPermissions(permissions, baseActivity)) {
                    //检查是否需要展示权限理由
                    boolean permissionWithReason = shouldShowRequestPermissionRationale(permissions[0]);
                    String appName = baseActivity.getPackageManager().getApplicationLabel(baseActivity.getApplicationInfo()).toString();
                    if (permissionWithReason) {
                        final ContextPermissionDialog permissionDialog = ContextPermissionDialog.getInstance(baseActivity);
                        String description = appName + "需要使用文件读写权限";
                        permissionDialog.setTitleText(description);
                        permissionDialog.setMessageText(appName + "需申请使用文件读写权限以保存下载的文件。拒绝或取消授权不影响使用其他服务");
                        permissionDialog.show();
                    }
                    ActivityResultCallback<Map<String, Boolean>> callback = new ActivityResultCallback<Map<String, Boolean>>() {
                        @Override
                        public void onActivityResult(Map<String, Boolean> result) {
                            final ContextPermissionDialog permissionDialog = ContextPermissionDialog.getInstance(baseActivity);
                            permissionDialog.dismiss();
                            if (PermissionUtil.hasPermissions(permissions, baseActivity)) {
                                // On grant, the download goes to the Downloads directory constant.
                                // On refusal, only a toast is shown.
                                webView.startDownload(Environment.DIRECTORY_DOWNLOADS);
                            } else {
                                ToastUtil.show("下载已取消");
                            }
                        }
                    };
                    requestPermissions(permissions, callback);
                } else {
                    webView.startDownload(downloadDirectory);
                }
            }
        });

        webViewClient = new LinkWebViewClient(baseActivity, null);
        webViewClient.setListener(new LinkWebViewClient.WebCallback() {
            @Override
            public void onLoadResult(int errorCode) {
                // An error code of 0 means success. Without a netErrView, errors are not shown at
                // all. Each known negative code picks its own message, and any other code gets the
                // generic failure text. For example, -8 shows the timeout message. The loading
                // view fades out in every case.
                if (errorCode == 0 || netErrView == null) {
                    if (netErrView != null) {
                        netErrView.setVisibility(View.GONE);
                    }
                } else {
                    if (errorCode == -14) {
                        netErrView.setText("找不到页面");
                    } else if (errorCode == -8) {
                        netErrView.setText("连接超时");
                    } else if (errorCode == -6) {
                        netErrView.setText("找不到网络");
                    } else if (errorCode == -15) {
                        netErrView.setText("您的请求过于频繁");
                    } else {
                        netErrView.setText("页面加载失败");
                    }
                    netErrView.setVisibility(View.VISIBLE);
                }
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.fadeOut();
                }
            }

            @Override
            public void onPayStateChanged(boolean success) {

            }

            @Override
            public void onLoadFinished() {
                // Both page-finished and progress-finished hide the loading view. hideLoading only
                // fades it while it is visible, so a second call does nothing.
                hideLoading();
            }

            @Override
            public void onDial(String number) {
                jsBridge.calling(number);
            }
        });
        webView.setWebViewClient(webViewClient);
        webChromeClient = new MyWebChromeClient(baseActivity, webView, this);
        webChromeClient.setListener(new MyWebChromeClient.WebChromeListener() {
            @Override
            public void onProgressFinished() {
                hideLoading();
            }

            @Override
            public void onFileOptions(List<FileSelectIntent> intents) {
                showFileSelectDialog(intents);
            }

            @Override
            public void onCustomViewShown(MyWebChromeClient.FullscreenHolder view, FrameLayout.LayoutParams params) {
                // Unless the folded flag is set, fullscreen web video forces landscape, and
                // onCustomViewHidden restores portrait.
                if (!folded) {
                    baseActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                ((FrameLayout) baseActivity.getWindow().getDecorView()).addView(view, params);
                hideSystemUi();
            }

            @Override
            public void onCustomViewHidden(MyWebChromeClient.FullscreenHolder view) {
                if (!folded) {
                    baseActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                ((FrameLayout) baseActivity.getWindow().getDecorView()).removeView(view);
                exitFullscreen();
            }

            @Override
            public void onTokenMissing() {
                // The listening flag is cleared before reloading, so a missing token reloads the
                // page at most once until markLoginChecked sets it again.
                if (jsBridge != null && jsBridge.isLoginListen()) {
                    jsBridge.setLoginListen(false);
                    webView.reload();
                }
            }

            @Override
            public void onFileChooserOpen(ValueCallback<Uri[]> fileChooserCallback) {
                filePathCallback = fileChooserCallback;
            }
        });
        webView.setWebChromeClient(webChromeClient);
        // CommonJS is exposed to every page. The JSMethods bridge is added only in loadPage, for
        // white-listed hosts.
        webView.addJavascriptInterface(new CommonJsInterface(webView), "CommonJS");
        jsBridge = new WebJsBridge(baseActivity, webView, this);
        WebViewInstance.getInstance().setCache(jsBridge);
    }

    public void hideLoading() {
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.fadeOut();
        }
    }

    /**
     * Returns early when no upload is pending. The chrome client's media scan runs first, whatever
     * the result. A result of RESULT_OK with no data intent means a camera capture, and the camera
     * URI is preferred over the video URI. With ClipData, every item is returned, so three picked
     * photos give three URIs. Otherwise the single data string is parsed. Any other result sends
     * null, which ends the chooser with no files. The callback is cleared, so it is delivered only
     * once.
     */
    public void onFileChooserResult(ActivityResult result) {
        if (filePathCallback == null) {
            return;
        }
        Intent data = result.getData();
        int resultCode = result.getResultCode();
        webChromeClient.scanMediaFile();
        Uri[] results = null;

        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                if (webChromeClient.getCameraUri() != null) {
                    results = new Uri[]{webChromeClient.getCameraUri()};
                } else if (webChromeClient.getVideoUri() != null) {
                    results = new Uri[]{webChromeClient.getVideoUri()};
                }
            } else {

                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();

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
        filePathCallback = null;
    }

    /**
     * Builds one option per intent name, in list order. The dialog is reused, and its listener is
     * replaced each time so a clicked position indexes the current intents list.
     */
    private void showFileSelectDialog(List<FileSelectIntent> intents) {
        if (baseActivity == null) {
            return;
        }
        List<String> options = new ArrayList<>();
        for (FileSelectIntent intent : intents) {
            options.add(intent.name);
        }
        if (fileSelectDialog == null) {
            fileSelectDialog = new BottomSelectDialogButtonStyle(baseActivity, options);
        } else {
            fileSelectDialog.updateItems(options);
        }
        fileSelectDialog.setOnItemClickListener(position -> onFileSelected(intents, position));
        fileSelectDialog.show();
    }

    /**
     * Restricts scanning to QR codes, uses the custom capture activity on camera 0, locks
     * orientation and turns off the beep. The result arrives in onScanResult through the launcher
     * registered in onCreate.
     */
    public void startQrScan() {
        ScanOptions options = new ScanOptions();
        options.setDesiredBarcodeFormats(ScanOptions.QR_CODE)
                .setCaptureActivity(CustomCaptureActivity.class)
                .setPrompt("请扫描二维码/条形码")
                .setCameraId(0)
                .setOrientationLocked(true)
                .setBeepEnabled(false);
        scanLauncher.launch(options);
    }

    /**
     * Runs from the error view's click. It shows loading again and repeats the full list checks
     * with retry false.
     */
    private void reloadPage() {
        loadingView.show();
        loadPage(false);
    }

    public final void onFileSelected(List<FileSelectIntent> intents, int position) {
        handleFileSelect(intents.get(position));
        fileSelectDialog.dismiss();
    }

    /**
     * Takes one of three paths. If permissions are held, the chooser intent launches directly. If
     * a rationale is due, an alert offers the settings screen and the pending upload gets null.
     * Otherwise an explanation dialog is shown and permission is requested, with the outcome
     * handled in onFilePermissionResult. intent.permissions must be non-empty when permission is
     * missing, since its first entry is read.
     */
    private void handleFileSelect(FileSelectIntent intent) {
        String appName = baseActivity.getPackageManager().getApplicationLabel(baseActivity.getApplicationInfo()).toString();
        if (!PermissionUtil.hasPermissions(intent.permissions, baseActivity)) {
            //检查是否需要展示权限理由
            boolean permissionWithReason = shouldShowRequestPermissionRationale(intent.permissions[0]);
            if (permissionWithReason) {
                new MyAlertDialog.Builder(baseActivity).setTitle("提示")
                        .setMessage(appName + intent.message)
                        .setConfirmButton("去设置", view -> openSettings(view))
                        .setCancelButton("取消", view -> {
                        }).create().show();

                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
            } else {
                final ContextPermissionDialog permissionDialog = ContextPermissionDialog.getInstance(baseActivity);
                permissionDialog.setTitleText(appName + "需要申请权限");
                permissionDialog.setMessageText(appName + intent.message);
                permissionDialog.show();
                ActivityResultCallback<Map<String, Boolean>> callback = result -> onFilePermissionResult(intent, result);

                requestPermissions(intent.permissions, callback);
            }
            return;
        }
        launchActivityForResult(intent.intent, BaseLinkFragment.this::onFileChooserResult);
    }

    public final void onFilePermissionResult(FileSelectIntent intent, Map<String, Boolean> result) {
        ContextPermissionDialog.getInstance(baseActivity).dismiss();
        // && binds tighter than ||. A partSelect intent can therefore proceed when the user
        // granted access only to selected media, even without the full permission set.
        if (PermissionUtil.hasPermissions(intent.permissions, baseActivity)
                || intent.partSelect && ContextCompat.checkSelfPermission(baseActivity, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED) {
            launchActivityForResult(intent.intent, BaseLinkFragment.this::onFileChooserResult);
        } else {
            ToastUtil.show("已取消上传文件");
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            }
        }
    }

    /**
     * On success, loadPage(false) runs again. On error, only the message is shown and the page
     * stays unloaded.
     */
    private void startPageLoad() {
        if (pageLoader == null) {
            pageLoader = new WhiteListPresenter(baseActivity, this, new ActionCallback() {
                @Override
                public void onAction() {
                    loadPage(false);
                }

                @Override
                public void error(int action, String message) {
                    ToastUtil.show(message);
                }

                @Override
                public void finish() {
                }
            });
        }
        pageLoader.loadWhiteList();
    }

    /**
     * Both outcomes reload. An error reloads with retry true, which skips the app-list check, so a
     * failed fetch does not start another fetch.
     */
    private void startRetryLoad() {
        if (retryLoader == null) {
            retryLoader = new WhiteAppListPresenter(baseActivity, this, new ActionCallback() {
                @Override
                public void onAction() {
                    loadPage(false);
                }

                @Override
                public void error(int action, String message) {
                    loadPage(true);
                }

                @Override
                public void finish() {
                }
            });
        }
        retryLoader.loadAppList();
    }

    /**
     * Checks run in order: the app list first (skipped on retry or when the hasApplist flag is
     * false), then the host list. A missing list starts a fetch and returns, and the fetch calls
     * back here. For example, host a.com with app list [b.com] ends in onAppNotAllowed. A null
     * host skips both membership checks.
     */
    public void loadPage(boolean retry) {
        String host = ClipboardUtil.getHost(url);

        boolean hasApplist = SharedPrefs.getBoolean(baseActivity, "white", "hasApplist");
        if (!retry && hasApplist) {
            List<String> appList = SharedPrefs.getObject(baseActivity, "white", "applist", new TypeToken<List<String>>() {
            });
            if (appList == null) {
                startRetryLoad();
                return;
            }
            if (host != null && !appList.contains(host)) {
                onAppNotAllowed();
                return;
            }
        }

        List<String> list = SharedPrefs.getObject(baseActivity.getApplicationContext(), "white", "list", new TypeToken<List<String>>() {
        });
        if (list == null) {
            startPageLoad();
            return;
        }
        // JSMethods is exposed only when the url's host is in the cached host list.
        if (host != null && list.contains(host)) {
            //支持JS
            webView.addJavascriptInterface(jsBridge, "JSMethods");
        }
        // Removes any interfaces registered under these names so the loaded page cannot reach
        // them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        String urlHost = Uri.parse(url).getHost();
        // The match is case-insensitive, on the exact host or a subdomain.
        // shop.store.portal.example matches, but xstore.portal.example does not, because the
        // suffix needs its leading dot.
        if (urlHost != null && (urlHost.equalsIgnoreCase("store.portal.example")
                || urlHost.toLowerCase(java.util.Locale.ROOT).endsWith(".store.portal.example"))) {
            if (url.indexOf("?") > 0) {
                url += "&id=" + ConnectorDataManager.getUserId(baseActivity) + "&url=" + ApiConfig.getInstance().getHost();
            } else {
                url += "?id=" + ConnectorDataManager.getUserId(baseActivity) + "&url=" + ApiConfig.getInstance().getHost();
            }
        }

        //重置错误
        if (webViewClient != null) {
            // Clears the previous error so a past failure is not reported for this load.
            webViewClient.setErrorCode(0);
        }

        webView.loadUrl(url);
    }

    /**
     * Opens this app's settings page from the rationale alert. The view argument is unused.
     */
    public final void openSettings(View view) {
        Intent appSettingsIntent = IntentUtils.appSettingsIntent(baseActivity);
        startActivity(appSettingsIntent);
    }
}
