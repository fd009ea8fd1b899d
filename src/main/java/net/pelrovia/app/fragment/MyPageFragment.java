/*
 * Shows the user's profile card and a set of entry rows. Each row sends the user to a login page
 * when no user is stored, and otherwise to its own screen. onViewReady registers for user-update
 * events, wires the clicks, starts a one-second scroll-idle poll and asks two loaders for content.
 * ElementLoader results become LineMenuView rows in menuContainer, and the PagePresenter page
 * config supplies a title and up to two banner images. refreshUserState reads the stored user and
 * redraws the card; the view fields it and onViewReady use are bound in initView, so that has to
 * run first.
 */
package net.pelrovia.app.fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.selveno.bdarticles.activity.UsreActiveActivity;
import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.entity.Element;
import com.selveno.bdbase.fragment.CheckLoginFragment;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdelements.activity.LinkFullActivity;
import com.selveno.bdelements.entity.LineMenu;
import com.selveno.bdelements.entity.Page;
import com.selveno.bdintegral.activity.MissionActivity;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CircleImageView;

import app.session.AppConfig;

import event.UserInfoUpdateEvent;

import image.ImageLoader;

import loader.PageLoader;

import com.selveno.bdelements.view.LineMenuView;

import app.circle.ElementLoader;
import app.galberio.PagePresenter;

import ui.builder.ElementRenderer;

import app.hooks.RouteDispatcher;

import statusbar.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.pelrovia.app.R;
import net.pelrovia.app.activity.MySettingActivity;
import net.pelrovia.app.activity.UserMainPageActivity;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for every entry row itself, through onClick, so the buttons share one dispatch on
 * view identity.
 */
public class MyPageFragment extends CheckLoginFragment implements View.OnClickListener {
    //用户信息布局
    public RelativeLayout userInfoLayout, headerLayout;
    //用户头像、昵称、签名
    public CircleImageView avatarImage;

    public TextView nameText, signatureText, missionText, titleText;
    public LinearLayout menuContainer, myPageLayout, activityLayout, activityTwoLayout, settingLayout, missionLayout, activityAllLayout;
    public RelativeLayout activityItem, settingsItem, profileLayout, linkLayout;

    public BaseImageView firstBanner, secondBanner, hiddenImage;

    public TableLayout bannerTable;
    public NestedScrollView scrollView;
    /**
     * Null means no stored user; only refreshUserState assigns it, and the click handlers read it
     * to choose between the login page and the real target.
     */
    public User user;
    /**
     * Wall-clock millis of the latest scroll event, written by the scroll listener and read by the
     * idle poll.
     */
    public long lastScrollTime;
    /**
     * Single-thread scheduler for the idle poll; replaced on each onViewReady and shut down in
     * onDestroy.
     */
    public ScheduledExecutorService refreshExecutor;
    /**
     * True while the page sits at scroll position 0. The scroll listener flips it at the top
     * boundary, and toggleStatusBar picks the status bar style from it.
     */
    public boolean statusBarVisible = true;
    /**
     * Created lazily by loadBanners and reused on later calls.
     */
    public PagePresenter pageLoader;
    public View bannerDivider;

    /**
     * Created lazily by loadElements and reused on later calls.
     */
    public ElementLoader elementLoader;

    /**
     * Builds the loader once, then requests data on every call. The callback turns each element's
     * JSON config into one LineMenuView plus optional header and footer views, appended to
     * menuContainer in element order.
     */
    private void loadElements() {
        if (elementLoader == null) {
            elementLoader = new ElementLoader(0, baseActivity, new ElementLoader.Callback() {
                @Override
                public void onLoading() {
                }

                @Override
                public void onLoaded(List<Element> elements) {
                    for (Element element : elements) {
                        // Null elements, null configs, configs without "menu_ids" and empty arrays
                        // are skipped silently; the loop moves to the next element.
                        if (element == null) {
                            continue;
                        }
                        String config = element.getConfig();
                        if (config == null) {
                            continue;
                        }
                        List<LineMenu> menus = new ArrayList<>();
                        try {
                            JSONObject jsonObject = new JSONObject(config);
                            if (!jsonObject.has("menu_ids")) {
                                continue;
                            }
                            JSONArray jsonArray = jsonObject.getJSONArray("menu_ids");
                            if (jsonArray.length() == 0) {
                                continue;
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each entry needs "icon", "title" and "link" strings; getString
                                // throws when one is absent. For example,
                                // {"menu_ids":[{"icon":"a","title":"b","link":"c"}]} yields one
                                // LineMenu.
                                JSONObject object = jsonArray.getJSONObject(i);
                                LineMenu menu = new LineMenu();
                                menu.setIcon(object.getString("icon"));
                                menu.setTitle(object.getString("title"));
                                menu.setLink(object.getString("link"));
                                menus.add(menu);
                            }
                            if (menus.size() == 0) {
                                continue;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse failure returns from onLoaded, not just from this element,
                            // so elements after the bad one are not rendered.
                            return;
                        }

                        // The three views are added in fixed order: header, menu, footer. The
                        // header or footer is left out when the renderer returns null, but the
                        // menu view is always added.
                        View topView = ElementRenderer.createTopView(element, getElementContext());
                        LineMenuView createView = new LineMenuView(getMenuContext());
                        createView.addMenus(menus, true);
                        View bottomView = ElementRenderer.createBottomView(element, getElementFooterContext());
                        if (topView != null) {
                            getMenuContainer().addView(topView);
                        }
                        getMenuContainer().addView(createView);
                        if (bottomView != null) {
                            getMenuContainer().addView(bottomView);
                        }
                    }
                }

                @Override
                public void finish() {

                }

                @Override
                public void error(int errorCode, String msg) {

                }
            });
        }
        elementLoader.loadElements(1);
    }

    /**
     * Builds the page presenter once, then requests the page. onPage reads a JSON config with an
     * optional "title" and an "img" array of {src,url} objects.
     */
    private void loadBanners() {
        if (pageLoader == null) {
            pageLoader = new PagePresenter(baseActivity, this, new PagePresenter.PageCallback() {

                @Override
                public void onEmpty() {

                }

                @Override
                public void onPage(Page page) {
                    if (page == null) {
                        return;
                    }
                    String config = page.getConfig();
                    if (config == null || "".equals(config)) {
                        return;
                    }
                    try {
                        JSONObject jsonConfig = new JSONObject(config);
                        // An absent or empty title keeps whatever text the layout already holds.
                        if (jsonConfig.has("title") && !TextUtils.isEmpty(jsonConfig.getString("title"))) {
                            getTitleText().setText(jsonConfig.getString("title"));
                        }
                        if (jsonConfig.has("img")) {
                            JSONArray imgArray = jsonConfig.getJSONArray("img");
                            // The title, banner table and divider are made visible only when at
                            // least one image exists; otherwise they keep their layout visibility.
                            if (imgArray.length() > 0) {
                                getTitleText().setVisibility(View.VISIBLE);
                                getBannerTable().setVisibility(View.VISIBLE);
                                getBannerDivider().setVisibility(View.VISIBLE);
                                // Only indexes 0 and 1 are used. With three entries, the third is
                                // ignored; with one, the second banner view stays untouched.
                                JSONObject bannerImg = imgArray.getJSONObject(0);
                                // A missing "src" throws here and lands in the outer catch, so
                                // neither the click listener nor the second banner gets set.
                                ImageLoader.load(getBannerContext(), bannerImg.getString("src"), getFirstBanner(), R.mipmap.default_banner, R.mipmap.default_banner);
                                getFirstBanner().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            // "url" is read only when the banner is tapped, so a
                                            // missing url just logs at click time and navigates
                                            // nowhere.
                                            RouteDispatcher.openLink(bannerImg.getString("url"), getFirstBannerClickContext());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                if (imgArray.length() > 1) {
                                    JSONObject secondImg = imgArray.getJSONObject(1);
                                    ImageLoader.load(getSecondBannerContext(), secondImg.getString("src"), getSecondBanner(), R.mipmap.default_banner, R.mipmap.default_banner);
                                    getSecondBanner().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                RouteDispatcher.openLink(secondImg.getString("url"), getSecondBannerClickContext());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void error(int errorCode, String msg) {

                }
            });
        }
        pageLoader.loadPage(1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    /**
     * 处理点击，未登录时进行登录
     */
    private void onProfileClick() {
        // Without a user, this goes to the home page; with one, it goes to the invite page.
        if (user == null) {
            RouteDispatcher.openHomePage(baseActivity);
        } else {
            RouteDispatcher.openInvitePage(baseActivity);
        }
    }


    /**
     * 更新登录状态
     */
    private void refreshUserState() {
        // Before the fragment has an activity, there is nothing to read the stored user from, so
        // the views stay as they are.
        if (baseActivity == null) {
            return;
        }

        user = UserSave.getUser(baseActivity);
        // A stored user alone is not enough; the connection flag must also be set. With a user but
        // no connection, the logged-out card shows while the user field stays non-null, and the
        // other entry buttons then act as logged in.
        if (user != null && AppConfig.getInstance(baseActivity).isConnected()) {
            showLoggedInProfile();
        } else {
            showLoggedOutProfile();
        }
        // The link row ends hidden on both branches.
        hideLinkLayout();
    }

    private void showLoggedInProfile() {
        // The listener reads getUser() at tap time rather than capturing the current user.
        userInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteDispatcher.openLiveRoom(getProfileContext(), getUser().getId());
            }
        });
        nameText.setText(user.getName());
        String autograph = user.getAutograph();
        // An empty signature falls back to a fixed prompt text.
        if (autograph == null || TextUtils.isEmpty(autograph)) {
            autograph = "您还没有设置个性签名";
        }
        signatureText.setText(autograph);
        ImageLoader.load(getActivity(), user.getPhoto(), avatarImage, R.mipmap.default_avatar, R.mipmap.default_avatar);
    }

    /**
     * Resets the card to the login prompt and the default avatar, and makes a tap on the card open
     * the home page.
     */
    private void showLoggedOutProfile() {
        linkLayout.setVisibility(View.GONE);
        userInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteDispatcher.openHomePage(getLoginContext());
            }
        });
        nameText.setText("点击登录");
        signatureText.setText("登录后查看更多内容");
        avatarImage.setImageResource(R.mipmap.default_avatar);
    }

    /**
     * This and the four openers below share one rule: without a user they open the home page and
     * return; otherwise they start their own screen.
     */
    private void openUserMainPage() {
        if (user == null) {
            RouteDispatcher.openHomePage(baseActivity);
            return;
        }
        UserMainPageActivity.start(baseActivity, null);
    }

    private void openActivityAll() {
        if (user == null) {
            RouteDispatcher.openHomePage(baseActivity);
            return;
        }
        // The int picks the tab shown: 0 comes from activityAllLayout, 1 from activityLayout and 2
        // from activityItem or activityTwoLayout, as dispatched in onClick.
        UsreActiveActivity.start(baseActivity, 0);
    }

    private void openActivityType2() {
        if (user == null) {
            RouteDispatcher.openHomePage(baseActivity);
            return;
        }
        UsreActiveActivity.start(baseActivity, 2);
    }

    private void openActivityType1() {
        if (user == null) {
            RouteDispatcher.openHomePage(baseActivity);
            return;
        }
        UsreActiveActivity.start(baseActivity, 1);
    }

    private void openMission() {
        if (user == null) {
            RouteDispatcher.openHomePage(baseActivity);
            return;
        }
        MissionActivity.start(baseActivity);
    }

    @Override
    public void markLoginChecked() {
        super.markLoginChecked();
        refreshUserState();
    }

    public final void hideLinkLayout() {
        linkLayout.setVisibility(View.GONE);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so refreshUserState can touch views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doUserInfoUpdate(UserInfoUpdateEvent event) {
        refreshUserState();
    }

    @Override
    public void readArguments(Bundle arguments) {

    }


    @Override
    public void onPageResumed() {

    }

    @Override
    public void onViewReady() {
        // EventBus throws when a subscriber registers twice, and this method can run more than
        // once for the same fragment.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        myPageLayout.setOnClickListener(this);
        activityLayout.setOnClickListener(this);
        activityAllLayout.setOnClickListener(this);
        activityItem.setOnClickListener(this);
        activityTwoLayout.setOnClickListener(this);
        settingsItem.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        profileLayout.setOnClickListener(this);
        missionText.setOnClickListener(this);
        missionLayout.setOnClickListener(this);
        linkLayout.setOnClickListener(this);
        // Seeding the time delays the first idle report. The first tick at 1 s sees about 1000 ms
        // elapsed, which is under 2000, so the first idle call comes at the 3 s tick.
        lastScrollTime = System.currentTimeMillis();
        // Stops a poller left from an earlier onViewReady, so only one keeps running.
        if (refreshExecutor != null) {
            refreshExecutor.shutdown();
        }
        refreshExecutor = Executors.newScheduledThreadPool(1);
        // 停止滚动超过 2 秒后通知 loader
        refreshExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor's thread one second after each run ends. While idle it
                // calls setScrolling(false) on every tick, not only once.
                if (System.currentTimeMillis() - getLastScrollTime() > 2000) {
                    getPollingPresenter().setScrolling(false, MyPageFragment.this);
                }
            }
        }, 1, 1, TimeUnit.SECONDS);

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Acts only when the scroll crosses the top: leaving position 0 switches to the
                // light status bar, and returning to 0 restores the deep green color. Moves that
                // stay away from 0 change nothing.
                if (oldScrollY == 0 && scrollY > 0) {
                    setStatusBarVisible(false);
                    StatusBarUtil.setLightStatusBar(getActivity());
                } else {
                    if (oldScrollY > 0 && scrollY == 0) {
                        setStatusBarVisible(true);
                        StatusBarUtil.setStatusBarColor(getActivity(), R.color.colorGreenDeep);
                    }
                }
                // Every scroll event refreshes the idle timer and reports scrolling as true.
                setLastScrollTime(System.currentTimeMillis());
                // getScrollCheckPresenter and getScrollPresenter both return the same
                // resultLauncher, so the check guards the call that follows.
                if (getScrollCheckPresenter() != null) {
                    getScrollPresenter().setScrolling(true, MyPageFragment.this);
                }
            }
        });
        // Content loading starts only after the listeners are set, and the profile card is drawn
        // last from the stored user.
        loadElements();
        loadBanners();
        refreshUserState();
    }

    /**
     * Compares view identity. Several actions are reached from two views, and any view not listed
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == myPageLayout) {
            openUserMainPage();
        } else {
            if (v == activityLayout) {
                this.openActivityType1();
            } else {
                if (v == activityAllLayout) {
                    this.openActivityAll();
                } else {
                    if (v == activityItem || v == activityTwoLayout) {
                        this.openActivityType2();
                    } else {
                        if (v == settingsItem || v == settingLayout) {
                            MySettingActivity.start(baseActivity);
                        } else {
                            if (v == profileLayout) {
                                this.onProfileClick();
                            } else {
                                if (v == missionLayout || v == missionText) {
                                    this.openMission();
                                } else {
                                    if (v == linkLayout) {
                                        // The link row requires a user; with one, it opens a fixed
                                        // address full screen.
                                        if (user == null) {
                                            RouteDispatcher.openHomePage(baseActivity);
                                        } else {
                                            String url = "https://portal.example/pages/oafront/#";
                                            LinkFullActivity.launch(baseActivity, url);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering stops event delivery to a fragment whose views are going away.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (refreshExecutor != null) {
            // With the default policy, shutdown cancels the periodic idle task, so no ticks follow
            // destruction.
            refreshExecutor.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Leaving the page always restores the deep green color, whatever the scroll position was.
        StatusBarUtil.setStatusBarColor(getActivity(), R.color.colorGreenDeep);
        super.onPause();
    }


    /**
     * Reapplies the status bar style that matches statusBarVisible: light when scrolled away from
     * the top, deep green at the top. It then redraws the profile card.
     */
    public void toggleStatusBar() {
        if (baseActivity == null) {
            return;
        }
        if (!statusBarVisible) {
            StatusBarUtil.setLightStatusBar(baseActivity);
        } else {
            StatusBarUtil.setStatusBarColor(baseActivity, R.color.colorGreenDeep);
        }
        refreshUserState();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Binds every view field used elsewhere. hiddenImage, settingLayout and activityLayout start
     * gone, though the latter two still get click listeners in onViewReady.
     */
    @Override
    public void initView(View view) {
        headerLayout = (RelativeLayout) view.findViewById(R.id.header_layout);
        avatarImage = (CircleImageView) view.findViewById(R.id.avatar_image);
        menuContainer = (LinearLayout) view.findViewById(R.id.menu_container);
        nameText = (TextView) view.findViewById(R.id.name_text);
        signatureText = (TextView) view.findViewById(R.id.signature_text);
        userInfoLayout = (RelativeLayout) view.findViewById(R.id.userinfo_layout);
        missionText = (TextView) view.findViewById(R.id.tv_mission);
        myPageLayout = (LinearLayout) view.findViewById(R.id.mypage_layout);
        activityLayout = (LinearLayout) view.findViewById(R.id.activity_layout);
        activityTwoLayout = (LinearLayout) view.findViewById(R.id.activity_two_layout);
        settingLayout = (LinearLayout) view.findViewById(R.id.seting_layout);
        missionLayout = (LinearLayout) view.findViewById(R.id.mission_layout);
        activityAllLayout = (LinearLayout) view.findViewById(R.id.activity_all_layout);
        settingsItem = (RelativeLayout) view.findViewById(R.id.settings_item);
        activityItem = (RelativeLayout) view.findViewById(R.id.activity_all_item);
        profileLayout = (RelativeLayout) view.findViewById(R.id.profile_layout);
        titleText = (TextView) view.findViewById(R.id.title_text);
        firstBanner = (BaseImageView) view.findViewById(R.id.banner_first);
        secondBanner = (BaseImageView) view.findViewById(R.id.banner_second);
        bannerTable = (TableLayout) view.findViewById(R.id.banner_table);
        scrollView = (NestedScrollView) view.findViewById(R.id.scroll_view);
        bannerDivider = view.findViewById(R.id.banner_divider);
        linkLayout = (RelativeLayout) view.findViewById(R.id.bbs_link_layout);
        hiddenImage = (BaseImageView) view.findViewById(R.id.hidden_image);
        hiddenImage.setVisibility(View.GONE);
        settingLayout.setVisibility(View.GONE);
        activityLayout.setVisibility(View.GONE);
    }

    /**
     * getPollingPresenter, getScrollCheckPresenter and getScrollPresenter all return the same
     * resultLauncher field.
     */
    public PageLoader getPollingPresenter() {
        return resultLauncher;
    }

    public PageLoader getScrollCheckPresenter() {
        return resultLauncher;
    }

    public LinearLayout getMenuContainer() {
        return menuContainer;
    }

    public long getLastScrollTime() {
        return lastScrollTime;
    }

    public void setLastScrollTime(long lastScrollTime) {
        this.lastScrollTime = lastScrollTime;
    }

    public User getUser() {
        return user;
    }

    public void setStatusBarVisible(boolean statusBarVisible) {
        this.statusBarVisible = statusBarVisible;
    }

    /**
     * This and the other context getters below all return baseActivity, so the banner, menu, login
     * and profile code share one host activity.
     */
    public BaseActivity getSecondBannerContext() {
        return baseActivity;
    }

    public BaseActivity getSecondBannerClickContext() {
        return baseActivity;
    }

    public PageLoader getScrollPresenter() {
        return resultLauncher;
    }

    public BaseActivity getLoginContext() {
        return baseActivity;
    }

    public BaseActivity getProfileContext() {
        return baseActivity;
    }

    public BaseActivity getElementContext() {
        return baseActivity;
    }

    public BaseActivity getMenuContext() {
        return baseActivity;
    }

    public BaseActivity getElementFooterContext() {
        return baseActivity;
    }


    public BaseActivity getBannerContext() {
        return baseActivity;
    }

    public BaseActivity getFirstBannerClickContext() {
        return baseActivity;
    }

    public View getBannerDivider() {
        return bannerDivider;
    }

    public BaseImageView getFirstBanner() {
        return firstBanner;
    }

    public BaseImageView getSecondBanner() {
        return secondBanner;
    }


    public TableLayout getBannerTable() {
        return bannerTable;
    }

    public TextView getTitleText() {
        return titleText;
    }
}
