/*
 * Builds the home screen: a header, a row of channel tabs over a ViewPager of per-channel child
 * fragments, a hot-search flipper and a camera button that leads to a QR scanner. On first view it
 * asks RankingLoader for the server's tab list and initial index, merges that list into the local
 * PageStore through PageLoader, then reads the channel pages back and builds one child fragment
 * and title per page for the pager. selectedTab is shared by the server result, the tab listener,
 * channel editing and saved state, and it is clamped into the channel range before the pager
 * moves. The camera path checks permission, may show an explanatory dialog before requesting it,
 * and once the permission is granted opens a menu whose scan result is routed as a link, handed to
 * another app, or copied to the clipboard.
 */
package net.pelrovia.app.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import app.net.BaseObserver;
import app.net.RetrofitProvider;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdconnector.data.SharedPrefs;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdelements.activity.ChannelEditActivity;
import com.selveno.bdelements.activity.SearchActivity;
import com.selveno.bdelements.entity.Page;
import com.selveno.bdelements.entity.PageWithInit;
import com.selveno.bdelements.entity.search.HotSearch;
import com.selveno.bdviews.adapter.QuickFragmentPageAdapter;
import com.selveno.bdviews.function.BusyConnectView;
import com.selveno.bdviews.function.NetErrView;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.viewpager.CustomViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import app.home.HeadBgPresenter;
import app.galberio.GalbeRioApi;
import app.galberio.RankingLoader;
import dao.PageLoader;
import app.page.dao.PageStore;
import app.util.DisplayUtils;

import ui.builder.FragmentRegistry;
import ui.builder.PageRouter;

import toast.ToastUtil;
import image.ImageLoader;
import theme.ThemeConfig;
import dialog.ContextPermissionDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import autodispose2.AutoDispose;

import java.util.ArrayList;
import java.util.List;

import net.pelrovia.app.R;
import net.pelrovia.app.entity.HeadData;
import net.pelrovia.app.view.CameraMenuWindow;

import android.net.Uri;
import androidx.activity.result.ActivityResultLauncher;
import app.hooks.RouteDispatcher;
import clipboard.ClipboardUtil;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanIntentResult;
import com.journeyapps.barcodescanner.ScanOptions;

/**
 * Handles its own button clicks; channels, tabFragments and tabTitles are parallel lists, with
 * index i of each describing the same tab.
 */
public class MainPageFragment2 extends BaseFragment implements View.OnClickListener {
    /**
     * Created in initPresenter; its error callbacks reload through it with the current tabId.
     */
    public RankingLoader presenter;
    public RelativeLayout headerLayout;
    public SmartTabLayout tabLayout;
    public CustomViewPager viewPager;
    public BaseImageView editChannelButton,cameraButton;
    public EditText searchEdit;
    public LinearLayout contentLayout;
    public BaseImageView logoView;
    public ViewFlipper hotSearchFlipper;
    public BaseImageView backgroundImage;
    /**
     * Created lazily on the first denied camera check and reused afterwards, so its title and
     * message are set only once.
     */
    public ContextPermissionDialog permissionDialog;
    /**
     * Registered in onCreate and handed to CameraMenuWindow; results come back to
     * handleScanResult.
     */
    public ActivityResultLauncher<ScanOptions> scanLauncher;

    /**
     * Index of the highlighted tab, set from the server's init value, page swipes, channel editing
     * and saved state.
     */
    public int selectedTab;

    /**
     * Pages shown as tabs, read from local storage or returned by the channel editor;
     * buildTabFragments turns each into a fragment and a title.
     */
    public List<Page> channels;
    public List<BaseFragment> tabFragments;
    public List<String> tabTitles;

    public QuickFragmentPageAdapter pagerAdapter;

    /**
     * Read from the arguments and kept across recreation; passed to loadRanking and to every page
     * PageRouter creates.
     */
    public int tabId;

    @Override
    public int getLayoutId() {
        return R.layout.main_page_fragment;
    }

    @Override
    public void readArguments(Bundle bundle) {
        // With no arguments, tabId keeps its current value.
        if(bundle==null)return;
        tabId=bundle.getInt("tabId");
    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void onViewReady() {
        HeadData headData= HeadBgPresenter.readHeadData(baseActivity);
        // When the header flag is 0 and an image path exists, the header height is scaled to the
        // screen width by the image's aspect ratio. A 1080 px screen with a 750x300 header gives
        // 1080*300/750 = 432 px, because multiplying first keeps integer division from cutting the
        // ratio to zero.
        if(headData.getAppHomeHeaderOpen()==0&&!TextUtils.isEmpty(headData.getFilePath())){
            ViewGroup.LayoutParams layoutParams=headerLayout.getLayoutParams();
            layoutParams.height=DisplayUtils.getScreenWidth(baseActivity)*headData.getAppHomeHeaderHeight()/headData.getAppHomeHeaderWidth();
            ImageLoader.load(baseActivity,headData.getFilePath(),backgroundImage);
        }
        // Lists that survive from an earlier view are bound to the new pager directly; otherwise
        // the server load starts, and binding happens when it completes.
        if (tabTitles==null||tabFragments==null){
            initPresenter();//先确定好tab标题和fragments
        } else {
            setupViewPagerFromState();
        }
        bindListeners();
    }

    private void loadHotSearch() {
        // Hot words are fetched on an io thread and delivered on the main thread; AutoDispose ties
        // the subscription to this fragment's lifecycle so the callback is dropped once that scope
        // ends.
        GalbeRioApi galbeRioApi=RetrofitProvider.getInstance(baseActivity).createRetrofitWithOptions(false,false).create(GalbeRioApi.class);
        galbeRioApi.getHotWords().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new BaseObserver<Object>(baseActivity) {
                    @Override
                    public void onFinish() {


                    }

                    @Override
                    public void onData(Object data) {
                        // The observer is typed Object, so the payload is cast to the expected
                        // result shape here.
                        Result<List<HotSearch>> result= (Result<List<HotSearch>>) data;
                        handleResult(result);
                    }

                    private void handleResult(Result<List<HotSearch>> result) {
                        // Only a 200 code adds views; any other code leaves the flipper unchanged.
                        if(result.getCode()==200){
                            List<HotSearch> searches=result.getData();
                            // A null or empty list gets one placeholder line so the flipper still
                            // has a child to show.
                            if (searches==null||searches.isEmpty()){
                                LinearLayout linearLayout=new LinearLayout(getContext());
                                linearLayout.setOrientation(LinearLayout.VERTICAL);
                                TextView textView=new TextView(getContext());
                                textView.setMaxLines(1);
                                textView.setEllipsize(TextUtils.TruncateAt.END);
                                TypedValue typedValue=new TypedValue();
                                // The colour comes from the theme's colorTextPrimary attribute, so
                                // the text follows the active theme.
                                baseActivity.getTheme().resolveAttribute(R.attr.colorTextPrimary,typedValue,true);
                                textView.setTextColor(typedValue.data);
                                textView.setTextSize(12);
                                textView.setText(R.string.search_hot_search_placeholder);
                                textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                                textView.setGravity(Gravity.CENTER_VERTICAL);
                                linearLayout.addView(textView);
                                hotSearchFlipper.addView(linearLayout);
                                return;
                            }
                            // One single-line, ellipsized row per hot word, styled like the
                            // placeholder, is appended to the flipper.
                            for (HotSearch search:searches){
                                LinearLayout linearLayout=new LinearLayout(getContext());
                                linearLayout.setOrientation(LinearLayout.VERTICAL);
                                TextView textView=new TextView(getContext());
                                textView.setMaxLines(1);
                                textView.setEllipsize(TextUtils.TruncateAt.END);
                                TypedValue typedValue=new TypedValue();
                                baseActivity.getTheme().resolveAttribute(R.attr.colorTextPrimary,typedValue,true);
                                textView.setTextColor(typedValue.data);
                                textView.setTextSize(12);
                                textView.setText(search.getName());
                                textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                                textView.setGravity(Gravity.CENTER_VERTICAL);
                                linearLayout.addView(textView);
                                hotSearchFlipper.addView(linearLayout);
                            }
                        }
                    }
                });
    }


    @Override
    public void initView(View view) {
        headerLayout=view.findViewById(R.id.head);
        tabLayout=view.findViewById(R.id.tabs);
        viewPager=view.findViewById(R.id.view_pager);
        editChannelButton=view.findViewById(R.id.channel);
        cameraButton=view.findViewById(R.id.camera);
        searchEdit=view.findViewById(R.id.search);
        contentLayout=view.findViewById(R.id.content);
        logoView=view.findViewById(R.id.logo);
        backgroundImage=view.findViewById(R.id.background);
        hotSearchFlipper=view.findViewById(R.id.hot_search);
        // Theme mode 1 swaps in an alternative camera icon; other modes keep the icon from the
        // layout.
        if (ThemeConfig.themeMode == 1) {
            cameraButton.setImageResource(R.mipmap.ic_camera_m);
        }
    }


    private void bindListeners() {
        cameraButton.setOnClickListener(this);
        editChannelButton.setOnClickListener(this);
        searchEdit.setOnClickListener(this);
        // Any focus change, gained or lost, opens the search screen, just as a click does.
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                openSearch();
            }
        });
        // The search box and hot-search flipper are hidden here, and the logo is recentred
        // horizontally in the header in their place.
        searchEdit.setVisibility(View.GONE);
        hotSearchFlipper.setVisibility(View.GONE);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        logoView.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the buttons found in initView.
        if (view==cameraButton){
            checkCameraPermission();
        }else if (view==editChannelButton){
            openChannelEdit();
        }else if(view == searchEdit){
            openSearch();
        }
    }

    public final void openSearch() {
        Intent intent=new Intent(baseActivity, SearchActivity.class);
        startActivity(intent);
    }

    private void checkCameraPermission() {
        // firstOrRefuse is the system's rationale flag, true after an earlier denial; isFirst is a
        // stored flag, read before it may be set below.
        boolean firstOrRefuse = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
        if(ContextCompat.checkSelfPermission(baseActivity,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            boolean isFirst = SharedPrefs.getBoolean(baseActivity, "openCameraWithPermission", "openCamerapermissionOne");
            // The stored flag is set the first time a rationale is due, but isFirst keeps its old
            // value for the rest of this call.
            if(firstOrRefuse && !isFirst){
                SharedPrefs.putBoolean(baseActivity, "openCameraWithPermission", "openCamerapermissionOne", true);
            }
            // The explanatory dialog shows when a rationale is due or the stored flag was unset,
            // as on the very first tap (no rationale, flag false) and after one denial (rationale
            // true). It is skipped only with no rationale and the flag already set.
            if(firstOrRefuse || !isFirst){

                //弹申请权限对话框之前的dialog
                String appname = baseActivity.getPackageManager().getApplicationLabel(baseActivity.getApplicationInfo()).toString();
                if (permissionDialog == null) {
                    permissionDialog = ContextPermissionDialog.getInstance(baseActivity);
                    permissionDialog.setTitleText(appname + "需要申请摄像头权限");
                    permissionDialog.setMessageText(appname + "需申请摄像头拍摄权限以便您能通过扫一扫、拍照实现扫描二维码或拍照上传图片或视频的服务。拒绝或取消授权不影响使用其他服务。");
                }

                // Checking isShowing stops a repeated tap from calling show again on an open
                // dialog.
                if (permissionDialog != null && !permissionDialog.isShowing()) {
                    permissionDialog.show();
                }

            }

            // The system request is made whenever the permission is missing, whether or not the
            // dialog was shown, so both can appear together.
            baseActivity.runOnUiThread(()->requestCameraPermission());

        }else{
            // Once the permission is granted, a dialog still open from an earlier check is closed
            // before the menu opens.
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }

            showCameraMenu();
        }
    }

    public final void requestCameraPermission() {
        ActivityCompat.requestPermissions(baseActivity, new String[]{Manifest.permission.CAMERA}, 186593);
    }

    private void initPresenter() {
        // Without a host activity the call does nothing; onResume retries while no tab fragments
        // exist.
        if(baseActivity==null)return;
        presenter = new RankingLoader(baseActivity, this, new RankingLoader.Callback() {

            @Override
            public void finish() {

            }

            @Override
            public void onNetworkError() {
                // A network failure lays a NetErrView over the content area; tapping it reloads
                // with the same tabId and removes that view.
                NetErrView netErrView=new NetErrView(baseActivity);
                netErrView.setClickListener(()->reloadFromNetErr(netErrView));
                contentLayout.addView(netErrView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            }

            @Override
            public void onTooManyRequests() {
                // On a too-many-requests reply the locally stored channels are still shown, and a
                // busy notice with a retry tap is laid over the content.
                loadChannelList();
                BusyConnectView busyConnectView=new BusyConnectView(getActivity());
                busyConnectView.setText("当前访问人数过多，请移步抖音微视快手\n平台搜索并关注晨光视界观看");
                busyConnectView.setClickListener(()->reloadFromBusy(busyConnectView));
                contentLayout.addView(busyConnectView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

            }

            private void reloadFromNetErr(NetErrView netErrView) {
                presenter.loadRanking(tabId);
                contentLayout.removeView(netErrView);
            }

            private void reloadFromBusy(BusyConnectView busyConnectView) {
                presenter.loadRanking(tabId);
                contentLayout.removeView(busyConnectView);
            }

            @Override
            public void error(int code, String errMsg) {
                // Other errors only show the server's message; no tabs are built on that path.
                ToastUtil.show(errMsg);
            }

            @Override
            public void onResult(Object data) {
                PageWithInit page = (PageWithInit) data;
                handleInit(page);
            }

            private void handleInit(PageWithInit page) {
                // Missing data falls back to the locally stored channel list so the page still
                // gets tabs.
                if(page==null||page.getTabs()==null) {
                    loadChannelList();return;
                }
                // The server's init value becomes the selected index before syncing;
                // setupViewPagerFromState clamps it later.
                selectedTab = page.getInit();
                syncChannelList(page.getTabs());
            }
        });
        presenter.loadRanking(tabId);
    }

    /**
     * Reconciles the server tab list with the locally stored pages through PageStore, then reloads
     * the channel list in finish. In onPagesLoaded a page's type must be in FragmentRegistry's ids
     * for the page to be kept or inserted.
     */
    public final void syncChannelList(List<Page> tabs) {
        if(baseActivity == null) return;
        PageLoader loader=new PageLoader(baseActivity);
        final PageStore pageStore=new PageStore(baseActivity);
        loader.loadPages(new PageLoader.Callback() {
            @Override
            public void onPagesLoaded(List<Page> pages) {
                //将服务器持有的tab形式的fragment与数据库同步
                if(pages==null||pages.isEmpty()) {
                    // Nothing is stored locally, so every registered server tab is inserted.
                    for (Page page:tabs){
                        if(FragmentRegistry.getInstance().ids.contains(page.getType())) pageStore.insert(page);
                    }
                    return;
                }
                for (Page page:pages) {
                    // hasInDb marks that this local page also appears in the server list.
                    boolean hasInDb=false;
                    for (Page page1:tabs) {
                        if (page.getId().equals(page1.getId())) {
                            hasInDb=true;
                            // A local commended value overrides the server's when they differ and
                            // neither is 2. With local 1 and server 0 the stored row becomes 1; if
                            // either side is 2, the server value is written.
                            if(!page.getCommended().equals(page1.getCommended())&&page.getCommended()!=2&&page1.getCommended()!=2) {
                                page1.setCommended(page.getCommended());
                            }
                            pageStore.update(page1);
                            break;
                        }
                    }
                    //服务器已没有或类型未注册时删除该页
                    if(!hasInDb||!FragmentRegistry.getInstance().ids.contains(page.getType())) pageStore.delete(page);
                }
                //写入本地列表中没有的已注册页面
                for (Page page:tabs) {
                    // hasInserver marks server tabs already stored locally; only the rest are
                    // inserted, and only if their type is registered.
                    boolean hasInserver=false;
                    for (Page page1:pages) {
                        if (page.getId().equals(page1.getId())) {
                            hasInserver=true;
                            break;
                        }
                    }
                    if(!hasInserver&&FragmentRegistry.getInstance().ids.contains(page.getType())) pageStore.insert(page);
                }
            }

            @Override
            public void onNoServerPages() {
                // When the loader calls onNoServerPages, every server tab is inserted in one
                // batch, without the registry check used in onPagesLoaded.
                Page[] arr=new Page[tabs.size()];
                tabs.toArray(arr);
                pageStore.insert(arr);
            }

            @Override
            public void finish() {
                // The store's writes and this read run in turn on one worker thread, so the
                // channel list reflects the updated store.
                loadChannelList();
            }
        });
    }

    public final void loadChannelList() {
        if(baseActivity == null) return;
        PageLoader pageLoader=new PageLoader(baseActivity);
        pageLoader.loadChannelPages(new PageLoader.Callback() {
            @Override
            public void onPagesLoaded(List<Page> pages) {
                // The loaded pages replace channels before the fragments are rebuilt from them.
                channels = pages;
                // Fragment creation and pager binding are posted to the main looper so they run on
                // the UI thread, whichever thread delivered the pages.
                new Handler(Looper.getMainLooper()).post(()-> {
                    buildTabFragments();
                    setupViewPagerFromState();
                });
            }

            @Override
            public void onNoServerPages() {}

            @Override
            public void finish() {

            }
        });
    }

    private void updateTabStyles() {
        if (tabTitles==null) return;
        for (int i = 0; i < tabTitles.size(); i++) {
            // Each tab view is cast to TextView, so a tab view of another type would throw
            // ClassCastException here. The selected tab gets 18 sp bold and the others 16 sp
            // regular.
            View tabView = tabLayout.getTabAt(i);
            if (i == selectedTab) {
                ((TextView)tabView).setTextSize(18);
                ((TextView)tabView).setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                ((TextView)tabView).setTextSize(16);
                ((TextView)tabView).setTypeface(Typeface.DEFAULT);
            }
        }
    }

    public final void setupViewPagerFromState() {
        // Does nothing once the fragment has no activity.
        if(getActivity() ==null) return;
        // A fresh adapter over the current lists is built on each call, so rebinding after a
        // rebuild shows the new fragments.
        pagerAdapter=new QuickFragmentPageAdapter<BaseFragment>(getChildFragmentManager(),tabFragments,tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // One page is kept alive on each side of the current one.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setViewPager(viewPager);
        updateTabStyles();
        // The listener sits on the tab layout, which passes pager events through, so swiping
        // updates selectedTab and restyles the tabs.
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                selectedTab = i;
                updateTabStyles();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The index is clamped into the channel range before the pager moves: with 3 channels, a
        // stored 5 becomes 2 and -1 becomes 0. channels is set here because both lists are built
        // from it.
        if (selectedTab < 0) selectedTab = 0;
        if (selectedTab > channels.size() - 1)
            selectedTab = channels.size() - 1;
        viewPager.setCurrentItem(selectedTab);
        // Hot words are fetched each time the pager is bound, after the tabs are in place.
        loadHotSearch();
    }

    /**
     * Rebuilds tabFragments and tabTitles from scratch in channel order, so index i of both
     * matches channels.get(i).
     */
    public final void buildTabFragments(){
        tabFragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        for (int i=0;i<channels.size();i++) {
            Page page=channels.get(i);
            // PageRouter picks the fragment from the page's type and config; Math.toIntExact
            // throws ArithmeticException for an id outside the int range.
            BaseFragment fragment= PageRouter.createPage(Math.toIntExact(page.getId()),page.getType(),page.getConfig(),tabId);
            // Each child gets the base class's result launcher and the current visibility, which
            // setUserVisible keeps in step afterwards.
            fragment.setResultLauncher(resultLauncher);
            fragment.setUserVisible(isUserVisible());
            tabFragments.add(fragment);
            tabTitles.add(page.getTitle());
        }
    }

    public final void openChannelEdit() {
        launchActivityForResult(new Intent(getActivity(), ChannelEditActivity.class), result -> {
            // Only result code 200 with a non-null mychannels list replaces the channels and
            // rebinds the pager; any other result keeps the current tabs but still applies the
            // selected id below.
            if (result.getResultCode() == 200 && result.getData() != null
                    && result.getData().getParcelableArrayListExtra("mychannels") != null) {
                channels = result.getData().getParcelableArrayListExtra("mychannels");
                buildTabFragments();
                viewPager.setAdapter(new QuickFragmentPageAdapter<BaseFragment>(getChildFragmentManager(),tabFragments,tabTitles));
                tabLayout.setViewPager(viewPager);
            }
            // A null channel list is replaced by an empty one so the loop and clamps below can
            // read its size.
            if (channels == null) {
                channels = new ArrayList<>();
            }
            // A positive selected id moves the selection to the page with that id, so id 42 at
            // index 3 makes selectedTab 3; an unmatched id keeps the old index.
            long selectedId=result.getData() != null ? result.getData().getLongExtra("selected",-1) : -1;
            if(selectedId>0) {
                for (int i=0;i<channels.size();i++) {
                    Page page=channels.get(i);
                    if(page.getId()==selectedId) {
                        selectedTab=i;
                        break;
                    }
                }
            }

            // The same clamp as in setupViewPagerFromState, then the pager is moved and the tabs
            // restyled.
            if (selectedTab < 0) selectedTab = 0;
            if (selectedTab > channels.size() - 1) selectedTab = channels.size() - 1;
            viewPager.setCurrentItem(selectedTab);
            updateTabStyles();
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The scan launcher is registered in onCreate because activity-result registration must
        // happen before the fragment is created.
        scanLauncher = registerForActivityResult(new ScanContract(), this::handleScanResult);
        // On recreation the tab id and selected index are restored from the keys written in
        // onSaveInstanceState; a fresh start selects the first tab.
        if (savedInstanceState != null) {
            tabId = savedInstanceState.getInt("tabId");
            selectedTab = savedInstanceState.getInt("select_tab");
        } else {
            selectedTab = 0;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tabId", tabId);
        outState.putInt("select_tab", selectedTab);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the server load whenever no tab fragments have been built yet, so a load skipped
        // for lack of a host activity is tried again on each resume.
        if(tabFragments==null) initPresenter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Built tab fragments are handed this fragment's attach call directly.
        if(tabFragments!=null) for (Fragment fragment:tabFragments) {
            fragment.onAttach(context);
        }
    }

    @Override
    public void setUserVisible(boolean userVisible) {
        super.setUserVisible(userVisible);
        // Visibility is pushed to every built tab fragment so each child follows the parent.
        if(tabFragments!=null) for (BaseFragment fragment:tabFragments) {
            fragment.setUserVisible(userVisible);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Built tab fragments are handed this fragment's detach call directly.
        if(tabFragments!=null) for (Fragment fragment:tabFragments) {
            fragment.onDetach();
        }
    }

    public final void showCameraMenu(){
        // The popup is 100 dp wide with wrapped height and gets scanLauncher so its scan entry
        // starts the scanner registered in onCreate.
        CameraMenuWindow cameraMenuWindow=new CameraMenuWindow(baseActivity, DisplayUtils.dpToPx(baseActivity,100),ViewGroup.LayoutParams.WRAP_CONTENT,scanLauncher);
        cameraMenuWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A background drawable set together with outside touchability lets a tap outside the
        // popup close it.
        cameraMenuWindow.setOutsideTouchable(true);
        cameraMenuWindow.setTouchable(true);
        // The popup drops below the camera button, shifted 76 dp to the left.
        cameraMenuWindow.showAsDropDown(cameraButton, DisplayUtils.dpToPx(baseActivity,-76),0);
    }

    private void handleScanResult(ScanIntentResult result) {
        // A cancelled scan can come back with null contents; both null cases end with no action.
        if (result == null) {
            return;
        }
        String contents = result.getContents();
        if (contents == null) {
            return;
        }
        // Text containing // is treated as a link, and bdy, http and https prefixes go to
        // RouteDispatcher. Text without //, such as the plain word hello, skips this branch and is
        // copied to the clipboard.
        if (contents.contains("//")) {
            if (contents.startsWith("bdy") || contents.startsWith("http") || contents.startsWith("https")) {
                RouteDispatcher.openLink(result.getContents(), baseActivity);
                return;
            }

            try {
                // Other schemes go to any app that can view the URI; if starting it throws, for
                // instance when no app handles the scheme, the text is copied and a toast says so.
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

        // Plain text is copied to the clipboard, with a toast only when the copy reports success.
        if (ClipboardUtil.copy(result.getContents(), baseActivity)) {
            ToastUtil.show("二维码内容已复制到剪贴板");
        }
    }

}
