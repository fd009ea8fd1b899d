/*
 * Settings screen for clearing cache and data, opening the font and account pages, and viewing the
 * about, terms and privacy web pages. It also handles update checks, logout, the push switch and
 * revoking privacy consent. setContentLayout binds the views and labels the revoke row from stored
 * consent, and initViews sends every row's click to onClick. loadData fills in the version,
 * account visibility, cache size and push state. Toggling the push switch calls PushHelper with a
 * PushSettingCallback, which reaches back through the static helpers to check the notification
 * permission or revert the switch.
 */
package net.pelrovia.app.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdelements.activity.FontSettingActivity;
import com.selveno.bdprofile.activity.AccountAndSaveActivity;
import com.selveno.bdviews.dialog.MyAlertDialog;

import net.pelrovia.app.R;

import app.net.ApiConfig;
import app.login.LogoutPresenter;

import app.startup.PrivacyPrefs;

import push.PushHelper;

import pushconfig.PushPrefs;

import app.hooks.RouteDispatcher;

import app.session.AppConfig;

import app.stats.StatsReporter;

import statusbar.StatusBarUtil;

import toast.ToastUtil;

import util.AppInfoUtil;
import app.util2.CacheCleaner;
import app.util2.IntentUtils;

import app.version.VersionChecker;

public class MySettingActivity extends BaseActivity implements View.OnClickListener {

    public LogoutPresenter accountHelper;
    public TextView cacheSizeText;
    public SwitchCompat pushSwitch;
    public View accountGroup;
    public TextView accountText;
    public TextView versionText;
    public ImageView backButton;
    public RelativeLayout clearCacheItem;
    public RelativeLayout fontItem;
    public RelativeLayout accountItem;
    public RelativeLayout clearDataItem;
    public RelativeLayout aboutItem;
    public RelativeLayout updateItem;
    public RelativeLayout userAgreementItem;
    public RelativeLayout privacyItem;
    public RelativeLayout revokeItem;
    public TextView revokeText;

    /**
     * Static bridges used by PushSettingCallback; requestNotificationCheck is how it reaches the
     * private checkNotificationPermission.
     */
    public static SwitchCompat getPushSwitch(MySettingActivity activity) {
        return activity.pushSwitch;
    }

    public static void requestNotificationCheck(MySettingActivity activity) {
        activity.checkNotificationPermission();
    }

    public static void applyPushSetting(MySettingActivity activity, boolean enabled) {
        activity.setPushSetting(enabled);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MySettingActivity.class));
    }

    @Override
    public void loadData() {
        versionText.setText("当前版本：" + AppInfoUtil.getVersionName(this));
        // The account text and group are shown only when AppConfig reports a connection, and only
        // then does the text get its click handler.
        if (!AppConfig.getInstance(this).isConnected()) {
            accountText.setVisibility(View.GONE);
            accountGroup.setVisibility(View.GONE);
        } else {
            accountText.setVisibility(View.VISIBLE);
            accountGroup.setVisibility(View.VISIBLE);
            accountText.setOnClickListener(this::onAccountClick);
        }
        // The stored state is applied before the change listener is attached, so filling in the
        // switch sends no request to PushHelper.
        pushSwitch.setChecked(PushPrefs.isPushEnabled(this));
        cacheSizeText.setText(CacheCleaner.getTotalCacheSize(this));
        pushSwitch.setOnCheckedChangeListener(this::onPushSwitchChanged);
    }

    @Override
    public void initViews() {
        backButton.setOnClickListener(this);
        clearCacheItem.setOnClickListener(this);
        fontItem.setOnClickListener(this);
        accountItem.setOnClickListener(this);
        clearDataItem.setOnClickListener(this);
        aboutItem.setOnClickListener(this);
        updateItem.setOnClickListener(this);
        userAgreementItem.setOnClickListener(this);
        privacyItem.setOnClickListener(this);
        revokeItem.setOnClickListener(this);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_my_setting);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, R.color.color_status_bar);
        cacheSizeText = findViewById(R.id.info_cache_size);
        pushSwitch = findViewById(R.id.sw);
        accountGroup = findViewById(R.id.account_group);
        accountText = findViewById(R.id.logout);
        versionText = findViewById(R.id.tv_version);
        backButton = findViewById(R.id.back);
        clearCacheItem = findViewById(R.id.clear_cache_item);
        fontItem = findViewById(R.id.font_item);
        accountItem = findViewById(R.id.account_item);
        clearDataItem = findViewById(R.id.clear_data_item);
        aboutItem = findViewById(R.id.about_item);
        updateItem = findViewById(R.id.update_item);
        userAgreementItem = findViewById(R.id.user_agreement_item);
        privacyItem = findViewById(R.id.privacy_item);
        revokeItem = findViewById(R.id.revoke_item);
        revokeText = findViewById(R.id.revoke_text);
        // The label follows current consent; onAgreementResult updates it the same way once the
        // dialog is answered.
        if (PrivacyPrefs.isPrivacyAgreed(this)) {
            revokeText.setText("撤回隐私授权");
        } else {
            revokeText.setText("查看个人信息保护引导");
        }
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Re-runs the notification check when a result for request code 39172 arrives. Any other
        // code goes only to the superclass.
        if (requestCode == 39172) {
            checkNotificationPermission();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Rows are told apart by reference to the bound views; a view that matches none of them
        // does nothing.
        if (v == backButton) {
            finish();
        } else if (v == clearCacheItem) {
            clearCache();
        } else if (v == fontItem) {
            FontSettingActivity.start(this);
        } else if (v == accountItem) {
            AccountAndSaveActivity.start(this);
        } else if (v == clearDataItem) {
            clearData();
        } else if (v == aboutItem) {
            // The about, user agreement and privacy rows open the same page on the configured API
            // host. They differ only in the type query value: 3, 0 and 2.
            RouteDispatcher.openLinkWithTitle("https://" + ApiConfig.getInstance().getHost() + "/NRpaisss/NRfx_yinsi2.html?type=3", this, "关于我们");
        } else if (v == updateItem) {
            checkForUpdate();
        } else if (v == userAgreementItem) {
            RouteDispatcher.openLinkWithTitle("https://" + ApiConfig.getInstance().getHost() + "/NRpaisss/NRfx_yinsi2.html?type=0", this, "用户协议");
        } else if (v == privacyItem) {
            RouteDispatcher.openLinkWithTitle("https://" + ApiConfig.getInstance().getHost() + "/NRpaisss/NRfx_yinsi2.html?type=2", this, "隐私政策");
        } else if (v == revokeItem) {
            // Without consent, the row opens the agreement dialog. With consent, it first asks for
            // confirmation, because revoking restarts the app.
            if (!PrivacyPrefs.isPrivacyAgreed(this)) {
                showAgreementDialog();
            } else {
                new MyAlertDialog.Builder(MySettingActivity.this)
                        .setTitle("提示")
                        .setMessage("撤回隐私授权需要重启，是否继续？")
                        .setCancelButton("取消", v1 -> {
                        })
                        .setConfirmButton("确定", this::restartAfterRevoke)
                        .create()
                        .show();
            }
        }
    }

    @Override
    public void onAgreementResult(boolean agreed) {
        super.onAgreementResult(agreed);
        if (agreed) {
            revokeText.setText("撤回隐私授权");
        } else {
            revokeText.setText("查看个人信息保护引导");
        }
    }

    public final void clearCache() {
        showLoading("正在清理...");
        // The loading indicator is shown and dismissed around a call made on this thread. The size
        // label is then recomputed to show what remains.
        CacheCleaner.clearCache(this);
        dismissLoading();
        cacheSizeText.setText(CacheCleaner.getTotalCacheSize(this));
    }

    public final void onPushSwitchChanged(CompoundButton compoundButton, boolean checked) {
        // The requested state travels with the callback, so the callback knows whether a failure
        // should revert the switch to on or to off.
        PushHelper.getInstance(this).setPushEnabled(checked, new PushSettingCallback(this, checked));
    }

    public final void restartAfterRevoke(View v) {
        // Reports event 1, then clears consent before restarting, so the new launch starts without
        // it. If no launch intent is found, consent is still revoked but no restart happens.
        StatsReporter.getInstance(this).report(1);
        PrivacyPrefs.revokePrivacyAgreement(this);
        Intent restartIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (restartIntent != null) {
            // FLAG_ACTIVITY_CLEAR_TASK drops the task's existing activities, and killing the
            // process afterwards makes the restart begin in a new process.
            restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(restartIntent);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public final void setPushSetting(boolean enabled) {
        // The switch change is posted to the UI thread, while the flag goes straight into the
        // "upush" preferences under "open". CompoundButton notifies its listener only on an actual
        // change, so no new PushHelper request follows when the switch already shows this value.
        runOnUiThread(() -> pushSwitch.setChecked(enabled));
        getSharedPreferences("upush", 0).edit().putBoolean("open", enabled).apply();
    }

    private void checkNotificationPermission() {
        // Only Android 13 and later check whether notifications are enabled. Older versions are
        // treated as allowed and saved as on. If NotificationManager is null, nothing is saved.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                boolean enabled = notificationManager.areNotificationsEnabled();
                if (!enabled) {
                    runOnUiThread(this::showPushPermissionDialog);
                } else {
                    setPushSetting(true);
                }
            }
        } else {
            setPushSetting(true);
        }
    }

    public final void clearData() {
        showLoading("正在清理...");
        // Clears only the geolocation cache. The toast follows the call without checking its
        // outcome.
        CacheCleaner.clearGeolocationCache(this);
        dismissLoading();
        ToastUtil.show("清理完成");
    }

    public final void checkForUpdate() {
        // The listener is set before the check starts, so the up-to-date toast is in place for
        // this run.
        VersionChecker.setListener(() -> ToastUtil.show("当前已是最新版本"));
        VersionChecker.checkVersion(this, true);
    }

    public final void onAccountClick(View view) {
        showAccountDialog();
    }

    public final void showAccountDialog() {
        // Created on first use and reused afterwards; each call starts a logout directly.
        if (accountHelper == null) {
            accountHelper = new LogoutPresenter(this, this, new LogoutPresenter.LogoutCallback() {
                @Override
                public void onSuccess() {
                    // RESULT_OK tells the calling screen that the logout succeeded before this
                    // screen closes.
                    MySettingActivity.this.setResult(RESULT_OK);
                    MySettingActivity.this.finish();
                }

                @Override
                public void error(int code, String message) {
                    ToastUtil.show(message);
                }
            });
        }
        accountHelper.logout();
    }

    public final void showPushPermissionDialog() {
        new MyAlertDialog.Builder(MySettingActivity.this)
                .setTitle("提示")
                .setMessage("开通推送权限才能正常收到通知")
                .setConfirmButton("去打开", this::openNotificationSettings)
                .setCancelButton("取消", this::disablePushSwitch)
                .create()
                .show();
    }

    public final void openNotificationSettings(View view) {
        IntentUtils.openAppSettings(this, null);
    }

    public final void disablePushSwitch(View view) {
        // The change listener is still attached, so if the switch was on, unchecking it here also
        // sends a disable request through onPushSwitchChanged.
        pushSwitch.setChecked(false);
    }
}
