/*
 * Base screen for the app. onCreate first runs isDeviceSafe and stops early if it fails. It then
 * registers the activity with CurrentActivity, ActivityTracker and ActivityStack, lets the
 * subclass set its layout, and wires window insets. Next it creates the result and permission
 * launchers, starts watching fold state, and calls initViews and loadData, setting created between
 * the two. The agreement and refusal dialogs hand off to each other: each one shows itself and
 * dismisses the other. Their callbacks record consent and may finish the activity according to
 * exitPolicy. onDestroy dismisses both dialogs, removes the activity from ActivityStack and
 * cancels the fold subscription.
 */
package com.selveno.bdbase.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowLayoutInfo;
import androidx.window.rxjava3.layout.WindowInfoTrackerRx;

import org.reactivestreams.Subscription;

import com.selveno.bdbase.view.AgreementDialog;
import com.selveno.bdbase.view.RefuseAgreementDialog;
import com.selveno.bdconnector.data.ConnectorDataManager;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.bdviews.loading.CenterLoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import app.hooks.AppConfig;
import app.hooks.RouteDispatcher;
import launcher.ActivityLauncher;
import reactive.SimpleSubscriber;
import app.session.ActivityStack;
import app.startup.PrivacyPrefs;
import toast.ToastUtil;
import tools.ActivityTracker;
import app.util2.CurrentActivity;
import app.util2.DeviceSecurityChecker;

/**
 * Activity基类，封装了通用功能：
 * - WindowInsets适配
 * - 权限请求
 * - 折叠屏适配
 * - 页面统计（友盟）
 * - 异常退出处理
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Built on the first showLoading call and reused afterwards; later calls only replace the
     * message.
     */
    public CenterLoadingDialog loadingDialog;
    /**
     * Both launchers stay null until onCreate assigns them, so launchActivityForResult and
     * requestPermissions need onCreate to have run.
     */
    public ActivityLauncher startActivityLauncher;
    public ActivityLauncher permissionLauncher;
    /**
     * Read from AppConfig in onCreate. When it is null, neither dialog callback finishes the
     * activity.
     */
    public AppConfig.ConfigListener exitPolicy;
    public AgreementDialog agreementDialog;
    public RefuseAgreementDialog refuseDialog;
    /**
     * Simple name of the runtime subclass, not of BaseActivity.
     */
    public final String tag = this.getClass().getSimpleName();
    /**
     * Passed to exitPolicy.isAllowedFor when the user refuses the agreement; it only changes
     * through setAgreed.
     */
    public boolean agreed = false;
    /**
     * True while the latest window layout reports at least one display feature.
     */
    public boolean hasDisplayFeature;
    /**
     * Held so that onDestroy can cancel the window layout stream.
     */
    private Subscription windowLayoutSubscription;
    /**
     * Stays false until initViews has returned, so it is false if onCreate returned early.
     * NeedLoginActivity.onResume checks it before reloading.
     */
    public boolean created = false;

    /**
     * Called in onCreate after requestWindowFeature and before setupWindowInsets, so the content
     * view must be set here.
     */
    public abstract void setContentLayout();

    /**
     * Runs after the launchers and the fold observer exist and before created becomes true.
     */
    public abstract void initViews();

    /**
     * Runs last in onCreate, after created is set to true.
     */
    public abstract void loadData();

    /**
     * WindowInsets 应用回调（供子类重写空实现）
     */
    public void onWindowInsets(WindowInsetsCompat insets) {
    }

    /**
     * Receives the status bar height from applyWindowInsets. The bottom inset has already been
     * applied as decor view padding by then.
     */
    public void onTopInset(int topInset) {
    }

    /**
     * The dialog and its listener are built only once, and markAgreementShown is called only on
     * that first build. Every call shows the dialog and dismisses the refusal dialog.
     */
    public void showAgreementDialog() {
        if (agreementDialog == null) {
            agreementDialog = new AgreementDialog(this);
            agreementDialog.setAgreementListener(new AgreementDialog.AgreementListener() {
                @Override
                public void onClose() {
                    // Consent is stored in both AppConfig and PrivacyPrefs before the subclass
                    // hook hears about it.
                    AppConfig.getInstance().setPrivacyAgreed(true);
                    PrivacyPrefs.agreePrivacy(BaseActivity.this);
                    onAgreementResult(true);
                    // runOnUiThread puts finishing and dismissing on the main thread, whatever
                    // thread delivered onClose.
                    runOnUiThread(() -> {
                        if (exitPolicy != null && exitPolicy.isAllowed(BaseActivity.this)) {
                            finish();
                        }
                        if (agreementDialog != null) {
                            agreementDialog.dismiss();
                        }
                    });
                }

                @Override
                public void onRefuse() {
                    // The refusal is recorded before the refusal dialog appears. Closing that
                    // dialog leads back to the agreement dialog.
                    AppConfig.getInstance().setPrivacyAgreed(false);
                    showRefuseDialog();
                }
            });

            AppConfig.getInstance().markAgreementShown();
        }
        agreementDialog.show();

        // Only one of the two consent dialogs stays on screen.
        if (refuseDialog != null) {
            refuseDialog.dismiss();
        }

    }

    public void onAgreementResult(boolean confirmed) {

    }

    /**
     * Mirrors showAgreementDialog: the dialog is built once, shown on every call, and the
     * agreement dialog is dismissed.
     */
    public void showRefuseDialog() {
        if (refuseDialog == null) {
            refuseDialog = new RefuseAgreementDialog(this);
            refuseDialog.setListener(new RefuseAgreementDialog.OnAgreementClickListener() {
                @Override
                public void onCloseClick() {
                    // Reopening the agreement dialog also dismisses this dialog, through
                    // showAgreementDialog.
                    showAgreementDialog();
                }

                @Override
                public void onRefuseClick() {
                    onAgreementResult(false);
                    // Unlike onClose, this path asks the policy with the current agreed flag.
                    if (exitPolicy != null && exitPolicy.isAllowedFor(BaseActivity.this, agreed)) {
                        finish();
                    }
                    if (refuseDialog != null) {
                        refuseDialog.dismiss();
                    }
                }
            });
        }
        refuseDialog.show();
        if (agreementDialog != null) {
            agreementDialog.dismiss();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * If the dialog is already built, the message is swapped before show, so one dialog serves
     * every loading message.
     */
    public void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new CenterLoadingDialog.Builder(this).setMessage(message).build();
        } else {
            loadingDialog.setMessage(message);
        }
        loadingDialog.show();
    }

    /**
     * 账号在其他设备登录时的提示
     */
    public void showKickedOutDialog() {
        // A new dialog is built on every call. Confirm opens the home page, and cancel calls
        // onDialogDismissed, which NeedLoginActivity uses to reload.
        Dialog dialog = new MyAlertDialog.Builder(this).setTitle("提示")
                .setMessage("您的账号在其他设备登录，如果这不是您的操作，请及时修改您的登录密码。")
                .setConfirmButton("重新登录", view -> RouteDispatcher.openHomePage(BaseActivity.this))
                .setCancelButton("我知道了", view -> onDialogDismissed())
                .create();
        dialog.getWindow().setType(99);
        dialog.show();
    }

    public void onDialogDismissed() {

    }

    /**
     * Only setter of agreed, which is read when the refusal dialog decides whether to finish.
     */
    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
    }

    /**
     * Called on every window layout emission that has no display features, so it can repeat
     * without any state change.
     */
    public void onUnfolded() {

    }

    /**
     * Called on every window layout emission that reports display features.
     */
    public void onFolded() {

    }

    /**
     * 禁止字体相关的变化
     */
    @Override
    public Resources getResources() {
        // Every call forces fontScale to 1.0 and pushes the configuration back into the resources,
        // so the system font size setting never scales sp text in these screens.
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.fontScale = 1.0f;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //全局Toast
        ToastUtil.init(this);

        // 检测非法环境
        if (!isDeviceSafe()) {
            // The early return leaves the launchers null, created false and no fold subscription.
            // The null checks in onDestroy cover the dialogs and the subscription.
            finish();
            return;
        }

        CurrentActivity.setCurrentActivity(this);
        ActivityTracker.getInstance().add(this);

        // Window features must be requested before content is added, which is why this comes
        // before setContentLayout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentLayout();
        // Runs after the layout is set, on the window's decor view.
        setupWindowInsets();

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        ActivityStack.getInstance().push(this);

        exitPolicy = AppConfig.getInstance().getListener();

        startActivityLauncher = new ActivityLauncher(this, new ActivityResultContracts.StartActivityForResult());
        permissionLauncher = new ActivityLauncher(this, new ActivityResultContracts.RequestMultiplePermissions());
        observeWindowLayout();

        initViews();
        // Set before loadData, so loadData and its overrides can already see that setup has
        // finished.
        created = true;
        loadData();
    }

    //折叠屏适配
    public final void observeWindowLayout() {
        // The stream is bound to this activity, and doOnSubscribe keeps the Subscription for
        // onDestroy. Each emission sets hasDisplayFeature and calls onFolded when display features
        // are present, or onUnfolded when there are none.
        WindowInfoTrackerRx.windowLayoutInfoFlowable(WindowInfoTracker.getOrCreate(this), this)
                .doOnSubscribe(s -> windowLayoutSubscription = s).subscribe(new SimpleSubscriber<WindowLayoutInfo>() {
            @Override
            public void onNext(WindowLayoutInfo windowLayoutInfo) {
                if (windowLayoutInfo.getDisplayFeatures().isEmpty()) {
                    hasDisplayFeature = false;
                    onUnfolded();
                } else {
                    hasDisplayFeature = true;
                    onFolded();
                }
            }

            @Override
            public void onError(Throwable t) {
            }
        });
    }

    /**
     * 配置 WindowInsets 适配（底部导航栏间距 + 顶部状态栏间距）
     */
    public final void setupWindowInsets() {
        // Every insets dispatch to the decor view goes through applyWindowInsets.
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), (v, insets) ->
                applyWindowInsets(v, insets));
    }

    /**
     * WindowInsets 应用方法
     * <p>
     * 处理系统栏(状态栏+导航栏)的间距适配：
     * 1. 底部导航栏间距：动态设置根布局底部padding防止内容被导航栏遮挡
     * 2. 顶部状态栏间距：通过onTopInset回调通知子类处理状态栏适配(如AppBar/AppTitle)
     * </p>
     */
    public final WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        // Only the bottom system bar inset becomes padding, and left, top and right padding are
        // reset to 0 each time. For example, a 48px navigation bar gives 48px bottom padding and 0
        // elsewhere. The insets are returned unconsumed, so child views still receive them.
        View decorView = getWindow().getDecorView();
        //获取 系统栏(状态栏+导航栏)的 Insets 数据
        Insets sysInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        //设置底部间距.目的在于防止布局被 导航栏/手势区域 遮挡 [扩展点]
        decorView.setPadding(0, 0, 0, sysInsets.bottom);
        //回调子类方法：告知状态栏间距，子类自行处理状态栏适配（如 AppBar/AppTitle 像 布局顶部间距调整）
        onTopInset(sysInsets.top);
        //回调子类方法：通知子类应用了Insets,子类可以执行额外的处理[扩展点]
        onWindowInsets(insets);
        //返回处理后的 WindowInsets，继续分发给子视图
        return insets;
    }

    @Override
    public void onDestroy() {
        // Dialogs still showing are dismissed before the activity goes away.
        if (agreementDialog != null) {
            agreementDialog.dismiss();
        }
        if (refuseDialog != null) {
            refuseDialog.dismiss();
        }
        ActivityStack.getInstance().remove(this);
        // Stops the fold observer started in onCreate, if it was ever subscribed.
        if (windowLayoutSubscription != null) {
            windowLayoutSubscription.cancel();
        }
        super.onDestroy();
    }

    /**
     * The callback is handed over with each launch, so each request can use its own handler.
     */
    public void launchActivityForResult(Intent intent, ActivityResultCallback<ActivityResult> callback) {
        startActivityLauncher.launch(intent, callback);
    }

    public void requestPermissions(String[] permissions, ActivityResultCallback<Map<String, Boolean>> callback) {
        permissionLauncher.launch(permissions, callback);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截退出时的返回键事件
        if (ActivityStack.getInstance().isExiting() && keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is swallowed while ActivityStack reports that an exit is in progress;
            // all other keys pass through.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The emulator check runs before the root check. On either hit, it calls
     * ConnectorDataManager.clear, shows a short toast and returns false, and onCreate then
     * finishes the activity.
     */
    public boolean isDeviceSafe() {
        // 检测模拟器
        if (DeviceSecurityChecker.isEmulator()) {
            ConnectorDataManager.clear(BaseActivity.this);
            Toast.makeText(this, "为了您的信息安全，本应用不支持在模拟器上运行", Toast.LENGTH_SHORT).show();
            return false;
        }
        // 检测root
        if (DeviceSecurityChecker.isRooted()) {
            ConnectorDataManager.clear(BaseActivity.this);
            Toast.makeText(this, "为了您的信息安全，本应用不支持在root设备上运行", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
