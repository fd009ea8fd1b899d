/*
 * Shows a user's profile page: it works out whose page it is from the "userId" extra or the
 * locally saved user, then fills in the avatar, name, signature, counts and two content tabs. When
 * the viewed user is the logged-in one (isSelf), the page uses the saved user directly, shows an
 * edit button and hides the follow and share buttons. For anyone else it loads the user through
 * UserPresenter and offers follow toggling and a report flow through a share-style popup. The view
 * fields bound in setContentLayout must be set before initViews or any presenter callback writes
 * to them. Counts from CountPresenter drive both the number views and the follow state, and a
 * successful follow posts a FollowEvent on EventBus.
 */
package net.pelrovia.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.report.presenter.ReportPresenter;

import app.callback.ActionCallback;
import app.callback.ObjectCallback;

import app.login.CountPresenter;
import app.login.FollowPresenter;
import app.login.UserPresenter;

import com.selveno.bdbase.activity.CheckLoginActivity;
import com.selveno.bdbase.entity.ShareItem;
import com.selveno.bdbase.view.ShareAdapter;
import com.selveno.bdbase.view.SharePopupWindow;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdintegral.data.ListLoader;
import com.selveno.bdintegral.entity.IntegralConfig;
import com.selveno.bdprofile.activity.FansActivity;
import com.selveno.bdprofile.activity.FollowsActivity;
import com.selveno.bdprofile.activity.UserProfileActivity;
import com.selveno.bdprofile.entity.CountItem;
import com.selveno.bdreport.entity.ReportType;
import com.selveno.bdreport.entity.SendReportParam;
import com.selveno.bdreport.views.ReportView;
import com.selveno.bdviews.adapter.QuickFragmentPageAdapter;
import com.selveno.bdviews.image.CircleImageView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import event.FollowEvent;
import org.greenrobot.eventbus.EventBus;

import image.ImageLoader;
import integral.IntegralReporter;

import java.util.ArrayList;
import java.util.List;

import net.pelrovia.app.R;

import ui.builder.FragmentRegistry;

import statusbar.StatusBarUtil;
import toast.ToastUtil;

public class UserMainPageActivity extends CheckLoginActivity implements View.OnClickListener
{
    /**
     * True when the passed id equals the saved user's id, or when no id was passed and a saved
     * user exists; it picks the edit-versus-follow layout and gates count reloads after the
     * follows and fans screens return.
     */
    public boolean isSelf = false;
    /**
     * Set from CountItem.getFollow() == 1 in applyCounts and flipped after each successful follow
     * call; it picks the follow button text and the follow type sent next.
     */
    public boolean isFollowing = false;
    /**
     * Null until the saved user is taken or the loadUser callback delivers one; bindUserInfo
     * returns early while it is null.
     */
    public User user;
    public UserPresenter userPresenter;
    public CountPresenter countPresenter;
    public FollowPresenter followPresenter;
    /**
     * Once initViews has returned normally this is set, because a missing extra falls back to the
     * saved user's id or the activity finishes.
     */
    public String userId;

    // 视图
    public CircleImageView avatarView;  // 头像
    public TextView nameView;  // 昵称
    public TextView autographView;  // 个签
    public TextView pubCountView;  // 发布数量
    public TextView followNumView;  // 关注数量
    public TextView fansCountView;  // 粉丝数量
    public TextView likeCountView;  // 点赞数量
    public TextView editButton;
    public LinearLayout followsLayout;  // 关注布局
    public TextView followButton;  // 关注按钮
    public SmartTabLayout tabLayout;  // tab布局
    public ViewPager viewPager;  // viewPage
    public ImageView backButton;  // 返回键
    public LinearLayout fansLayout;  // 粉丝布局
    public SharePopupWindow sharePopup;  // 分享弹窗
    public ImageView shareButton;
    /**
     * Raw list filled asynchronously by ListLoader and cast element by element to IntegralConfig;
     * while it is null (not yet loaded, or the load failed) a follow sends no integral reports.
     */
    public List integralConfigs;

    // 举报view
    public ReportPresenter reportPresenter;
    public ReportView reportView;

    // tabs
    public List<String> tabTitles;
    /**
     * Starts at 0 to match the first page the pager shows; the page change listener keeps it in
     * step with the selection.
     */
    public int currentTab = 0;
    public int tabSelectedColor;
    public int tabUnselectedColor;

    @Override
    public void setContentLayout()
    {
        setContentView(R.layout.activity_user_main_page);

        // 沉浸式
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, R.color.transparent);

        // 获取主题属性
        TypedArray attributes = getTheme().obtainStyledAttributes(null, R.styleable.themeAttr, 0, 0);
        // Uses the theme's colorPrimary when present, otherwise defaultMainYellow; unselected tabs
        // always use lightGray.
        tabSelectedColor = attributes.getColor(R.styleable.themeAttr_colorPrimary,
                ResourcesCompat.getColor(getResources(), R.color.defaultMainYellow, getTheme()));
        tabUnselectedColor = ResourcesCompat.getColor(getResources(), R.color.lightGray, getTheme());
        // Recycling returns the TypedArray to the shared pool, so it comes after both colors are
        // read and the array is not touched again.
        attributes.recycle();

        // 绑定视图
        avatarView = findViewById(R.id.user_page_avatar_view);
        nameView = findViewById(R.id.user_page_user_name_view);
        autographView = findViewById(R.id.user_main_autograph_view);
        pubCountView = findViewById(R.id.user_main_pub_num_view);
        followNumView = findViewById(R.id.user_main_follow_num_view);
        fansCountView = findViewById(R.id.user_main_fans_num_view);
        likeCountView = findViewById(R.id.user_main_like_num_view);
        editButton = findViewById(R.id.user_main_edit_button);
        followsLayout = findViewById(R.id.user_page_follow_layout);
        followButton = findViewById(R.id.user_page_follow_button);
        tabLayout = findViewById(R.id.user_type_tab_layout);
        viewPager = findViewById(R.id.user_type_view_pager);
        backButton = findViewById(R.id.user_page_back_button);
        fansLayout = findViewById(R.id.user_page_fans_layout);
        shareButton = findViewById(R.id.detail_share_button);
    }

    @Override
    public void initViews()
    {
        Intent intent = getIntent();
        // A null intent is treated the same as a missing extra.
        userId = intent == null ? null : intent.getStringExtra("userId");
        User localUser = UserSave.getUser(this);

        // Example cases: no extra and no saved user finishes the page; no extra with saved user
        // "42" gives userId "42" and isSelf true; extra "42" with saved user "7" gives isSelf
        // false.
        if (userId == null)
        {
            if (localUser == null)
            {
                finish();
                // Returning here stops listener setup and loading on an activity that is already
                // finishing.
                return;
            }
            else
            {
                userId = localUser.getId();
                isSelf = true;
            }
        }
        else if (localUser == null)
        {
            isSelf = false;
        }
        else
        {
            // equals is called on the saved user's id, so that id must be non-null whenever a
            // saved user exists.
            isSelf = localUser.getId().equals(userId);
        }

        // 加载用户
        if (isSelf)
        {
            user = localUser;
            setupPage();
        }
        else
        {
            loadUser();
        }

        // Runs independently of the user load; onError leaves integralConfigs null.
        new ListLoader(this).loadList(9, new ListLoader.LoadCallback() {
            @Override
            public void onLoaded(List _list) {
                integralConfigs = _list;
            }

            @Override
            public void onError() {

            }
        });

        // Follow and edit button listeners are not set here because which one is active depends on
        // isSelf, decided in setupPage.
        backButton.setOnClickListener(this);
        followsLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    /**
     * Creates the FollowPresenter once and reuses it; the third argument is 0 while following and
     * 1 otherwise, so a user not yet followed sends 1.
     */
    private void toggleFollow()
    {
        if (followPresenter == null)
        {
            followPresenter = new FollowPresenter(new FollowPresenter.FollowView() {
                @Override
                public void onFollowed(String targetUserId, int followType) {
                    // The local flag is flipped first for the button, then loadCounts re-fetches
                    // counts, and applyCounts sets isFollowing again from the server's follow
                    // value.
                    isFollowing = !isFollowing;
                    updateFollowButton();
                    loadCounts();
                    // Broadcasts the shown user's id with the current time so other subscribers
                    // can react to the change.
                    EventBus.getDefault().post(new FollowEvent(user.getId(), System.currentTimeMillis()));

                    // Reports go out only when the result is a follow, one report per loaded
                    // config, each with the config id and the shown userId.
                    if (isFollowing && integralConfigs != null)
                    {
                        for (Object o : integralConfigs)
                        {
                            IntegralConfig config = (IntegralConfig) o;
                            IntegralReporter.report(UserMainPageActivity.this, config.getId(), userId, null);
                        }
                    }
                }

                @Override
                public void error(int code, String msg) {}
            }, this, this);
        }

        // user.getId() needs a loaded user; the follow button only gets this listener in
        // setupPage, which runs after user is set.
        followPresenter.follow(user.getId(), -1, isFollowing ? 0 : 1);
    }

    /**
     * 加载个人信息
     */
    private void bindUserInfo()
    {
        // onLoginSuccess and setupPage both call this, so a missing user simply leaves the views
        // unchanged.
        if (user == null)
        {
            return;
        }

        ImageLoader.load(this, user.getPhoto(), avatarView, R.drawable.default_avatar, R.drawable.default_avatar);
        nameView.setText(user.getName());
        String autograph = user.getAutograph();

        // An empty or null signature is replaced by placeholder text that differs between one's
        // own page and someone else's.
        if (autograph == null || TextUtils.isEmpty(autograph))
        {
            if (isSelf)
            {
                autograph = "您还没有设置个性签名";
            }
            else
            {
                autograph = "TA还没有设置个性签名";
            }
        }

        autographView.setText(autograph);
    }

    /**
     * 加载数量
     */
    private void loadCounts()
    {
        // The presenter is created once and reused; each call requests counts for userId, results
        // go to applyCounts, and errors are ignored so the previous numbers stay.
        if (countPresenter == null)
        {
            countPresenter = new CountPresenter(this, this, new CountPresenter.CountView() {
                @Override
                public void onCountLoaded(CountItem count) {
                    applyCounts(count);
                }

                @Override
                public void error(int code, String msg) {

                }
            });
        }

        countPresenter.loadCount(userId);
    }

    /**
     * 加载用户
     */
    private void loadUser()
    {
        // Built once and reused; on error only a toast is shown and setupPage never runs, so tabs
        // and counts stay empty.
        if (userPresenter == null)
        {
            userPresenter = new UserPresenter(this, this, new ObjectCallback() {
                @Override
                public void onResult(Object o) {
                    onUserLoaded((User) o);
                }

                @Override
                public void finish() {

                }

                @Override
                public void error(int code, String msg) {
                    ToastUtil.show(msg);
                }

                // Helper on the anonymous callback that stores the loaded user and builds the
                // page.
                public void onUserLoaded(User _user) {
                    user = _user;
                    setupPage();
                }
            });
        }

        userPresenter.loadUser(userId);
    }

    private void applyCounts(CountItem count)
    {
        isFollowing = count.getFollow() == 1;
        updateFollowButton();
        // Appending an empty string turns each number into a String, so setText shows the value
        // rather than treating an int as a resource id.
        likeCountView.setText(count.getLike() + "");
        followNumView.setText(count.getFollowNum() + "");
        pubCountView.setText(count.getPub() + "");
        fansCountView.setText(count.getFans() + "");  // 设置数量
    }

    /**
     * 设置界面
     */
    private void setupPage()
    {
        // Count loading starts first so its network call overlaps with binding and tab setup.
        loadCounts();
        bindUserInfo();
        List<Fragment> fragments = new ArrayList<>();

        if (isSelf)
        {
            editButton.setVisibility(View.VISIBLE);  // 修改按钮
            followButton.setVisibility(View.GONE);  // 关注按钮
            // Clearing the listener of the hidden button keeps a stale click from reaching
            // toggleFollow on one's own page.
            followButton.setOnClickListener(null);  // 关注按钮取消点击监听
            editButton.setOnClickListener(this);  // 编辑按钮点击监听
            shareButton.setVisibility(View.GONE);  // 隐藏share按钮
        }
        else
        {
            editButton.setVisibility(View.GONE);  // 修改按钮
            followButton.setVisibility(View.VISIBLE);  // 关注按钮
            // Shows the current isFollowing value until applyCounts returns the server's value.
            updateFollowButton();
            editButton.setOnClickListener(null);  // 编辑按钮取消点击监听
            followButton.setOnClickListener(this);  // 关注按钮点击监听
            shareButton.setVisibility(View.VISIBLE);  // 展示share按钮
        }

        tabTitles = new ArrayList<>();
        tabTitles.add("文章");
        tabTitles.add("视频");
        FragmentRegistry.FragmentCreator creator = FragmentRegistry.getInstance().getFragmentCreator();

        // Fragments are built only when a creator is registered, with kinds 5 and 6 for userId in
        // the same order as the titles.
        if (creator != null)
        {
            fragments.add(creator.createFragment(5, userId, null, false));
            fragments.add(creator.createFragment(6, userId, null, false));
        }

        QuickFragmentPageAdapter adapter = new QuickFragmentPageAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        // Called after setViewPager because the tab views exist only once the tab layout has built
        // them from the adapter.
        updateTabColors();

        // The listener goes on the tab layout, which is bound to the pager; selecting a page
        // stores its index and recolors the tabs.
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                updateTabColors();
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    @Override
    public void onUnfolded()
    {
        // Unfolded screens lock to portrait, while folded ones follow the sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onFolded()
    {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void onLoginSuccess()
    {
        // Only one's own page refreshes from the saved user after a login; other users' pages are
        // left as they are.
        if (!isSelf)
        {
            return;
        }

        user = UserSave.getUser(this);
        bindUserInfo();
    }

    @Override
    public void onClick(View v)
    {
        // Views are matched by identity against the bound fields; a click on any other view does
        // nothing.
        if (v == backButton)
        {
            finish();
        }
        else if (v == followButton)
        {
            toggleFollow();
        }
        else if (v == editButton)
        {
            UserProfileActivity.launch(this);
        }
        else if (v == followsLayout)
        {
            // When the opened screen returns, counts are reloaded only on one's own page.
            FollowsActivity.launch(this, userId, new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (isSelf)
                    {
                        loadCounts();
                    }
                }
            });
        }
        else if (v == fansLayout)
        {
            FansActivity.launch(this, userId, new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (isSelf)
                    {
                        loadCounts();
                    }
                }
            });
        }
        else if (v == shareButton)
        {
            showSharePopup();
        }
    }

    private List<ShareItem> getShareItems()
    {
        List<ShareItem> items = new ArrayList<>();
        // The item id 9 is the value the popup's click listener checks to open the report view.
        items.add(new ShareItem(R.drawable.ic_malfunction, "举报", 9));
        return items;
    }

    private void showSharePopup()
    {
        List<ShareItem> items = getShareItems();

        // Dims the whole window to 0.6 alpha while the popup is open; the dismiss listener
        // restores it to 1.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.6f;
        getWindow().setAttributes(attributes);

        // A new popup is created on every tap, replacing the previous reference.
        sharePopup = new SharePopupWindow(this, items);
        sharePopup.setOutsideTouchable(true);
        sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1;
                getWindow().setAttributes(attributes);
            }
        });

        sharePopup.setOnItemClickListener(new ShareAdapter.OnShareItemClickListener() {
            @Override
            public void onClick(int id) {
                if (id == 9)  // 举报
                {
                    showReportView();
                }

                // Dismissing after any item also runs the dismiss listener, which restores the
                // window alpha.
                sharePopup.dismiss();
            }
        });
    }

    private void showReportView()
    {
        // The report view is created once and reused on later taps.
        if (reportView == null)
        {
            reportView = new ReportView(this);
            reportView.setOnTypeSelectedListener(new ReportView.ReportTypeListener() {
                @Override
                public void onTypeSelected(ReportType type) {
                    // The report is sent before the view hides, and the result arrives later as a
                    // toast.
                    sendReport(type);
                    reportView.hide();
                }
            });
        }

        reportView.show();
    }

    private void sendReport(ReportType type)
    {
        // Table id is the viewed userId and category code and text come from the chosen type;
        // classify, type and del are fixed values.
        SendReportParam param = new SendReportParam();
        param.setClassify(0);
        param.setType("1663225447962");
        param.setCategory(type.getCode());
        param.setCategoryText(type.getName());
        param.setTableId(userId);
        param.setDel(0);

        if (reportPresenter == null)
        {
            // Created once and reused; success shows a fixed toast and errors show the server
            // message.
            reportPresenter = new ReportPresenter(this, new ActionCallback() {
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

        reportPresenter.sendReport(param);
    }

    /**
     * 更新关注按钮
     */
    private void updateFollowButton()
    {
        // Selected state and label both follow isFollowing, so the button's look and text always
        // agree.
        if (isFollowing)
        {
            followButton.setSelected(true);
            followButton.setText("已关注");
        }
        else
        {
            followButton.setSelected(false);
            followButton.setText("关注");
        }
    }

    // ------------- 静态方法 ----------------
    public static void start(Context context, String userId)
    {
        // Passing a null userId opens one's own page, or closes at once when no user is saved.
        Intent intent = new Intent(context, UserMainPageActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    // ------------- 更新颜色 ----------------
    public final void updateTabColors()
    {
        // Loops over the title count and casts each tab view to TextView, so tab views must be
        // TextViews; for example, with currentTab 1, tab 1 gets the theme color and tab 0 gets
        // gray.
        for (int i = 0; i < tabTitles.size(); i ++)
        {
            View view = tabLayout.getTabAt(i);

            if (i == currentTab)
            {
                ((TextView) view).setTextColor(tabSelectedColor);
            }
            else
            {
                ((TextView) view).setTextColor(tabUnselectedColor);
            }
        }
    }
}
