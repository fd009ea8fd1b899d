/*
 * Runs a runtime permission request with an explanatory dialog and reports the outcome through
 * PermissionCallback. requestPermissions() stores the callback, collects the permissions not yet
 * granted and, when any are missing, may show a rationale dialog and then asks the system with
 * request code 100; with none missing it calls onGranted() at once. The activity has to forward
 * its result to onRequestPermissionsResult(), which dismisses that dialog and calls onGranted()
 * or, on a denial, shows a settings dialog or calls onDenied(). A boolean in SharedPreferences
 * records whether the rationale flow has happened before.
 */
package app.system;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import dialog.ContextPermissionDialog;
import dialogs.SettingDialog;
import app.util2.IntentUtils;

public class PermissionHelper {
    /**
     * Created lazily by getInstance() and shared by every caller, so callback and dialog always
     * hold the state of the latest request.
     */
    public static PermissionHelper instance;
    /**
     * Held from requestPermissions() until the result; the result handler and the all-granted
     * branch dismiss it and set it to null.
     */
    public ContextPermissionDialog permissionDialog;


    /**
     * Replaced by each requestPermissions() call; the result handler and the settings dialog call
     * whichever was stored last.
     */
    public PermissionCallback callback;

    /**
     * Results carrying any other request code are ignored by onRequestPermissionsResult().
     */
    public final int requestCode = 100;


    /**
     * Static, so it applies to every request: true shows SettingDialog on denial, false calls
     * onDenied() directly.
     */
    public static boolean showSettingsDialog = true;//拒绝权限时，是否显示弹框

    public static PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    /**
     * Reloaded from preferences on each request that has missing permissions.
     */
    public boolean alreadyRequested = false;

    /**
     * commit() writes synchronously on the calling thread.
     */
    public static void putPrefBoolean(Context context, String sharedPreferencesName,
                                      String key, boolean value) {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(
                sharedPreferencesName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getPrefBoolean(Context context, String sharedPreferencesName,
                                         String key) {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(
                sharedPreferencesName,
                Context.MODE_PRIVATE);

        // Defaults to false when the key has never been written.
        return pref.getBoolean(key, false);
    }


    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    public void requestPermissions(final Activity activity,
                                   final String[] permissions,
                                   PermissionCallback callback) {
        this.callback = callback;
        // The first rationale flag is always checked against CAMERA, not permissions[0]; slots 1
        // to 3 use the array behind length guards that prevent an index error, and entries past
        // index 3 are not checked.
        boolean p0 = activity.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);

        boolean p1 = permissions.length > 1 && activity.shouldShowRequestPermissionRationale(permissions[1]);
        boolean p2 = permissions.length > 2 && activity.shouldShowRequestPermissionRationale(permissions[2]);
        boolean p3 = permissions.length > 3 && activity.shouldShowRequestPermissionRationale(permissions[3]);
        // Example: with every requested permission already granted this list stays empty and
        // onGranted() runs without a dialog or system prompt.
        List<String> denyPermissions = new ArrayList<>();

        for (int i = 0; i < permissions.length; i++) {
            int result = ContextCompat.checkSelfPermission(activity, permissions[i]);
            if (result != PackageManager.PERMISSION_GRANTED) {
                denyPermissions.add(permissions[i]);
            }
        }

        if (denyPermissions.size() > 0) {
            //需要申请权限

            alreadyRequested = PermissionHelper.getPrefBoolean(activity, "chekPermissions", "chekPermissions");//是否请求过权限
            // The flag is written only when some rationale is true and it was false before;
            // nothing here sets it back to false.
            if ((p0 && !alreadyRequested) || (p1 && !alreadyRequested) || (p2 && !alreadyRequested) || (p3 && !alreadyRequested)) {
                //记录已请求过权限
                PermissionHelper.putPrefBoolean(activity, "chekPermissions", "chekPermissions", true);
            }

            //已请求过且无需说明时，不弹出说明框
            if (p0 || !alreadyRequested || p1 || p2 || p3) {
                // The dialog shows on the first request (flag still false from the read above) or
                // whenever any rationale is true; a stored true with no rationale skips it.
                String appName = activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()).toString();

                // Created when none is held and released once the result arrives.
                if (permissionDialog == null) {
                    permissionDialog = new ContextPermissionDialog(activity);
                    permissionDialog.setTitleText(appName + "需要申请摄像头和录音以及存储权限");
                    permissionDialog.setMessageText(appName + "需申请摄像头和录音以及存储权限以便您能通过拍摄照片和视频并且实现上传圈子的视频或照片服务。拒绝或取消授权不影响使用其他服务。");

                }
                // The guard keeps a repeated request from showing the same dialog twice.
                if (permissionDialog != null && !permissionDialog.isShowing()) {
                    permissionDialog.show();
                }
            }

            // The system request runs whether or not a dialog was shown; that dialog stays open
            // until the result handler dismisses it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ActivityCompat.requestPermissions(activity,
                            permissions,
                            PermissionHelper.this.requestCode);

                }
            });

        } else {
            //权限均已授予
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
            permissionDialog = null;
            callback.onGranted();
        }

    }

    public void onRequestPermissionsResult(final Activity activity,
                                           int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        if (this.requestCode == requestCode) {

            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
            permissionDialog = null;
            // Becomes true as soon as any result is PERMISSION_DENIED. An empty grantResults, as
            // for a cancelled request, also makes it true and is handled as a denial.
            boolean isAllGranted = grantResults.length == 0;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isAllGranted = true;
                }
            }
            if (isAllGranted) {//权限被拒绝
                // A new SettingDialog is built for each denial.
                if (showSettingsDialog) {
                                            final SettingDialog settingDialog = new SettingDialog(activity);
                        String appName = activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()).toString();
                        settingDialog.setTitleText(appName + "需要申请摄像头和录音以及存储权限");
                        settingDialog.setMessageText(appName + "需申请摄像头和录音以及存储权限以便您能通过拍摄照片和视频或通过访问相册实现上传圈子的视频或照片服务。拒绝或取消授权不影响使用其他服务。");
                        settingDialog.setNoAction("取消", new SettingDialog.NoCallback() {
                            @Override
                            public void onClick() {
                                // Cancel dismisses the dialog and reports the denial through the
                                // stored callback.
                                settingDialog.dismiss();
                                permissionDialog = null;
                                callback.onDenied();
                            }
                        });//取消
                        settingDialog.setYesAction("去设置", new SettingDialog.YesCallback() {
                            @Override
                            public void onClick() {
                                // This path opens the app's settings page and dismisses; neither
                                // onGranted() nor onDenied() is called.
                                IntentUtils.openAppSettings(activity, null);//设置
                                settingDialog.dismiss();
                            }
                        });

                                            settingDialog.show();
                } else {
                    callback.onDenied();//其他方式处理被拒绝后行为，而不是弹出设置权限的弹框
                }

            } else {//权限被允许
                // Reached only when grantResults is non-empty and holds no PERMISSION_DENIED.
                callback.onGranted();
            }
        }

    }
}
