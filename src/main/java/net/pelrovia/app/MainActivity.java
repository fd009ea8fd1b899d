/*
 * Runs the app's bottom-tab home screen. It reads the launch intent or deep link to pick a
 * starting tab, builds the bottom bar from cached server tab data on a worker thread, and swaps
 * lazily created fragments into R.id.main as tabs are chosen. currentTab and selection carry the
 * requested tab and sub-selection from the intent, switchTab or saved state until setBottomTabs
 * calls selectTab, which creates, shows and pauses fragments and keeps activeTab in step. A
 * floating advert and a pop-up advert load alongside; the float view appears only on tabs listed
 * in visibleTabs, and fragments report resume and pause through fragmentVisibilityListener so its
 * dragging stops and restarts. Startup also checks the version, login and notification permission,
 * and two back presses within three seconds close every activity.
 */
package net.pelrovia.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentTransaction;

import app.advert.FloatAdvertLoader;
import app.advert.PopWindowLoader;
import app.home.BottomTabPresenter;
import app.home.HeadBgPresenter;
import loader.PageLoader;
import deeplink.DeepLinkHandler;
import app.hooks.RouteDispatcher;
import app.session.ActivityStack;
import app.session.AppConfig;
import app.user.UserManager;
import app.util2.IntentUtils;
import app.version.VersionChecker;

import com.selveno.bdadvertise.entity.FloatAdvertise;
import com.selveno.bdadvertise.entity.PopWindow;
import com.selveno.bdadvertise.floats.AdvFloatView;
import com.selveno.bdadvertise.popwindow.AdvPopView;
import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdbase.fragment.BlankFragment;
import com.selveno.bdbottomtab.EasyBottomView;
import com.selveno.bdbottomtab.entity.BottomTabData;
import com.selveno.bdconnector.data.SharedPrefs;
import com.selveno.bdelements.activity.SynthesisServiceActivity;

import notify.NotificationChecker;

import app.util.DisplayUtils;

import net.pelrovia.app.entity.BottomTab;
import net.pelrovia.app.fragment.MyPageFragment;
import net.pelrovia.app.fragment.MyPageFragment2;
import net.pelrovia.app.fragment.RegionCircleMainFragment;
import net.pelrovia.app.fragment.SingleLinkFragment;
import net.pelrovia.app.fragment.SingleTitleFragment;
import net.pelrovia.app.fragment.TopTabCenterFragment;
import net.pelrovia.app.fragment.TopTabLeftFragment;
import net.pelrovia.app.view.NoticePopDialog2;

import features.FeatureFlags;

import app.tab.TabCache;

import numbers.NumberParser;

import dialog.ContextPermissionDialog;
import dialogs.SettingDialog;

import theme.TokenType;
import theme.Category;

import ui.builder.FragmentRegistry;

import toast.ToastUtil;

import channel.ChannelStore;
import statusbar.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One cached instance per tab, each null until selectTab first opens its tab; it is then added
     * to R.id.main once and afterwards only hidden and shown. hideAllFragments and
     * pauseOtherFragments both skip null slots. secondTopTabCenterFragment is a second
     * TopTabCenterFragment used by tab 10.
     */
    public BaseFragment mainFragment, topTabLeftFragment, topTabCenterFragment, singleTitleFragment,
            myPageFragment, regionCircleFragment, blankFragment, singleLinkFragment, secondTopTabCenterFragment;
    public EasyBottomView bottomTabView;
    public FloatAdvertLoader floatAdLoader;
    public AdvFloatView floatView;
    /**
     * Tab id to open; starts at 1 and is overwritten by the intent, switchTab or restored state
     * before setBottomTabs selects it. Unlike activeTab it is not guarded against 9 when set from
     * the intent.
     */
    public int currentTab = 1;
    /**
     * Sub-selection handed as "sel" to tabs 3, 6 and 10 when their fragment is created; -1 is the
     * value used when nothing was requested, and tab 6 resets it to -1 after passing it on.
     */
    public int selection = -1;

    public AdvPopView popView;
    public PageLoader fragmentVisibilityListener;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means there has
     * been none yet.
     */
    public long lastBackPressTime = 0;
    /**
     * Tab whose fragment is on screen; set only in selectTab, never to 9, and read by
     * updateFloatVisibility.
     */
    public int activeTab = 0;
    /**
     * Tab ids, stored as boxed Integers, on which the float advert may appear; null until the
     * float advert loads successfully, and while null selectTab keeps the float view invisible on
     * every tab.
     */
    public List visibleTabs;

    /**
     * 注册系统返回键回调，用于双击退出。
     */
    private void registerBackExitCallback() {
        // The callback is enabled from registration, so it takes over the back press instead of
        // the default finishing of this activity.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                long curTime = System.currentTimeMillis();
                // Example: a first press at t=10000 stores 10000 and shows the toast; a second
                // press at 12500 is 2500 ms later, within 3000, so all activities finish; a press
                // at 14000 instead restarts the window with a new toast.
                if (lastBackPressTime > 0 && curTime - lastBackPressTime <= 3000) {
                    ActivityStack.getInstance().finishAll();
                } else {
                    lastBackPressTime = System.currentTimeMillis();
                    ToastUtil.show("再按一次退出应用");
                }
            }
        });
    }

    /**
     * Registers showNotice with VersionChecker before starting the check, so the listener is in
     * place by the time checkVersion runs, then asks for notification permission.
     */
    private void init() {
        VersionChecker.setListener(this::showNotice);
        VersionChecker.checkVersion(MainActivity.this, false);
        requestNotificationPermission();
    }

    /**
     * Starts this activity with a tab id and an optional link; loadData selects the tab and hands
     * a non-empty url to RouteDispatcher. No "sel" or "restart" extra is set, so selection stays
     * -1 and the pop-up advert is loaded.
     */
    public static void start(Context context, int tab, String url) {
        Intent intent = new Intent(context, net.pelrovia.app.MainActivity.class);
        intent.putExtra("tab", tab);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Reads the launch request and starts the network loads. A view intent takes tab, sel, type
     * and id from the URI query, so a link with tab=6&sel=2 sets currentTab 6 and selection 2; any
     * other intent uses extras of the same names plus url and restart. The second arguments given
     * to NumberParser match the getIntExtra defaults, 1 and -1.
     */
    @Override
    public void loadData() {
        Intent intent = getIntent();
        boolean restart = false;
        if (intent != null) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                // 处理 URL Scheme 跳转
                Uri data = intent.getData();
                if (data != null) {
                    String tab = data.getQueryParameter("tab");
                    String sel = data.getQueryParameter("sel");
                    currentTab = NumberParser.parseInt(tab, 1);
                    selection = NumberParser.parseInt(sel, -1);
                    // Type and id are passed on as read, which is null when the query lacks them;
                    // the tab itself is not opened here but later, when setBottomTabs runs.
                    DeepLinkHandler.handleRoute(this, data.getQueryParameter("type"), data.getQueryParameter("id"));
                }
            } else {
                currentTab = intent.getIntExtra("tab", 1);
                selection = intent.getIntExtra("sel", -1);
                String url = intent.getStringExtra("url");
                if (!TextUtils.isEmpty(url)) {
                    RouteDispatcher.openLink(url, this);
                }
                // restart is read only on this branch, so a view intent always loads the pop-up
                // advert.
                restart = intent.getBooleanExtra("restart", false);
            }
        }
        // The login check runs only when AppConfig reports a connection.
        if (AppConfig.getInstance(this).isConnected()) UserManager.getInstance().checkLogin(this);
        if (!restart) loadPopAd();
        // The float advert loads on every call, restart or not, and fills visibleTabs when it
        // succeeds.
        loadFloatAd();
        // 缓存服务端底部 tab 与首页头部背景, 供下次启动使用
        new BottomTabPresenter(this, this, null).loadBottomTabs();
        new HeadBgPresenter(this, this, null).loadHeadData();
        init();
    }

    /**
     * Wires the views: back handling, the visibility listener given to new fragments, the worker
     * thread that builds the bottom tabs, and the tab change listener.
     */
    @Override
    public void initViews() {
        registerBackExitCallback();
        // Must be assigned before fragments are created, since selectTab hands this field to them;
        // the first selectTab at startup comes from the thread started on the next line, after
        // this assignment.
        fragmentVisibilityListener = this::onFragmentVisibilityChanged;
        // Tab data is read from TabCache off the main thread; loadBottomTabs then posts
        // setBottomTabs to the UI thread, so bottomTabView is only touched there.
        new Thread(this::loadBottomTabs).start();
        bottomTabView.setOnTabChangeListener(this::onTabSelected);
    }

    @Override
    public void setContentLayout() {
        // The status bar is reset and coloured before the layout is inflated; bottomTabView and
        // floatView are looked up here, and every later use of them depends on this having run.
        StatusBarUtil.resetStatusBar(this);
        StatusBarUtil.setStatusBarColor(this, R.color.bd_color_bg);
        setContentView(R.layout.activity_main);
        bottomTabView = findViewById(R.id.bottom_tab);
        floatView = findViewById(R.id.float_view);
    }

    @Override
    public void onUnfolded() {
        // Unfolded screens are locked to portrait, and a visible float view is laid out again for
        // the full screen width.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (floatView != null && floatView.getVisibility() == View.VISIBLE) {
            floatView.layoutByWidth(DisplayUtils.getScreenWidth(this));
        }
    }

    @Override
    public void onFolded() {
        // Folded screens may rotate freely, and a visible float view is laid out again for the
        // folded width.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        if (floatView != null && floatView.getVisibility() == View.VISIBLE) {
            floatView.layoutByWidth(DisplayUtils.getFoldedWidth(this));
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Switches the screen to the fragment for tabId in one transaction. Existing tab fragments are
     * queued for hiding, every fragment except the target is paused and marked not user-visible,
     * and the target is created on first use, added to R.id.main, shown and marked user-visible,
     * with the status bar set to match. The float view's visibility is then set from visibleTabs.
     */
    public final void selectTab(int tabId) {
        // Tab 9 opens another screen rather than a fragment, so it does not become the selected
        // tab and the bottom bar selection stays where it was.
        if (tabId != 9) {
            activeTab = tabId;
            currentTab = tabId;
            setBottomSelection(tabId);
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        hideAllFragments(fragmentTransaction);
        pauseOtherFragments(tabId);
        // Only a newly created fragment receives this Bundle; a cached fragment keeps the
        // arguments it was created with.
        Bundle args = new Bundle();
        args.putInt("tabId", tabId);
        switch (tabId) {
            case 1:
                // Tabs 1 to 5 and 10 pass the args and fragmentVisibilityListener only on first
                // creation; later visits just show the cached instance.
                if (mainFragment == null) {
                    mainFragment = new net.pelrovia.app.fragment.MainPageFragment2();
                    mainFragment.setArguments(args);
                    mainFragment.setResultLauncher(fragmentVisibilityListener);
                    fragmentTransaction.add(R.id.main, mainFragment);
                }
                fragmentTransaction.show(mainFragment);
                fragmentTransaction.commit();
                StatusBarUtil.resetStatusBar(this);
                StatusBarUtil.setStatusBarColor(this, R.color.bd_color_bg);
                mainFragment.setUserVisible(true);
                break;
            case 2:
                if (topTabLeftFragment == null) {
                    topTabLeftFragment = new TopTabLeftFragment();
                    topTabLeftFragment.setArguments(args);
                    topTabLeftFragment.setResultLauncher(fragmentVisibilityListener);
                    fragmentTransaction.add(R.id.main, topTabLeftFragment);
                }
                fragmentTransaction.show(topTabLeftFragment);
                fragmentTransaction.commit();
                StatusBarUtil.resetStatusBar(this);
                StatusBarUtil.setStatusBarColor(this, R.color.bd_color_bg);
                topTabLeftFragment.setUserVisible(true);
                break;
            case 3:
                if (topTabCenterFragment == null) {
                    topTabCenterFragment = new TopTabCenterFragment();
                    // Tabs 3, 6 and 10 are the ones that copy the pending selection into the
                    // arguments; for an existing tab 3 fragment a later selection is not delivered
                    // and stays in the selection field.
                    args.putInt("sel", selection);
                    topTabCenterFragment.setArguments(args);
                    topTabCenterFragment.setResultLauncher(fragmentVisibilityListener);
                    fragmentTransaction.add(R.id.main, topTabCenterFragment);
                }
                fragmentTransaction.show(topTabCenterFragment);
                fragmentTransaction.commit();
                StatusBarUtil.resetStatusBar(this);
                StatusBarUtil.setStatusBarColor(this, R.color.bd_color_bg);
                topTabCenterFragment.setUserVisible(true);
                break;
            case 4:
                if (singleTitleFragment == null) {
                    singleTitleFragment = new SingleTitleFragment();
                    singleTitleFragment.setArguments(args);
                    singleTitleFragment.setResultLauncher(fragmentVisibilityListener);
                    fragmentTransaction.add(R.id.main, singleTitleFragment);
                }
                fragmentTransaction.show(singleTitleFragment);
                fragmentTransaction.commit();
                StatusBarUtil.resetStatusBar(this);
                StatusBarUtil.setStatusBarColor(this, R.color.bd_color_bg);
                singleTitleFragment.setUserVisible(true);
                break;
            case 5:
                if (myPageFragment == null) {
                    myPageFragment = new net.pelrovia.app.fragment.MyPageFragment();
                    myPageFragment.setArguments(args);
                    myPageFragment.setResultLauncher(fragmentVisibilityListener);
                    fragmentTransaction.add(R.id.main, myPageFragment);
                }
                fragmentTransaction.show(myPageFragment);
                fragmentTransaction.commit();
                StatusBarUtil.resetStatusBar(this);
                // Each of the three page types updates the status bar with its own method after
                // the reset; a fragment of any other type keeps the reset bar.
                if (myPageFragment instanceof MyPageFragment2) {
                    ((MyPageFragment2) myPageFragment).refreshStatusBar();
                } else if (myPageFragment instanceof MyPageFragment) {
                    ((MyPageFragment) myPageFragment).toggleStatusBar();
                } else if (myPageFragment instanceof net.pelrovia.app.fragment.MyPageFragment3) {
                    ((net.pelrovia.app.fragment.MyPageFragment3) myPageFragment).updateStatusBarAndRefresh();
                }
                myPageFragment.setUserVisible(true);
                break;
            case 6:
                // Tab 6 gets no visibility listener. On first creation, selection goes into the
                // arguments and keeps its value; on later visits it is delivered through
                // onTopInset and then cleared to -1, so switchTab(6, 2) on an existing fragment
                // calls onTopInset(2) once.
                if (regionCircleFragment == null) {
                    regionCircleFragment = new RegionCircleMainFragment();
                    args.putInt("sel", selection);
                    regionCircleFragment.setArguments(args);
                    fragmentTransaction.add(R.id.main, regionCircleFragment);
                } else {
                    regionCircleFragment.onTopInset(selection);
                    selection = -1;
                }
                fragmentTransaction.show(regionCircleFragment);
                fragmentTransaction.commit();
                // Tab 6 alone uses setDarkStatusBar and the blue background colour instead of the
                // reset and default colour.
                StatusBarUtil.setDarkStatusBar(this);
                StatusBarUtil.setStatusBarColor(this, R.color.bd_color_bg_blue);
                regionCircleFragment.setUserVisible(true);
                break;
            case 7:
                if (blankFragment == null) {
                    // A FragmentRegistry creator, when registered, supplies tab 7's fragment;
                    // without one a plain BlankFragment is used. Tabs 7 and 8 receive no arguments
                    // and no visibility listener.
                    FragmentRegistry.FragmentCreator provider = FragmentRegistry.getInstance().getFragmentCreator();
                    if (provider != null) {
                        blankFragment = provider.createBlankFragment();
                    } else {
                        blankFragment = new BlankFragment();
                    }
                    fragmentTransaction.add(R.id.main, blankFragment);
                }
                fragmentTransaction.show(blankFragment);
                fragmentTransaction.commit();
                StatusBarUtil.resetStatusBar(this);
                StatusBarUtil.setStatusBarColor(this, R.color.bd_color_bg);
                blankFragment.setUserVisible(true);
                break;
            case 8:
                if (singleLinkFragment == null) {
                    singleLinkFragment = new SingleLinkFragment();
                    fragmentTransaction.add(R.id.main, singleLinkFragment);
                }
                fragmentTransaction.show(singleLinkFragment);
                fragmentTransaction.commit();
                StatusBarUtil.resetStatusBar(this);
                StatusBarUtil.setStatusBarColor(this, R.color.bd_color_bg);
                singleLinkFragment.setUserVisible(true);
                break;
            case 9:
                SynthesisServiceActivity.start(MainActivity.this);
                break;
            case 10:
                // Tab 10 keeps its own TopTabCenterFragment, separate from tab 3's, built with the
                // same arguments and listener.
                if (secondTopTabCenterFragment == null) {
                    secondTopTabCenterFragment = new TopTabCenterFragment();
                    args.putInt("sel", selection);
                    secondTopTabCenterFragment.setArguments(args);
                    secondTopTabCenterFragment.setResultLauncher(fragmentVisibilityListener);
                    fragmentTransaction.add(R.id.main, secondTopTabCenterFragment);
                }
                fragmentTransaction.show(secondTopTabCenterFragment);
                fragmentTransaction.commit();
                StatusBarUtil.resetStatusBar(this);
                StatusBarUtil.setStatusBarColor(this, R.color.bd_color_bg);
                secondTopTabCenterFragment.setUserVisible(true);
                break;
            default:
                break;
        }
        // Runs for every tab id, 9 included. The view is visible only when visibleTabs holds the
        // id: with [2, 3, 6, 7, 8], tab 6 shows it and tab 1 hides it. contains matches because
        // tabId is boxed to Integer, the type the list holds.
        if (visibleTabs != null && visibleTabs.contains(tabId)) {
            floatView.setVisibility(View.VISIBLE);
        } else {
            floatView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The saved tab replaces whatever the intent set, and it is the tab setBottomTabs opens if
        // the tab list arrives after this runs; selection and activeTab are not restored.
        currentTab = savedInstanceState.getInt("tab");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only currentTab is kept, under the same "tab" key the intents use.
        outState.putInt("tab", currentTab);
    }

    @Override
    public void onDestroy() {
        // The session is stopped before the superclass tears the activity down.
        UserManager.getInstance().stopSession(this);
        // The shared ContextPermissionDialog instance is released here so that it does not outlive this
        // activity.
        if (ContextPermissionDialog.getInstance(this) != null) ContextPermissionDialog.getInstance(this).clearInstance();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 186593 is handled here; the notification request in
        // requestNotificationPermission passes its own result callback instead.
        if (requestCode == 186593) {
            if (ContextPermissionDialog.getInstance(this) != null && ContextPermissionDialog.getInstance(this).isShowing())
                ContextPermissionDialog.getInstance(this).dismiss();
            // An empty result array, which Android delivers when the request is interrupted,
            // counts as a denial.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                SettingDialog dialog = new SettingDialog(MainActivity.this);
                // The dialog text is built from the app's label as reported by PackageManager and
                // concerns the camera permission; "去设置" goes to openPermissionSettings, while "取消"
                // only closes the dialog.
                String name = getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
                dialog.setTitleText(name + "需要申请摄像头权限");
                dialog.setMessageText(name + "需申请摄像头拍摄权限以便您能通过扫一扫、上传照片或视频实现扫描二维码服务。拒绝或取消授权不影响使用其他服务");
                dialog.setNoAction("取消", dialog::dismiss);
                dialog.setYesAction("去设置", () -> openPermissionSettings(dialog));
                dialog.show();
            }
        }
    }

    /**
     * Must run on the UI thread, as loadBottomTabs arranges. After the list reaches bottomTabView,
     * currentTab is selected, so at startup the tab opened is whatever currentTab holds when the
     * list arrives.
     */
    public final void setBottomTabs(List data) {
        bottomTabView.setData(data);
        selectTab(currentTab);
    }

    /**
     * Android 13 及以上在通知未开启时申请通知权限。
     */
    public final void requestNotificationPermission() {
        // No request is made when NotificationChecker rejects the device, below API 33 where
        // POST_NOTIFICATIONS is not a runtime permission, or when notifications are already
        // enabled.
        if (!NotificationChecker.isSupported(this)) return;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return;
        android.app.NotificationManager nm = (android.app.NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null && !nm.areNotificationsEnabled()) {
            requestPermissions(
                    new String[]{android.Manifest.permission.POST_NOTIFICATIONS},
                    (ActivityResultCallback<Map<String, Boolean>>) this::onNotificationPermissionResult);
        }
    }

    public final void onNotificationPermissionResult(Map results) {
        // Only an explicit false clears the switch; a missing entry or a grant leaves the "upush"
        // preference as it was.
        if (Boolean.FALSE.equals(results.get(android.Manifest.permission.POST_NOTIFICATIONS))) {
            // 用户拒绝了通知权限，关闭推送开关。
            getSharedPreferences("upush", 0).edit().putBoolean("open", false).apply();
        }
    }

    /**
     * Opens this app's settings page, then closes the dialog that offered it.
     */
    public final void openPermissionSettings(SettingDialog dialog) {
        IntentUtils.openAppSettings(MainActivity.this, null);
        dialog.dismiss();
    }

    /**
     * Only queues hide operations on the caller's transaction, so nothing is hidden until the
     * caller commits it; slots for tabs never opened are skipped.
     */
    public void hideAllFragments(FragmentTransaction fragmentTransaction) {
        if (mainFragment != null) fragmentTransaction.hide(mainFragment);
        if (topTabLeftFragment != null) fragmentTransaction.hide(topTabLeftFragment);
        if (topTabCenterFragment != null) fragmentTransaction.hide(topTabCenterFragment);
        if (singleTitleFragment != null) fragmentTransaction.hide(singleTitleFragment);
        if (myPageFragment != null) fragmentTransaction.hide(myPageFragment);
        if (regionCircleFragment != null) fragmentTransaction.hide(regionCircleFragment);
        if (blankFragment != null) fragmentTransaction.hide(blankFragment);
        if (singleLinkFragment != null) fragmentTransaction.hide(singleLinkFragment);
        if (secondTopTabCenterFragment != null) fragmentTransaction.hide(secondTopTabCenterFragment);
    }

    /**
     * Fragment 可见性变化回调，切换到主线程处理。
     */
    public final void onFragmentVisibilityChanged(boolean resume, final BaseFragment fragment) {
        // This is the method behind fragmentVisibilityListener, which selectTab gives to the
        // fragments of tabs 1 to 5 and 10.
        runOnUiThread(() -> updateFloatVisibility(fragment, resume));
    }

    /**
     * 根据 Fragment 状态控制浮动广告视图。
     */
    public final void updateFloatVisibility(BaseFragment fragment, boolean resume) {
        // Reports from a fragment that is hidden, not resumed, detached or not user-visible are
        // ignored, so only the fragment currently on screen can start or stop the float view's
        // drag.
        if (!fragment.isVisible() || !fragment.isResumed() || fragment.isDetached() || !fragment.isUserVisible()) return;
        // Checks activeTab, the tab actually shown, rather than currentTab; when the float advert
        // does not belong on that tab, nothing changes.
        if (visibleTabs != null && visibleTabs.contains(activeTab)) {
            if (resume) {
                floatView.resetDrag();
            } else {
                floatView.stopDrag();
            }
        }
    }

    /**
     * Creates the loader and its callback once and reuses them, calling load on every call. On
     * success visibleTabs is rebuilt from the comma-separated show-tabs string; on null data or an
     * error the float view is hidden with GONE.
     */
    public final void loadFloatAd() {
        if (floatAdLoader == null) {
            floatAdLoader = new FloatAdvertLoader(this, new FloatAdvertLoader.FloatAdvertCallback() {
                @Override
                public void onSuccess(FloatAdvertise data) {
                    if (data != null) {
                        // A blank show-tabs value is replaced in the data object itself, so
                        // floatView.setData also receives "1,2,3,4,5".
                        if (TextUtils.isEmpty(data.getShowTabs())) data.setShowTabs("1,2,3,4,5");
                        String[] tabs = data.getShowTabs().split(",");
                        visibleTabs = new ArrayList();
                        for (String item : tabs) {
                            // Example: "2,3" adds 2, then 3 followed by 6, 7 and 8, giving [2, 3,
                            // 6, 7, 8]. An entry that parses to 0 or less is skipped, and listing
                            // 6 alongside 3 stores 6 twice, which contains does not mind.
                            int tab = NumberParser.parseInt(item, -1);
                            if (tab > 0) {
                                visibleTabs.add(tab);
                            }
                            // 标签 3 可见时，标签 6、7、8 也显示浮动广告
                            if (tab == 3) {
                                visibleTabs.add(6);
                                visibleTabs.add(7);
                                visibleTabs.add(8);
                            }
                        }
                        floatView.setData(data);
                        // If currentTab is not in the list, the view keeps its present visibility
                        // until selectTab next runs.
                        if (visibleTabs.contains(currentTab)) floatView.setVisibility(View.VISIBLE);
                    } else {
                        floatView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void error(int errorCode, String msg) {
                    floatView.setVisibility(View.GONE);
                }
            });
        }
        floatAdLoader.load();
    }

    /**
     * 标签选中回调。
     */
    public final void onTabSelected(int index) {
        // Tapping the tab already selected does not reload it: tabs 6 and 7 get onUserVisible when
        // their fragment exists, and tab 9 reopens SynthesisServiceActivity; any other tab goes to
        // selectTab.
        if (index == currentTab) {
            if (index == 6 && regionCircleFragment != null) {
                regionCircleFragment.onUserVisible();
            }
            if (index == 7 && blankFragment != null) {
                blankFragment.onUserVisible();
            }
            if (index == 9) {
                SynthesisServiceActivity.start(MainActivity.this);
            }
        } else {
            selectTab(index);
        }
    }

    /**
     * Calls onPause directly on each created fragment except the one for tabId and clears its
     * user-visible flag, so those fragments see a pause while staying added; for tab 9 no fragment
     * matches, so all are paused.
     */
    public void pauseOtherFragments(int tabId) {
        if (mainFragment != null && tabId != 1) {
            mainFragment.onPause();
            mainFragment.setUserVisible(false);
        }
        if (topTabLeftFragment != null && tabId != 2) {
            topTabLeftFragment.onPause();
            topTabLeftFragment.setUserVisible(false);
        }
        if (topTabCenterFragment != null && tabId != 3) {
            topTabCenterFragment.onPause();
            topTabCenterFragment.setUserVisible(false);
        }
        if (singleTitleFragment != null && tabId != 4) {
            singleTitleFragment.onPause();
            singleTitleFragment.setUserVisible(false);
        }
        if (myPageFragment != null && tabId != 5) {
            myPageFragment.onPause();
            myPageFragment.setUserVisible(false);
        }
        if (regionCircleFragment != null && tabId != 6) {
            regionCircleFragment.onPause();
            regionCircleFragment.setUserVisible(false);
        }
        if (blankFragment != null && tabId != 7) {
            blankFragment.onPause();
            blankFragment.setUserVisible(false);
        }
        if (singleLinkFragment != null && tabId != 8) {
            singleLinkFragment.onPause();
            singleLinkFragment.setUserVisible(false);
        }
        if (secondTopTabCenterFragment != null && tabId != 10) {
            secondTopTabCenterFragment.onPause();
            secondTopTabCenterFragment.setUserVisible(false);
        }
    }

    /**
     * Runs on the worker thread from initViews and builds the list in the order 1, 2, 9, 8, 3, 7,
     * 6, 4, 5, adding each tab only when its FeatureFlags switch is on. A tab with no cached
     * server data uses local resources. A cached tab is parsed with its default title and the
     * black colour and becomes an image tab for type 2, a change tab for type 1 and a normal tab
     * for any other type, paired with local selected and normal mipmaps.
     */
    public final void loadBottomTabs() {
        TabCache tabCache = TabCache.getInstance(this);
        List tabs = new ArrayList();
        // isBlack is passed to each cached tab's parse and picks the _dark mipmap variants.
        boolean isBlack = ChannelStore.getThemeType(this) == 1;
        int black = ResourcesCompat.getColor(getResources(), R.color.black, getTheme());
        if (FeatureFlags.tab1Enabled) {
            BottomTab tab = tabCache.findTab(1);
            if (tab == null) {
                tabs.add(BottomTabData.createNormalTab(1, false, R.attr.bottom_tab_icon_1, getString(R.string.bottom_tab_1),
                        R.color.bottom_tab_text_color, Category.ATTR, TokenType.SELECTOR));
            } else if (tab.getTabType() == 2) {
                tabs.add(BottomTabData.createNetImageTab(tab.parse(isBlack, getString(R.string.bottom_tab_1), black), false,
                        isBlack ? R.mipmap.bottom_tab_1_selected_dark : R.mipmap.bottom_tab_1_selected,
                        isBlack ? R.mipmap.bottom_tab_1_normal_dark : R.mipmap.bottom_tab_1_normal));
            } else if (tab.getTabType() == 1) {
                tabs.add(BottomTabData.createNetChangeTab(tab.parse(isBlack, getString(R.string.bottom_tab_1), black), false,
                        isBlack ? R.mipmap.bottom_tab_1_selected_dark : R.mipmap.bottom_tab_1_selected,
                        isBlack ? R.mipmap.bottom_tab_1_normal_dark : R.mipmap.bottom_tab_1_normal));
            } else {
                tabs.add(BottomTabData.createNetNormalTab(tab.parse(isBlack, getString(R.string.bottom_tab_1), black), false,
                        isBlack ? R.mipmap.bottom_tab_1_selected_dark : R.mipmap.bottom_tab_1_selected,
                        isBlack ? R.mipmap.bottom_tab_1_normal_dark : R.mipmap.bottom_tab_1_normal));
            }
        }

        if (FeatureFlags.tab2Enabled) {
            BottomTab tab = tabCache.findTab(2);
            if (tab == null) {
                tabs.add(BottomTabData.createNormalTab(2, false, R.attr.bottom_tab_icon_2, getString(R.string.bottom_tab_2),
                        R.color.bottom_tab_text_color, Category.ATTR, TokenType.SELECTOR));
            } else if (tab.getTabType() == 2) {
                tabs.add(BottomTabData.createNetImageTab(tab.parse(isBlack, getString(R.string.bottom_tab_2), black), false,
                        isBlack ? R.mipmap.bottom_tab_2_selected_dark : R.mipmap.bottom_tab_2_selected,
                        isBlack ? R.mipmap.bottom_tab_2_normal_dark : R.mipmap.bottom_tab_2_normal));
            } else if (tab.getTabType() == 1) {
                tabs.add(BottomTabData.createNetChangeTab(tab.parse(isBlack, getString(R.string.bottom_tab_2), black), false,
                        isBlack ? R.mipmap.bottom_tab_2_selected_dark : R.mipmap.bottom_tab_2_selected,
                        isBlack ? R.mipmap.bottom_tab_2_normal_dark : R.mipmap.bottom_tab_2_normal));
            } else {
                tabs.add(BottomTabData.createNetNormalTab(tab.parse(isBlack, getString(R.string.bottom_tab_2), black), false,
                        isBlack ? R.mipmap.bottom_tab_2_selected_dark : R.mipmap.bottom_tab_2_selected,
                        isBlack ? R.mipmap.bottom_tab_2_normal_dark : R.mipmap.bottom_tab_2_normal));
            }
        }

        if (FeatureFlags.tab9Enabled) {
            BottomTab tab = tabCache.findTab(9);
            if (tab == null) {
                // Tab 9 is the only tab whose second argument is true in every branch; its default
                // is a createImageTab with no title, and its cached forms use the same centre
                // mipmap for both states.
                tabs.add(BottomTabData.createImageTab(9, true, R.attr.bottom_tab_icon_center, Category.ATTR));
            } else if (tab.getTabType() == 2) {
                tabs.add(BottomTabData.createNetImageTab(tab.parse(isBlack, getString(R.string.bottom_tab_9), black), true,
                        R.mipmap.bottom_tab_center, R.mipmap.bottom_tab_center));
            } else if (tab.getTabType() == 1) {
                tabs.add(BottomTabData.createNetChangeTab(tab.parse(isBlack, getString(R.string.bottom_tab_9), black), true,
                        R.mipmap.bottom_tab_center, R.mipmap.bottom_tab_center));
            } else {
                tabs.add(BottomTabData.createNetNormalTab(tab.parse(isBlack, getString(R.string.bottom_tab_9), black), true,
                        R.mipmap.bottom_tab_center, R.mipmap.bottom_tab_center));
            }
        }

        if (FeatureFlags.tab8Enabled) {
            BottomTab tab = tabCache.findTab(8);
            if (tab == null) {
                // Tab 8 reuses tab 2's icon attribute and mipmaps, with its own title.
                tabs.add(BottomTabData.createNormalTab(8, false, R.attr.bottom_tab_icon_2, getString(R.string.bottom_tab_8),
                        R.color.bottom_tab_text_color, Category.ATTR, TokenType.SELECTOR));
            } else if (tab.getTabType() == 2) {
                tabs.add(BottomTabData.createNetImageTab(tab.parse(isBlack, getString(R.string.bottom_tab_8), black), false,
                        isBlack ? R.mipmap.bottom_tab_2_selected_dark : R.mipmap.bottom_tab_2_selected,
                        isBlack ? R.mipmap.bottom_tab_2_normal_dark : R.mipmap.bottom_tab_2_normal));
            } else if (tab.getTabType() == 1) {
                tabs.add(BottomTabData.createNetChangeTab(tab.parse(isBlack, getString(R.string.bottom_tab_8), black), false,
                        isBlack ? R.mipmap.bottom_tab_2_selected_dark : R.mipmap.bottom_tab_2_selected,
                        isBlack ? R.mipmap.bottom_tab_2_normal_dark : R.mipmap.bottom_tab_2_normal));
            } else {
                tabs.add(BottomTabData.createNetNormalTab(tab.parse(isBlack, getString(R.string.bottom_tab_8), black), false,
                        isBlack ? R.mipmap.bottom_tab_2_selected_dark : R.mipmap.bottom_tab_2_selected,
                        isBlack ? R.mipmap.bottom_tab_2_normal_dark : R.mipmap.bottom_tab_2_normal));
            }
        }

        if (FeatureFlags.tab3Enabled) {
            BottomTab tab = tabCache.findTab(3);
            if (tab == null) {
                tabs.add(BottomTabData.createNormalTab(3, false, R.attr.bottom_tab_icon_3, getString(R.string.bottom_tab_3),
                        R.color.bottom_tab_text_color, Category.ATTR, TokenType.SELECTOR));
            } else if (tab.getTabType() == 2) {
                tabs.add(BottomTabData.createNetImageTab(tab.parse(isBlack, getString(R.string.bottom_tab_3), black), false,
                        isBlack ? R.mipmap.bottom_tab_3_selected_dark : R.mipmap.bottom_tab_3_selected,
                        isBlack ? R.mipmap.bottom_tab_3_normal_dark : R.mipmap.bottom_tab_3_normal));
            } else if (tab.getTabType() == 1) {
                tabs.add(BottomTabData.createNetChangeTab(tab.parse(isBlack, getString(R.string.bottom_tab_3), black), false,
                        isBlack ? R.mipmap.bottom_tab_3_selected_dark : R.mipmap.bottom_tab_3_selected,
                        isBlack ? R.mipmap.bottom_tab_3_normal_dark : R.mipmap.bottom_tab_3_normal));
            } else {
                tabs.add(BottomTabData.createNetNormalTab(tab.parse(isBlack, getString(R.string.bottom_tab_3), black), false,
                        isBlack ? R.mipmap.bottom_tab_3_selected_dark : R.mipmap.bottom_tab_3_selected,
                        isBlack ? R.mipmap.bottom_tab_3_normal_dark : R.mipmap.bottom_tab_3_normal));
            }
        }

        if (FeatureFlags.tab7Enabled) {
            BottomTab tab = tabCache.findTab(7);
            if (tab == null) {
                // Tab 7 reuses tab 3's icons, and its default is built with createChangeTab where
                // the other tabs use createNormalTab.
                tabs.add(BottomTabData.createChangeTab(7, false, R.attr.bottom_tab_icon_3, getString(R.string.bottom_tab_7),
                        R.color.bottom_tab_text_color, Category.ATTR, TokenType.SELECTOR));
            } else if (tab.getTabType() == 2) {
                tabs.add(BottomTabData.createNetImageTab(tab.parse(isBlack, getString(R.string.bottom_tab_7), black), false,
                        isBlack ? R.mipmap.bottom_tab_3_selected_dark : R.mipmap.bottom_tab_3_selected,
                        isBlack ? R.mipmap.bottom_tab_3_normal_dark : R.mipmap.bottom_tab_3_normal));
            } else if (tab.getTabType() == 1) {
                tabs.add(BottomTabData.createNetChangeTab(tab.parse(isBlack, getString(R.string.bottom_tab_7), black), false,
                        isBlack ? R.mipmap.bottom_tab_3_selected_dark : R.mipmap.bottom_tab_3_selected,
                        isBlack ? R.mipmap.bottom_tab_3_normal_dark : R.mipmap.bottom_tab_3_normal));
            } else {
                tabs.add(BottomTabData.createNetNormalTab(tab.parse(isBlack, getString(R.string.bottom_tab_7), black), false,
                        isBlack ? R.mipmap.bottom_tab_3_selected_dark : R.mipmap.bottom_tab_3_selected,
                        isBlack ? R.mipmap.bottom_tab_3_normal_dark : R.mipmap.bottom_tab_3_normal));
            }
        }

        if (FeatureFlags.tab6Enabled) {
            BottomTab tab = tabCache.findTab(6);
            if (tab == null) {
                tabs.add(BottomTabData.createNormalTab(6, false, R.attr.bottom_tab_icon_3, getString(R.string.bottom_tab_6),
                        R.color.bottom_tab_text_color, Category.ATTR, TokenType.SELECTOR));
            } else if (tab.getTabType() == 2) {
                // For tab 6 the second argument is true only when the tab is built from cached
                // data; its default branch passes false. Tab 6 also reuses tab 3's icons.
                tabs.add(BottomTabData.createNetImageTab(tab.parse(isBlack, getString(R.string.bottom_tab_6), black), true,
                        isBlack ? R.mipmap.bottom_tab_3_selected_dark : R.mipmap.bottom_tab_3_selected,
                        isBlack ? R.mipmap.bottom_tab_3_normal_dark : R.mipmap.bottom_tab_3_normal));
            } else if (tab.getTabType() == 1) {
                tabs.add(BottomTabData.createNetChangeTab(tab.parse(isBlack, getString(R.string.bottom_tab_6), black), true,
                        isBlack ? R.mipmap.bottom_tab_3_selected_dark : R.mipmap.bottom_tab_3_selected,
                        isBlack ? R.mipmap.bottom_tab_3_normal_dark : R.mipmap.bottom_tab_3_normal));
            } else {
                tabs.add(BottomTabData.createNetNormalTab(tab.parse(isBlack, getString(R.string.bottom_tab_6), black), true,
                        isBlack ? R.mipmap.bottom_tab_3_selected_dark : R.mipmap.bottom_tab_3_selected,
                        isBlack ? R.mipmap.bottom_tab_3_normal_dark : R.mipmap.bottom_tab_3_normal));
            }
        }

        if (FeatureFlags.tab4Enabled) {
            BottomTab tab = tabCache.findTab(4);
            if (tab == null) {
                tabs.add(BottomTabData.createNormalTab(4, false, R.attr.bottom_tab_icon_4, getString(R.string.bottom_tab_4),
                        R.color.bottom_tab_text_color, Category.ATTR, TokenType.SELECTOR));
            } else if (tab.getTabType() == 2) {
                tabs.add(BottomTabData.createNetImageTab(tab.parse(isBlack, getString(R.string.bottom_tab_4), black), false,
                        isBlack ? R.mipmap.bottom_tab_4_selected_dark : R.mipmap.bottom_tab_4_selected,
                        isBlack ? R.mipmap.bottom_tab_4_normal_dark : R.mipmap.bottom_tab_4_normal));
            } else if (tab.getTabType() == 1) {
                tabs.add(BottomTabData.createNetChangeTab(tab.parse(isBlack, getString(R.string.bottom_tab_4), black), false,
                        isBlack ? R.mipmap.bottom_tab_4_selected_dark : R.mipmap.bottom_tab_4_selected,
                        isBlack ? R.mipmap.bottom_tab_4_normal_dark : R.mipmap.bottom_tab_4_normal));
            } else {
                tabs.add(BottomTabData.createNetNormalTab(tab.parse(isBlack, getString(R.string.bottom_tab_4), black), false,
                        isBlack ? R.mipmap.bottom_tab_4_selected_dark : R.mipmap.bottom_tab_4_selected,
                        isBlack ? R.mipmap.bottom_tab_4_normal_dark : R.mipmap.bottom_tab_4_normal));
            }
        }

        if (FeatureFlags.tab5Enabled) {
            BottomTab tab = tabCache.findTab(5);
            if (tab == null) {
                tabs.add(BottomTabData.createNormalTab(5, false, R.attr.bottom_tab_icon_5, getString(R.string.bottom_tab_5),
                        R.color.bottom_tab_text_color, Category.ATTR, TokenType.SELECTOR));
            } else if (tab.getTabType() == 2) {
                tabs.add(BottomTabData.createNetImageTab(tab.parse(isBlack, getString(R.string.bottom_tab_5), black), false,
                        isBlack ? R.mipmap.bottom_tab_5_selected_dark : R.mipmap.bottom_tab_5_selected,
                        isBlack ? R.mipmap.bottom_tab_5_normal_dark : R.mipmap.bottom_tab_5_normal));
            } else if (tab.getTabType() == 1) {
                tabs.add(BottomTabData.createNetChangeTab(tab.parse(isBlack, getString(R.string.bottom_tab_5), black), false,
                        isBlack ? R.mipmap.bottom_tab_5_selected_dark : R.mipmap.bottom_tab_5_selected,
                        isBlack ? R.mipmap.bottom_tab_5_normal_dark : R.mipmap.bottom_tab_5_normal));
            } else {
                tabs.add(BottomTabData.createNetNormalTab(tab.parse(isBlack, getString(R.string.bottom_tab_5), black), false,
                        isBlack ? R.mipmap.bottom_tab_5_selected_dark : R.mipmap.bottom_tab_5_selected,
                        isBlack ? R.mipmap.bottom_tab_5_normal_dark : R.mipmap.bottom_tab_5_normal));
            }
        }

        // The finished list is handed to the UI thread, where setBottomTabs fills the bar and
        // opens currentTab.
        runOnUiThread(() -> setBottomTabs(tabs));
    }

    /**
     * A new loader is made on each call; loadData skips this when the intent carries restart=true.
     * Null data and errors leave the screen unchanged.
     */
    public final void loadPopAd() {
        new PopWindowLoader(this, new PopWindowLoader.PopWindowCallback() {
            @Override
            public void onSuccess(PopWindow data) {
                if (data == null) return;
                showPopAd(data);
            }

            @Override
            public void error(int errorCode, String msg) {

            }
        }).load();
    }

    public void setBottomSelection(int index) {
        bottomTabView.setSelect(index);
    }

    /**
     * selection is stored before selectTab runs, so a tab 3, 6 or 10 fragment created now receives
     * it in its arguments and an existing tab 6 fragment receives it through onTopInset. Example:
     * switchTab(3, 1) before tab 3 was ever opened creates it with sel=1.
     */
    public void switchTab(int index, int sel) {
        selection = sel;
        currentTab = index;
        selectTab(currentTab);
    }

    public final void showPopAd(final PopWindow popWindow) {
        // The pop view is created on first use and reused afterwards, with only the picture and
        // link replaced.
        if (popView == null) popView = new AdvPopView(this);
        popView.setAdvertisement(popWindow.getPic(), popWindow.getLink());
        popView.show();
    }

    /**
     * Shows the notice saved under the "notice" preferences only if its "time" stamp is under
     * 60000 ms old, and removes the stamp first so it appears once. Example: a notice saved 30 s
     * ago is shown; one saved 90 s ago is skipped and its stamp left. A missing stamp returns
     * early, and a stamp that Long.parseLong rejects is caught and ignored.
     */
    public final void showNotice() {
        String timeStr = SharedPrefs.getString(this, "notice", "time");
        if (timeStr == null) {
            return;
        }
        try {
            long timeLong = Long.parseLong(timeStr);
            long now = System.currentTimeMillis();
            // 只显示一分钟内保存的通知
            if (now - timeLong < 60 * 1000) {
                String text = SharedPrefs.getString(this, "notice", "text");
                String url = SharedPrefs.getString(this, "notice", "url");
                SharedPrefs.remove(this, "notice", "time");
                NoticePopDialog2 noticePopDialog = new NoticePopDialog2(this);
                noticePopDialog.bindContent(text, url);
                noticePopDialog.show();
            }
        } catch (Exception e) {
        }
    }
}
