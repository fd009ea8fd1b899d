/*
 * A WebView subclass that sets up JavaScript, storage, zoom, cookie and cache options when it is
 * built, and turns page downloads and image long-presses into save or open flows. A long-press on
 * an image shows a bottom popup to view or save it, and a worker thread tries to read a QR code
 * from the image so a third option can appear. A page download request shows a confirm dialog.
 * Both flows only fill downloadUrl, fileName and pendingDownload and ask the WebListener for a
 * target directory; startDownload then reads those fields, decoding base64 data URLs itself or
 * handing http URLs to Downloader. On completion pendingDownload decides between a toast and a
 * dialog offering to open the result.
 */
package com.selveno.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.file.DownloadListener;
import app.file.Downloader;
import app.util2.NetworkInfo2;
import app.util2.QrCodeHelper;
import app.options.TextOptionAdapter;
import permission.PermissionUtil;
import app.popup2.BottomSelectPopup;
import app.storage.FileCopyUtils;
import storage.FileOpener;
import toast.ToastUtil;
import app.util.BitmapUtils;

public class MyWebView extends WebView implements View.OnLongClickListener {

    /**
     * Copied from the singleton once in initSettings, so a listener set on WebViewInstance after
     * this view is built is not seen here.
     */
    private WebViewInstance.ImageActionListener imageListener;

    /**
     * Read once and used to gate settings that exist only on some API levels.
     */
    private static final int sdkVersion = android.os.Build.VERSION.SDK_INT;

    private Context context;

    private String downloadUrl; //下载内容的链接

    private String fileName; //下载的文件名

    /**
     * Set true by onDownloadRequested, set false by the image "save" option, and set either way by
     * setDownload.
     */
    private boolean pendingDownload; //true时下载完成后询问是否查看，false时只提示保存位置

    /**
     * Gallery passed along with every openImage call; stays null until setImages is called.
     */
    private String[] imageUrls;

    /**
     * Kept as a field so the http download's onStart callback can dismiss the confirm dialog.
     */
    private com.selveno.bdviews.dialog.MyAlertDialog downloadDialog;

    /**
     * When null, both the image save and the file download confirm end without starting anything.
     */
    private WebListener webListener;

    /**
     * Receives an Environment directory constant: DIRECTORY_PICTURES from the image popup,
     * DIRECTORY_DOWNLOADS from the file dialog.
     */
    public interface WebListener{
        void onSaveToDirectory(String dirType);
    }

    /**
     * Every constructor ends in initSettings, so the view gets the same configuration whether it
     * is created in code or inflated.
     */
    public MyWebView(Context context) {
        super(context);
        initSettings(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings(context);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings(context);
    }

    /**
     * 通知下载完成
     * @param uri
     * @param publicFlag true表示已保存至相册，false表示已保存至download目录
     */
    private void notifyDownloadComplete(Uri uri, boolean publicFlag){
        // For image saves (pendingDownload false) only a toast naming the destination is shown,
        // with no dialog.
        if(pendingDownload == false){
            if(publicFlag == true){
                ToastUtil.show("下载完成，已保存至相册");
            }else{
                ToastUtil.show("下载完成，已保存至download目录");
            }
            return;
        }
        if(getContext() == null){
            return;
        }
        // The dialog is built from the stored context field, not from getContext().
        com.selveno.bdviews.dialog.MyAlertDialog dialog = new com.selveno.bdviews.dialog.MyAlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("下载完成，是否查看？")
                .setConfirmButton("是", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FileOpener.openUri(uri, context);
                    }
                })
                .setCancelButton("否", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .create();
        dialog.show();
    }

    /**
     * 通知下载的是文件
     * @param file
     * @param publicFlag true表示已保存至相册，false表示已保存至download目录
     */
    private void notifyDownloadCompleteFile(File file, boolean publicFlag){
        // Same flow as notifyDownloadComplete, but for a Downloader result that is a File, opened
        // with FileOpener.openFile.
        if(pendingDownload == false){
            if(publicFlag == true){
                ToastUtil.show("下载完成，已保存至相册");
            }else{
                ToastUtil.show("下载完成，已保存至download目录");
            }
            return;
        }
        if(getContext() == null){
            return;
        }
        com.selveno.bdviews.dialog.MyAlertDialog dialog = new com.selveno.bdviews.dialog.MyAlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("下载完成，是否查看？")
                .setConfirmButton("是", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FileOpener.openFile(context, file);
                    }
                })
                .setCancelButton("否", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .create();
        dialog.show();
    }

    private void showToast(String msg){
        // Posts to the main looper so it can be called from the data URL worker thread or from
        // Downloader callbacks.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(msg);
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings(Context context){

        // Kept for dialogs, permission checks and the popup, which casts it to Activity, so the
        // view must be created with an Activity context for long-press to work.
        this.context = context;

        imageListener = WebViewInstance.getInstance().getImageListener();

        WebSettings webSettings = getSettings();

        //设置WebView属性，需要执行JavaScript脚本
        webSettings.setJavaScriptEnabled(true);
        // Smooth transition is applied only below API 17.
        if(sdkVersion < 17){
            webSettings.setEnableSmoothTransition(true); //提高网页渲染的流畅性
        }
        // setMixedContentMode is only called on API 21 and above.
        if(sdkVersion >= 21){
            //允许加载http与https混合内容
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //在JavaScript中允许“window.open”打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //允许媒体无需用户操作自动播放
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        //开启DOM存储（localStorage）
        webSettings.setDomStorageEnabled(true);
        //支持缩放
        webSettings.setSupportZoom(true);
        //启用内置缩放装置
        webSettings.setBuiltInZoomControls(true);
        //支持多窗口
        webSettings.setSupportMultipleWindows(true);
        //允许使用contentPrivider取得数据
        webSettings.setAllowContentAccess(true);
        //提高渲染优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //允许从网络加载资源
        webSettings.setBlockNetworkLoads(false);
        //开启 database storage API 功能
        webSettings.setDatabaseEnabled(true);
        //设置定位
        webSettings.setGeolocationEnabled(true);
        //屏蔽WebView中缩放按钮
        webSettings.setDisplayZoomControls(false);
        //设置插件状态
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // The database and geolocation paths are resolved through FileCopyUtils from the same
        // context.
        webSettings.setDatabasePath(FileCopyUtils.getCacheDirPath(context)); //设置数据库路径
        webSettings.setGeolocationDatabasePath(FileCopyUtils.getExternalDirPath(context, "geolocation"));
        //设置自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview大小
        webSettings.setLoadWithOverviewMode(true); //缩放至屏幕大小
        //载入图片
        webSettings.setLoadsImagesAutomatically(true);
        /**
         * 设置允许文件访问
         */
        webSettings.setAllowFileAccess(true);
        // file access itself is on, but pages loaded from file URLs may not read other files or
        // reach other origins.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        //有网络时使用默认缓存策略，无网络时优先使用缓存
        if(NetworkInfo2.isAvailable(context.getApplicationContext())) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        /**
         * 设置 useragent
         */
        String useragent = webSettings.getUserAgentString();
        // The marker is appended to this view's default user agent, so each new view gets it
        // exactly once.
        useragent += "; mivetia/android";
        webSettings.setUserAgentString(useragent);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies are allowed only for this WebView instance.
        cookieManager.setAcceptThirdPartyCookies(this, true);

        // Every download the page triggers goes through onDownloadRequested, which asks before
        // saving.
        setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            onDownloadRequested(url, userAgent, contentDisposition, mimeType, contentLength);
        });

        setOnLongClickListener(this);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /**
     * 触发监听图片的长按事件
     */
    @Override
    public boolean onLongClick(View v) {

        // Only image hits and image-inside-link hits open the popup; any other long-press returns
        // false so normal handling continues.
        WebView.HitTestResult hitTestResult = getHitTestResult();
        // 如果是图片类型或者是带有图片链接的类型
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            // 获取图片的路径
            String imageUrl = hitTestResult.getExtra();
            // 跳出提示框
            List<String> list = new ArrayList<>();
            list.add("查看图片");
            list.add("保存图片");

            BottomSelectPopup popup = new BottomSelectPopup((Activity) context, list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A one-element array so the worker handler can store the decoded QR text that the
            // click listener reads later.
            final String[] decodedText = {null};

            // A new thread is started for each long-press and quit at the end of handleMessage, so
            // it lives for a single decode.
            HandlerThread handlerThread = new HandlerThread("decode");
            //此地方一定要调用
            handlerThread.start();
            Handler handler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // 创建URL
                    try {
                        // Opens the image URL and decodes it off the main thread; a URL that is
                        // not a valid network address throws and lands in the catch.
                        decodedText[0] = QrCodeHelper.readQrCode(BitmapFactory.decodeStream(new URL(imageUrl).openStream()));
                        // Only when a QR code is found is popup.filter called with the QR label,
                        // posted back to the main thread because the popup is a UI object.
                        if (decodedText[0] != null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    popup.filter("识别图中二维码");
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached after both success and exception, so the thread always stops.
                    handlerThread.quit();
                }
            };
            //直接向工作线程发送消息
            handler.sendEmptyMessage(3);

            popup.setOnItemSelectListener(new TextOptionAdapter.ItemClickListener() {
                @Override
                public void onClick(int position) {
                    // Items are matched by their label text, so the labels must stay identical to
                    // the strings added to list and passed to filter.
                    switch (list.get(position)) {
                        case "保存图片": {
                            String[] temps = imageUrl.split("\\.");
                            String typeStr = temps[temps.length - 1];
                            if (typeStr.contains("?")) {
                                typeStr = typeStr.split("\\?")[0];
                            }
                            if ("".equals(typeStr) || typeStr.contains("/")) {
                                typeStr = "jpg";
                            }
                            downloadUrl = imageUrl;
                            // e.g. "<millis>.png"; this name replaces any earlier fileName.
                            fileName = System.currentTimeMillis() + "." + typeStr;
                            // false makes completion show only a toast.
                            pendingDownload = false;
                            // Without storage permission nothing is started and no permission is
                            // requested here; the popup is still dismissed.
                            if (PermissionUtil.hasStoragePermission(context)) {
                                if (webListener != null) {
                                    webListener.onSaveToDirectory(Environment.DIRECTORY_PICTURES);
                                }
                            }
                            popup.dismiss();
                            break;
                        }
                        case "查看图片":
                            if (imageListener != null) {
                                imageListener.openImage(context, imageUrl, imageUrls);
                            }
                            popup.dismiss();
                            break;
                        case "识别图中二维码":
                            if (imageListener != null) {
                                // Uses whatever the worker stored; the option is only offered
                                // after a code was found.
                                imageListener.decodeQrCode(context, decodedText[0]);
                            }
                            popup.dismiss();
                            break;
                        default:
                            popup.dismiss();
                            break;
                    }
                }
            });
            // Shown at the bottom of the activity's decor view; returning true consumes the
            // long-press.
            popup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            return true;
        }
        return false;
    }

    /**
     * True when the last overscroll clamped horizontally, meaning the page cannot scroll further
     * sideways.
     */
    private boolean scrolledToEdge;

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Only clampedX is used, so vertical edges never release the gesture.
        scrolledToEdge = clampedX;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // One finger: DOWN stops the grandparent from intercepting, MOVE lets it intercept only
        // once horizontal scrolling has hit an edge, UP or CANCEL releases it. Two or more fingers
        // always block it so pinch zoom stays in the page. Requires the view to have a
        // grandparent.
        if (ev.getPointerCount() == 1) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Reset on each press so an edge reached in the previous gesture does not
                    // release the first move of this one.
                    scrolledToEdge = false;
                    //按下的时候
                    getParent().getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    getParent().getParent().requestDisallowInterceptTouchEvent(!scrolledToEdge);
                    //移动的时候
                    break;
                default:
                    getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        } else {
            getParent().getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(ev);
    }

    private void onDownloadRequested(String url, String userAgent, String contentDisposition, String mimeType,
                                     long contentLength) {

        if (getContext() == null) {
            return;
        }

        // A name preset by setDownload is kept only when the URL matches downloadUrl; otherwise it
        // is guessed from the URL, Content-Disposition and MIME type.
        if (TextUtils.isEmpty(fileName) || !url.equals(downloadUrl)) {
            fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        }

        downloadUrl = url;
        // true makes completion offer to open the file.
        pendingDownload = true;

        downloadDialog = new com.selveno.bdviews.dialog.MyAlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("是否下载文件\n"+fileName+"？")
                .setConfirmButton("是", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With permission, only DIRECTORY_DOWNLOADS is forwarded; this click does
                        // not close the dialog, which is dismissed by the http download's onStart.
                        if (PermissionUtil.hasStoragePermission(context)) {
                            if (webListener != null) {
                                webListener.onSaveToDirectory(Environment.DIRECTORY_DOWNLOADS);
                            }
                        }
                    }
                })
                .setCancelButton("否", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .create();

        downloadDialog.show();

    }

    /**
     * Lets the host preset all three download fields; onDownloadRequested keeps fileName only when
     * the URL is the same.
     */
    public void setDownload(String downloadUrl, String fileName, boolean pendingDownload){
        this.downloadUrl = downloadUrl;
        this.fileName = fileName;
        this.pendingDownload = pendingDownload;
    }

    public void setImages(String[] images){
        this.imageUrls = images;
    }

    public void setWebListener(WebListener webListener) {
        this.webListener = webListener;
    }

    /**
     * Does nothing when no image listener was registered before this view was built.
     */
    public void openImage(String url) {
        if (this.imageListener != null) {
            this.imageListener.openImage(this.context, url, this.imageUrls);
        }
    }

    /**
     * 开始下载
     */
    public void startDownload(String dirType) {

        // Needs downloadUrl to be set by one of the flows first; data URLs are decoded here, http
        // and https URLs go to Downloader, and any other scheme starts nothing.
        if (downloadUrl.startsWith("data:image/") && downloadUrl.contains("base64,")) {

            ToastUtil.show("开始下载");

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // PNG only for data:image/png; every other image type is saved as JPEG
                        // with a timestamp name.
                        Bitmap.CompressFormat format;
                        if(downloadUrl.startsWith("data:image/png")){
                            fileName = System.currentTimeMillis() + ".png";
                            format = Bitmap.CompressFormat.PNG;
                        }else {
                            fileName = System.currentTimeMillis() + ".jpg";
                            format = Bitmap.CompressFormat.JPEG;
                        }
                        // Takes the segment after the first comma as the base64 payload.
                        String data = downloadUrl.split(",")[1];
                        Bitmap bitmap = BitmapUtils.decodeBase64(data);
                        if (bitmap == null) {
                            showToast("下载失败");
                            return;
                        }
                        // A null Uri means the save failed; a bitmap save is always reported as
                        // saved to the album, whatever dirType was.
                        Uri uri = Downloader.saveBitmap(context, bitmap, fileName, format);
                        if (uri == null) {
                            showToast("下载失败");
                            return;
                        }

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                notifyDownloadComplete(uri, true);
                            }
                        });
                    } catch (Exception e) {
                        showToast("下载失败");
                    }
                }
            }).start();
        } else if (downloadUrl.startsWith("http")) {

            Downloader downloader = Downloader.getInstance(context);

            // Each callback posts its UI work to the main looper, so it is correct on whichever
            // thread Downloader calls back.
            downloader.download(downloadUrl, fileName, context, dirType, new DownloadListener() {
                @Override
                public void onStart(long totalLength) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (downloadDialog != null) {
                                downloadDialog.dismiss();
                            }
                            ToastUtil.show("开始下载");
                        }
                    });
                }

                @Override
                public void onProgress(int progress, long currentLength, long totalLength) {

                }

                @Override
                public void onSuccess(Object obj) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The album toast is chosen only when the target was
                            // DIRECTORY_PICTURES; a result that is neither Uri nor File shows
                            // nothing.
                            boolean toAlbum = Environment.DIRECTORY_PICTURES.equals(dirType);
                            if (obj instanceof Uri) {
                                notifyDownloadComplete((Uri) obj, toAlbum);
                            } else if (obj instanceof File) {
                                notifyDownloadCompleteFile((File) obj, toAlbum);
                            }
                        }
                    });
                }

                @Override
                public void onError(String msg) {
                    // The Downloader's own message is shown unchanged.
                    showToast(msg);
                }

            });
        }

    }
}
