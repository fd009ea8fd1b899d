/*
 * Exposes native actions to pages in a WebView through @JavascriptInterface methods, and answers
 * the page by evaluating global JavaScript functions such as setLocation, getInput, getUploadRes,
 * getPath and getmvurl. The bridge is bound to one BaseActivity and an optional BaseFragment. When
 * the fragment is present, permission requests, result launches and loading indicators go through
 * it; otherwise they go through the activity. Interface methods are invoked off the main thread,
 * so UI work and script evaluation are posted to the main looper or the WebView's queue. Public
 * fields such as fileType, mediaUri, mediaType and scanOpen carry state from a call to its later
 * result callback, and getters at the end expose them.
 */
package app.jsbridge;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.PopupWindow;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.FileProvider;

import com.selveno.bdbase.R;
import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.entity.ShareItem;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdbase.view.SharePopupWindow;
import com.selveno.bdfiles.entity.Files;
import com.selveno.bdviews.dialog.InputTextMsgDialog;
import com.selveno.webview.MyWebView;
import com.selveno.webview.WebViewInstance;
import com.selveno.webview.activity.BaseLinkActivity;
import com.selveno.webview.fragment.BaseLinkFragment;

import dialog.ContextPermissionDialog;
import app.hooks.SpareSubjectHost;
import app.media.MediaFileUtil;
import app.options.TextOptionAdapter;
import permission.PermissionUtil;
import app.popup2.BottomSelectPopup;
import app.session.AppConfig;
import app.share2.ShareHelper;
import app.startup.PrivacyPrefs;
import toast.ToastUtil;
import app.upload.FileUploader;
import clipboard.ClipboardUtil;
import app.util2.CacheCleaner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WebViewBridge {
    /**
     * Host activity, used for every permission check, rationale dialog and upload context, even
     * when a fragment is present.
     */
    public BaseActivity activity;
    /**
     * Receives every evaluateJavascript call and holds the download recorded by downFile.
     */
    public MyWebView webView;
    /**
     * May be null, meaning the bridge lives directly in the activity; when non-null it takes over
     * permission requests, result launches and loading indicators.
     */
    public BaseFragment fragment;
    /**
     * Last value passed to scan(boolean); the no-argument scan stores true.
     */
    public boolean scanOpen;
    /**
     * Rebuilt on every share call with the current bitmap from WebViewInstance.
     */
    public ShareHelper shareHelper;
    public SharePopupWindow sharePopup;
    public BottomSelectPopup mapPopup;
    /**
     * Rebuilt on each showInput call, because dismissInputDialog clears the old one first.
     */
    public InputTextMsgDialog inputDialog;
    /**
     * Camera mode (0 photo, any other value video), stored only when useCamera has to request
     * permissions.
     */
    public int mediaType;
    /**
     * Output Uri of the latest startCamera call; its upload callback and getPath read this field
     * at result time rather than a local copy.
     */
    public Uri mediaUri;
    /**
     * Upload flag from useCamera, stored on the same permission path as mediaType.
     */
    public boolean uploading;
    /**
     * Only read and written through isLoginListen and setLoginListen.
     */
    public boolean loginListen;
    /**
     * Starts true and keeps that value until the page calls backEnable.
     */
    public boolean backEnabled = true;
    /**
     * Set before the picker launches so the result callback can read it through getFileType; the
     * value 9 limits uploads to pdf.
     */
    public int fileType;

    public WebViewBridge(BaseActivity baseActivity, MyWebView webView, BaseFragment fragment) {
        this.activity = baseActivity;
        this.webView = webView;
        this.fragment = fragment;
    }

    /**
     * Pushes a location string to the page's setLocation function. evaluateJavascript must run on
     * the main thread, hence the post, and escaping keeps quotes from ending the literal.
     */
    public void locationBack(String location) {
        final String script = "javascript:setLocation('" + escapeJsString(location) + "')";
        new Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript(script, value -> {
        }));
    }

    /**
     * Calls the page's logoutBack with no arguments, posted to the main thread like the other
     * callbacks.
     */
    private void logoutCallback() {
        final String jsScript = "javascript:logoutBack()";
        new Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript(jsScript, value -> {
        }));
    }

    /**
     * Runs both dismiss and cancel before dropping the reference, so initInputTextMsgDialog always
     * builds a fresh dialog.
     */
    private void dismissInputDialog() {
        if (inputDialog != null) {
            if (inputDialog.isShowing()) {
                inputDialog.dismiss();
            }
            inputDialog.cancel();
            inputDialog = null;
        }
    }

    /**
     * Works inside webView.post because it is reached from JavaScript interface calls, which do
     * not arrive on the main thread. inputType selects the field: 1 applies the digits whitelist,
     * 2 numeric, 3 password, and anything else plain text.
     */
    private void initInputTextMsgDialog(final String inputText, final String hint, final int maxlength, final int inputType, final String digits) {
        webView.post(() -> {
            // Clearing first means the null check below always passes, so no hint, text or filter
            // from an earlier call carries over.
            dismissInputDialog();
            if (inputDialog == null) {
                inputDialog = new InputTextMsgDialog(activity, com.selveno.bdviews.R.style.asdk_dialog_center);
                inputDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                    @Override
                    public void onTextSend(String msg) {
                        // Each confirmed text goes straight back to the page through getInput.
                        inputBack(msg);
                    }

                    @Override
                    public void dismiss(String msg) {

                    }
                });
                inputDialog.setConfirmText("确定");
            }
            inputDialog.setMaxLength(maxlength);
            switch (inputType) {
                case 1:
                    inputDialog.setDigits(digits);
                    break;
                case 2:
                    inputDialog.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
                case 3:
                    inputDialog.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    break;
                default:
                    inputDialog.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            // An empty hint or text leaves the new dialog's defaults untouched.
            if (!TextUtils.isEmpty(hint)) {
                inputDialog.setHint(hint);
            }
            if (!TextUtils.isEmpty(inputText)) {
                inputDialog.setInputText(inputText);
            }
            // showInputTextMsgDialog posts once more, so the dialog opens on a later pass after
            // all settings are applied.
            showInputTextMsgDialog();
        });
    }

    /**
     * For example, typing it's produces the call getInput('it\'s').
     */
    private void inputBack(String text) {
        // escape the typed text so it stays a single JS string literal
        String escaped = escapeJsString(text);
        final String script = "javascript:getInput('" + escaped + "')";
        new Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript(script, value -> {
        }));
    }

    /**
     * Passes null through unchanged. Backslashes are replaced first so the backslashes added by
     * later replacements are not doubled. U+2028 and U+2029 are line terminators in older
     * JavaScript and would break a single-quoted literal just as a raw newline would.
     */
    private static String escapeJsString(String s) {
        if (s == null) {
            return null;
        }
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package it cannot find; the catch turns
     * that into false, and any returned info gives true.
     */
    private boolean isInstalled(String packageName) {
        PackageManager packageManager = activity.getPackageManager();
        PackageInfo packageInfo;
        boolean installed;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        if (packageInfo == null) {
            installed = false;
        } else {
            installed = true;
        }

        return installed;
    }

    /**
     * s1 is forwarded unchanged to ShareHelper, s2 is the url and s3 the description. A null url
     * or description falls back to values stored on a BaseLinkActivity, and a null url outside one
     * falls back to the WebView's current url. It builds a popup and changes window attributes, so
     * both openShare overloads post it to the main looper.
     */
    private void share(Activity activity, String s1, String s2, String s3) {
        shareHelper = new ShareHelper(this.activity, WebViewInstance.getInstance().getBitmap());
        List<ShareItem> shareItems = new ArrayList<>();
        // The two chat items appear only when AppConfig holds a non-empty key; refresh and copy
        // are always offered.
        if (!TextUtils.isEmpty(AppConfig.getInstance(activity).getKey())) {
            // The third argument matches the case values in the click switch below: 2 and 1 here,
            // 4 and 5 for refresh and copy.
            shareItems.add(new ShareItem(R.mipmap.share_icon_pengyouquan, "朋友圈", 2));
            shareItems.add(new ShareItem(R.mipmap.share_icon_wechat, "微信", 1));
        }
        shareItems.add(new ShareItem(R.mipmap.share_icon_refresh, "刷新", 4));
        shareItems.add(new ShareItem(R.mipmap.share_icon_copy, "复制", 5));

        // Dims the window to 60% opacity while the popup is up; the dismiss listener restores full
        // opacity.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.6f;
        activity.getWindow().setAttributes(lp);
        sharePopup = new SharePopupWindow(activity, shareItems);
        sharePopup.setOutsideTouchable(true);
        sharePopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        sharePopup.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp1 = activity.getWindow().getAttributes();
            lp1.alpha = 1f;
            activity.getWindow().setAttributes(lp1);
        });
        // Url, description and picture are resolved at click time, so updateShareUrl and related
        // calls made after the popup opened still apply.
        sharePopup.setOnItemClickListener(position -> {
            String url = s2;
            if (url == null) {
                if (this.activity instanceof BaseLinkActivity) {
                    url = ((BaseLinkActivity) this.activity).getShareUrl();
                } else {
                    url = webView.getUrl();
                }
            }
            String desc = s3;
            if (s3 == null) {
                if (this.activity instanceof BaseLinkActivity) {
                    desc = ((BaseLinkActivity) this.activity).getShareDesc();
                }
            }
            String pic = null;
            if (this.activity instanceof BaseLinkActivity) {
                pic = ((BaseLinkActivity) this.activity).getSharePic();
            }
            switch (position) {
                case 1://chat
                    shareHelper.share(activity, 0, s1, url, desc, pic);
                    break;
                case 2://circle
                    shareHelper.share(activity, 1, s1, url, desc, pic);
                    break;
                case 4://refresh
                    webView.reload();
                    break;
                case 5://copy
                    // Copies the resolved url, not the title, and toasts only when ClipboardUtil
                    // reports success.
                    if (ClipboardUtil.copy(url, activity)) {
                        ToastUtil.show("复制成功");
                    }
                    break;
            }
            // Every tap closes the popup, including values that match no case.
            sharePopup.dismiss();
        });

    }

    /**
     * Looks up the SpareSubjectHost listener and returns an empty string on every call.
     */
    public String startLocation() {
        SpareSubjectHost.getInstance().getListener();
        return "";
    }

    /**
     * Builds lat,lng, and then the first geocoder match: each address line and then the locality,
     * each followed by a newline. For example, 31.2 and 121.5 with one line A give 31.2,121.5,A, a
     * newline, the locality and a newline. With no match or an IOException only the prefix ending
     * in a comma is returned.
     */
    public String updateWithNewLocation(Context context, double lat, double lng) {
        String res = "";
        String latlnStr = "" + lat + "," + lng + ",";
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            // Asks for at most one result; this Geocoder call is synchronous.
            List<Address> results = geocoder.getFromLocation(lat,
                    lng, 1);

            Address address = null;
            StringBuilder sb = new StringBuilder();
            if (results != null && !results.isEmpty()) {
                address = results.get(0);
                // getMaxAddressLineIndex is -1 when the address has no lines, so the loop then
                // adds nothing.
                for (int i = 0;
                     i <= address.getMaxAddressLineIndex(); i++) {
                    sb.append(address.getAddressLine(i)).append("\n");
                }

                sb.append(address.getLocality()).append("\n");

            }

            res = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return latlnStr + res;
    }

    /**
     * Offers two map apps by label, and the tapped label, not its position, picks the deep link.
     * The address is concatenated straight into the link's query string. Dimming and restoring
     * work the same way as in share.
     */
    private void showMap(final Activity activity, final String address) {
        List<String> bottomitems = new ArrayList<>();
        bottomitems.add("百度地图");
        bottomitems.add("高德地图");
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.6f;
        activity.getWindow().setAttributes(lp);
        mapPopup = new BottomSelectPopup(activity, bottomitems, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mapPopup.setOutsideTouchable(true);
        mapPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        mapPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
        mapPopup.setOnItemSelectListener(new TextOptionAdapter.ItemClickListener() {
            @Override
            public void onClick(int position) {
                if ("百度地图".equals(bottomitems.get(position))) {
                    // When the package is not found, a toast asks the user to install the app and
                    // no intent is sent.
                    if (isInstalled("com.baidu.BaiduMap")) {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse("baidumap://map/geocoder?src=andr.baidu.openAPIdemo&address=" + address));
                        activity.startActivity(intent);
                    } else {
                        ToastUtil.show("请先安装百度地图客户端");
                    }
                } else if ("高德地图".equals(bottomitems.get(position))) {
                    if (isInstalled("com.autonavi.minimap")) {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse("androidamap://keywordNavi?sourceApplication=softname&keyword=" + address + "&style=2"));
                        activity.startActivity(intent);
                    } else {
                        ToastUtil.show("请先安装高德地图客户端");
                    }
                }
                // Closes the popup after either choice, whether or not the app was installed.
                mapPopup.dismiss();
            }
        });
    }

    /**
     * Posts show to the WebView queue; does nothing when no dialog has been built.
     */
    private void showInputTextMsgDialog() {
        if (inputDialog != null) {
            webView.post(() -> inputDialog.show());
        }
    }

    /**
     * Finishes the activity only when the bridge is not inside a fragment; from a fragment the
     * call has no effect.
     */
    @JavascriptInterface
    public void closeWindow() {
        if (fragment == null) {
            activity.finish();
        }
    }

    //true 可以返回
    @JavascriptInterface
    public void backEnable(boolean enable) {
        // Stores the page's choice, which getBackEnable returns unchanged.
        this.backEnabled = enable;
    }

    /**
     * The single text becomes the first share argument, while url and description fall back to the
     * stored share data.
     */
    @JavascriptInterface
    public void openShare(String desc) {
        new Handler(Looper.getMainLooper()).post(() -> share(activity, desc, null, null));
    }

    /**
     * The page's three values map to share's s1, s2 and s3 in order.
     */
    @JavascriptInterface
    public void openShare(final String link, final String title, final String context) {
        new Handler(Looper.getMainLooper()).post(() -> share(activity, link, title, context));
    }

    /**
     * Gives plain text input, because inputType 0 falls to the default case.
     */
    @JavascriptInterface
    public void showInput(final String message, final String hint, final int maxlength) {
        initInputTextMsgDialog(message, hint, maxlength, 0, null);
    }

    @JavascriptInterface
    public void showInput(final String message, final String hint, final int maxlength, final int inputType) {
        initInputTextMsgDialog(message, hint, maxlength, inputType, null);
    }

    /**
     * Passing digits forces inputType 1, so the dialog limits entry to those characters.
     */
    @JavascriptInterface
    public void showInput(final String message, final String hint, final int maxlength, final String digits) {
        initInputTextMsgDialog(message, hint, maxlength, 1, digits);
    }

    /**
     * Only one file comes back, because the callback reads getDataString, which holds the single
     * picked Uri. Types 1, 2 and 3 pick image, video and audio; any other value, including 9,
     * allows all types.
     */
    @JavascriptInterface
    public void openThisFileChooser(int type) {
        fileType = type;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (type == 1) {
            intent.setType("image/*");
        } else if (type == 2) {
            intent.setType("video/*");
        } else if (type == 3) {
            intent.setType("audio/*");
        } else {
            intent.setType("*/*");
        }
        ActivityResultCallback activityResultCallback = new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                int resultCode = result.getResultCode();
                Intent intent = result.getData();
                Uri[] results = null;
                // A cancelled pick or missing data leaves results null, so nothing is uploaded or
                // reported.
                if (resultCode == Activity.RESULT_OK && null != intent) {
                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
                if (results != null) {
                    int fileType = getFileType();
                    String fileExtension = MediaFileUtil.getExtension(activity, results[0]);
                    // Type 9 accepts only a pdf extension; for example, type 9 with a jpg shows a
                    // toast and stops before upload.
                    if (fileType == 9 && !fileExtension.equals("pdf")) {
                        ToastUtil.show("请上传pdf文件");
                        return;
                    }
                    // Above API Q the content Uri is uploaded directly. On Q and below the file is
                    // first copied to a File, and a failed copy ends without any message.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        FileUploader.uploadUri(results[0], activity, new FileUploader.UploadCallback() {
                            @Override
                            public void callback(Files files) {
                                // Hands the uploaded file's url to the page's getUploadRes; an
                                // error only shows its message as a toast.
                                final String jsScript = "javascript:getUploadRes('" + escapeJsString(files.getUrl()) + "')";
                                new Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript(jsScript, value -> {
                                }));
                            }

                            @Override
                            public void error(int code, String msg) {
                                ToastUtil.show(msg);
                            }
                        });
                    } else {
                        File file = MediaFileUtil.copyToFile(results[0], activity);
                        if (file != null) {
                            FileUploader.uploadFile(file, activity, new FileUploader.UploadCallback() {
                                @Override
                                public void callback(Files files) {
                                    final String jsScript = "javascript:getUploadRes('" + escapeJsString(files.getUrl()) + "')";
                                    new Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript(jsScript, value -> {
                                    }));
                                }

                                @Override
                                public void error(int code, String msg) {
                                    ToastUtil.show(msg);
                                }
                            });
                        }
                    }
                }
            }
        };
        // The picker launches through the fragment when one is present, otherwise through the
        // activity.
        if (fragment == null) {
            activity.launchActivityForResult(intent, activityResultCallback);
        } else {
            fragment.launchActivityForResult(intent, activityResultCallback);
        }
    }

    /**
     * Defaults to open = true.
     */
    @JavascriptInterface
    public void scan() {
        scan(true);
    }

    @JavascriptInterface
    public void scan(boolean open) {
        // Stored before the scan starts so it can be read through isScanOpen. A BaseLinkFragment
        // takes precedence over a BaseLinkActivity, and with neither host type nothing starts.
        scanOpen = open;
        if (fragment instanceof BaseLinkFragment) {
            ((BaseLinkFragment) fragment).startQrScan();
        } else if (activity instanceof BaseLinkActivity) {
            ((BaseLinkActivity) activity).startScan();
        }
    }

    /**
     * Posted to the WebView queue; the call is ignored outside a BaseLinkActivity.
     */
    @JavascriptInterface
    public void updateTitle(final String title) {
        if (activity instanceof BaseLinkActivity) {
            webView.post(() -> ((BaseLinkActivity) activity).setPageTitle(title));
        }
    }

    /**
     * The stored url is what share falls back to when it gets a null url.
     */
    @JavascriptInterface
    public void updateShareUrl(final String url) {
        if (activity instanceof BaseLinkActivity) {
            webView.post(() -> ((BaseLinkActivity) activity).setShareUrl(url));
        }
    }

    /**
     * The stored description is the fallback share uses when it gets no description.
     */
    @JavascriptInterface
    public void updateShareDesc(final String desc) {
        if (activity instanceof BaseLinkActivity) {
            webView.post(() -> ((BaseLinkActivity) activity).setShareDesc(desc));
        }
    }

    /**
     * Unlike the three setters above, this runs on the calling thread without posting; share reads
     * the picture at click time.
     */
    @JavascriptInterface
    public void updateSharePic(final String picUrl) {
        if (activity instanceof BaseLinkActivity) {
            ((BaseLinkActivity) activity).setSharePic(picUrl);
        }
    }

    /**
     * Forwarded on the calling thread; ignored outside a BaseLinkActivity.
     */
    @JavascriptInterface
    public void hideShare() {
        if (activity instanceof BaseLinkActivity) {
            ((BaseLinkActivity) activity).hideShare();
        }
    }

    /**
     * Inside a fragment, the popup attaches to the fragment's activity instead of the activity
     * field.
     */
    @JavascriptInterface
    public void useMapApp(final String address) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fragment != null) {
                showMap(fragment.getActivity(), address);
            } else {
                showMap(activity, address);
            }
        });
    }

    /**
     * Passes false for pendingDownload.
     */
    @JavascriptInterface
    public void downFile(final String url, final String name) {
        downFile(url, name, false);
    }

    /**
     * The request is recorded on the WebView first, because startDownload takes only a directory
     * and may run later from the permission callback. When PermissionUtil reports storage as not
     * enabled, nothing happens beyond that recording. An empty permission list skips the request
     * and downloads at once.
     */
    @JavascriptInterface
    public void downFile(final String url, final String name, final boolean pendingDownload) {
        webView.setDownload(url, name, pendingDownload);
        if (PermissionUtil.isStorageEnabled(activity)) {
            String[] permissions = PermissionUtil.getStoragePermissions();
            if (permissions.length > 0 && !PermissionUtil.hasPermissions(permissions, activity)) {
                boolean shouldShow;
                if (fragment != null) {
                    shouldShow = fragment.shouldShowRequestPermissionRationale(permissions[0]);
                } else {
                    shouldShow = activity.shouldShowRequestPermissionRationale(permissions[0]);
                }
                String appName = activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()).toString();
                // The rationale dialog appears only when the platform says to explain; the request
                // below is made either way.
                if (shouldShow) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        ContextPermissionDialog permissionDialog = ContextPermissionDialog.getInstance(activity);
                        permissionDialog.setTitleText(appName + "需要使用文件读写权限");
                        permissionDialog.setMessageText(appName + "需申请使用文件读写权限以保存下载的文件。拒绝或取消授权不影响使用其他服务");
                        permissionDialog.show();
                    });
                }
                ActivityResultCallback activityResultCallback = new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        // Ignores the result map and checks every permission again, so a partial
                        // grant counts as a refusal.
                        ContextPermissionDialog permissionDialog = ContextPermissionDialog.getInstance(activity);
                        permissionDialog.dismiss();
                        if (PermissionUtil.hasPermissions(permissions, activity)) {
                            webView.startDownload(Environment.DIRECTORY_DOWNLOADS);
                        } else {
                            ToastUtil.show("下载已取消");
                        }
                    }
                };
                if (fragment != null) {
                    fragment.requestPermissions(permissions, activityResultCallback);
                } else {
                    activity.requestPermissions(permissions, activityResultCallback);
                }
                // Returns here, so the download then starts only from the callback.
                return;
            }
            webView.startDownload(Environment.DIRECTORY_DOWNLOADS);
        }
    }

    /**
     * Prefers the fragment's back handling, then the activity's; any other host ignores the call.
     */
    @JavascriptInterface
    public void gooBack() {
        if (fragment instanceof BaseLinkFragment) {
            ((BaseLinkFragment) fragment).handleBackPressed();
        } else if (activity instanceof BaseLinkActivity) {
            ((BaseLinkActivity) activity).onBack();
        }
    }

    /**
     * The single-argument form never uploads.
     */
    @JavascriptInterface
    public void useCamera(int type) {
        useCamera(type, false);
    }

    /**
     * Type 0 takes a photo and any other value records video. From API 34 the user-selected media
     * permission is added, API 33 asks for the media read permission matching the type, and older
     * levels ask for storage read and write. The rationale check looks only at the first entry,
     * CAMERA.
     */
    @JavascriptInterface
    public void useCamera(int type, boolean upload) {
        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (type == 0) {
                permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED};
            } else {
                permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED};
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (type == 0) {
                permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES};
            } else {
                permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_VIDEO};
            }
        } else {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        if (!PermissionUtil.hasPermissions(permissions, activity)) {
            // Kept only on the permission path, where getType and isUpload expose them while the
            // request is pending.
            mediaType = type;
            uploading = upload;
            boolean shouldShow;
            if (fragment != null) {
                shouldShow = fragment.shouldShowRequestPermissionRationale(permissions[0]);
            } else {
                shouldShow = activity.shouldShowRequestPermissionRationale(permissions[0]);
            }
            String appName = activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()).toString();
            if (shouldShow) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    ContextPermissionDialog permissionDialog = ContextPermissionDialog.getInstance(activity);
                    permissionDialog.setTitleText(appName + "需要您的相册、照相使用权限");
                    permissionDialog.setMessageText(appName + "需要您的相册、照相使用权限以便您能拍照上传。拒绝或取消授权不影响使用其他服务");
                    permissionDialog.show();
                });
            }
            ActivityResultCallback activityResultCallback = new ActivityResultCallback<Map<String, Boolean>>() {
                @Override
                public void onActivityResult(Map<String, Boolean> result) {
                    ContextPermissionDialog permissionDialog = ContextPermissionDialog.getInstance(activity);
                    permissionDialog.dismiss();
                    // As with downloads, every permission is checked again rather than relying on
                    // the result map.
                    if (PermissionUtil.hasPermissions(permissions, activity)) {
                        startCamera(type, upload);
                    } else {
                        ToastUtil.show("已取消使用相机");
                    }
                }
            };
            if (fragment != null) {
                fragment.requestPermissions(permissions, activityResultCallback);
            } else {
                activity.requestPermissions(permissions, activityResultCallback);
            }
        } else {
            startCamera(type, upload);
        }
    }

    /**
     * Clearing is posted to the main looper.
     */
    @JavascriptInterface
    public void cleanData() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CacheCleaner.clearCache(activity);
            }
        });
    }

    /**
     * Returns empty text without asking anything until privacy consent is recorded. When
     * permission is missing it returns empty text at once and, after a grant, sends
     * startLocation's result through locationBack. Otherwise it returns startLocation's result
     * directly.
     */
    @JavascriptInterface
    public String getLocation() {
        if (!PrivacyPrefs.isPrivacyAgreed(activity)) {
            return "";
        }
        String[] ps = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (!PermissionUtil.hasPermissions(ps, activity)) {
            boolean shouldShow;
            if (fragment != null) {
                shouldShow = fragment.shouldShowRequestPermissionRationale(ps[0]);
            } else {
                shouldShow = activity.shouldShowRequestPermissionRationale(ps[0]);
            }
            if (shouldShow) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    String appName = activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()).toString();
                    ContextPermissionDialog permissionDialog = ContextPermissionDialog.getInstance(activity);
                    permissionDialog.setTitleText(appName + "需要申请位置权限");
                    permissionDialog.setMessageText(appName + "需申请位置权限以便您能通过定位为您推荐内容、完成打卡或表单填写。拒绝或取消授权不影响使用其他服务");
                    permissionDialog.show();
                });
            }
            ActivityResultCallback activityResultCallback = new ActivityResultCallback<Map<String, Boolean>>() {
                @Override
                public void onActivityResult(Map<String, Boolean> result) {
                    // This callback posts the dismiss and the toast to the main looper, unlike the
                    // download and camera callbacks.
                    new Handler(Looper.getMainLooper()).post(() -> ContextPermissionDialog.getInstance(activity).dismiss());
                    if (PermissionUtil.hasPermissions(ps, activity)) {
                        locationBack(startLocation());
                    } else {
                        new Handler(Looper.getMainLooper()).post(() -> ToastUtil.show("已取消定位"));
                    }
                }
            };
            if (fragment != null) {
                fragment.requestPermissions(ps, activityResultCallback);
            } else {
                activity.requestPermissions(ps, activityResultCallback);
            }
            return "";
        }
        return startLocation();
    }

    /**
     * Writes to a millisecond-stamped file in the app's external Pictures or Movies directory,
     * such as <millis>.jpg for type 0 or <millis>.mp4 otherwise. From API 24 the file is shared as
     * a content Uri through FileProvider under processName plus .provider, and getUriForFile
     * throws unless a provider with that authority covers the path. Older levels pass a plain file
     * Uri.
     */
    public void startCamera(int type, boolean upload) {
        Intent intent;
        String path;
        if (type == 0) {//拍照
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            path = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + System.currentTimeMillis() + ".jpg";
        } else {//录视频
            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            path = activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES) + "/" + System.currentTimeMillis() + ".mp4";
        }
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mediaUri = FileProvider.getUriForFile(activity,
                    activity.getApplicationInfo().processName + ".provider",
                    file);
        } else {
            mediaUri = Uri.fromFile(file);
        }
        // The capture app writes into mediaUri, and the callbacks never read the result intent's
        // data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mediaUri);
        ActivityResultCallback activityResultCallback;
        // With upload, a successful capture is compressed and uploaded, and the page receives the
        // remote url through getPath. Without upload, the page receives the local file path
        // through getmvurl. Any result other than RESULT_OK sends nothing.
        if (upload) {
            activityResultCallback = new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // The loading indicator belongs to the same host that launched the camera,
                        // and each outcome below dismisses it on that host.
                        if (fragment == null) {
                            activity.showLoading("正在上传...");
                        } else {
                            fragment.showLoading("正在上传...");
                        }
                        FileUploader.compressAndUpload(mediaUri, activity, new FileUploader.UploadCallback() {
                            @Override
                            public void callback(Files files) {
                                final String jsScript = "javascript:getPath('" + escapeJsString(files.getUrl()) + "')";
                                // Loading is dismissed only after the script has run, inside the
                                // evaluateJavascript callback.
                                new Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript(jsScript, value -> {
                                    if (fragment == null) {
                                        activity.dismissLoading();
                                    } else {
                                        fragment.dismissLoading();
                                    }
                                }));
                            }

                            @Override
                            public void error(int code, String msg) {
                                ToastUtil.show(msg);
                                if (fragment == null) {
                                    activity.dismissLoading();
                                } else {
                                    fragment.dismissLoading();
                                }
                            }
                        });
                    }
                }
            };
        } else {
            activityResultCallback = new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // Sends the filesystem path built above, not mediaUri.
                        final String jsScript = "javascript:getmvurl('" + escapeJsString(path) + "')";
                        new Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript(jsScript, value -> {
                        }));
                    }
                }
            };
        }
        // Launches through the fragment when present, otherwise through the activity.
        if (fragment != null) {
            fragment.launchActivityForResult(intent, activityResultCallback);
        } else {
            activity.launchActivityForResult(intent, activityResultCallback);
        }
    }

    public boolean getBackEnable() {
        return backEnabled;
    }

    public int getType() {
        return mediaType;
    }

    public Uri getUri() {
        return mediaUri;
    }

    /**
     * Asks the media scanner to index mediaUri and returns it as a string. mediaUri must already
     * be set by startCamera, or toString fails on null.
     */
    public String getPath() {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(mediaUri);
        activity.sendBroadcast(intent);
        return mediaUri.toString();
    }

    public boolean isUpload() {
        return uploading;
    }

    public boolean isScanOpen() {
        return scanOpen;
    }

    public boolean isLoginListen() {
        return loginListen;
    }

    public void setLoginListen(boolean loginListen) {
        this.loginListen = loginListen;
    }

    /**
     * Exposes isInstalled to the page, so JavaScript can check any package name.
     */
    @JavascriptInterface
    public boolean appInstalled(String packageName) {
        return isInstalled(packageName);
    }

    /**
     * Read by the file chooser callback when the pick returns, so it reflects the most recent
     * openThisFileChooser call.
     */
    public int getFileType() {
        return fileType;
    }
}
