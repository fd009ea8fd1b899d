/*
 * Exposes native actions to the page loaded in a MyWebView through @JavascriptInterface methods,
 * and reports results back by running page functions such as getAmap, existCalendar, endPatrol and
 * receiveVideo through evaluateJavascript on the main looper. Most entry points follow one
 * permission pattern: check the permission, show an explanation dialog if the system says a
 * rationale is due, request through the fragment when there is one (otherwise through the
 * activity), then continue or report failure in the result callback. Because these callbacks are
 * asynchronous, the arguments a call needs later (calendar key, title, description and time, phone
 * number, location interval and limit) are first stored in fields. Video capture or picking
 * uploads the file, stores the returned id and divcol, and starts a 3-second polling loop that
 * delivers the file URL to the page once the server reports it ready.
 */
package app.jsbridge;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.hooks.AdHandler;
import app.hooks.NoticeHub;
import app.hooks.RouteDispatcher;
import app.hooks.SpareConferenceHost;
import app.hooks.SpareCircleHost;
import app.hooks.SpareMeetingHost;
import app.hooks.SpareMusicHost;
import app.hooks.SpareSubjectHost;
import app.hooks.StatsHub;
import app.session.SessionHelper;
import app.upload.FileUploader;
import app.util2.CalendarHelper;
import app.util2.IntentUtils;
import app.version.VersionChecker;
import app.startup.PrivacyPrefs;
import app.whitelist.FileDetailPresenter;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdconnector.data.ConnectorDataManager;
import com.selveno.bdfiles.entity.Files;
import com.selveno.bdviews.dialog.BottomSelectDialogButtonStyle;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.webview.MyWebView;
import com.selveno.webview.WebViewInstance;

import wechat.MiniProgramOpener;
import app.share2.ShareHelper;

import dialog.ContextPermissionDialog;

import permission.PermissionUtil;
import app.media.MediaFileUtil;
import toast.ToastUtil;
import log.LogUtil;

import android.webkit.JavascriptInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebJsBridge extends WebViewBridge {
    /**
     * Holds the number from the last calling() call, always with a "tel:" prefix, so that the
     * permission callback can dial it after the user answers.
     */
    public String phone;
    public final String logTag = "JSMethods";
    /**
     * fileId and fileDivcol are written by the upload callbacks and read on every pollTask tick,
     * so a new upload redirects any polling that is already running.
     */
    public String fileId;
    public String fileDivcol;
    /**
     * Built lazily on the first poll tick and reused afterwards, so its callback keeps the
     * fragment-or-activity host chosen at that first tick.
     */
    public FileDetailPresenter uploadTask;
    //轮询
    public final Handler handler = new Handler();
    /**
     * Each run asks the server for the uploaded file's state and then schedules itself again 3000
     * ms later. The loop ends only when the presenter's success callback sees status 2 or its
     * error callback fires; both call removeCallbacks on this runnable.
     */
    public final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            //开始轮询
            if (uploadTask == null) {
                // The second argument is the fragment when there is one, otherwise the activity.
                uploadTask = new FileDetailPresenter((activity), fragment==null?activity:fragment, new FileDetailPresenter.FileDetailCallback() {
                    @Override
                    public void success(Files data) {
                        LogUtil.log(data.getOldUrl());
                        // Only status 2 sends the URL to the page and stops polling; any other
                        // status leaves the loop running, so the page gets receiveVideo at most
                        // once per completed poll sequence.
                        if (data.getStatus() == 2) {
                            final String jsCode = "javascript:receiveVideo('" + data.getOldUrl() + "')";
                            // evaluateJavascript must run on the UI thread, while presenter
                            // callbacks and bridge calls may arrive on other threads; posting to
                            // the main looper covers both cases. The URL is placed inside single
                            // quotes in the script text.
                            new Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript(jsCode, s -> {
                            }));
                            handler.removeCallbacks(pollTask);
                        }
                    }

                    @Override
                    public void error(int code, String msg) {
                        // Any load error ends polling without telling the page; the loading
                        // indicator is hidden by finish().
                        handler.removeCallbacks(pollTask);
                    }

                    @Override
                    public void finish() {
                        if (fragment==null) {
                            activity.dismissLoading();
                        } else {
                            fragment.dismissLoading();
                        }
                    }
                });
            }
            // Uses the current fileId and fileDivcol fields rather than values captured when
            // polling started.
            uploadTask.loadFile(fileId, fileDivcol);
            // 每隔3秒执行一次
            handler.postDelayed(this, 3000);
        }
    };

    /**
     * The fragment may be null. In that case every permission request, settings launch and result
     * launch in this class goes through the activity instead.
     */
    public WebJsBridge(BaseActivity activity, MyWebView webView, BaseFragment fragment) {
        super(activity, webView, fragment);
    }

    /**
     * Returns the test-mode flag of the WebViewInstance singleton, evaluated at the moment of the
     * call.
     */
    @JavascriptInterface
    public boolean getPushStatus(){
        WebViewInstance webViewInstance = WebViewInstance.getInstance();
        return webViewInstance.isTestMode();
    }

    /**
     * Reports the inverse of the argument back to the page: isNotFind true results in
     * getpushStatus(false).
     */
    @JavascriptInterface
    public void changeMessage(boolean isNotFind) {
        WebViewInstance.getInstance().getProgressListener();
        switchPushBack(!isNotFind);
    }

    public void switchPushBack(boolean status){
        // String concatenation turns the boolean into the JavaScript literal true or false.
        final String jsCode = "javascript:getpushStatus(" + status + ")";
        new Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript(jsCode, s -> {
        }));
    }

    /**
     * Returns synchronously, before any permission answer, so true only means the request started:
     * it returns false when the privacy policy is not accepted or the arguments fail to parse. For
     * example intervalStr "30" and limitStr "10" give intervalMillis 30000 and locationLimit 10. A
     * null or non-numeric string throws and returns false, but if only limitStr fails,
     * intervalMillis has already been overwritten.
     */
    @JavascriptInterface
    public boolean startBackgroundLocation(String intervalStr, String limitStr, String planPointId) {
        ConnectorDataManager.refresh(activity);
        if (PrivacyPrefs.isPrivacyAgreed(activity)) {
            try {
                intervalMillis = Long.parseLong(intervalStr) * 1000;
                locationLimit = Long.parseLong(limitStr);
                this.planPointId = planPointId;
            } catch (Exception e) {
                return false;
            }
            // 检查位置权限
            SpareMeetingHost.getInstance().getListener();
            String[] permissions;
            // Only on API 29 is background location requested together with the foreground
            // permissions. On every other level it is handled afterwards by checkBackPermission's
            // settings dialog, because from API 30 the system does not grant it in the same
            // request.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                // Android 10 (API level 29)
                permissions = new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS};
            } else {
                permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS};
            }
            if (!PermissionUtil.hasPermissions(permissions, activity)) {
                boolean result;
                if (fragment != null) {
                    result = fragment.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
                } else {
                    result = activity.shouldShowRequestPermissionRationale(permissions[0]);
                }
                // The explanation dialog stays visible alongside the system prompt and is
                // dismissed when the callback runs.
                if (result) {
                    String name = activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()).toString();
                    ContextPermissionDialog dialog = ContextPermissionDialog.getInstance(activity);
                    dialog.setTitleText(name + "需要申请位置权限");
                    dialog.setMessageText(name + "需申请位置权限以便您能通过定位完成定位打卡。拒绝或取消授权不影响使用其他服务");
                    dialog.show();
                }
                ActivityResultCallback<Map<String, Boolean>> callback = map -> {
                    ContextPermissionDialog.getInstance(activity).dismiss();
                    // 是否同意
                    for (String key : permissions) {
                        // A refusal of any foreground permission aborts and tells the page
                        // endPatrol(true). A refusal of background location alone is tolerated
                        // here, because checkBackPermission deals with it next.
                        if (Boolean.FALSE.equals(map.get(key)) && !Manifest.permission.ACCESS_BACKGROUND_LOCATION.equals(key)) {
                            // 拒绝
                            ToastUtil.show("已取消申请位置权限");
                            stopLocBack(true);
                            return;
                        }
                    }
                    checkBackPermission();
                };
                if (fragment != null) {
                    fragment.requestPermissions(permissions, callback);
                } else {
                    activity.requestPermissions(permissions, callback);
                }
            } else {
                // With every permission already held, the flow goes straight to the background
                // check with no dialog.
                checkBackPermission();
            }
            return true;
        } else {
            //未同意隐私政策时不启动后台位置服务
            return false;
        }
    }

    /**
     * Runs after the foreground request, or directly when permissions were already held. Without
     * foreground location it offers the settings screen and stops. On API 29 and above, missing
     * background location gives the user a choice: "去设置" opens settings, while "取消" still starts
     * the service with foreground access only. Below API 29 no separate background permission
     * exists, so the service starts at once.
     */
    public void checkBackPermission() {
        String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS};
        if (!PermissionUtil.hasPermissions(permissions, activity)) {
            new MyAlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage("未能获取位置权限，无法开始巡查")
                    .setConfirmButton("去设置", view -> IntentUtils.openAppSettings(activity, null))
                    .setCancelButton("取消", view -> {})
                    .create().show();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String[] backgroundPermissions = new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION};
            if (!PermissionUtil.hasPermissions(backgroundPermissions, activity)) {
                new MyAlertDialog.Builder(activity)
                        .setTitle("提示")
                        .setMessage("为了保证在息屏状态下正常获得您的位置，请将定位权限设置为始终允许")
                        .setConfirmButton("去设置", view -> IntentUtils.openAppSettings(activity, null))
                        .setCancelButton("取消", view -> startLocationService())
                        .create().show();
            } else {
                startLocationService();
            }
        } else {
            startLocationService();
        }
    }

    /**
     * Opens RouteDispatcher's settings page; the page calls this as searchPage.
     */
    @JavascriptInterface
    public void searchPage() {
        RouteDispatcher.openSettingsPage(activity);
    }

    /**
     * Opens RouteDispatcher's search page even though the page calls it as logout; no session
     * state is cleared here.
     */
    @JavascriptInterface
    public void logout() {
        RouteDispatcher.openSearchPage(activity);
    }

    /**
     * stopBackgroundLocation and pauseBackgroundLocation run exactly the same steps.
     */
    @JavascriptInterface
    public void stopBackgroundLocation() {
        ConnectorDataManager.refresh(activity);
        stopLocationService();
    }

    @JavascriptInterface
    public void pauseBackgroundLocation() {
        ConnectorDataManager.refresh(activity);
        stopLocationService();
    }

    public void stopLocationService() {
        ConnectorDataManager.refresh(activity);
        SpareMeetingHost.getInstance().getListener();
    }

    /**
     * Tells the page the patrol has ended by calling endPatrol with the given flag; the
     * permission-denial paths pass true.
     */
    public void stopLocBack(boolean status) {
        ConnectorDataManager.refresh(activity);
        final String jsCode = "javascript:endPatrol(" + status + ")";
        new Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript(jsCode, s -> {
        }));
    }

    /**
     * Does nothing without a planPointId, which is set only by a successful
     * startBackgroundLocation parse. The reminder dialog appears on every start until the user
     * picks "不再提示", which stores that choice through saveLocationNotice.
     */
    public void startLocationService() {
        ConnectorDataManager.refresh(activity);
        if (!TextUtils.isEmpty(this.planPointId)) {
            SpareMeetingHost.getInstance().getListener();
            if (isLocationNotice()) {
                new MyAlertDialog.Builder(activity)
                        .setTitle("提示")
                        .setMessage("开始巡查，请不要杀死客户端进程\n如果您没有设置定位权限为始终允许，请保持屏幕常亮")
                        .setConfirmButton("确定", view -> {
                        })
                        .setCancelButton("不再提示", view -> saveLocationNotice())
                        .create().show();
            }
        }
    }

    public String getPhone() {
        return this.phone;
    }

    /**
     * A number is normalised to a tel: URI, so "123" becomes "tel:123" and "tel:123" is kept as it
     * is. A null argument throws at startsWith. ACTION_CALL dials without a confirmation screen,
     * which is why it is launched only once CALL_PHONE is granted.
     */
    @JavascriptInterface
    public void calling(String phone) {
        if (phone.startsWith("tel:")) {
            this.phone = phone;
        } else {
            this.phone = "tel:" + phone;
        }
        String[] permissions;
        permissions = new String[]{
                Manifest.permission.CALL_PHONE
        };
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(this.phone));
            activity.startActivity(intent);
        } else {
            boolean result;
            if (fragment != null) {
                result = fragment.shouldShowRequestPermissionRationale(permissions[0]);
            } else {
                result = activity.shouldShowRequestPermissionRationale(permissions[0]);
            }
            String name = activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()).toString();
            // The explanation dialog appears only when the system says a rationale is due; the
            // system request below is made either way.
            if (result) {
                ContextPermissionDialog dialog = ContextPermissionDialog.getInstance(activity);
                dialog.setTitleText(name + "需要申请电话权限");
                dialog.setMessageText(name + "需申请电话权限以便您能拨打电话。拒绝或取消授权不影响使用其他服务");
                dialog.show();
            }
            // Checks the permission again instead of reading the result map, and dials this.phone
            // as it is when the answer arrives, so a second calling() made before then changes the
            // number that gets dialled.
            ActivityResultCallback<Map<String, Boolean>> callback = map -> {
                ContextPermissionDialog.getInstance(activity).dismiss();
                // 是否同意
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    // 授权
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(this.phone));
                    activity.startActivity(intent);
                } else {
                    // 拒绝
                    ToastUtil.show("已取消拨打电话");
                }
            };
            if (fragment != null) {
                fragment.requestPermissions(permissions, callback);
            } else {
                activity.requestPermissions(permissions, callback);
            }
        }
    }

    /**
     * Passes the URL to the registered image listener's saveImage; if no listener is registered,
     * the call is ignored.
     */
    @JavascriptInterface
    public void openVideo(String url) {
        WebViewInstance.ImageActionListener imageActionListener = WebViewInstance.getInstance().getImageListener();
        if (imageActionListener != null) {
            imageActionListener.saveImage(activity, url);
        }
    }

    @JavascriptInterface
    public void openLink(String url) {
        RouteDispatcher.openLink(url, activity);
    }

    /**
     * Sends an address string to the page's getaddress function, wrapped in single quotes in the
     * script text.
     */
    private void amapBack(String address) {
        //高德地图返回
        ConnectorDataManager.refresh(activity);
        final String jsCode = "javascript:getaddress('" + address + "')";
        new Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript(jsCode, s -> {
        }));
    }

    /**
     * Whatever result the settings screen returns, getLocationAmap runs again when the user comes
     * back, so the page receives either a location or an error code after the user leaves
     * settings.
     */
    @JavascriptInterface
    public void openSetting() {
        if (fragment == null) {
            // 打开系统设置中的应用程序设置页面
            activity.launchActivityForResult(IntentUtils.appSettingsIntent(activity), result -> getLocationAmap());
        } else {
            fragment.launchActivityForResult(IntentUtils.appSettingsIntent(activity), result -> getLocationAmap());
        }
    }

    /**
     * Same return-and-retry flow as openSetting, but it opens the system location-source settings.
     */
    @JavascriptInterface
    public void openGPSSetting() {
        if (fragment == null) {
            activity.launchActivityForResult(IntentUtils.gpsSettingsIntent(), result -> getLocationAmap());
        } else {
            fragment.launchActivityForResult(IntentUtils.gpsSettingsIntent(), result -> getLocationAmap());
        }
    }

    @JavascriptInterface
    public void openCircleMain(int index) {
        RouteDispatcher.openLiveFeed(activity, index);
    }

    @JavascriptInterface
    public void openChart(String chatId, int type) {
        SpareCircleHost.getInstance().getListener();
    }

    @JavascriptInterface
    public void conferenceListPage() {
        SpareMusicHost.getInstance().getListener();
    }

    @JavascriptInterface
    public void jumpToMessageList() {
        SpareConferenceHost.getInstance().getListener();
    }

    /**
     * An overload taking the message fields; it runs the same single step as the no-argument
     * version.
     */
    @JavascriptInterface
    public void jumpToMessageList(String sender, String id, String title, String content, String time, int mute) {
        SpareConferenceHost.getInstance().getListener();
    }

    @JavascriptInterface
    public void meetingListPage() {
        AdHandler.getInstance().getCallback();
    }

    /**
     * pdfPage and signPage reach the notice sink only when one is registered; without a sink, both
     * calls are ignored silently.
     */
    @JavascriptInterface
    public void pdfPage(String url) {
        NoticeHub.NoticeSink noticeSink = NoticeHub.getInstance().getSink();
        if (noticeSink != null) {
            noticeSink.openNoticeDetail(activity, url);
        }
    }

    @JavascriptInterface
    public void signPage(String taskId, String taskName, int type, boolean canSign) {
        NoticeHub.NoticeSink noticeSink = NoticeHub.getInstance().getSink();
        if (noticeSink != null) {
            noticeSink.openNoticeList(activity, taskId, taskName, type, canSign);
        }
    }

    /**
     * Forwards the article to the statistics sink, passing null and 0 for the two extra arguments,
     * and does nothing if no sink is registered.
     */
    @JavascriptInterface
    public void openArticle(String url, String title, int from) {
        StatsHub.StatsSink statsSink = StatsHub.getInstance().getSink();
        if (statsSink != null) {
            statsSink.reportArticle(url, title, from, null, 0, activity);
        }
    }

    /**
     * Returns the token to the caller and also pushes it to the page's setToken function. It
     * clears the inherited loginListen flag before the push.
     */
    @JavascriptInterface
    public String getToken() {
        ConnectorDataManager.refresh(activity);
        String token = ConnectorDataManager.getToken(activity);
        super.loginListen = false;
        setToken(token);
        return token;
    }

    public void setToken(String token) {
        ConnectorDataManager.refresh(activity);
        // The token is embedded inside single quotes in the script text.
        final String jsCode = "javascript:setToken('" + token + "')";
        new Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript(jsCode, s -> {
        }));
    }

    /**
     * Returns the token only when both the user id and the token differ from the empty string.
     * Because the checks compare against "", a null id passes the first check, and a null token is
     * then returned as null. In every other case it opens the login route (through the fragment
     * when there is one) and returns null to the page.
     */
    @JavascriptInterface
    public String needLogin() {
        ConnectorDataManager.refresh(activity);
        if (!"".equals(ConnectorDataManager.getUserId(activity))) {
            SessionHelper.getInstance().init(activity);
            String token = ConnectorDataManager.getToken(activity);
            if (!"".equals(token)) {
                return token;
            }
        }
        // 未登录时跳转登录
        if (fragment != null) {
            RouteDispatcher.openFragmentPage(fragment);
        } else {
            RouteDispatcher.openActivityPage(activity, 65536);
        }
        return null;
    }

    @JavascriptInterface
    public void messagePage() {
        RouteDispatcher.openMyPage(activity);
    }

    @JavascriptInterface
    public void accountPage() {
        RouteDispatcher.openHomePage(activity);
    }

    @JavascriptInterface
    public void checkUpdate() {
        // The listener has to be registered before checkVersion, so that the "当前已是最新版本" toast can
        // fire when no newer version is found.
        VersionChecker.setListener(() -> ToastUtil.show("当前已是最新版本"));
        VersionChecker.checkVersion(activity, true);
    }

    @JavascriptInterface
    public void checkLocationSend() {
        ConnectorDataManager.refresh(activity);
        SpareMeetingHost.getInstance().getListener();
    }

    /**
     * Always reports false to the page, whatever the state of location sending.
     */
    @JavascriptInterface
    public boolean checkLocationRunning() {
        SpareMeetingHost.getInstance().getListener();
        return false;
    }

    @JavascriptInterface
    public void goSystemSetting() {
        IntentUtils.openAppSettings(activity, fragment);
    }

    @JavascriptInterface
    public void openMySetting() {
        RouteDispatcher.openLiveHome(activity);
    }

    @JavascriptInterface
    public void openPassEdit() {
        RouteDispatcher.openMyCenter(activity);
    }

    @JavascriptInterface
    public void openUserInfoEdit() {
        RouteDispatcher.openSubjectPage(activity);
    }

    @JavascriptInterface
    public void openPhoneEdit() {
        RouteDispatcher.openMessageCenter(activity);
    }

    /********************************************权限*******************************************************/
    @JavascriptInterface
    public void getLocationAmap() {
        if (!PrivacyPrefs.isPrivacyAgreed(activity)) {
            locationAmapBack(-3.0, -3.0, null, null);
            return;
        }
        String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (!PermissionUtil.hasPermissions(permissions, activity)) {
            BaseFragment mFragment = this.fragment;
            boolean shown;
            if (mFragment != null) {
                // The rationale check covers only fine location, the first entry in the array.
                shown = mFragment.shouldShowRequestPermissionRationale(permissions[0]);
            } else {
                shown = activity.shouldShowRequestPermissionRationale(permissions[0]);
            }
            if (shown) {
                String name = activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()).toString();
                ContextPermissionDialog dialog = ContextPermissionDialog.getInstance(activity);
                dialog.setTitleText(name + "需要申请定位权限");
                dialog.setMessageText(name + "需申请定位权限以便您能通过定位来完成打卡或表单填写。拒绝或取消授权不影响使用其他服务");
                dialog.show();
            }
            ActivityResultCallback<Map<String, Boolean>> callback = map -> {
                ContextPermissionDialog.getInstance(activity).dismiss();
                // A single granted entry is enough. For example {FINE: false, COARSE: true} sets
                // result to true, so approximate location alone proceeds. An empty map from a
                // cancelled request leaves result false and reports -2.
                boolean result = false;
                // 是否同意
                for (String key : map.keySet()) {
                    if (Boolean.TRUE.equals(map.get(key))) {
                        result = true;
                    }
                }
                if (result) {
                    checkGpsService();
                } else {
                    locationAmapBack(-2.0, -2.0, null, null);
                }
            };
            if (fragment != null) {
                fragment.requestPermissions(permissions, callback);
            } else {
                activity.requestPermissions(permissions, callback);
            }
        } else {
            checkGpsService();
        }
    }

    /**
     * The key is stored in eventKey before the asynchronous request, because existCalendar reads
     * the field rather than an argument. With the permission, the page gets the real existence
     * check; without it, the page gets false.
     */
    @JavascriptInterface
    public void existCalendarEvent(String keyStr) {
        eventKey = keyStr;
        // 日历
        String[] permissions = new String[]{Manifest.permission.READ_CALENDAR};
        if (PermissionUtil.hasPermissions(permissions, activity)) {
            // 已授权
            existCalendar(true);
            return;
        }
        boolean result;
        if (fragment != null) {
            result = fragment.shouldShowRequestPermissionRationale(permissions[0]);
        } else {
            result = activity.shouldShowRequestPermissionRationale(permissions[0]);
        }
        if (result) {
            String name = activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()).toString();
            ContextPermissionDialog dialog = ContextPermissionDialog.getInstance(activity);
            dialog.setTitleText(name + "需要读取日历权限");
            dialog.setMessageText(name + "需申请读取日历权限以便您能确定日程。拒绝或取消授权不影响使用其他服务");
            dialog.show();
        }

        ActivityResultCallback<Map<String, Boolean>> callback = map -> {
            ContextPermissionDialog.getInstance(activity).dismiss();
            existCalendar(PermissionUtil.hasPermissions(permissions, activity));
        };
        if (fragment != null) {
            fragment.requestPermissions(permissions, callback);
        } else {
            activity.requestPermissions(permissions, callback);
        }
    }

    /**
     * These fields hold the arguments of the latest calendar call until its permission callback
     * runs; a second calendar call made in the meantime overwrites them.
     */
    public String eventKey;
    public String eventTitle;
    public String eventDesc;
    public long eventTime;

    /**
     * The time value is used as both start and end of the event. Both read and write permission
     * are required, and the rationale check looks only at READ_CALENDAR.
     */
    @JavascriptInterface
    public void addCalendarEvent(String key, String title, String desc, long time){
        eventKey = key;
        eventTitle = title;
        eventDesc = desc;
        eventTime = time;
        // 日历
        String[] permissions = new String[]{
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR
        };
        if (PermissionUtil.hasPermissions(permissions, activity)) {
            // 已授权
            addCalendar();
            return;
        }
        boolean result;
        if (fragment != null) {
            result = fragment.shouldShowRequestPermissionRationale(permissions[0]);
        } else {
            result = activity.shouldShowRequestPermissionRationale(permissions[0]);
        }
        if (result) {
            String name = activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()).toString();
            ContextPermissionDialog dialog = ContextPermissionDialog.getInstance(activity);
            dialog.setTitleText(name + "需要修改日历权限");
            dialog.setMessageText(name + "需申请修改日历权限以便您能添加日程。拒绝或取消授权不影响使用其他服务");
            dialog.show();
        }

        ActivityResultCallback<Map<String, Boolean>> callback = map -> {
            ContextPermissionDialog.getInstance(activity).dismiss();
            if (PermissionUtil.hasPermissions(permissions, activity)) {
                addCalendar();
            } else {
                ToastUtil.show("已取消申请修改日历权限");
            }
        };
        if (fragment != null) {
            fragment.requestPermissions(permissions, callback);
        } else {
            activity.requestPermissions(permissions, callback);
        }
    }

    /**
     * A result of 0 counts as success, and the page is then told whether the event now exists
     * according to a fresh lookup. Any other result reports false without a lookup.
     */
    public void addCalendar() {
        int result = CalendarHelper.insertEvent(activity, eventTitle, eventDesc, eventTime, eventTime, 0, eventKey);
        if (result == 0) {
            ToastUtil.show("添加成功");
            existCalendar(true);
        } else {
            ToastUtil.show("添加失败");
            existCalendar(false);
        }
    }

    /**
     * Stores the key first for the same reason as existCalendarEvent; the deletion itself runs in
     * deleteCalendar.
     */
    @JavascriptInterface
    public void deleteCalendarEvent(String keyStr){
        eventKey = keyStr;
        // 日历
        String[] permissions = new String[]{
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR
        };
        if (PermissionUtil.hasPermissions(permissions, activity)) {
            // 已授权
            deleteCalendar();
            return;
        }
        boolean result;
        if (fragment != null) {
            result = fragment.shouldShowRequestPermissionRationale(permissions[0]);
        } else {
            result = activity.shouldShowRequestPermissionRationale(permissions[0]);
        }
        if (result) {
            String name = activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()).toString();
            ContextPermissionDialog dialog = ContextPermissionDialog.getInstance(activity);
            dialog.setTitleText(name + "需要申请修改日历权限");
            dialog.setMessageText(name + "需申请修改日历权限以便您能删除日程。拒绝或取消授权不影响使用其他服务");
            dialog.show();
        }

        ActivityResultCallback<Map<String, Boolean>> callback = map -> {
            ContextPermissionDialog.getInstance(activity).dismiss();
            if (PermissionUtil.hasPermissions(permissions, activity)) {
                deleteCalendar();
            } else {
                ToastUtil.show("已取消申请修改日历权限");
            }
        };
        if (fragment != null) {
            fragment.requestPermissions(permissions, callback);
        } else {
            activity.requestPermissions(permissions, callback);
        }
    }

    /**
     * 0 and 1 both tell the page the event is gone. Any other result passes true to existCalendar,
     * which looks the event up again, so the page sees whether it actually survived.
     */
    public void deleteCalendar() {
        int result = CalendarHelper.deleteEvent(activity, eventKey);
        if (result == 0) {
            ToastUtil.show("删除成功");
            existCalendar(false);
        } else if (result == 1) {
            ToastUtil.show("没有找到该日程");
            existCalendar(false);
        } else {
            ToastUtil.show("删除失败");
            existCalendar(true);
        }
    }

    // 日历结果返回到前端
    public void existCalendar(boolean challenge) {
        if (challenge) {
            challenge = CalendarHelper.hasEvent(activity, eventKey);
        }
        final String jsCode = "javascript:existCalendar(" + challenge + ")";
        new Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript(jsCode, s -> {
        }));
    }

    /**
     * Location services switched off are reported with the same -3 code as a missing privacy
     * agreement, so the page cannot tell the two apart.
     */
    public void checkGpsService() {
        if (IntentUtils.isGpsEnabled(activity)) {
            locationAmap();
        } else {
            locationAmapBack(-3.0, -3.0, null, null);
        }
    }

    @JavascriptInterface
    public void openWXProgram(String wxId, String path){
        ConnectorDataManager.refresh(activity);
        // A null or empty id ends the call before MiniProgramOpener is created.
        if (TextUtils.isEmpty(wxId)) {
            return;
        }

        new MiniProgramOpener(activity).openMiniProgram(wxId, path);
    }

    @JavascriptInterface
    public void share(int mode, String title, String text, String link, String icon){
        // The ShareHelper is created on the first share with the bitmap WebViewInstance holds at
        // that moment; later shares reuse the same helper and that same bitmap.
        if (shareHelper2==null) {
            shareHelper2 = new ShareHelper(activity, WebViewInstance.getInstance().getBitmap());
        }
        shareHelper2.share(activity, mode, title, text, link, icon);
    }
    public ShareHelper shareHelper2;

    /**
     * Produces an object literal passed directly as the getAmap argument, for example lat and lng
     * both -3 with no address. JSONObject.put with a null value removes the key, so address and
     * point are absent when null. put throws only for a NaN or infinite double, and in that case
     * the object sent keeps whatever fields were added before the exception.
     */
    public void locationAmapBack(double lat, double lng, String address, String adCode) {
        //高德地图返回
        JSONObject locationObj = new JSONObject();
        try {
            locationObj.put("lat", lat);
            locationObj.put("lng", lng);
            locationObj.put("address", address);
            locationObj.put("point", adCode);
        } catch (JSONException e) {
        }
        String location = locationObj.toString();
        final String jsCode = "javascript:getAmap(" + location + ")";
        new Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript(jsCode, s -> {
        }));
    }

    public void continueBack(String address){
        // The address is placed inside single quotes in the script text.
        final String jsCode = "javascript:getNewpos('" + address + "')";
        new Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript(jsCode, s -> {
        }));
    }

    /**
     * Requests fine, coarse and extra-command location access, then calls startAmap. A refusal is
     * reported to the page as endPatrol(true), the same signal the background-location flow sends.
     */
    @JavascriptInterface
    public void amapLocation() {
        String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS};
        if (!PermissionUtil.hasPermissions(permissions, activity)) {
            boolean result;
            if (fragment != null) {
                result = fragment.shouldShowRequestPermissionRationale(permissions[0]);
            } else {
                result = activity.shouldShowRequestPermissionRationale(permissions[0]);
            }
            if (result) {
                String name = activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()).toString();
                ContextPermissionDialog dialog = ContextPermissionDialog.getInstance(activity);
                dialog.setTitleText(name + "需要申请位置权限");
                dialog.setMessageText(name + "需申请位置权限以便您能通过定位完成打卡或表单填写。拒绝或取消授权不影响使用其他服务");
                dialog.show();
            }

            ActivityResultCallback<Map<String, Boolean>> callback = map -> {
                ContextPermissionDialog.getInstance(activity).dismiss();
                if (PermissionUtil.hasPermissions(permissions, activity)) {
                    startAmap();
                } else {
                    // 拒绝
                    ToastUtil.show("已取消申请位置权限");
                    stopLocBack(true);
                }
            };
            if (fragment != null) {
                fragment.requestPermissions(permissions, callback);
            } else {
                activity.requestPermissions(permissions, callback);
            }
        } else {
            startAmap();
        }
    }

    /**
     *  定位
     */
    public void locationAmap() {
        SpareSubjectHost.getInstance().getListener();
    }

    /**
     * Uses -1 as the default mode.
     */
    public void startAmap() {
        startAmap(-1);
    }

    public void startAmap(int mode) {
        ConnectorDataManager.refresh(activity);
        SpareMeetingHost.getInstance().getListener();
    }

    /**
     * Runs on the UI thread through webView.post, because bridge methods are called on a WebView
     * background thread and dialogs must be built on the UI thread. The choice is matched by label
     * text: "上传" picks an existing video (mode 2) and "拍摄" records a new one (mode 1).
     */
    @JavascriptInterface
    public void showBottomSheet() {
        LogUtil.log("----------------------------------");
        webView.post(() -> {
            List<String> list = new ArrayList<>();
            list.add("上传");
            list.add("拍摄");
            BottomSelectDialogButtonStyle style = new BottomSelectDialogButtonStyle(activity, list);
            style.setOnItemClickListener(position -> {
                if ("上传".equals(list.get(position))) {
                    checkVideoPermission(2);
                } else if ("拍摄".equals(list.get(position))) {
                    checkVideoPermission(1);
                }
                style.dismiss();
            });
            style.show();
        });
    }

    /**
     * mode 1 means record and mode 2 means pick. Recording needs CAMERA, plus
     * WRITE_EXTERNAL_STORAGE below API 33. Picking needs READ_MEDIA_VIDEO from API 33, adds
     * READ_MEDIA_VISUAL_USER_SELECTED from API 34, and needs READ_EXTERNAL_STORAGE below API 33.
     */
    private void checkVideoPermission(int mode) {
        String name = activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()).toString();
        String[] permissions;
        String text;
        if (mode==1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions = new String[]{Manifest.permission.CAMERA};
                text = name + "需申请摄像头权限以便您能通过录像完成表单填写。拒绝或取消授权不影响使用其他服务";
            } else {
                permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                text = name + "需申请摄像头、存储权限以便您能通过录像完成表单填写。拒绝或取消授权不影响使用其他服务";
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                permissions = new String[]{Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED};
            } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions = new String[]{Manifest.permission.READ_MEDIA_VIDEO};
            } else {
                permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            }
            text = name + "需申请存储权限以便您能通过上传本地文件完成表单填写。拒绝或取消授权不影响使用其他服务";
        }
        // Below API 29 this settings dialog appears whenever storage permission is missing. It
        // does not return, so the permission flow below still runs at the same time.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (!PermissionUtil.hasStoragePermission(activity)) {
                new MyAlertDialog.Builder(activity)
                        .setTitle("提示")
                        .setMessage("为了保证您可以正常打开摄像头以及读取文件，请将后台弹出界面权限设置为始终允许")
                        .setConfirmButton("去设置", view -> {
                            // 打开系统设置中的应用程序设置页面
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));

                            if (WebJsBridge.this.fragment==null) {
                                activity.startActivity(intent);
                            } else {
                                WebJsBridge.this.fragment.startActivity(intent);
                            }
                        })
                        .setCancelButton("取消", view -> { })
                .create().show();
            }
        }

        if (!PermissionUtil.hasPermissions(permissions, activity)) {
            boolean result;
            if (fragment != null) {
                result = fragment.shouldShowRequestPermissionRationale(permissions[0]);
            } else {
                result = activity.shouldShowRequestPermissionRationale(permissions[0]);
            }
            // Unlike the other permission flows, a due rationale here sends the user to settings
            // and returns without calling requestPermissions.
            if (result) {
                new MyAlertDialog.Builder(activity)
                        .setTitle("提示")
                        .setMessage(text)
                        .setConfirmButton("去设置", v -> {
                            Intent intent = IntentUtils.appSettingsIntent(activity);
                            if (WebJsBridge.this.fragment==null) {
                                activity.startActivity(intent);
                            } else {
                                WebJsBridge.this.fragment.startActivity(intent);
                            }
                        })
                        .setCancelButton("取消", v -> {})
                        .create().show();
                return;
            }

            // Otherwise the explanation dialog is always shown, and it stays up while the system
            // prompt is displayed.
            ContextPermissionDialog dialog = ContextPermissionDialog.getInstance(activity);
            dialog.setTitleText(name + "需要申请权限");
            dialog.setMessageText(text);
            dialog.show();

            ActivityResultCallback<Map<String, Boolean>> callback = map -> {
                ContextPermissionDialog.getInstance(activity).dismiss();
                // For picking, a partial grant of READ_MEDIA_VISUAL_USER_SELECTED (0 is
                // PERMISSION_GRANTED) is enough even when full video access is refused. Recording
                // needs every permission requested.
                if (PermissionUtil.hasPermissions(permissions, activity) || (mode==2&&ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)==0)) {
                    if (mode==1) {
                        startRecord();
                    } else {
                        openVideoChoose();
                    }
                } else {
                    ToastUtil.show("已取消" + (mode == 1 ? "申请摄像头" : "申请存储权限"));
                }
            };

            if (this.fragment != null) {
                this.fragment.requestPermissions(permissions, callback);
            } else {
                this.activity.requestPermissions(permissions, callback);
            }
        } else {
            if (mode==1) {
                startRecord();
            } else {
                openVideoChoose();
            }
        }
    }
    /**
     * Created once, with the limit value from the first call; later calls change only the message
     * text.
     */
    public MyAlertDialog progressDialog;
    /**
     * For example a limit of 5 shows "正在发送位置信息..剩余5条"; the dialog is shown only if it is not
     * already visible, and its text is then updated.
     */
    private void showLocationDialog(int limit){
        if (progressDialog==null) {
            progressDialog = new MyAlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage("正在发送位置信息..剩余" + limit + "条")
                    .setButtonLineHidden(true)
                    .create();
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        progressDialog.setMessageText("正在发送位置信息..剩余" + limit + "条");
    }

    /**
     * Writes notice=false to the "jsLocation" preferences, which permanently suppresses the
     * reminder shown in startLocationService.
     */
    private void saveLocationNotice() {
        SharedPreferences sharedPreferences = activity.getApplicationContext().getSharedPreferences("jsLocation", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("notice", false);
        editor.apply();
    }

    /**
     * The default of true means the reminder appears until the user first chooses "不再提示".
     */
    private boolean isLocationNotice() {
        SharedPreferences sharedPreferences = activity.getApplicationContext().getSharedPreferences("jsLocation", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("notice", true);
    }

    /**
     * Defaults to one hour (60 × 60 × 1000 = 3,600,000 ms) until startBackgroundLocation replaces
     * it with the page's seconds multiplied by 1000.
     */
    public long intervalMillis = 60 * 60 * 1000;
    public long locationLimit = -1;
    public String planPointId;

    public void startRecord() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        File video = new File(activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES) + "/" + System.currentTimeMillis() + ".mp4");
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mediaUri = FileProvider.getUriForFile(activity, activity.getApplicationInfo().processName + ".provider", video);
        } else {
            mediaUri = Uri.fromFile(video);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mediaUri);
        ActivityResultCallback<ActivityResult> callback = result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                // Rejects oversized recordings before the loading indicator appears, so the page
                // gets no upload and no receiveVideo.
                if (MediaFileUtil.isOversize(activity, mediaUri)) {
                    ToastUtil.show("最大限制上传200M的视频");
                    return;
                }
                if (fragment==null) {
                    activity.showLoading("正在上传...");
                } else {
                    fragment.showLoading("正在上传...");
                }
                // On success the loading indicator stays visible; polling starts 3000 ms later,
                // and pollTask's finish() hides it. On error it is hidden here and the server
                // message is shown.
                FileUploader.uploadUri(mediaUri, activity, new FileUploader.UploadCallback() {
                    @Override
                    public void callback(Files data) {
                        fileId = data.getId();
                        fileDivcol = data.getDivcol();
                        handler.postDelayed(pollTask, 3000);
                    }

                    @Override
                    public void error(int code, String msg) {
                        ToastUtil.show(msg);
                        if (fragment==null) {
                            activity.dismissLoading();
                        } else {
                            fragment.dismissLoading();
                        }
                    }
                });
            }
        };
        if (fragment != null) {
            fragment.launchActivityForResult(intent, callback);
        } else {
            activity.launchActivityForResult(intent, callback);
        }
    }

    /**
     * 调用相册
     */
    public void openVideoChoose() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("video/*");
        ActivityResultCallback<ActivityResult> callback = result -> {
            Uri[] results = null;
            int resultCode = result.getResultCode();
            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                Intent data = result.getData();
                if (data != null) {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            if (results != null) {
                if (MediaFileUtil.isOversize(activity, results[0])) {
                    ToastUtil.show("最大限制上传200M的视频");
                    return;
                }
                if (fragment==null) {
                    activity.showLoading("正在上传...");
                } else {
                    fragment.showLoading("正在上传...");
                }
                // From API 30 the content URI is uploaded directly. On API 29 and below the
                // content is first copied to a File and uploaded from there.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    FileUploader.uploadUri(results[0], activity, new FileUploader.UploadCallback() {
                        @Override
                        public void callback(Files data) {
                            fileId = data.getId();
                            fileDivcol = data.getDivcol();
                            handler.postDelayed(pollTask, 3000);
                        }

                        @Override
                        public void error(int code, String msg) {
                            ToastUtil.show(msg);
                            if (fragment==null) {
                                activity.dismissLoading();
                            } else {
                                fragment.dismissLoading();
                            }
                        }
                    });
                } else {
                    File file = MediaFileUtil.copyToFile(results[0], activity);
                    if (file != null) {
                        FileUploader.uploadFile(file, activity, new FileUploader.UploadCallback() {
                            @Override
                            public void callback(Files data) {
                                fileId = data.getId();
                                fileDivcol = data.getDivcol();
                                handler.postDelayed(pollTask, 3000);
                            }

                            @Override
                            public void error(int code, String msg) {
                                ToastUtil.show(msg);
                                if (fragment==null) {
                                    activity.dismissLoading();
                                } else {
                                    fragment.dismissLoading();
                                }
                            }
                        });
                    } else {
                        // A failed copy only hides the loading indicator; no message is shown to
                        // the user and the page is not told.
                        if (fragment==null) {
                            activity.dismissLoading();
                        } else {
                            fragment.dismissLoading();
                        }
                    }
                }
            }
        };
        if (fragment != null) {
            fragment.launchActivityForResult(intent, callback);
        } else {
            activity.launchActivityForResult(intent, callback);
        }
    }
}
