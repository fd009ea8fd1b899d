/*
 * Hosts a tabbed home page made of a header view with a scan action, a tab strip, and a view pager
 * whose child fragments are built from a list of Page channels. When the view is ready, or when
 * the fragment resumes without fragments, loadPageInit asks RankingLoader for the tab set and the
 * initial tab index. mergePages then reconciles those tabs with locally stored pages through
 * PageStore, and its finish callback calls loadChannels, which fetches the channel list, builds
 * fragments and titles, and wires the pager on the main thread. selectTab is shared by the pager
 * listener, the channel-edit result and tab styling, and is clamped into the pages range before it
 * is applied. The header callback checks camera permission and then launches a QR scan, whose text
 * is opened as a link or copied to the clipboard.
 */
package net.pelrovia.app.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.selveno.bdarticles.fragment.CityFragment;
import com.selveno.bdarticles.fragment.VideoFragment;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdbase.fragment.BlankFragment;
import com.selveno.bdconnector.data.SharedPrefs;
import com.selveno.bdelements.activity.ChannelEditActivity;
import com.selveno.bdelements.entity.Page;
import com.selveno.bdelements.entity.PageWithInit;
import com.selveno.bdviews.adapter.QuickFragmentPageAdapter;
import com.selveno.bdviews.function.BusyConnectView;
import com.selveno.bdviews.function.NetErrView;
import com.selveno.bdviews.viewpager.CustomViewPager;
import com.selveno.tools.activity.CustomCaptureActivity;
import com.journeyapps.barcodescanner.ScanContract;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import ui.builder.FragmentRegistry;
import ui.builder.PageRouter;

import channel.PageLoader;
import app.page.dao.PageStore;

import java.util.ArrayList;
import java.util.List;

import app.hooks.RouteDispatcher;

import app.galberio.RankingLoader;

import net.pelrovia.app.R;
import net.pelrovia.app.entity.HeadData;
import net.pelrovia.app.view.HeadView;

import clipboard.ClipboardUtil;

import com.journeyapps.barcodescanner.ScanIntentResult;
import com.journeyapps.barcodescanner.ScanOptions;

import app.home.HeadBgPresenter;

import dialog.ContextPermissionDialog;

import toast.ToastUtil;
import app.util.DisplayUtils;

public class MainPageFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Read from the arguments or restored state, then passed to every loadRanking call and to
     * PageRouter.createPage for each child.
     */
    public int tabId;
    /**
     * Channel list from loadChannels or the channel-edit result; selectTab is clamped against its
     * size.
     */
    public List<Page> pages;

    /**
     * Hosts the full-size network-error and busy overlays, which their retry handlers remove.
     */
    public LinearLayout container;

    public HeadView headView;
    public SmartTabLayout tabLayout;
    public CustomViewPager viewPager;
    public ImageView editButton;

    /**
     * Registered in onCreate because the Activity Result API requires registration before the
     * fragment is started.
     */
    public ActivityResultLauncher<ScanOptions> scanLauncher;

    /**
     * Created on the first scan without permission and reused afterwards, so its texts are set
     * only once.
     */
    public ContextPermissionDialog permissionDialog;
    public QuickFragmentPageAdapter adapter;

    /**
     * Parallel with titles: both are rebuilt together in createFragments, so entry i of each
     * belongs to tab i. Both are null until the first build, and onViewReady and onResume use that
     * to decide whether to load.
     */
    public List<BaseFragment> fragments;
    public List<String> titles;
    /**
     * Index of the current tab, saved under "select_tab" and restored in onCreate.
     */
    public int selectTab;
    public @ColorInt
    int selectedColor, normalColor;

    /**
     * Kept as a field so the overlay retry handlers can reissue loadRanking on the same loader.
     */
    public RankingLoader presenter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_page;
    }

    @Override
    public void readArguments(Bundle arguments) {
        if (arguments != null) {
            tabId = arguments.getInt("tabId");
        }
    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void onViewReady() {
        HeadData headData = HeadBgPresenter.readHeadData(baseActivity);
        // The custom header is used only when the open flag is 0 and a file path is present. Its
        // height scales the configured width-to-height ratio to the screen width. For example, a
        // 1080 px screen with a 750x300 header gives 1080*300/750 = 432 px, using integer
        // division.
        if (headData.getAppHomeHeaderOpen() == 0 && !TextUtils.isEmpty(headData.getFilePath())) {
            ViewGroup.LayoutParams params = headView.getLayoutParams();
            params.height = DisplayUtils.getScreenWidth(baseActivity) * headData.getAppHomeHeaderHeight() / headData.getAppHomeHeaderWidth();
            headView.setHeadBg(headData.getFilePath());
        }

        // Closing the TypedArray at the end of the try block recycles it. Both colours fall back
        // to colorPrimary when the theme lacks the attribute.
        try (TypedArray typedArray = baseActivity.getTheme().obtainStyledAttributes(null, R.styleable.themeAttr, 0, 0)) {
            selectedColor = typedArray.getColor(R.styleable.themeAttr_selectTab, getResources().getColor(R.color.colorPrimary));
            normalColor = typedArray.getColor(R.styleable.themeAttr_tabText, getResources().getColor(R.color.colorPrimary));
        }

        // When the view is recreated but the lists survive, the existing fragments are reattached
        // instead of being loaded again.
        if (titles == null || fragments == null) {
            loadPageInit();
        } else {
            setupViewPager();
        }
        headView.setCallback(this::startScan);
        editButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == editButton) {
            openChannelEdit();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scanLauncher = registerForActivityResult(new ScanContract(), this::handleScanResult);
        // Returning early keeps the saved tab index, so only a fresh creation resets selectTab to
        // 0.
        if (savedInstanceState != null) {
            tabId = savedInstanceState.getInt("tabId");
            selectTab = savedInstanceState.getInt("select_tab");
            return;
        }

        selectTab = 0;
    }

    @Override
    public void onPause() {
        // Only VideoFragment children are paused explicitly here; the other children are left to
        // their own lifecycle.
        if (fragments != null) {
            fragments.forEach(fragment -> {
                if (fragment instanceof VideoFragment) {
                    fragment.onPause();
                }
            });
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retries loading when no fragments exist yet, for example when baseActivity was null
        // during the earlier attempt.
        if (fragments == null) {
            loadPageInit();
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tabId", tabId);
        outState.putInt("select_tab", selectTab);
    }

    @Override
    public void initView(View view) {
        headView = view.findViewById(R.id.titan_view);
        tabLayout = view.findViewById(R.id.stl_tab);
        viewPager = view.findViewById(R.id.view_pager);
        editButton = view.findViewById(R.id.ib_channel_edit);
        container = view.findViewById(R.id.container);

    }

    // 加载频道信息
    private void loadPageInit() {
        // Without an activity there is no context for the loader or the overlays, so nothing is
        // requested.
        if (baseActivity == null) {
            return;
        }
        // A success goes to handleInit, while a status error only shows a toast. A network error
        // or too many requests still calls loadChannels so tabs appear, and adds an overlay with a
        // retry.
        presenter = new RankingLoader(baseActivity, this, new RankingLoader.Callback() {
            @Override
            public void finish() {
            }

            @Override
            public void onResult(Object result) {
                handleInit((PageWithInit) result);
            }

            @Override
            public void error(int statusCode, String errMsg) {
                ToastUtil.show(errMsg);
            }

            @Override
            public void onNetworkError() {
                if (baseActivity == null) {
                    return;
                }
                loadChannels();
                // The overlay is added with -1 (MATCH_PARENT) in both dimensions so it covers the
                // container.
                NetErrView netErrView = new NetErrView(baseActivity);
                netErrView.setClickListener(() -> this.onNetErrRetry(netErrView));
                container.addView(netErrView, new LinearLayout.LayoutParams(-1, -1));
            }

            // Reissues the ranking request for the same tabId and removes the overlay straight
            // away, without waiting for the outcome.
            private void onNetErrRetry(NetErrView netErrView) {
                presenter.loadRanking(tabId);
                container.removeView(netErrView);
            }

            @Override
            public void onTooManyRequests() {
                loadChannels();
                BusyConnectView busyConnectView = new BusyConnectView(MainPageFragment.this.getActivity());
                busyConnectView.setText("当前访问人数过多，请移步到抖音微视快手\n平台搜索并关注晨光资讯观看");
                busyConnectView.setClickListener(() -> this.onBusyRetry(busyConnectView));
                container.addView(busyConnectView, new LinearLayout.LayoutParams(-1, -1));
            }

            private void onBusyRetry(BusyConnectView busyConnectView) {
                presenter.loadRanking(tabId);
                container.removeView(busyConnectView);
            }

            // The server's init index becomes selectTab and is clamped later in setupViewPager. A
            // null response or a null tab list skips the merge and loads the channels directly.
            protected void handleInit(PageWithInit pageWithInit) {
                if (pageWithInit != null && pageWithInit.getTabs() != null) {
                    selectTab = pageWithInit.getInit();
                    mergePages(pageWithInit.getTabs());
                } else {
                    loadChannels();
                }
            }
        });

        presenter.loadRanking(tabId);
    }

    private void setupViewPager() {
        // getChildFragmentManager needs an attached fragment, so the pager is not built once the
        // fragment is detached.
        if (getActivity() == null) {
            return;
        }
        adapter = new QuickFragmentPageAdapter(getChildFragmentManager(), fragments, titles);

        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setViewPager(viewPager);
        // Must run after setViewPager, because that call creates the tab views being styled.
        updateTabStyles();
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps selectTab in step with swipes and taps, so the next save and the restyling
                // see the new index.
                selectTab = position;
                updateTabStyles();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Clamps the stored index into the pages range. For example, selectTab 7 with 5 pages
        // becomes 4.
        if (selectTab < 0) {
            selectTab = 0;
        }

        if (selectTab > pages.size() - 1) {
            selectTab = pages.size() - 1;
        }

        viewPager.setCurrentItem(selectTab);
    }

    // 合并本地频道
    private void mergePages(List<Page> current) {
        if (baseActivity == null) {
            return;
        }
        PageLoader loader = new PageLoader(baseActivity);
        PageStore store = new PageStore(baseActivity);

        // The finish callback calls loadChannels, which rebuilds the tabs from
        // PageLoader.loadRemote.
        loader.loadLocal(new PageLoader.LoadCallback() {
            @Override
            public void finish() {
                loadChannels();
            }

            @Override
            public void onLoaded(List<Page> result) {
                // For each local page found in current, the local commended value is copied onto
                // the remote copy unless either value is 2, and the remote copy is then updated in
                // the store. For example, local 1 and remote 0 make the remote copy 1, while local
                // 2 and remote 0 leave it at 0. A local page is inserted when it has no match or
                // when its type is not in FragmentRegistry. A matched page of an unregistered type
                // is therefore both updated and inserted.
                if (result != null && !result.isEmpty()) {
                    for (Page page : result) {
                        boolean match = false;
                        for (Page page1 : current) {
                            if (page.getId().equals(page1.getId())) {
                                match = true;
                                if (!page.getCommended().equals(page1.getCommended())) {
                                    boolean custom = page.getCommended() == 2 || page1.getCommended() == 2;
                                    if (!custom) {
                                        page1.setCommended(page.getCommended());
                                    }
                                }
                                store.update(page1);
                                break;
                            }
                        }
                        if (!match || !FragmentRegistry.getInstance().ids.contains(page.getType())) {
                            store.insert(page);
                        }
                    }

                    // A remote page with no local counterpart is deleted from the store only if
                    // its type is registered.
                    for (Page page : current) {
                        boolean match = false;
                        for (Page page1 : result) {
                            if (page.getId().equals(page1.getId())) {
                                match = true;
                                break;
                            }
                        }

                        if (!match) {
                            if (FragmentRegistry.getInstance().ids.contains(page.getType())) {
                                store.delete(page);
                            }
                        }
                    }
                } else {
                    // An empty local list deletes every remote page of a registered type.
                    for (Page page : current) {
                        if (FragmentRegistry.getInstance().ids.contains(page.getType())) {
                            store.delete(page);
                        }
                    }
                }
            }

            @Override
            public void onEmpty() {
                // The whole remote list is deleted at once, regardless of type.
                Page[] pages1 = new Page[current.size()];
                current.toArray(pages1);
                store.delete(pages1);
            }
        });
    }

    private void requestCameraPermission() {
        // The request goes through the host activity, so the permission result is delivered to
        // that activity.
        ActivityCompat.requestPermissions(baseActivity, new String[]{Manifest.permission.CAMERA}, 186593);
    }

    private void loadChannels() {
        if (baseActivity == null) {
            return;
        }
        PageLoader loader = new PageLoader(baseActivity);

        loader.loadRemote(new PageLoader.LoadCallback() {
            @Override
            public void finish() {
            }

            @Override
            public void onLoaded(List<Page> result) {
                // pages is assigned on the callback thread. The fragments and pager are rebuilt
                // afterwards on the main looper, because both steps touch views.
                pages = result;
                new Handler(Looper.getMainLooper()).post(this::reloadTabs);
            }

            private void reloadTabs() {
                createFragments();
                setupViewPager();
            }

            // An empty result leaves the existing pages and tabs unchanged.
            @Override
            public void onEmpty() {
            }
        });
    }

    private void openChannelEdit() {
        Intent intent = new Intent(getActivity(), ChannelEditActivity.class);
        // The edited channel list and the chosen channel come back through onChannelEditResult.
        launchActivityForResult(intent, this::onChannelEditResult);
    }

    private void startScan() {
        // The rationale flag is true only after an earlier denial that did not use "don't ask
        // again".
        boolean pShow = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
        if (ContextCompat.checkSelfPermission(baseActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The preference becomes true the first time a rationale is available. On the first
            // tap, both flags are false, so the dialog shows. After one denial, pShow is true, so
            // the preference is stored and the dialog shows. After a permanent denial, pShow is
            // false and the preference is true, so no dialog is shown.
            boolean onePermissionPrefs = SharedPrefs.getBoolean(baseActivity, "openCameraWithPermission", "openCamerapermissionOne");
            if (pShow && !onePermissionPrefs) {
                SharedPrefs.putBoolean(baseActivity, "openCameraWithPermission", "openCamerapermissionOne", true);
            }

            if (pShow || !onePermissionPrefs) {
                PackageManager packageManager = baseActivity.getPackageManager();
                String name = packageManager.getApplicationLabel(baseActivity.getApplicationInfo()).toString();
                if (permissionDialog == null) {
                    permissionDialog = ContextPermissionDialog.getInstance(baseActivity);
                    permissionDialog.setTitleText(name + "需要申请摄像头权限");
                    permissionDialog.setMessageText(name + "需申请摄像头拍摄权限以便您能通过扫一扫、上传照片或视频实现扫描二维码服务。拒绝或取消授权不影响使用其他服务");
                }

                if (permissionDialog != null && !permissionDialog.isShowing()) {
                    permissionDialog.show();
                }
            }

            // The permission request is issued whenever the permission is not granted, and this
            // call stops there without scanning.
            baseActivity.runOnUiThread(this::requestCameraPermission);
            return;
        }

        // Once permission is granted, any dialog still showing from an earlier attempt is
        // dismissed before the scanner opens.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        ScanOptions options = new ScanOptions();
        // Limits the scan to QR codes on camera 0, with a locked orientation, no beep, and the
        // custom capture screen.
        options.setDesiredBarcodeFormats(ScanOptions.QR_CODE)
                // 设置扫码界面
                .setCaptureActivity(CustomCaptureActivity.class)
                .setPrompt("请扫描二维码/条形码")
                .setCameraId(0)
                .setOrientationLocked(true)
                .setBeepEnabled(false);
        scanLauncher.launch(options);
    }

    private void updateTabStyles() {
        // Tab i is matched to titles entry i, and each tab view is assumed to be a TextView.
        // setTextSize(float) reads the integer resources as sp.
        if (titles != null) {
            for (int i = 0; i < titles.size(); i++) {
                View tabViewAt = tabLayout.getTabAt(i);
                if (tabViewAt != null) {
                    if (i == selectTab) {
                        TextView tv = (TextView) tabViewAt;
                        tv.setTextSize(getResources().getInteger(R.integer.selectTabText));
                        tv.setTextColor(selectedColor);
                        tv.setTypeface(Typeface.DEFAULT_BOLD);
                    } else {
                        TextView tv = (TextView) tabViewAt;
                        tv.setTextSize(getResources().getInteger(R.integer.unSelectTabText));
                        tv.setTextColor(normalColor);
                        tv.setTypeface(Typeface.DEFAULT);
                    }
                }
            }
        }
    }

    private void createFragments() {
        // BlankFragment results are skipped, so index counts only the kept pages and can differ
        // from a page's position in pages. For example, with pages [blank, city], the city page
        // becomes tab 0.
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        int index = 0;
        for (Page page : pages) {
            // Math.toIntExact throws ArithmeticException when a page id is outside the int range.
            BaseFragment baseFragment = PageRouter.createPage(Math.toIntExact(page.getId()), page.getType(), page.getConfig(), tabId);
            if (baseFragment instanceof BlankFragment) {
                continue;
            }
            if (baseFragment instanceof CityFragment) {
                // Copied into a local variable so the lambda captures this tab's index rather than
                // the changing counter.
                int position = index;
                ((CityFragment) baseFragment).setAreaListener(s -> this.updateTabTitle(position, s));
            }
            // Each child shares this fragment's result launcher and starts with its current
            // visibility.
            baseFragment.setResultLauncher(resultLauncher);
            baseFragment.setUserVisible(isUserVisible());
            fragments.add(baseFragment);
            titles.add(page.getTitle());
            index++;
        }
    }

    private void handleScanResult(ScanIntentResult result) {
        if (result == null) {
            return;
        }
        String contents = result.getContents();
        if (contents == null) {
            return;
        }
        if (contents.contains("//")) {
            if (contents.startsWith("bdy") || contents.startsWith("http") || contents.startsWith("https")) {
                RouteDispatcher.openLink(result.getContents(), baseActivity);
                return;
            }

            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(contents));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } catch (Exception ignore) {
                if (ClipboardUtil.copy(result.getContents(), baseActivity)) {
                    ToastUtil.show("您所打开的第三方App未安装！二维码内容已复制到剪贴板");
                }
            }
            return;
        }

        if (ClipboardUtil.copy(result.getContents(), baseActivity)) {
            ToastUtil.show("二维码内容已复制到剪贴板");
        }
    }

    private void onChannelEditResult(ActivityResult activityResult) {
        // The channel list is replaced only when the result code is 200 and the "mychannels" list
        // is present; the adapter and tabs are then rebuilt from it.
        if (activityResult.getResultCode() == 200 && activityResult.getData() != null
                && activityResult.getData().getParcelableArrayListExtra("mychannels") != null) {
            pages = activityResult.getData().getParcelableArrayListExtra("mychannels");
            createFragments();
            QuickFragmentPageAdapter fragmentPagerAdapter = new QuickFragmentPageAdapter(getChildFragmentManager(), fragments, titles);
            viewPager.setAdapter(fragmentPagerAdapter);
            tabLayout.setViewPager(viewPager);
        }

        // Keeps the size checks below valid when no channel list has ever been set.
        if (pages == null) {
            pages = new ArrayList<>();
        }

        // A missing intent or missing extra gives -1, which leaves selectTab unchanged.
        long selected = activityResult.getData() != null ? activityResult.getData().getLongExtra("selected", -1) : -1;
        if (selected > 0) {
            for (int i = 0; i < pages.size(); i++) {
                if (pages.get(i).getId() == selected) {
                    selectTab = i;
                    break;
                }
            }
        }

        if (selectTab < 0) {
            selectTab = 0;
        }

        if (selectTab > pages.size() - 1) {
            selectTab = pages.size() - 1;
        }

        viewPager.setCurrentItem(selectTab);
        updateTabStyles();
    }

    private void updateTabTitle(int index, String title) {
        // Called from a CityFragment area listener; it updates the title list and the existing tab
        // view in place without rebuilding the adapter.
        titles.set(index, title);
        TextView textView = (TextView) tabLayout.getTabAt(index);
        textView.setText(title);
    }

    @Override
    public void setUserVisible(boolean userVisible) {
        // Forwards the visibility change to every child fragment that has already been built.
        super.setUserVisible(userVisible);
        if (fragments != null) {
            fragments.forEach(fragment -> fragment.setUserVisible(userVisible));
        }
    }
}
