/*
 * Base fragment whose lifecycle runs in a fixed order. onAttach stores the host as a BaseActivity
 * and reads the fragment arguments. onCreate creates the launchers, starts fold observation on the
 * host, and reads savedInstanceState through the same readArguments. onCreateView inflates
 * getLayoutId, and onViewCreated runs initView, binds insets, then onViewReady. onResume calls
 * onPageResumed, and onDestroy cancels the fold subscription.
 */
package com.selveno.bdbase.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowLayoutInfo;
import androidx.window.rxjava3.layout.WindowInfoTrackerRx;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdviews.loading.CenterLoadingDialog;

import org.reactivestreams.Subscription;

import java.util.Map;

import launcher.ActivityLauncher;
import loader.PageLoader;
import reactive.SimpleSubscriber;

/**
 * Fragment基类，封装了：
 * - 插边处理
 * - 折叠屏适配
 * - 权限请求回调
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set by casting the host in onAttach, so the host activity must extend BaseActivity.
     */
    public BaseActivity baseActivity;

    public ActivityLauncher startActivityLauncher;
    public ActivityLauncher permissionLauncher;
    /**
     * True while the host window reports at least one display feature.
     */
    public boolean folded;
    public final String tag = getClass().getSimpleName();
    public CenterLoadingDialog loadingDialog;
    /**
     * Changed only through setUserVisible, which is called from outside this class. PageFragment
     * uses it to decide on view logging.
     */
    public boolean userVisible;
    /**
     * Stored by setResultLauncher and not used elsewhere in this class.
     */
    public PageLoader resultLauncher;
    public int pendingIndex = -1;
    /**
     * Held so that onDestroy can cancel the window layout stream.
     */
    private Subscription windowLayoutSubscription;

    public abstract int getLayoutId();


    /**
     * Runs after initView and bindInsets, at the end of onViewCreated.
     */
    public abstract void onViewReady();

    /**
     * Called on every onResume, after the superclass resume.
     */
    public abstract void onPageResumed();


    /**
     * WindowInsets 应用回调（供子类重写空实现）
     */
    public void onApplyInsets(@SuppressLint("RestrictedApi") WindowInsetsCompat insets) {
    }

    public void onTopInset(int topInset) {
    }

    /**
     * Called on every emission that reports display features, so it can repeat.
     */
    public void onFolded() {

    }

    public void onUnfolded() {

    }

    public void onLoadingMessage(String msg) {

    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public boolean isUserVisible() {
        return userVisible;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        baseActivity = (BaseActivity) getActivity();
        // Fragment arguments are read first. readArguments runs again in onCreate with
        // savedInstanceState, which is null on a first creation, so implementations must accept
        // null.
        readArguments(getArguments());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityLauncher = new ActivityLauncher(this, new ActivityResultContracts.StartActivityForResult());
        permissionLauncher = new ActivityLauncher(this, new ActivityResultContracts.RequestMultiplePermissions());
        // baseActivity is already set here, because onAttach runs before onCreate.
        observeWindowLayout();
        readArguments(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * 配置插边
     */
    @SuppressLint("CheckResult")
    private void bindInsets() {
        // Only the fragment's own root view gets the listener, so insets are handled per fragment.
        if (getView() == null) return; // 防止 view 为空
        ViewCompat.setOnApplyWindowInsetsListener(getView(), (v, insets) ->
                onInsetsApplied(v, insets));
    }

    private WindowInsetsCompat onInsetsApplied(View view, @NonNull WindowInsetsCompat insets) {
        // The insets go to the hook unchanged and are returned unconsumed, so child views still
        // receive them.
        onApplyInsets(insets); //交与子类处理
        return insets; //不消费
    }

    @Override
    public void onResume() {
        super.onResume();
        onPageResumed();
    }

    @Override
    public void onDestroy() {
        // Nulled after cancelling, so a second onDestroy does not cancel twice.
        if (windowLayoutSubscription != null) {
            windowLayoutSubscription.cancel();
            windowLayoutSubscription = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves only the hidden flag under STATE_SAVE_IS_HIDDEN. PageFragment adds its page fields
        // after calling this.
        outState.putBoolean("STATE_SAVE_IS_HIDDEN", isHidden());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before insets are bound, and onViewReady runs last, so it sees a fully
        // set-up view.
        initView(view);
        bindInsets();
        onViewReady();
    }

    public void launchActivityForResult(Intent intent, ActivityResultCallback<ActivityResult> callback) {
        startActivityLauncher.launch(intent, callback);
    }

    public void requestPermissions(String[] permissions, ActivityResultCallback<Map<String, Boolean>> callback) {
        permissionLauncher.launch(permissions, callback);
    }

    //折叠屏适配
    private void observeWindowLayout() {
        // Observes the host activity's window until onDestroy cancels it.
        WindowInfoTrackerRx.windowLayoutInfoFlowable(WindowInfoTracker.getOrCreate(baseActivity), baseActivity)
                .doOnSubscribe(s -> windowLayoutSubscription = s).subscribe(new SimpleSubscriber<WindowLayoutInfo>() {
            @Override
            public void onNext(WindowLayoutInfo windowLayoutInfo) {
                // Mirrors BaseActivity: an empty feature list means unfolded, and each emission
                // calls one hook even if the state did not change.
                if (windowLayoutInfo.getDisplayFeatures().isEmpty()) {
                    folded = false;
                    BaseFragment.this.onUnfolded();
                } else {
                    folded = true;
                    BaseFragment.this.onFolded();
                }
            }

            @Override
            public void onError(Throwable t) {
            }
        });
    }

    public abstract void initView(View contentView);

    /**
     * Receives the fragment arguments from onAttach and savedInstanceState from onCreate.
     */
    public abstract void readArguments(Bundle savedInstanceState);

    public void setUserVisible(boolean userVisible) {
        this.userVisible = userVisible;
    }

    public void setResultLauncher(PageLoader resultLauncher) {
        this.resultLauncher = resultLauncher;
    }

    public void onUserVisible() {
    }

    public void showLoading(String message) {
        // Before attach there is no host, and the call shows nothing.
        if (baseActivity == null) return;
        if (loadingDialog == null) {
            loadingDialog = new CenterLoadingDialog.Builder(baseActivity).setMessage(message).build();
        } else {
            loadingDialog.setMessage(message);
        }
        loadingDialog.show();
    }

}
