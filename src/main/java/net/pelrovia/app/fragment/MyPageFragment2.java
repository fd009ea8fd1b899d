/*
 * Shows the user's personal page. In onViewReady it sizes the header and banner images, wires the
 * clicks, builds JSON-configured menu blocks, loads the banner config and switches between the
 * logged-in and logged-out layouts. currentUser is re-read from UserSave in refreshUser and gates
 * most actions: when it is null they open the route that openLogin uses instead. countItem is
 * filled through CountPresenter and cleared when logged out; it feeds the four count labels and
 * the share popup. Scrolling toggles the status bar color and stamps lastActiveTime, and a
 * one-thread scheduler checks each second and calls resultLauncher.setScrolling(false) after two
 * idle seconds.
 */
package net.pelrovia.app.fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.core.widget.NestedScrollView;

import app.callback.ObjectCallback;
import app.circle.ElementLoader;
import app.galberio.PagePresenter;
import app.hooks.RouteDispatcher;
import app.login.CountPresenter;
import app.login.ToggleResultPresenter;
import app.region3.AnchorLoader;
import app.session.AppConfig;
import app.util.DisplayUtils;

import com.selveno.bdarticles.activity.UsreActiveActivity;
import com.selveno.bdbase.entity.Element;
import com.selveno.bdbase.fragment.CheckLoginFragment;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdelements.activity.LinkFullActivity;
import com.selveno.bdelements.entity.LineMenu;
import com.selveno.bdelements.entity.Page;
import com.selveno.bdintegral.activity.InviteActivity;
import com.selveno.bdintegral.activity.MissionActivity;
import com.selveno.bdprofile.activity.FFUserActivity;
import com.selveno.bdprofile.activity.UserProfileActivity;
import com.selveno.bdprofile.entity.CountItem;
import com.selveno.bdregion.entity.Anchor;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CircleImageView;

import net.pelrovia.app.R;
import net.pelrovia.app.activity.MySettingActivity;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import event.UserInfoUpdateEvent;

import ui.builder.ElementRenderer;

import anchor.AnchorHelper;

import com.selveno.bdelements.view.LineMenuView;
import app.popup.LikePopup;

import toast.ToastUtil;
import image.ImageLoader;
import statusbar.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The fragment is its own click listener, so every view registered in bindClickListeners goes
 * through onClick, which tells them apart by object identity rather than by view id.
 */
public class MyPageFragment2 extends CheckLoginFragment implements View.OnClickListener{
    public RelativeLayout headerLayout;
    public LinearLayout layoutAccount;
    public LinearLayout layoutTabOne;
    public LinearLayout layoutArticles;
    public LinearLayout layoutSettingsTop;
    public LinearLayout layoutTabZero;
    public RelativeLayout layoutPosts;
    public RelativeLayout layoutInvite;
    public RelativeLayout layoutMessage;
    public RelativeLayout layoutOffice;
    public RelativeLayout layoutSettings;
    public BaseImageView imageSettings;
    public RelativeLayout headerClickArea;
    public TextView nameText;
    public CircleImageView avatarImage;
    public TextView countLike;
    public TextView countFollow;
    public TextView countPub;
    public TextView countFans;
    public LinearLayout layoutFollowing;
    public LinearLayout layoutFollowers;
    public LinearLayout layoutProfile;
    public LinearLayout layoutShare;
    public LinearLayout layoutMission;
    public RelativeLayout layoutHelp;
    public RelativeLayout layoutRegion;
    public TextView textMission;
    //顶部栏的高度
    public int topHeight=0;
    //沉浸式状态栏是否显示
    public boolean statusBarVisible;
    //Banner容器
    public LinearLayout bannerContainer;
    //标题
    public TextView pageTitle;
    //左侧Banner
    public BaseImageView bannerLeft;
    //右侧Banner
    public BaseImageView bannerRight;
    //banner按钮的高度
    public int bannerHeight;
    //滚动视图容器
    public NestedScrollView scrollView;
    //视图是否在顶部
    public boolean atTop=true;
    //菜单容器
    public LinearLayout menuContainer;
    //元素操作器
    public ElementLoader elementLoader;
    //次数加载器
    public CountPresenter countLoader;
    //次数实体
    public CountItem countItem;
    //分享的PopupWindow
    public LikePopup sharePopup;
    //页面数据加载器
    public PagePresenter pageLoader;
    //当前用户
    public User currentUser;
    //区域ID
    public String regionId;
    //帮助链接
    public String helpUrl = null;
    //办公入口显示状态加载器
    public ToggleResultPresenter statusChecker;
    //anchor加载器
    public AnchorLoader anchorLoader;


    //上次活动时间
    public long lastActiveTime;
    //线程池
    public ScheduledExecutorService refreshExecutor;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_page2;
    }



    @Override
    public void initView(View view) {
        // Views are looked up once and cached in public fields; onViewReady and all the loader and
        // scroll callbacks dereference these fields, so initView must have run first.
        headerLayout = (RelativeLayout) view.findViewById(R.id.header_layout);
        avatarImage = (CircleImageView) view.findViewById(R.id.avatar_image);
        menuContainer = (LinearLayout) view.findViewById(R.id.menu_container);
        nameText = (TextView) view.findViewById(R.id.name_text);
        headerClickArea = (RelativeLayout) view.findViewById(R.id.header_click_area);
        textMission = (TextView) view.findViewById(R.id.text_mission);

        layoutAccount = (LinearLayout) view.findViewById(R.id.layout_account);
        layoutTabOne = (LinearLayout) view.findViewById(R.id.layout_tab_one);
        layoutArticles = (LinearLayout) view.findViewById(R.id.layout_articles);
        layoutSettingsTop = (LinearLayout) view.findViewById(R.id.layout_settings_top);
        layoutMission = (LinearLayout) view.findViewById(R.id.layout_mission);

        layoutTabZero = (LinearLayout) view.findViewById(R.id.layout_tab_zero);
        layoutSettings = (RelativeLayout) view.findViewById(R.id.layout_settings);
        layoutHelp = (RelativeLayout) view.findViewById(R.id.layout_help);
        layoutPosts = (RelativeLayout) view.findViewById(R.id.layout_posts);
        layoutMessage = (RelativeLayout) view.findViewById(R.id.layout_message);
        layoutInvite = (RelativeLayout) view.findViewById(R.id.layout_invite);

        //页面Banner
        pageTitle = (TextView) view.findViewById(R.id.page_title);
        bannerLeft = (BaseImageView) view.findViewById(R.id.banner_left);
        bannerRight = (BaseImageView) view.findViewById(R.id.banner_right);
        bannerContainer = (LinearLayout) view.findViewById(R.id.banner_container);

        scrollView = (NestedScrollView) view.findViewById(R.id.scroll_view);
        imageSettings = (BaseImageView) view.findViewById(R.id.image_settings);

        //活动三个数字
        countPub=(TextView) view.findViewById(R.id.count_pub);
        countFollow=(TextView)view.findViewById(R.id.count_follow);
        countFans=(TextView)view.findViewById(R.id.count_fans);
        countLike=(TextView)view.findViewById(R.id.count_like);
        layoutFollowing=(LinearLayout) view.findViewById(R.id.layout_following);
        layoutFollowers=(LinearLayout) view.findViewById(R.id.layout_followers);

        layoutProfile=(LinearLayout) view.findViewById(R.id.layout_profile);
        layoutShare=(LinearLayout) view.findViewById(R.id.layout_share);

        //操作
        layoutRegion=(RelativeLayout) view.findViewById(R.id.layout_region);

        layoutOffice = view.findViewById(R.id.layout_office);
    }

    @Override
    public void onViewReady() {
        // Guarded so that a second onViewReady on the same instance does not register twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        //图片宽度=（屏幕宽度 - 20dp-间距20dp）/2
        int bannerWidth=(DisplayUtils.getScreenWidth(baseActivity)-DisplayUtils.dpToPx(baseActivity,40))/2;
        //计算高度=总宽度*100/335
        bannerHeight=bannerWidth*100/335;
        //如果topHeight大于0，说明需要隐藏状态栏上面的部分
        if (topHeight>0){
            // topHeight is in dp: the header loses that much height, and the click area gets top
            // padding equal to what remains of 45dp. For example, topHeight=25 shrinks the header
            // by 25dp and pads the click area by 20dp.
            ViewGroup.LayoutParams params=headerLayout.getLayoutParams();
            params.height=params.height-DisplayUtils.dpToPx(baseActivity,topHeight);
            headerLayout.setLayoutParams(params);
            //顶部占了45
            int padding=45-topHeight;
            headerClickArea.setPadding(0,DisplayUtils.dpToPx(baseActivity,padding),0,0);
        }
        // The top settings entry and tab one are hidden here, though bindClickListeners still
        // attaches handlers to them.
        layoutSettingsTop.setVisibility(View.GONE);
        layoutTabOne.setVisibility(View.GONE);

        // Order matters: listeners and the refresh executor are set up first, and bannerHeight
        // above is already computed before loadPage's callback sizes the banners.
        bindClickListeners();
        loadMenus();
        loadPage();
        // refreshUser picks the logged-in or logged-out layout; it also runs again from
        // refreshStatusBar, markLoginChecked and each UserInfoUpdateEvent.
        refreshUser();
    }

    @Override
    public void onPause() {
        //如果状态栏是隐藏状态
        if (!statusBarVisible){
            // When the page draws under the status bar, the color is reset to transFull on pause,
            // so the transparent state set while scrolled does not stay applied.
            StatusBarUtil.setStatusBarColor(baseActivity,R.color.transFull);
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys that readArguments reads, so onCreate can restore them when
        // the fragment is recreated.
        outState.putBoolean("statusBar",statusBarVisible);
        outState.putInt("topHeight",topHeight);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This and readArguments both write statusBarVisible and topHeight, so the later call
        // decides. With no saved state the fields keep their defaults, false and 0.
        if (savedInstanceState!=null){
            statusBarVisible=savedInstanceState.getBoolean("statusBar");
            topHeight=savedInstanceState.getInt("topHeight",0);
        }
    }

    @Override
    public void readArguments(Bundle bundle) {
        // A null bundle leaves both fields untouched; a missing key yields false or 0, and 0 means
        // no header shrink in onViewReady.
        if (bundle!=null){
            statusBarVisible=bundle.getBoolean("statusBar");
            topHeight=bundle.getInt("topHeight",0);
        }
    }

    @Override
    public void onDestroy() {
        // Mirrors the guarded register in onViewReady.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        if (refreshExecutor!=null){
            // Stops the once-a-second refreshIfStale task; the executor's worker thread would
            // otherwise keep running after the fragment is destroyed.
            refreshExecutor.shutdown();
        }
        super.onDestroy();
    }

    /**
     * 绑定按钮点击事件
     */
    private void bindClickListeners(){
        layoutAccount.setOnClickListener(this);
        layoutTabOne.setOnClickListener(this);
        layoutTabZero.setOnClickListener(this);
        layoutPosts.setOnClickListener(this);
        layoutArticles.setOnClickListener(this);
        layoutSettings.setOnClickListener(this);
        layoutSettingsTop.setOnClickListener(this);
        layoutInvite.setOnClickListener(this);
        textMission.setOnClickListener(this);
        layoutMission.setOnClickListener(this);
        imageSettings.setOnClickListener(this);
        layoutFollowing.setOnClickListener(this);
        layoutFollowers.setOnClickListener(this);
        layoutProfile.setOnClickListener(this);
        layoutShare.setOnClickListener(this);
        layoutHelp.setOnClickListener(this);
        layoutRegion.setOnClickListener(this);
        layoutMessage.setOnClickListener(this);
        layoutOffice.setOnClickListener(this);
        // The presenter reports a Boolean through onResult that directly shows or hides the office
        // entry; error and finish leave the current visibility unchanged.
        statusChecker=new ToggleResultPresenter(baseActivity, this, new ObjectCallback() {
            @Override
            public void onResult(Object value) {
                setOfficeVisible((Boolean) value);
            }

            @Override
            public void error(int errorCode, String errorMessage) {

            }

            @Override
            public void finish() {

            }

            public void setOfficeVisible(Boolean visible) {
                if (visible){
                    layoutOffice.setVisibility(View.VISIBLE);
                }else{
                    layoutOffice.setVisibility(View.GONE);
                }
            }
        });

        //刷新页面的线程
        lastActiveTime = System.currentTimeMillis();
        // Shutting down any earlier executor first keeps a repeated bindClickListeners from
        // leaving two refresh loops running.
        if (refreshExecutor!=null){
            refreshExecutor.shutdown();
        }
        refreshExecutor = Executors.newScheduledThreadPool(1);
        // The first check runs after one second, then one second after each previous run ends; the
        // task runs on the executor's thread, not the UI thread.
        refreshExecutor.scheduleWithFixedDelay(() -> refreshIfStale(),1,1, TimeUnit.SECONDS);
        // Every scroll is forwarded to onScrollChanged, which updates the status bar and also
        // stamps lastActiveTime for refreshIfStale.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));
    }

    /**
     * 加载菜单
     */
    private void loadMenus(){
        // Each element the loader returns carries a JSON config, and its menu_ids array becomes
        // one block of menu rows appended to menuContainer.
        elementLoader=new ElementLoader(0, baseActivity, new ElementLoader.Callback() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onLoaded(List elements) {
                // Elements are rendered in list order, so menuContainer receives top view, menu
                // rows and bottom view for one element before the next. Null elements and empty
                // menu_ids arrays add nothing.
                for (Element e:(List<Element>) elements) {
                    if (e==null){continue;}
                    //根据配置生成
                    String config=e.getConfig();
                    List<LineMenu> menuList=new ArrayList<>();
                    try{
                        JSONObject object=new JSONObject(config);
                        // getJSONArray and getString throw when menu_ids, or any entry's icon,
                        // title or link key, is missing; that lands in the catch below.
                        JSONArray array=object.getJSONArray("menu_ids");
                        if (array.length()==0){continue;}
                        for (int i=0;i<array.length();i++){
                            JSONObject jo=array.getJSONObject(i);
                            LineMenu lineMenu=new LineMenu();
                            lineMenu.setIcon(jo.getString("icon"));
                            lineMenu.setTitle(jo.getString("title"));
                            lineMenu.setLink(jo.getString("link"));
                            menuList.add(lineMenu);
                        }
                        //如果menuList是空的，跳过继续
                        if (menuList.isEmpty()){continue;}
                    }catch (JSONException ex){
                        ex.printStackTrace();
                        // return rather than continue: a malformed config stops this and every
                        // later element, while blocks already added stay in menuContainer.
                        return;
                    }
                    //如果没有错误
                    //创建顶部
                    View topView=ElementRenderer.createTopView(e,baseActivity);
                    //创建中间
                    LineMenuView lineMenuView=new LineMenuView(baseActivity);
                    lineMenuView.addMenus(menuList,true);
                    //创建底部
                    View bottomView=ElementRenderer.createBottomView(e,baseActivity);
                    // createTopView and createBottomView may return null, in which case only the
                    // menu rows are added for that element.
                    if (topView!=null){
                        //加载顶部
                        menuContainer.addView(topView);
                    }
                    //加载菜单
                    menuContainer.addView(lineMenuView);
                    if (bottomView!=null){
                        //如果底部不为空
                        menuContainer.addView(bottomView);
                    }
                }
            }

            @Override
            public void error(int errorCode, String errorMessage) {
                ToastUtil.show(errorMessage);
            }

            @Override
            public void finish() {

            }
        });
        elementLoader.loadElements(1);
    }

    /**
     * 跳转到登录界面
     */
    public final void openLogin(View view) {
        // Set as the header click handler while logged out (see showLoggedOut); the view argument
        // is not used.
        RouteDispatcher.openFragmentPage(MyPageFragment2.this);
    }

    @Override
    public void onClick(View v) {
        // Branches are tested top to bottom, and several views share one action. For example,
        // layoutPosts and layoutArticles both open tab 2, and three views open settings.
        if (v==layoutAccount){
            openProfile();
        }else if (v==layoutTabOne){
            openActiveTab1();
        }else if (v==layoutTabZero){
            openActiveTab0();
        }else if (v==layoutPosts || v==layoutArticles){
            openActiveTab2();
        }else if (v==layoutSettings || v==layoutSettingsTop || v==imageSettings){
            openSettings();
        }else if (v==layoutRegion){
            //点击后，打开同城圈
            if (!TextUtils.isEmpty(regionId)){
                // regionId is filled only by the anchor callback in loadAnchor, so before that
                // result arrives, or while it is empty, the click does nothing.
                RouteDispatcher.openCircleRegion(baseActivity,regionId);
            }
        }else if (v==layoutInvite){
            openInvite();
        }else if (v==textMission || v==layoutMission){
            openMission();
        }else if (v==layoutFollowers){
            //粉丝
            if (currentUser!=null){
                // The int argument is 1 for layoutFollowers and 0 for layoutFollowing. Both result
                // handlers call refreshCounts, so counts are reloaded whenever the launched list
                // returns.
                FFUserActivity.launch(baseActivity, currentUser.getId(),currentUser.getName(),1,this::onFollowingResult);
            }else{
                RouteDispatcher.openFragmentPage(MyPageFragment2.this);
            }
        }else if (v==layoutFollowing){
            //关注
            if (currentUser!=null){
                FFUserActivity.launch(baseActivity,currentUser.getId(),currentUser.getName(),0,this::onFansResult);
            }else{
                RouteDispatcher.openFragmentPage(MyPageFragment2.this);
            }
        }//分享
        else if (v==layoutShare){
            //当前是否登录
            openSharePopup();
        }//个人主页
        else if (v==layoutProfile){
            openProfile();
        }//帮助
        else if (v==layoutHelp){
            RouteDispatcher.openLink(helpUrl,baseActivity);
        }//消息
        else if (v==layoutMessage){

        } else if (v == layoutOffice) {
            // Like the other gated actions, a null currentUser opens the route openLogin uses and
            // stops there.
            if (currentUser == null) {
                RouteDispatcher.openFragmentPage(MyPageFragment2.this);
                return;
            }
            LinkFullActivity.launch(baseActivity, "https://portal.example/pages/oafront/#");
        }
    }

    /**
     * Runs on the scheduler thread once a second and reports scrolling stopped once more than 2000
     * ms have passed since the last scroll, or since bindClickListeners stamped lastActiveTime.
     * For example, with the last scroll at 10.0s, the checks near 11s and 12s see at most 2000 ms,
     * the one near 13s calls setScrolling(false), and it repeats every second until the next
     * scroll.
     */
    private void refreshIfStale() {
        if (System.currentTimeMillis() - lastActiveTime > 2000) {
            resultLauncher.setScrolling(false, this);
        }
    }

    /**
     * 打开用户信息
     */
    public final void openUserProfile(View view) {
        UserProfileActivity.launch(baseActivity);
    }

    /**
     * 打开邀请
     */
    private void openInvite(){
        if (currentUser==null){
            RouteDispatcher.openFragmentPage(MyPageFragment2.this);
            return;
        }
        InviteActivity.start(baseActivity);
    }

    /************************************************************************************************
     * 数据加载
     ***********************************************************************************************/

    /**
     * 刷新用户状态
     */
    public void refreshUser(){
        //如果是空的
        if (baseActivity==null){return;}
        // The user is re-read from UserSave on each call rather than cached, so calls after login,
        // logout or an info update pick up the stored state.
        currentUser= UserSave.getUser(baseActivity);
        // The logged-in layout needs both a stored user and AppConfig reporting connected; if
        // either is missing the logged-out layout shows, though currentUser may still be non-null.
        if (currentUser==null || !AppConfig.getInstance(baseActivity).isConnected()){
            //没有用户信息
            showLoggedOut();
            return;
        }
        //显示登录
        showLoggedIn();
    }

    /**
     * 显示登录用户界面
     */
    public final void showLoggedIn() {
        // Re-checks the connection so that direct callers also skip the logged-in layout when
        // disconnected.
        if (!AppConfig.getInstance(baseActivity).isConnected()){
            return;
        }
        // The office entry is hidden on each refresh, and only statusChecker's result sets it
        // visible again.
        layoutOffice.setVisibility(View.GONE);
        //加载anchor信息，用于展示
        loadAnchor();
        //设置点击头部的话，需要跳转
        headerClickArea.setOnClickListener(v->openUserProfile(v));
        // currentUser is dereferenced without a check; refreshUser only calls this after
        // confirming it is non-null.
        nameText.setText(currentUser.getName());
        //头像加载
        ImageLoader.load(baseActivity,currentUser.getPhoto(),avatarImage,R.mipmap.not_logged_in_icon,R.mipmap.not_logged_in_icon);

        // Counts arrive through the presenter callback, not here; until countItem is set,
        // openSharePopup ignores taps.
        refreshCounts();
    }

    /**
     * 加载anchor信息
     */
    public final void loadAnchor() {
        // The loader and its callback are created once and reused; each call to loadAnchor starts
        // a new load.
        if (anchorLoader==null){
            anchorLoader=new AnchorLoader(baseActivity, this, new AnchorLoader.Callback() {
                @Override
                public void onLoaded(Anchor anchor) {
                    // A null anchor hides the region entry and leaves regionId at its previous
                    // value.
                    if (anchor==null){
                        layoutRegion.setVisibility(View.GONE);
                        return;
                    }
                    AnchorHelper.apply(baseActivity,anchor);

                    //如果是主播
                    if (anchor.getAnchor()){
                        layoutRegion.setVisibility(View.GONE);
                    }
                    regionId=anchor.getRegionId();
                    // The region entry's final visibility follows regionId: an empty value or "-"
                    // hides it, and any other value shows it.
                    if (TextUtils.isEmpty(regionId) || "-".equals(regionId)){
                        layoutRegion.setVisibility(View.GONE);
                    }else{
                        layoutRegion.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void error(int errorCode, String errorMessage) {

                }
            });
        }
        anchorLoader.loadAnchor();
    }

    /************************************************************************************************
     * 个人活跃信息
     ***********************************************************************************************/

    /**
     * 显示未登录界面
     */
    public final void showLoggedOut() {
        // Resets everything that depends on a user: the region, help and message entries are
        // hidden, the header click goes to openLogin, and the counts show 0.
        layoutRegion.setVisibility(View.GONE);
        layoutHelp.setVisibility(View.GONE);
        layoutMessage.setVisibility(View.GONE);
        headerClickArea.setOnClickListener(this::openLogin);
        nameText.setText("点击登录");
        avatarImage.setImageResource(R.mipmap.not_logged_in_icon);
        countItem=null;
        // updateCounts(null) also clears the countItem field, so the share popup stays unavailable
        // until counts load again.
        updateCounts(null);

    }

    /**
     * 更新次数
     */
    private void updateCounts(CountItem countItem) {
        // The field is set before the labels, so countItem always matches what the labels display.
        this.countItem=countItem;
        if (countItem==null){
            countLike.setText("0");
            countFollow.setText("0");
            countPub.setText("0");
            countFans.setText("0");
        }else{
            // Concatenating with "" turns each count into a String before it reaches setText.
            countLike.setText(""+countItem.getLike());
            countFollow.setText(""+countItem.getFollowNum());
            countPub.setText(""+countItem.getPub());
            countFans.setText(""+countItem.getFans());
        }
    }

    /**
     * 加载次数信息
     */
    private void refreshCounts(){
        if (currentUser==null){
            return;
        }
        // Created once and reused; its callback routes results to updateCounts, the only place in
        // this class that fills countItem with loaded data.
        if (countLoader==null){
            countLoader=new CountPresenter(baseActivity, this, new CountPresenter.CountView() {
                @Override
                public void onCountLoaded(CountItem countItem) {
                    updateCounts(countItem);
                }

                @Override
                public void error(int errorCode, String errorMessage) {
                    ToastUtil.show(errorMessage);
                }
            });

        }
        // Counts are fetched by the current user's id on each call, for example after returning
        // from the follower or following list.
        countLoader.loadCount(currentUser.getId());
    }

    /**
     * 打开个人信息
     */
    public final void openProfile() {
        if (currentUser==null){
            RouteDispatcher.openFragmentPage(MyPageFragment2.this);
            return;
        }
        // The account header row and the profile row both land here and open the live room for the
        // current user's id.
        RouteDispatcher.openLiveRoom(baseActivity,currentUser.getId());
    }

    /**
     * 打开第0个标签页
     */
    public final void openActiveTab0(){
        if (currentUser==null){
            RouteDispatcher.openFragmentPage(MyPageFragment2.this);
            return;
        }
        // Tabs 0, 1 and 2 of the same activity are opened by three parallel methods, each gated on
        // a logged-in user in the same way.
        UsreActiveActivity.start(baseActivity,0);
    }

    /**
     * 打开第1个标签页
     */
    public final void openActiveTab1(){
        if (currentUser==null){
            RouteDispatcher.openFragmentPage(MyPageFragment2.this);
            return;
        }
        UsreActiveActivity.start(baseActivity,1);
    }

    /**
     * 打开第2个标签页
     */
    public final void openActiveTab2(){
        if (currentUser==null){
            RouteDispatcher.openFragmentPage(MyPageFragment2.this);
            return;
        }
        UsreActiveActivity.start(baseActivity,2);
    }

    /**
     * 打开设置页面
     */
    public final void openSettings(){
        // Settings opens without checking currentUser.
        MySettingActivity.start(baseActivity);
    }

    /**
     * 打开任务
     */
    private void openMission(){
        if (currentUser==null){
            RouteDispatcher.openFragmentPage(MyPageFragment2.this);
            return;
        }
        MissionActivity.start(baseActivity);
    }

    /**
     * 打开分享
     */
    private void openSharePopup(){
        if (currentUser==null){
            RouteDispatcher.openFragmentPage(MyPageFragment2.this);
            return;
        }
        // With no loaded counts there is no like number to show, so the tap is ignored silently.
        if (countItem==null){
            return;
        }
        // The popup is built once, with the like count and name from that moment; later count
        // refreshes do not change what it shows.
        if (sharePopup==null){
            sharePopup=new LikePopup(baseActivity,
                    DisplayUtils.dpToPx(baseActivity,190),
                    DisplayUtils.dpToPx(baseActivity,163),
                    countItem.getLike(),
                    currentUser.getName());
            // Dismissing restores full window opacity, undoing the 0.6 alpha set just below.
            sharePopup.setOnDismissListener(() -> restoreWindowAlpha());
        }
        sharePopup.showAtLocation(baseActivity.getWindow().getDecorView(), Gravity.CENTER,0,0);
        // Dimming changes the activity window's alpha attribute, which only takes effect once it
        // is written back through setAttributes.
        WindowManager.LayoutParams params=baseActivity.getWindow().getAttributes();
        params.alpha=0.6f;
        baseActivity.getWindow().setAttributes(params);
    }

    private void onFollowingResult(ActivityResult result) {
        refreshCounts();
    }

    public final void onFansResult(ActivityResult result) {
        refreshCounts();
    }

    public final void restoreWindowAlpha() {
        WindowManager.LayoutParams params = baseActivity.getWindow().getAttributes();
        params.alpha = 1.0f;
        baseActivity.getWindow().setAttributes(params);
    }

    /************************************************************************************************
     * 状态栏
     ***********************************************************************************************/

    /**
     * 刷新状态栏
     */
    public void refreshStatusBar(){
        // With the status bar drawn over, the color follows atTop: transparent once scrolled away
        // and transFull at the top, matching what onScrollChanged sets.
        if (!statusBarVisible){
            if (!atTop){
                //如果状态栏隐藏的话逻辑
                StatusBarUtil.setTransparent(baseActivity);
            }else{
                //设置为背景颜色
                StatusBarUtil.setStatusBarColor(baseActivity,R.color.transFull);
            }
        }
        // The user is reloaded here whatever the value of statusBarVisible.
        refreshUser();
    }

    /**
     * 确认已经有登录过，加载多一次
     */
    @Override
    public void markLoginChecked(){
        // Base bookkeeping runs first, then the layout is rebuilt from the stored user.
        super.markLoginChecked();
        refreshUser();
    }

    @Override
    public void onPageResumed() {

    }

    /************************************************************************************************
     * 页面加载
     ***********************************************************************************************/

    /**
     * 加载页面数据
     */
    public final void loadPage() {
        // A new PagePresenter is created on each call, unlike the count and anchor loaders, which
        // are created once and reused.
        pageLoader = new PagePresenter(baseActivity, this, new PagePresenter.PageCallback() {
            @Override
            public void onPage(Page page) {
                // A null page or empty config leaves the title and banners as the layout defines
                // them.
                if (page == null) {
                    return;
                }
                String config = page.getConfig();
                if (config == null || "".equals(config)) {
                    return;
                }
                try {
                    JSONObject o = new JSONObject(config);
                    // The title is optional and only replaces the text when non-empty; it stays
                    // set even if the img array below fails to parse.
                    if (o.has("title") && !TextUtils.isEmpty(o.getString("title"))) {
                        pageTitle.setText(o.getString("title"));
                    }
                    // img is required: getJSONArray throws when it is missing, and the catch at
                    // the end then skips the banners.
                    JSONArray array = o.getJSONArray("img");
                    if (array.length() > 0) {
                        //修改标题和显示状态
                        pageTitle.setVisibility(View.VISIBLE);
                        // bannerHeight comes from onViewReady: a 1080px-wide screen where 40dp is
                        // 120px gives a width of (1080-120)/2=480 and a height of
                        // 480*100/335=143px after integer division.
                        bannerContainer.setVisibility(View.VISIBLE);
                        //设置bannerLeft的高度
                        bannerLeft.getLayoutParams().height = bannerHeight;
                        // Only the first two entries are used, index 0 for bannerLeft and index 1
                        // for bannerRight; any further entries are ignored.
                        JSONObject jo = array.getJSONObject(0);

                        //加载
                        ImageLoader.load(baseActivity, jo.getString("src"), bannerLeft, R.drawable.bg_gray, R.drawable.bg_gray);
                        bannerLeft.setOnClickListener(v -> {
                            try {
                                // url is read when the banner is tapped, not when it loads; if the
                                // key is missing the exception is printed and nothing opens.
                                RouteDispatcher.openLink(jo.getString("url"), baseActivity);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        });
                        // With a single image, bannerRight keeps its layout height and gets no
                        // click handler here.
                        if (array.length() > 1) {
                            //设置bannerRight的高度
                            bannerRight.getLayoutParams().height = bannerHeight;
                            JSONObject jo2 = array.getJSONObject(1);
                            //加载
                            ImageLoader.load(baseActivity, jo2.getString("src"), bannerRight, R.drawable.bg_gray, R.drawable.bg_gray);
                            bannerRight.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        RouteDispatcher.openLink(jo2.getString("url"), baseActivity);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void error(int errorCode, String errorMessage) {
                ToastUtil.show(errorMessage);
            }
        });
        pageLoader.loadPage(1);
    }

    /**
     * 滚动改变
     */
    public final void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The status bar only changes when the offset crosses zero. For example, 0→12 turns it
        // transparent and clears atTop, 12→40 changes nothing, and 40→0 restores transFull and
        // sets atTop.
        if (!statusBarVisible){
            if (oldScrollY==0 && scrollY>0){
                atTop=false;
                StatusBarUtil.setTransparent(baseActivity);
            }else if (oldScrollY>0 && scrollY==0){
                atTop=true;
                StatusBarUtil.setStatusBarColor(baseActivity,R.color.transFull);
            }
        }
        // Each scroll refreshes lastActiveTime, which holds refreshIfStale off for at least two
        // more seconds.
        lastActiveTime = System.currentTimeMillis();
        // Reports scrolling on every scroll event; refreshIfStale later reports that it stopped.
        if (resultLauncher != null) {
            resultLauncher.setScrolling(true, MyPageFragment2.this);
        }
    }

    /************************************************************************************************
     * 用户信息更新
     ***********************************************************************************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doUserInfoUpdate(UserInfoUpdateEvent event){
        // ThreadMode.MAIN delivers the event on the main thread, so refreshUser can update views
        // directly.
        refreshUser();
    }
}
