/*
 * Shows one user's profile page, identified by the "userId" intent extra: header with avatar,
 * name, signature and counts, a shop entry, an expandable recommended-users strip, and a tab pager
 * holding one blank page. setContentLayout binds every view field and builds the animators, and
 * initViews then dereferences those fields, so it has to run first. initViews starts the user,
 * count, reward-config and shop loads. onLoginSuccess and onResume decide isSelf, and refreshPage
 * turns the loaded user plus isSelf into visible controls. Following, reporting and the
 * cover-photo chain (menu, permission, camera or gallery, crop, upload) run through onClick and
 * onActivityResult, and they share the user, countItem, isFollowing and photo Uri fields.
 */
package net.pelrovia.app.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.net.ApiConfig;
import event.FollowEvent;
import image.ImageLoader;
import integral.IntegralReporter;
import app.popup.LikePopup;
import app.shop.ShopInfoLoader;
import statusbar.StatusBarUtil;
import toast.ToastUtil;
import app.track.FollowTracker;
import app.util.DisplayUtils;
import app.util.PhotoHelper;
import app.callback.ActionCallback;
import app.callback.ObjectCallback;
import app.hooks.RouteDispatcher;
import app.login.CountPresenter;
import app.login.FollowPresenter;
import app.login.ProfileRepository;
import app.login.UserPresenter;
import app.options.TextOptionAdapter;
import app.report.presenter.ReportPresenter;
import app.session.AppConfig;
import app.upload.FileUploader;
import ui.builder.FragmentRegistry;

import com.selveno.bdbase.activity.CheckLoginActivity;
import com.selveno.bdbase.entity.ShareItem;
import com.selveno.bdbase.fragment.BlankFragment;
import com.selveno.bdbase.view.ShareAdapter;
import com.selveno.bdbase.view.SharePopupWindow;
import com.selveno.bdconnector.data.ConnectorDataManager;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdelements.activity.ImageViewActivity;
import com.selveno.bdfiles.entity.Files;
import com.selveno.bdintegral.data.ListLoader;
import com.selveno.bdintegral.entity.IntegralConfig;
import com.selveno.bdprofile.activity.CommendUserActivity;
import com.selveno.bdprofile.activity.FFUserActivity;
import com.selveno.bdprofile.activity.UserInfoEditActivity;
import com.selveno.bdprofile.activity.UserProfileActivity;
import com.selveno.bdprofile.activity.UserSignEditActivity;
import com.selveno.bdprofile.entity.CountItem;
import com.selveno.bdregion.view.follow.UserCommendHorizontal;
import com.selveno.bdreport.entity.ReportType;
import com.selveno.bdreport.entity.SendReportParam;
import com.selveno.bdreport.views.ReportView;
import com.selveno.bdshop.activity.ShopApplyActivity;
import com.selveno.bdshop.entity.ShopConfigure;
import com.selveno.bdviews.adapter.QuickFragmentPageAdapter;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CircleImageView;
import com.selveno.bdviews.pop.BottomSelectWidowButtonStyle;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import net.pelrovia.app.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class UserMainPageActivity2 extends CheckLoginActivity implements AppBarLayout.OnOffsetChangedListener,
        View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private CircleImageView avatarImage;
    private TextView nameText;
    private TextView autographText;
    private TextView publishCountText;
    private TextView followNumText;
    private TextView fansNumText;
    private TextView likeNumText;
    private TextView profileButton;
    private LinearLayout followingLayout;//关注数目
    private TextView followButton;
    private LinearLayout fansLayout;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    /**
     * Raw list of tab title strings; createTabView casts entry i to CharSequence for the tab at
     * index i, so every entry added here must be text.
     */
    private List tabTitles;

    private BaseImageView backButton;
    private BaseImageView shareButton;
    private BaseImageView moreButton;
    private BaseImageView closeButton;
    private BaseImageView selectedPhotoImage;

    private AppBarLayout appBarLayout;
    private LinearLayout topBar;
    private TextView toolbarNameText;

    private RelativeLayout shopLayout;
    private RelativeLayout pageLayout;
    private TextView shopTitleText;
    private TextView shopActionText;
    private TextView expandText;
    private TextView coverChangeText;
    private BaseImageView coverImage;
    private CoordinatorLayout rootLayout;

    private String userId;
    /**
     * Label for the first, inert row of the follow menu; applyCountItem sets it from the count's
     * follow type, so it stays null until counts have loaded.
     */
    private String followSourceText;
    /**
     * Null until UserPresenter answers; refreshPage returns early and onResume skips its check
     * while this is null.
     */
    private User user;
    /**
     * Last count result; showLikePopup does nothing while it is null.
     */
    private CountItem countItem;
    //权限
    private boolean isSelf = false;
    /**
     * Set from CountItem.getFollow() == 1 on each count load and flipped locally after a
     * successful follow call; it chooses the follow button's look and whether a click follows or
     * opens the unfollow menu.
     */
    private boolean isFollowing = false;

    private LinearLayout collapseLayout;
    private LinearLayout likeLayout;
    /**
     * Appbar scroll distance in pixels, 210dp converted in setContentLayout, past which
     * onOffsetChanged shows the compact top bar.
     */
    private double collapseOffset = 0;
    private BaseImageView expandButton;
    private TextView recommendUsersText;

    private Uri photoUri, cameraUri;// photoUri 裁剪后图片

    /**
     * Four 300 ms height animators built by setupAnimators and driven in pairs by expandButton.
     */
    private ValueAnimator recommendExpandAnimator;
    private ValueAnimator recommendCollapseAnimator;
    private ValueAnimator nameExpandAnimator;
    private ValueAnimator nameCollapseAnimator;

    private UserCommendHorizontal recommendList;
    // 店铺的点击事件
    private ShopConfigure shopConfig;
    /**
     * Toast text for shop states that cannot be opened, filled in by the shop callback or its
     * error path.
     */
    private String shopMessage;
    /**
     * Appended to the API base URL to build the link handleShopClick opens for an open shop.
     */
    private String shopId;
    private String shopFront;
    //参数
    private boolean isExpanded = false;
    /**
     * Remembers whether the pending permission request was for the camera or the gallery, because
     * onPermissionsGranted receives only the shared request code 1.
     */
    private int permissionRequestType = 0;
    /**
     * Values for permissionRequestType; only PHOTO_CAMERA is tested, so any other value leads to
     * the gallery.
     */
    private static  final  int PHOTO_GALLERY=1;
    private static  final  int PHOTO_CAMERA=0;
    //页面操作
    private FollowPresenter followLoader;
    private UserPresenter userInfoLoader;
    private CountPresenter countLoader;
    private ReportPresenter reportSender;
    private ProfileRepository userUpdater;
    private SharePopupWindow sharePopup;
    private View shopContainer;
    private ReportView reportView;
    private BottomSelectWidowButtonStyle photoMenu;
    private BottomSelectWidowButtonStyle followMenu;
    /**
     * Reward configurations loaded in initViews; null until then or after a load error, in which
     * case followUser reports no rewards.
     */
    private List integralConfigs;
    private ShopInfoLoader shopInfoLoader;
    private LikePopup likePopup;

    /**
     * Inflates one tab view and writes tabTitles[position] into its R.id.text; updateTabStyle
     * later looks up that same id inside the tab's custom view.
     */
    private View createTabView(int position){
        View view = getLayoutInflater().inflate(R.layout.item_my_tab_text, null, false);
        TextView text = view.findViewById(R.id.text);
        text.setText((CharSequence) tabTitles.get(position));
        return view;
    }

    /**
     * Fills avatar, both name views and the signature from user. An empty or null signature
     * becomes a placeholder worded for the owner or for a visitor. The line count only exists
     * after layout, so a one-shot global layout listener checks it. For example, a signature
     * wrapping to five lines shows the expand toggle, and one of two lines hides it. The listener
     * removes itself, so each call costs a single check.
     */
    private void bindUserInfo(){
        ImageLoader.load(this, user.getPhoto(), avatarImage,
                R.drawable.loading1, R.drawable.loading1);
        nameText.setText(user.getName());
        toolbarNameText.setText(user.getName());
        String autograph = user.getAutograph();

        if (autograph == null || TextUtils.isEmpty(autograph)) {
            if (isSelf) {
                autograph = "您还没有设置个性签名";
            } else {
                autograph = "TA还没有设置个性签名";
            }
        }
        autographText.setText(autograph);
        autographText.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (autographText.getLineCount() > 3) {
                    expandText.setVisibility(View.VISIBLE);
                }else {
                    expandText.setVisibility(View.GONE);
                }
                autographText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Builds a new share popup on every call, holding one "report" item with type 9. It dims the
     * window to 0.6 alpha while open, and the dismiss listener sets the alpha back to 1.0.
     */
    private void showShareMenu(){
        List<ShareItem> items = new ArrayList<>();
        items.add(new ShareItem(R.drawable.nav_menu12, "举报", 9));

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.6f;
        getWindow().setAttributes(attributes);

        sharePopup = new SharePopupWindow(this, items);
        sharePopup.setOutsideTouchable(true);
        sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        sharePopup.setOnItemClickListener(new ShareAdapter.OnShareItemClickListener() {
            @Override
            public void onClick(int type) {
                // 9 is the type given to the single report item above; the popup is dismissed
                // whichever item is tapped.
                if (type == 9) {
                    showReportView();
                }
                sharePopup.dismiss();
            }
        });
    }

    /**
     * Built once on first use. Row 0 asks for camera plus storage permissions and then shoots a
     * photo, and row 1 asks for the storage permissions and then opens the gallery. The menu
     * closes after either row.
     */
    private void showPhotoMenu(){
        if (photoMenu == null) {
            List<String> names = new ArrayList<>();
            names.add("拍摄");
            names.add("从相册选择");
            photoMenu = new BottomSelectWidowButtonStyle(this, names);
            photoMenu.setOnItemClickListener(new TextOptionAdapter.ItemClickListener() {
                @Override
                public void onClick(int position) {
                    if (position == 0) {
                        String[] permissions = new String[3];
                        permissions[0] = Manifest.permission.CAMERA;
                        permissions[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                        permissions[2] = Manifest.permission.READ_EXTERNAL_STORAGE;
                        checkPhotoPermissions(permissions, PHOTO_CAMERA);
                    } else if (position == 1) {
                        String[] permissions = new String[2];
                        permissions[0] = Manifest.permission.READ_EXTERNAL_STORAGE;
                        permissions[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                        checkPhotoPermissions(permissions, PHOTO_GALLERY);
                    }
                    photoMenu.dismiss();
                }
            });
        }
        photoMenu.show();
    }
    //图片保持到相册
    private void  saveToGallery(Uri uri) {
        if (uri == null) {return; }
        Uri imgUri;
        ContentResolver contentResolver = getContentResolver();
        Uri saveUri = MediaStore.Images.Media.getContentUri("external");
        ContentValues cv = new ContentValues();
        long mTimeStamp=System.currentTimeMillis();
        cv.put(MediaStore.Images.Media.DATE_TAKEN, mTimeStamp);
        cv.put(MediaStore.Images.Media.DESCRIPTION,"");
        cv.put(MediaStore.Images.Media.IS_PRIVATE,1);
        cv.put(MediaStore.Images.Media.DISPLAY_NAME, mTimeStamp+"");
        cv.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        cv.put(MediaStore.Images.Media.TITLE, "图片");
        // RELATIVE_PATH exists only from Android 10 (Q); earlier versions place the entry without
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            cv.put(MediaStore.Images.Media.RELATIVE_PATH,Environment.DIRECTORY_DCIM);
        }
        cv.put(MediaStore.Images.Media.DATE_ADDED,System.currentTimeMillis());
        cv.put(MediaStore.Images.Media.DATE_MODIFIED,System.currentTimeMillis());
        imgUri = contentResolver.insert(saveUri, cv);
        // The crop result arrives later in onActivityResult with REQUEST_CROP, which decodes
        // photoUri, so the target must be stored before the crop starts.
        photoUri=imgUri;
        PhotoHelper.cropImage(uri, imgUri, this, 750, 220);
    }

    @Override
    public void initViews() {
        userId = getIntent()==null?null:getIntent().getStringExtra("userId");
        if (userId == null) {
            finish();
        }
        // 加载用户
        loadUser();
        // 加载积分设置
        ListLoader configLoader = new ListLoader(this);
        // Keeps the returned list for follow rewards; the error path leaves integralConfigs null.
        configLoader.loadList(9, new ListLoader.LoadCallback() {
            @Override
            public void onLoaded(List data) {
                integralConfigs = data;
            }

            @Override
            public void onError() {

            }
        });

        backButton.setOnClickListener(this);
        followingLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        appBarLayout.addOnOffsetChangedListener(this);
        pageLayout.setOnClickListener(this);
        shopLayout.setOnClickListener(this);
        expandText.setOnClickListener(this);
        coverChangeText.setOnClickListener(this);
        nameText.setOnClickListener(this);
        autographText.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        collapseLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        expandButton.setOnClickListener(this);
        recommendUsersText.setOnClickListener(this);


        // The page has one tab, "作品", backed by a single BlankFragment.
        tabTitles = new ArrayList<>();
        tabTitles.add("作品");

        fragments = new ArrayList<>();
        FragmentRegistry registry = FragmentRegistry.getInstance();
        registry.getReservedFragments();
        fragments.add(new BlankFragment());

        QuickFragmentPageAdapter pagerAdapter = new QuickFragmentPageAdapter(
                getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        //设置自定义的tab
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(createTabView(i));
            }
        }
        //第一个tab被选中
        updateTabStyle(tabLayout.getTabAt(0), true);
        //tab选中监听
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabStyle(tab, true);
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, false);
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        //加载店铺信息
        shopInfoLoader = new ShopInfoLoader(this, new ShopInfoLoader.ShopCallback() {
            @Override
            public void onLoaded(ShopConfigure data) {
                if (data.getIsshopping().intValue() == 0) {
                    shopContainer.setVisibility(View.GONE);
                    shopLayout.setVisibility(View.GONE);
                    return;
                }
                shopContainer.setVisibility(View.VISIBLE);
                shopLayout.setVisibility(View.VISIBLE);
                shopConfig = data;
                if (data.getShopStatus().intValue() == 1 && data.getCloase().intValue() == 1) {
                    shopId = data.getShopId();
                    shopFront = data.getShop_front();
                    if (isSelf) {
                        shopTitleText.setText("我的店铺");
                    } else {
                        shopTitleText.setText("县融小店");
                    }
                    shopActionText.setText("查看更多商品");
                    return;
                }

                if (isSelf) {
                    if (data.getShopStatus().intValue() == 1 && data.getCloase().intValue() == 0) {
                        shopTitleText.setText("县融小店");
                        shopActionText.setText("查看更多商品");
                        shopMessage = "您的店铺已被关闭";
                    } else {
                        shopTitleText.setText("申请县融小店");
                        shopActionText.setText("开通带货功能");
                        if (data.getShopStatus().intValue() == -1) {
                            shopMessage = "您还没有开通店铺";
                        } else if (data.getShopStatus().intValue() == 2) {
                            shopMessage = "您的店铺尚未通过审核";
                        } else if (data.getShopStatus().intValue() == 0) {
                            shopMessage = "您的店铺未通过审核";
                        }
                    }
                } else {
                    shopLayout.setVisibility(View.GONE);
                    shopContainer.setVisibility(View.GONE);
                    shopMessage = "TA还没有开通店铺";
                    shopTitleText.setText("县融小店");
                    shopActionText.setText("查看更多商品");
                }
            }

            @Override
            public void error(int code, String msg) {
                shopMessage = "获取店铺信息失败";
            }
        });
        // The result also sets shopConfig, which handleShopClick needs; before it arrives, clicks
        // on the shop entry do nothing.
        shopInfoLoader.load(userId,0);
    }



    /**
     * The presenter is created on first use and reused after that. The same follow call serves
     * both following and unfollowing, since the unfollow menu also lands here. On success the
     * local flag is inverted, and loadCounts then reloads the counts, so applyCountItem sets
     * isFollowing again from the server's value.
     */
    private void followUser(){
        if (followLoader == null) {
            followLoader = new FollowPresenter(
                    new FollowPresenter.FollowView(){
                @Override
                public void onFollowed(String id, int follow) {
                    isFollowing = !isFollowing;
                    recommendList.onUserFollowed(userId);
                    updateFollowButton();
                    loadCounts();
                    // A FollowEvent carrying this userId and a timestamp goes to every EventBus
                    // subscriber.
                    EventBus.getDefault().post(new FollowEvent(userId, System.currentTimeMillis()));
                    // Tracking and reward reports run only when the flip produced "following",
                    // with one report per loaded configuration.
                    if (isFollowing) {
                        FollowTracker.track(UserMainPageActivity2.this);
                        if (integralConfigs != null) {
                            for (Object data : integralConfigs) {
                                IntegralConfig config = (IntegralConfig)data;
                                IntegralReporter.report(UserMainPageActivity2.this, config.getId(), userId, null);
                            }
                        }
                    }
                }
                @Override
                public void error(int code, String msg) {
                    ToastUtil.show(msg);
                }
            }, this ,  this);
        }
        followLoader.follow(userId, -1, 2);
    }



    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_my_main_page_profile2);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, R.color.transparent);
        // For example, on a screen with density 3, 210dp becomes 630 px.
        collapseOffset = DisplayUtils.dpToPx(this, 210);

        avatarImage = findViewById(R.id.img_my_avatar);
        nameText = findViewById(R.id.text_my_name);
        autographText = findViewById(R.id.signature);
        publishCountText = findViewById(R.id.user_counts_text);
        followNumText = findViewById(R.id.follow_num);
        fansNumText = findViewById(R.id.fans_num);
        likeNumText = findViewById(R.id.like_num);
        profileButton = findViewById(R.id.profile_edit);
        followingLayout = findViewById(R.id.layout_following);
        followButton = findViewById(R.id.follow_button);
        tabLayout = findViewById(R.id.my_tab);
        viewPager = findViewById(R.id.myPager);
        backButton = findViewById(R.id.iv_sdk_back);
        fansLayout = findViewById(R.id.layout_fans);

        appBarLayout = findViewById(R.id.app_bar);
        shareButton = findViewById(R.id.img_my_share);
        topBar = findViewById(R.id.top);
        closeButton = findViewById(R.id.iv_sdk_close);
        moreButton = findViewById(R.id.img_toolbar_right);
        toolbarNameText = findViewById(R.id.tv_toolbar_title);

        shopLayout = findViewById(R.id.my_shop_layout);
        pageLayout = findViewById(R.id.my_page_layout);
        shopTitleText = findViewById(R.id.tv_my_shop);
        shopActionText = findViewById(R.id.shopText);

        expandText = findViewById(R.id.spread);
        coverChangeText = findViewById(R.id.background_edit);
        coverImage = findViewById(R.id.img_my_background);

        rootLayout = findViewById(R.id.root);
        collapseLayout = findViewById(R.id.dropLayout);
        likeLayout = findViewById(R.id.layout_like);
        expandButton = findViewById(R.id.img_position);
        recommendList = findViewById(R.id.userCommendList);
        recommendUsersText = findViewById(R.id.commend_text);
        shopContainer = findViewById(R.id.shop_container);

        setupAnimators();
    }

    /**
     * Stores the type before anything else, because a granted request calls back asynchronously
     * into onPermissionsGranted, which reads it. If the permissions are already held, the action
     * runs at once. Otherwise EasyPermissions shows the rationale and requests them with code 1.
     */
    private  void checkPhotoPermissions(String[] permissions,int type){
        permissionRequestType = type;
        // Have permissions, do the thing!
        if (EasyPermissions.hasPermissions(this, permissions)) {
            if(permissionRequestType == PHOTO_CAMERA){
                openCamera();
            }else {
                PhotoHelper.pickFromGallery(this);
            }
        } else {
            EasyPermissions.requestPermissions(this,
                    "需要获取您的相册、照相使用权限", 1, permissions);
        }
    }

    //店铺的点击事件
    private void handleShopClick(){
        if (shopConfig == null) {
            return;
        }
        if (shopConfig.getShopStatus() == 1 && shopConfig.getCloase() == 1) {
            String url = ApiConfig.getInstance().getBaseUrl() + shopId;
            RouteDispatcher.openLink(url, this);
            return;
        }
        if (!isSelf) {
            ToastUtil.show(shopMessage);
            return;
        }
        if (shopConfig.getShopStatus() == 2) {
            showApplySubmittedToast();
        }else if (shopConfig.getShopStatus() == -1) {
            ShopApplyActivity.launch(this);
        }else if (shopConfig.getShopStatus() == 0) {
            // 审核失败
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
            MyAlertDialog dialog = builder.setTitle("提示")
                    .setMessage("你的店铺未能通过审核，是否重新申请")
                    .setConfirmButton("申请", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShopApplyActivity.launch(UserMainPageActivity2.this);
                        }
                    })
                    .setCancelButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .create();
            dialog.show();
        } else if (shopConfig.getCloase() == 0) {
            ToastUtil.show(shopMessage);
        }
    }

    // 推荐列表展开时隐藏名称，收起时恢复名称
    private void setupAnimators() {
        int collapsedHeight = DisplayUtils.dpToPx(this,180);
        int fullHeight = nameText.getLineHeight();
        // 展开
        recommendExpandAnimator = ValueAnimator.ofInt(0, collapsedHeight);
        recommendExpandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                recommendList.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                recommendList.requestLayout();
            }
        });
        recommendExpandAnimator.setDuration(300);
        // 收起
        recommendCollapseAnimator = ValueAnimator.ofInt(collapsedHeight, 0);
        recommendCollapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                recommendList.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                recommendList.requestLayout();
            }
        });
        recommendCollapseAnimator.setDuration(300);
        // 展开
        nameExpandAnimator = ValueAnimator.ofInt(0, fullHeight);
        nameExpandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                nameText.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                nameText.requestLayout();
            }
        });
        nameExpandAnimator.setDuration(300);
        // 收起
        nameCollapseAnimator = ValueAnimator.ofInt(fullHeight, 0);
        nameCollapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                nameText.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                nameText.requestLayout();
            }
        });
        nameCollapseAnimator.setDuration(300);
    }

    @Override
    public void onUnfolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * The presenter is created on first use; each call reloads counts for userId, and the result
     * goes through applyCountItem.
     */
    private void loadCounts(){
        if (countLoader == null) {
            countLoader = new CountPresenter(this, this, new CountPresenter.CountView() {
                @Override
                public void onCountLoaded(CountItem count) {
                    applyCountItem(count);
                }
                @Override
                public void error(int code, String msg) {
                    ToastUtil.show(msg);
                }
            });
        }
        countLoader.loadCount(userId);
    }

    /**
     * A successful load stores the user and calls refreshPage. The error and finish callbacks are
     * empty, so a failed load leaves user null and the header unbound.
     */
    private  void loadUser(){
        if (userInfoLoader == null) {
            userInfoLoader = new UserPresenter( this, this,new ObjectCallback<User>() {
                @Override
                public void onResult(User data) {
                    onUserLoaded(data);
                }
                @Override
                public void error(int code, String msg) {
                }
                @Override
                public void finish() {
                }

                public void onUserLoaded(User u){
                    user = u;
                    refreshPage();
                }
            });
        }
        userInfoLoader.loadUser(userId);
    }
    //刷新tab标签中的状态
    private void updateTabStyle(TabLayout.Tab tab, boolean isSelected) {
        if (isSelected) {
            TextView tabText = tab.getCustomView().findViewById(R.id.text);
            tabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); // 加粗
            tabText.setText(tab.getText()); // 更新文字
        } else {
            TextView tabText = tab.getCustomView().findViewById(R.id.text);
            tabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL)); // 恢复默认
            tabText.setText(tab.getText()); // 更新文字
        }
    }

    //上传举报信息
    private void sendReport(ReportType type) {
        SendReportParam param = new SendReportParam();
        param.setClassify(0);
        param.setType("1663225447962");
        param.setCategory(type.getCode());
        param.setCategoryText(type.getName());
        param.setTableId(userId);
        param.setDel(0);
        if (reportSender == null) {
            reportSender = new ReportPresenter(this, new ActionCallback() {
                @Override
                public void onAction() {
                    ToastUtil.show("举报成功");
                }
                @Override
                public void error(int code, String msg) {
                    ToastUtil.show(msg);
                }
                @Override
                public void finish() {
                }
            });
        }
        reportSender.sendReport(param);
    }

    /**
     * Following shows the round1 background with "取消关注"; not following shows the plain background
     * with "关注".
     */
    private void updateFollowButton(){
        if (isFollowing) {
            followButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ppf_btn_bg_round1, getTheme()));
            followButton.setText("取消关注");
        }else {
            followButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ppf_btn_bg_round, getTheme()));
            followButton.setText("关注");
        }
    }

    /**
     * Shows a centred, long-duration toast with a custom layout, telling the owner the shop
     * application is awaiting review.
     */
    private void showApplySubmittedToast() {
        View view = getLayoutInflater().inflate(R.layout.apply_submitted_toast, null);
        TextView title = view.findViewById(R.id.title);
        title.setText("您已提交申请");
        TextView message = view.findViewById(R.id.message);
        message.setText("请耐心等待审核结果");

        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    /**
     * Needs counts; it returns while countItem is null. The popup is built on first use with the
     * like count and name at that moment, and later shows reuse it. The window is dimmed after
     * showing, and the dismiss listener restores it.
     */
    private void showLikePopup(){
        if (countItem == null) {
            return;
        }
        if (likePopup == null) {
            int width = DisplayUtils.dpToPx(this, 190);
            int height = DisplayUtils.dpToPx(this, 163);
            likePopup = new LikePopup(this, width, height, countItem.getLike(), user.getName());
            likePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1.0f;
                    getWindow().setAttributes(params);
                }
            });
        }
        likePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.6f;
        getWindow().setAttributes(attributes);
    }

    @Override
    public void onLoginSuccess() {
        boolean isConnected = AppConfig.getInstance(this).isConnected();
        if (isConnected) {
            User saved = UserSave.getUser(this);
            isSelf = saved != null && saved.getId().equals(userId);
        } else {
            isSelf = false;
        }
        refreshPage();
    }

    /**
     * Built once. Row 0 shows the follow source in grey, and row 1 in red unfollows through
     * followUser. Since the rows are fixed at first show, row 0 keeps whatever followSourceText
     * held then.
     */
    private void showFollowMenu(){
        if (followMenu == null) {
            List<String> names = new ArrayList<>();
            names.add(followSourceText);
            names.add("取消关注");
            List<Integer> colors = new ArrayList<>();
            colors.add(Color.parseColor("#999999"));
            colors.add(Color.parseColor("#FF5151"));
            followMenu = new BottomSelectWidowButtonStyle(this, names, colors);
            followMenu.setOnItemClickListener(new TextOptionAdapter.ItemClickListener() {
                @Override
                public void onClick(int position) {
                    if (position == 1) {
                        followUser();
                    }
                    followMenu.dismiss();
                }
            });
        }
        followMenu.show();
    }

    /**
     * Created once. Choosing a type sends the report and hides the view.
     */
    private void showReportView(){
        if (reportView == null) {
            reportView = new ReportView(this);
            reportView.setOnTypeSelectedListener(new ReportView.ReportTypeListener() {
                @Override
                public void onTypeSelected(ReportType type){
                    sendReport(type);
                    reportView.hide();
                }
            });
        }
        reportView.show();
    }

    private void openCamera(){
        String photoDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" +
                System.currentTimeMillis() + ".jpg";
        File cameraFile = new File(photoDir);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraUri = FileProvider.getUriForFile(this, getApplicationInfo().processName + ".provider", cameraFile);
        }else {
            cameraUri = Uri.fromFile(cameraFile);
        }
        PhotoHelper.takePhoto(cameraUri, UserMainPageActivity2.this);
    }

    /**
     * Caches the counts, resets isFollowing and the button, and writes the four numbers. It maps
     * the follow type to a source label: 3 means added via contacts, 2 means via people you may
     * know, and any other value, such as 1, means via recommendation.
     */
    private void applyCountItem(CountItem count){
        this.countItem = count;
        isFollowing = count.getFollow() == 1;
        updateFollowButton();
        likeNumText.setText(count.getLike() + "");
        followNumText.setText(count.getFollowNum() + "");
        publishCountText.setText(count.getPub() + "");
        fansNumText.setText(count.getFans() + "");
        switch (count.getFollowType()) {
            case 3:
                followSourceText = "通过通讯录好友添加";
                break;
            case 2:
                followSourceText = "通过你可能认识的人添加";
                break;
            default:
                followSourceText = "通过推荐关注添加";
                break;
        }
    }

    /**
     * Sends a new User holding only userId plus the current user's signature, birthday, photo, sex
     * and name; the result callbacks are empty.
     */
    private void updateUserInfo(){
        if (userUpdater == null) {
            userUpdater = new ProfileRepository(this, this, new ObjectCallback<User>() {
                @Override
                public void onResult(User data) {
                    onUserLoaded(data);
                }
                @Override
                public void error(int code, String msg) {

                }
                @Override
                public void finish() {
                }

                public void onUserLoaded(User u){

                }
            });
        }
        User sendUser = new User();
        sendUser.setId(userId);
        sendUser.setAutograph(user.getAutograph());
        sendUser.setBirthday(user.getBirthday());
        sendUser.setPhoto(user.getPhoto());
        sendUser.setSex(user.getSex());
        sendUser.setName(user.getName());
        sendUser.setBirthday(user.getBirthday());
        userUpdater.updateProfile(sendUser);
    }

    /**
     * Returns while user is null. Otherwise it reloads counts and rebinds the header, then
     * switches controls. The owner sees the profile edit button and no follow, expand, share or
     * more buttons; a visitor sees the reverse. The profile and follow click listeners are
     * attached only here.
     */
    private void refreshPage(){
        if (user == null) {
            return;
        }
        loadCounts();

        bindUserInfo();
        if (isSelf) {
            profileButton.setVisibility(View.VISIBLE);
            expandButton.setVisibility(View.GONE);
            followButton.setVisibility(View.GONE);
            profileButton.setOnClickListener(this);
            shareButton.setVisibility(View.INVISIBLE);
            moreButton.setVisibility(View.INVISIBLE);
        }else {
            profileButton.setVisibility(View.GONE);
            expandButton.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.VISIBLE);
            updateFollowButton();
            followButton.setOnClickListener(this);
            shareButton.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uploads the bitmap. On success it pushes the profile through updateUserInfo and shows
     * "上传成功"; upload errors are ignored.
     */
    private void uploadAvatar(Bitmap bitmap){
        FileUploader.uploadBitmap(bitmap, this, new FileUploader.UploadCallback() {
            @Override
            public void callback(Files file) {
                String url = file.getCdn();
                String local = file.getLocal();
                updateUserInfo();
                Toast.makeText(UserMainPageActivity2.this, "上传成功", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void error(int code, String message) {
            }
        });
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Toast.makeText(this, "请同意相关权限，否则功能无法使用", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if(permissionRequestType==PHOTO_CAMERA){
            openCamera();
        }else {
            PhotoHelper.pickFromGallery(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 37379) {
            if (resultCode == RESULT_OK && isSelf) {
                shopConfig.setShopStatus(2);
                shopInfoLoader.load(userId,0);
            }
        }else if(requestCode==PhotoHelper.REQUEST_TAKE_PHOTO&&resultCode==RESULT_OK){
            saveToGallery(cameraUri);
        }else if(requestCode==PhotoHelper.REQUEST_CROP&&resultCode==RESULT_OK){
            try {
                Bitmap image = BitmapFactory.decodeStream(getContentResolver().openInputStream(photoUri));
                uploadAvatar(image);
                ImageLoader.load(this, photoUri, coverImage,
                        R.drawable.loading, R.drawable.loading);
            } catch (FileNotFoundException e) {
                ToastUtil.show("获取文件信息失败");
            }
        }else if(requestCode==PhotoHelper.REQUEST_PICK&&resultCode==RESULT_OK){
            if(data != null) {
                saveToGallery(data.getData());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton || v == backButton) {
            finish();
        }else if (v == fansLayout) {
            // Mode 1 opens the fans list and mode 0 the following list; on return, counts reload
            // for the owner only.
            FFUserActivity.launch(this, userId, user.getName(), 1,new ActivityResultCallback() {
                @Override
                public void onActivityResult(Object result) {
                    if (isSelf) {
                        loadCounts();
                    }
                }
            });
        }else if (v == followingLayout) {
            FFUserActivity.launch(this,  userId, user.getName(), 0, new ActivityResultCallback() {
                @Override
                public void onActivityResult(Object result) {
                    if (isSelf) {
                        loadCounts();
                    }
                }
            });
        }else if (v == moreButton || v == shareButton) {
            showShareMenu();
        }else if (v == shopLayout) {
            handleShopClick();
        }else if (v == pageLayout) {

        }else if (v == expandText) {
            // The toggle's own label holds the state. "展开" expands the signature to unlimited
            // lines with 16dp bottom padding, and anything else collapses it back to three lines
            // with no padding.
            if (expandText.getText().equals("展开")) {
                autographText.setMaxLines(Integer.MAX_VALUE);
                autographText.setPadding(0 ,0,0 , DisplayUtils.dpToPx(this, 16));
                expandText.setText("收起");
            }else {
                autographText.setMaxLines(3);
                autographText.setPadding(0 ,0,0 ,0);
                expandText.setText("展开");
            }
        }else if (v == coverChangeText) {
            if (isSelf) {
                showPhotoMenu();
            }
        }else if (v == nameText) {
            if (isSelf) {
                UserInfoEditActivity.start(this, 1, user.getName(), new ActivityResultCallback() {
                    @Override
                    public void onActivityResult(Object result) {
                        // Result code 200 means the name changed; the user is re-read from
                        // UserSave rather than from the result data.
                        if (((ActivityResult)result).getResultCode() == 200) {
                            user = UserSave.getUser(UserMainPageActivity2.this);
                            bindUserInfo();
                        }
                    }
                });
            }
        }else if (v == autographText) {
            if (isSelf) {
                UserSignEditActivity.launch(this, user.getAutograph());
            }
        }else if (v == avatarImage) {
            ImageViewActivity.start(this, user.getPhoto(), null);
        }else if (v == likeLayout) {
            showLikePopup();
        }else if (v == collapseLayout) {
            appBarLayout.setExpanded(false, true);
        }else if (v == expandButton) {
            // Visitors who are not logged in are sent to activity page 65536 instead of opening
            // the strip.
            if (!ConnectorDataManager.isLoggedIn(this)) {
                RouteDispatcher.openActivityPage(this, 65536);
                return;
            }
            if (isExpanded) {
                recommendCollapseAnimator.start();
                nameExpandAnimator.start();
                expandButton.setImageResource(R.drawable.arrow_list_close_yellow);
                isExpanded = false;
            } else {
                recommendExpandAnimator.start();
                nameCollapseAnimator.start();
                expandButton.setImageResource(R.drawable.arrow_list_open_yellow);
                isExpanded = true;
            }
        }else if (v == recommendUsersText) {
            CommendUserActivity.startForResult(this, new ActivityResultCallback() {
                @Override
                public void onActivityResult(Object result) {
                    if (isSelf) {
                        loadCounts();
                    }
                }
            });
        }else if (v == followButton) {
            // A followed user gets the unfollow menu first; otherwise the click follows at once.
            if (isFollowing) {
                showFollowMenu();
            }else {
                followUser();
            }
        }else if (v == profileButton) {
            UserProfileActivity.launch(this);
        }
    }



    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // 头部收起后显示顶部栏
        if (verticalOffset + collapseOffset < 0) {
            topBar.setVisibility(View.VISIBLE);
        } else {
            topBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (user != null) {
            User saved = UserSave.getUser(this);
            if (saved != null) {
                if (saved.getId().equals(userId)) {
                    user = saved;
                    isSelf = true;
                    bindUserInfo();
                }else {
                    isSelf = false;
                    loadUser();
                }
            }
        }
        if (recommendList != null) {
            recommendList.refresh();
        }
    }
}
