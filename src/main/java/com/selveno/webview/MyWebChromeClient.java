/*
 * Connects a WebView's browser-side callbacks to the hosting screen. It shows load progress, sends
 * URLs from new-window requests to RouteDispatcher.openLink, and asks for location permission
 * before it answers a page's geolocation prompt. Fullscreen video is wrapped in a black
 * FullscreenHolder with a back button and handed to the WebChromeListener, which also gets the
 * file chooser callback and a list of capture and pick options built from the page's accepted
 * types. The pending geolocation origin and callback, and the camera and video output URIs, are
 * kept in fields between calls, so the prompt must come before the permission result and
 * showFileChooserOptions before the URI getters. Location and file requests are turned down until
 * PrivacyPrefs reports the privacy terms as agreed.
 */
package com.selveno.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import dialog.ContextPermissionDialog;
import log.LogUtil;
import permission.PermissionUtil;
import app.startup.PrivacyPrefs;
import app.hooks.RouteDispatcher;
import app.util.DisplayUtils;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdconnector.data.ConnectorDataManager;
import com.selveno.bdviews.R;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.webview.entity.FileSelectIntent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Each instance tracks one fullscreen view and only the latest geolocation request, so a second
 * prompt that arrives before the first is answered overwrites geoOrigin and geoCallback.
 */
public class MyWebChromeClient extends WebChromeClient {
    public final Context context;
    /**
     * When set, the location rationale check and the permission request go through this fragment;
     * when null, context is used instead and must be an Activity for the rationale check.
     */
    public Fragment fragment = null;
    /**
     * Created from context; onProgressChanged changes its visibility and progress, but this class
     * never adds it to a view hierarchy itself.
     */
    public final ProgressBar progressBar;
    /**
     * Non-null only between onShowCustomView and onHideCustomView; a non-null value makes
     * onShowCustomView reject a second fullscreen request.
     */
    public View customView;
    public VideoView customVideoView;
    /**
     * Assigned at the end of onShowCustomView and not cleared on hide; onHideCustomView and
     * VideoPlaybackListener both call through it.
     */
    public CustomViewCallback customViewCallback;
    public final WebView webView;
    /**
     * Output targets for the capture intents; showFileChooserOptions resets both to null on every
     * call and sets each one only when that capture option is offered.
     */
    public Uri cameraUri;
    public Uri videoUri;
    public final int paddingPx;
    public WebChromeListener listener;
    /**
     * Saved by onGeolocationPermissionsShowPrompt so that requestLocationPermission and
     * onPermissionResult can answer the page later.
     */
    public GeolocationPermissions.Callback geoCallback;
    public String geoOrigin;
    /**
     * Side of the square back button in pixels, from 44dp.
     */
    public final int closeButtonSize;

    public FullscreenHolder fullscreenHolder;
    /**
     * One shared MATCH_PARENT params object is used to add the custom view to the holder and is
     * passed to the listener for placing the holder.
     */
    public static final FrameLayout.LayoutParams fullscreenParams =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    public final boolean enabled = true;
    /**
     * Text taken from WebViewInstance and shown as the message of the location confirmation
     * dialog.
     */
    public final String instanceId;

    public MyWebChromeClient(Context _context, WebView _webview, Fragment mfragment) {
        super();
        context = _context;
        progressBar = new ProgressBar(_context);
        webView = _webview;
        paddingPx = DisplayUtils.dpToPx(context, 10.0F);
        closeButtonSize = DisplayUtils.dpToPx(context, 44.0F);
        fragment = mfragment;
        instanceId = WebViewInstance.getInstance().getPermissionMessage();
    }

    /**
     * Leaves fragment null, so permission handling goes through context.
     */
    public MyWebChromeClient(Context _context, WebView _webview) {
        super();
        context = _context;
        progressBar = new ProgressBar(_context);
        webView = _webview;
        paddingPx = DisplayUtils.dpToPx(context, 10.0F);
        closeButtonSize = DisplayUtils.dpToPx(context, 44.0F);
        instanceId = WebViewInstance.getInstance().getPermissionMessage();
    }

    /**
     * Callbacks to the hosting screen; every call site first checks that a listener is set, so
     * with no listener these events are dropped or fall back to default WebView behaviour.
     */
    public interface WebChromeListener {
        /**
         * 页面加载结束
         */
        void onProgressFinished();

        /**
         * 文件选择配置信息
         */
        void onFileOptions(List<FileSelectIntent> list);

        /**
         * Called when the page's console reports that setToken is not defined.
         */
        void onTokenMissing();

        /**
         * Receives the WebView's callback after onShowFileChooser returned true, so the receiver
         * must deliver a result through it, since WebView waits on that callback.
         */
        void onFileChooserOpen(ValueCallback<Uri[]> filePathCallback);

        /**
         * Receives the holder with the custom view and back button already inside it, for the
         * receiver to attach.
         */
        void onCustomViewShown(FullscreenHolder fullscreenHolder, FullscreenHolder.LayoutParams fullscreenParams);

        /**
         * Receives the same holder before the field is cleared, so the receiver can detach it.
         */
        void onCustomViewHidden(FullscreenHolder fullscreenHolder);
    }

    /**
     * Attached only to a VideoView found inside the fullscreen view; playback completion ends
     * fullscreen through the stored callback.
     */
    public class VideoPlaybackListener implements MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener {

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            customViewCallback.onCustomViewHidden();
        }

        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            // Returning false makes MediaPlayer call the completion listener after an error, so a
            // failed video also leaves fullscreen through onCompletion.
            return false;
        }
    }

    /**
     * Black full-size container placed over the page while a custom view is shown.
     */
    public static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Consuming every touch that reaches the holder stops touches from falling through to
            // views behind it.
            return true;
        }
    }

    public void setListener(WebChromeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // The page's console output is watched for this exact text to tell the listener that the
        // page has no setToken function.
        if (consoleMessage.message().contains("setToken is not defined")) {
            if (listener != null) {
                listener.onTokenMissing();
            }
        }
        // The default handling still runs, so the message is logged as usual.
        return super.onConsoleMessage(consoleMessage);
    }

    /**
     * 视频的默认封面，这里为1x1的空白图片。
     *
     * @return 返回一个视频的默认图片。
     */
    @Override
    public Bitmap getDefaultVideoPoster() {
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }

    /**
     * 页面请求打开新窗口（如target="_blank"）时执行该函数，新窗口中的链接在应用内打开
     *
     * @param view          WebView
     * @param isDialog      是否显示为对话框样式
     * @param isUserGesture 是否由用户手势触发
     * @param resultMsg     用于传回新WebView的消息
     * @return 始终为true
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        ConnectorDataManager.init(context);
        // This WebView is never added to a layout; it only catches the popup's navigation.
        WebView destWebView = new WebView(view.getContext());
        destWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //内部打开a页面
                RouteDispatcher.openLink(url, context);
                // Returning true stops the popup WebView from loading the URL itself, so the link
                // is opened only through RouteDispatcher.
                return true;
            }
        });
        ((WebView.WebViewTransport) resultMsg.obj).setWebView(destWebView);
        // Handing the new WebView back through the transport message completes the window
        // creation; the true result tells WebView a window was supplied.
        resultMsg.sendToTarget();
        return true;
    }

    /**
     * 网页请求定位权限时调用本方法
     *
     * @param origin   origin URI
     * @param callback Allow CallBack
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        LogUtil.log("on Geolocation Permissions Show Prompt");
        // Without privacy consent the prompt is denied at once, and the fields are not touched.
        if (!PrivacyPrefs.isPrivacyAgreed(context)) {
            // The third argument asks WebView to keep this decision beyond the current page.
            callback.invoke(origin, false, true);
            return;
        }

        // Stored before any dialog, because the later permission steps answer through these
        // fields.
        geoOrigin = origin;
        geoCallback = callback;
        // Grants with no dialog only when WebViewInstance reports disabled and the location
        // permissions are already held; in every other case the user is asked first.
        if (!WebViewInstance.getInstance().isEnabled()
                && PermissionUtil.hasPermissions(PermissionUtil.LOCATION_PERMISSIONS, context)) {
            LogUtil.log("has Geolocation");
            callback.invoke(origin, true, true);
            return;
        }

        // Confirming leads to requestLocationPermission; declining denies the origin and retains
        // the decision.
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage(instanceId)
                .setConfirmButton("是", view -> onRationaleConfirmed(view))
                .setCancelButton("否", v -> onLocationDenied(callback, origin, v))
                .create()
                .show();
    }

    public void onRationaleConfirmed(View v) {
        requestLocationPermission();
    }

    public void onLocationDenied(GeolocationPermissions.Callback callback, String origin, View v) {
        callback.invoke(origin, false, true);
    }

    /**
     * If the permissions are already held, the page is answered at once; if not, an explanation
     * dialog may be shown and the system request is made, with the answer delivered later by
     * onPermissionResult.
     */
    public void requestLocationPermission() {
        String[] permissions = PermissionUtil.LOCATION_PERMISSIONS;
        if (!PermissionUtil.hasPermissions(permissions, context)) {
            // Only the first entry of LOCATION_PERMISSIONS decides whether the explanation is
            // shown.
            if (fragment != null ? fragment.shouldShowRequestPermissionRationale(permissions[0]) :
                    ((Activity) context).shouldShowRequestPermissionRationale(permissions[0])) {
                // 判断是否显示权限提示窗口
                String appName = context.getPackageManager()
                        .getApplicationLabel(context.getApplicationInfo()).toString();
                // The explanation dialog stays open while the system prompt runs and is dismissed
                // in onPermissionResult.
                ContextPermissionDialog dialog = ContextPermissionDialog
                        .getInstance(context);
                dialog.setTitleText(appName + "需要申请位置权限");
                dialog.setMessageText(appName + "需申请位置权限以便您能通过定位为您推荐内容、完成打卡或表单填写。拒绝或取消授权不影响使用其他服务");
                dialog.show();
            }

            ActivityResultCallback<Map<String, Boolean>> callback = isGranted -> {
                onPermissionResult(isGranted);
            };
            // A fragment that is not a BaseFragment, or a context that is not a BaseActivity, gets
            // no request made here.
            if (fragment != null) {
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).requestPermissions(permissions, callback);
                }
            } else if (context instanceof BaseActivity) {
                ((BaseActivity) context).requestPermissions(permissions, callback);
            }
            // Returns without answering the page; the answer comes from onPermissionResult.
            return;
        }
        LogUtil.log("has Geolocation Permission");
        geoCallback.invoke(geoOrigin, true, true);
    }

    public void onPermissionResult(Map<String, Boolean> result) {
        // Dismisses the explanation dialog that may have been shown during the request.
        ContextPermissionDialog.getInstance(context).dismiss();
        // The granted state is read again from the system instead of the result map, so the answer
        // covers every permission in PermissionUtil.LOCATION_PERMISSIONS.
        boolean granted = PermissionUtil.hasPermissions(PermissionUtil.LOCATION_PERMISSIONS, context);
        LogUtil.log("Geolocation req back " + granted);
        geoCallback.invoke(geoOrigin, granted, true);
    }

    public void scanMediaFile() {
        // Asks the media scanner to index the photo at cameraUri; this is only useful after a
        // capture has written that file.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(cameraUri);
        context.sendBroadcast(scanIntent);
    }

    @Override
    public void onHideCustomView() {
        // Returns quietly when nothing is in fullscreen, so repeated hide calls are harmless.
        if (customView == null || customViewCallback == null || webView == null) {
            return;
        }

        // The page is made visible again before the listener removes the holder.
        webView.setVisibility(View.VISIBLE);

        try {
            customView.setKeepScreenOn(false);
        } catch (SecurityException ignored) {
        }

        if (listener != null) {
            listener.onCustomViewHidden(fullscreenHolder);
        }

        fullscreenHolder = null;
        customView = null;
        // Clearing the listeners stops a finished VideoView from calling back into this client.
        if (customVideoView != null) {
            customVideoView.setOnErrorListener(null);
            customVideoView.setOnCompletionListener(null);
            customVideoView = null;
        }
    }

    /**
     * 当进度每次改变的时候，都调用这个方法,如果进度为100，就代表内容加载完成。
     *
     * @param view     WebView
     * @param progress 进度
     */
    @Override
    public void onProgressChanged(WebView view, int progress) {
        // The listener is notified before the bar is hidden.
        if (progress == 100) {
            if (listener != null) {
                listener.onProgressFinished();
            }
            progressBar.setVisibility(View.GONE);

        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
        }
        super.onProgressChanged(view, progress);
    }

    /**
     * 全屏视频
     */
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (view == null) {
            return;
        }

        // A second fullscreen request while one is already shown is refused by telling its
        // callback to hide at once.
        if (customView != null && callback != null) {
            callback.onCustomViewHidden();
            return;
        }

        try {
            view.setKeepScreenOn(true);
        } catch (SecurityException ex) {
        }

        // The holder gets a new instance for each fullscreen session and is released in
        // onHideCustomView.
        fullscreenHolder = new FullscreenHolder(context);
        customView = view;
        fullscreenHolder.addView(customView, fullscreenParams);
        // Back button: a 44dp square with 10dp padding leaves a 24dp icon area, offset 15dp from
        // the top-left corner.
        BaseImageView closeBtn = new BaseImageView(context);
        closeBtn.setImageResource(R.mipmap.nav_back_white);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(closeButtonSize, closeButtonSize);
        layoutParams.leftMargin = DisplayUtils.dpToPx(context, 15.0F);
        layoutParams.topMargin = DisplayUtils.dpToPx(context, 15.0F);
        closeBtn.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        // Clicking asks WebView through this callback to leave fullscreen.
        closeBtn.setOnClickListener((v) -> {
            if (callback != null) {
                callback.onCustomViewHidden();
            }
        });

        fullscreenHolder.addView(closeBtn, layoutParams);
        // INVISIBLE rather than GONE keeps the page's layout size while it is hidden.
        webView.setVisibility(View.INVISIBLE);

        // A VideoView is found only when the custom view is a FrameLayout whose focused child is a
        // VideoView; otherwise customVideoView stays null.
        if (view instanceof FrameLayout) {
            FrameLayout frameLayout = (FrameLayout) view;
            View focusedChild = frameLayout.getFocusedChild();
            if (focusedChild instanceof VideoView) {
                customVideoView = (VideoView) focusedChild;
                customVideoView.setOnErrorListener(new VideoPlaybackListener());
                customVideoView.setOnCompletionListener(new VideoPlaybackListener());
            }
        }
        if (listener != null) {
            listener.onCustomViewShown(fullscreenHolder, fullscreenParams);
        }

        // Stored last, after the listener has the holder.
        customViewCallback = callback;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        if (!PrivacyPrefs.isPrivacyAgreed(context)) {
            // Returning false refuses the request, so WebView does not wait on filePathCallback.
            return false;
        }

        if (listener != null) {
            // The callback is handed over before the options are built, so the listener already
            // holds it when onFileOptions arrives.
            listener.onFileChooserOpen(filePathCallback);
            showFileChooserOptions(fileChooserParams);
            return true;
        }
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    public Uri getCameraUri() {
        return cameraUri;
    }

    public Uri getVideoUri() {
        return videoUri;
    }

    public static Intent createFileChooserIntent(String[] acceptTypes, boolean allowMulti) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMulti);
        // Not restricting to local files lets providers offer documents stored remotely.
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, false);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public void showFileChooserOptions(FileChooserParams fileChooserParams) {
        // Reset so that URIs from an earlier chooser cannot be mistaken for this one's capture
        // targets.
        cameraUri = null;
        videoUri = null;
        boolean isVideo = false, isImage = false, isDocument = false;
        List<FileSelectIntent> list = new ArrayList<>();
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        String extNames;
        Set<String> mimesSet = new HashSet<>();
        // With no accept types, image, video and audio are all allowed and both capture options
        // are offered.
        if (acceptTypes == null) {
            mimesSet.add("image/*");
            mimesSet.add("video/*");
            mimesSet.add("audio/*");
            isImage = isVideo = true;
        } else {
            for (String s : acceptTypes) {
                if (s.startsWith("video/") || ".mp4".equals(s) || ".mov".equals(s)) {
                    mimesSet.add("video/*");
                    isVideo = true;
                }

                if (s.startsWith("image/") || ".jpg".equals(s) || ".jpeg".equals(s) || ".png".equals(s)) {
                    mimesSet.add("image/*");
                    isImage = true;
                }
                // Audio types also set isVideo, so they add the video capture option and, on API
                // 33 and up, video read permission.
                if (s.startsWith("audio/") || ".wav".equals(s) || ".mp3".equals(s)) {
                    mimesSet.add("audio/*");
                    isVideo = true;
                }
                if (".pdf".equals(s)) {
                    // application/pdf 对应 .pdf扩展名
                    mimesSet.add("application/pdf");
                    isDocument = true;
                }
                if (".txt".equals(s)) {
                    // 文稿
                    mimesSet.add("text/plain");
                    isDocument = true;
                }
                if (".doc".equals(s)) {
                    // msword
                    mimesSet.add("application/msword");
                    isDocument = true;
                }
                if (".docx".equals(s)) {
                    mimesSet.add("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                    isDocument = true;
                }
                if (".ppt".equals(s)) {
                    mimesSet.add("application/vnd.ms-powerpoint");
                    isDocument = true;
                }
                if (".pptx".equals(s)) {
                    mimesSet.add("application/vnd.openxmlformats-officedocument.presentationml.presentation");
                    isDocument = true;
                }
                if (".xls".equals(s)) {
                    // xls
                    mimesSet.add("application/vnd.ms-excel");
                    isDocument = true;
                }
                if (".xlsx".equals(s)) {
                    mimesSet.add("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                    isDocument = true;
                }
                if (".rar".equals(s)) {
                    mimesSet.add("application/x-rar-compressed");
                    isDocument = true;
                }
                if (".zip".equals(s)) {
                    mimesSet.add("application/zip");
                    isDocument = true;
                }
                if (".tar".equals(s)) {
                    // tar
                    mimesSet.add("application/x-tar");
                    isDocument = true;
                }
            }
        }
        // One timestamp names both capture files, so a photo and a video from the same chooser
        // share a base name such as IMG_20240105_031522.
        extNames = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)).toString();
        if (isImage) {
            String path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                    + "/";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cameraUri = FileProvider.getUriForFile(context, context.getApplicationInfo().processName + ".provider",
                        new File(path + "IMG_" + extNames + ".jpg"));
            } else {
                cameraUri = Uri.fromFile(new File(path + "IMG_" + extNames + ".jpg"));
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            FileSelectIntent item = new FileSelectIntent();
            item.name = "拍照";
            item.intent = intent;
            item.message = "需申请摄像头权限以便您能通过拍照完成表单填写。拒绝或取消授权不影响使用其他服务";
            // From API 33 only CAMERA is requested; below it, write access to storage is requested
            // as well.
            item.permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{Manifest.permission.CAMERA}
                    : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            list.add(item);
        }

        if (isVideo) {
            String path = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)
                    + "/";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The video file also uses the IMG_ prefix, with an .mp4 extension.
                videoUri = FileProvider.getUriForFile(context, context.getApplicationInfo().processName + ".provider",
                        new File(path + "IMG_" + extNames + ".mp4"));
            } else {
                videoUri = Uri.fromFile(new File(path + "IMG_" + extNames + ".mp4"));
            }
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
            FileSelectIntent item = new FileSelectIntent();
            item.name = "录像";
            item.intent = intent;
            item.message = "需申请摄像头权限以便您能通过录像完成表单填写。拒绝或取消授权不影响使用其他服务";
            item.permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{Manifest.permission.CAMERA}
                    : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            list.add(item);
        }

        // A mode of 1 is FileChooserParams.MODE_OPEN_MULTIPLE, so only that mode allows picking
        // several files.
        Intent intent = createFileChooserIntent(mimesSet.toArray(new String[0]), fileChooserParams.getMode() == 1);
        FileSelectIntent item = new FileSelectIntent();
        item.name = "从文件选择";
        item.intent = intent;
        item.message = "需申请存储权限以便您能通过文件上传完成表单填写。拒绝或取消授权不影响使用其他服务";
        // From API 34 the partial "user selected" media permission is always requested, and it is
        // the only one when neither images nor videos were asked for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (isImage && isVideo) {
                item.permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED};
            } else if (isImage) {
                item.permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED};
            } else if (isVideo) {
                item.permissions = new String[]{Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED};
            } else {
                item.permissions = new String[]{
                        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                };
            }
            // Marks that the user may grant access to only some media.
            item.partSelect = true; // 可能只获得部分授权
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
            // On API 33 exactly, a chooser with neither images nor videos leaves item.permissions
            // unassigned here.
            if (isImage && isVideo) {
                item.permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
            } else if (isImage) {
                item.permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
            } else if (isVideo) {
                item.permissions = new String[]{Manifest.permission.READ_MEDIA_VIDEO};
            }
        } else {
            // Below API 33 a single read-storage permission covers all file types.
            item.permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }

        // extra carries whether any document or archive type was requested.
        item.extra = isDocument;
        // The pick-from-files option is always present and always last, after the capture options.
        list.add(item);
        if (listener != null) {
            listener.onFileOptions(list);
        }
    }
}
