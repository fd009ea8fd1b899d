/*
 * Shows the signed-in user's profile page: name, avatar, points, level, site-wide totals, a fixed
 * set of menu rows and extra rows built from a loaded element config. The fragment framework calls
 * initView to look up every view before onViewReady attaches listeners and starts the loaders.
 * markLoginChecked, the EventBus user-update event and updateStatusBarAndRefresh all lead to
 * refreshUserInfo, which picks the signed-in or signed-out binding from the saved user. Scrolling
 * updates the shared lastScrollTime and statusBarLight fields. A one-thread scheduler uses
 * lastScrollTime to report to resultLauncher when scrolling has stopped.
 */
package net.pelrovia.app.fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.net.ApiConfig;

import app.callback.ObjectCallback;

import com.selveno.bdarticles.activity.UsreActiveActivity;
import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.entity.Element;
import com.selveno.bdbase.fragment.CheckLoginFragment;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdintegral.activity.InviteActivity;
import com.selveno.bdintegral.activity.MissionActivity;
import com.selveno.bdintegral.entity.IntegralCount;
import com.selveno.bdintegral.entity.UserLevel;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CircleImageView;

import app.circle.ElementLoader;

import event.UserInfoUpdateEvent;

import image.ImageLoader;

import integral.IntegralCountLoader;
import integral.UserLevelLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.pelrovia.app.R;
import net.pelrovia.app.activity.MySettingActivity;
import net.pelrovia.app.entity.TotalCount;
import net.pelrovia.app.view.UserPageLineMenuView3;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.hooks.RouteDispatcher;

import app.session.AppConfig;

import app.home.TotalCountPresenter;

import statusbar.StatusBarUtil;

import toast.ToastUtil;

import app.version.VersionChecker;

/**
 * Every view is found in initView, so the bind and click methods below expect initView to have
 * run.
 */
public class MyPageFragment3 extends CheckLoginFragment implements View.OnClickListener {
    /**
     * Reloaded from UserSave on each refreshUserInfo. The avatar-row click listener reads this
     * field when the click happens, so it always uses the latest user.
     */
    public User user;
    public IntegralCountLoader integralLoader;

    public UserLevelLoader userLevelLoader;
    public ElementLoader menuConfigLoader;
    public TotalCountPresenter totalCountLoader;
    /**
     * Made again on each onViewReady after the old one is shut down, and shut down in onDestroy.
     */
    public ScheduledExecutorService scheduler;
    /**
     * Milliseconds since the epoch of the latest scroll. The scroll listener writes it on the main
     * thread and the scheduler thread reads it.
     */
    public long lastScrollTime;

    public NestedScrollView scrollView;

    public BaseImageView settingButton;
    public LinearLayout userInfoLayout;
    public CircleImageView avatar;
    public TextView nameText;
    public RelativeLayout levelContainer;
    public BaseImageView levelIcon;
    public TextView levelName;
    public TextView integralText;
    public LinearLayout postsLayout;
    public LinearLayout likesLayout;
    public LinearLayout commentsLayout;
    public LinearLayout missionLayout;
    public LinearLayout menuContainer;
    public TextView statsText;
    public LinearLayout integralContainer;

    //菜单
    public UserPageLineMenuView3 inviteMenu;
    public UserPageLineMenuView3 shopMenu;
    public UserPageLineMenuView3 agreementMenu;
    public UserPageLineMenuView3 updateMenu;
    public UserPageLineMenuView3 checkUpdateMenu;
    public UserPageLineMenuView3 privacyMenu;
    public UserPageLineMenuView3 settingsMenu;
    /**
     * Changed only when the scroll position reaches or leaves zero, and read by
     * updateStatusBarAndRefresh to restore the matching status bar.
     */
    public boolean statusBarLight = true;//true表示页面滚动在顶部

    /**
     * Set only when the points result has a non-empty shop URL. An empty one hides the row but
     * keeps the earlier value.
     */
    public String shopUrl;

    /**
     * The loader is made once and reused. Each call loads again and appends rows to menuContainer.
     */
    private void initMenus() {
        //菜单
        if (menuConfigLoader == null) {
            menuConfigLoader = new ElementLoader(0, baseActivity, new ElementLoader.Callback() {
                @Override
                public void onLoading() {

                }

                @Override
                public void onLoaded(List list) {
                    // Each element may carry a JSON config with a "menu_ids" array. Elements with
                    // no config, no such key or an empty array are skipped.
                    for (Element element : (List<Element>) list) {
                        if (element == null) {
                            continue;
                        }
                        String config = element.getConfig();
                        if (config == null) {
                            continue;
                        }
                        List<Element> elements = new ArrayList<>();
                        try {
                            JSONObject jsonObject = new JSONObject(config);
                            if (!jsonObject.has("menu_ids")) {
                                continue;
                            }
                            JSONArray jsonArray = jsonObject.getJSONArray("menu_ids");
                            if (jsonArray.length() == 0) {
                                continue;
                            }
                            // Each array item becomes one row appended to menuContainer. For
                            // example, two items with link, title and icon give two rows in array
                            // order.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject itemObj = jsonArray.getJSONObject(i);
                                String link = itemObj.getString("link");
                                UserPageLineMenuView3 menuView3 = new UserPageLineMenuView3(baseActivity);
                                menuView3.setName(itemObj.getString("title"));
                                menuView3.setIcon(itemObj.getString("icon"));
                                menuView3.setClick(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // link is a fresh local for each item, so each row opens
                                        // its own link.
                                        RouteDispatcher.openLink(link, baseActivity);
                                    }
                                });
                                menuContainer.addView(menuView3);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }

                @Override
                public void error(int errno, String errmsg) {

                }

                @Override
                public void finish() {

                }
            });
        }
        menuConfigLoader.loadElements(1);
    }

    /**
     * Returns early while the fragment has no host activity. Otherwise a null saved user means
     * signed out, and any other value binds that user's data and starts the points and level
     * requests.
     */
    private void refreshUserInfo() {
        if (baseActivity == null) {
            return;
        }
        user = UserSave.getUser(baseActivity);
        if (user == null) {
            bindLoggedOutState();
            return;
        }
        bindUserInfo();
    }

    private void bindUserInfo() {
        userInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteDispatcher.openLiveRoom(baseActivity, user.getId());
            }
        });
        nameText.setText(user.getName());
        ImageLoader.load(getActivity(), user.getPhoto(), avatar, R.mipmap.not_logged_in_icon, R.mipmap.not_logged_in_icon);
        loadIntegral();
        loadUserLevel();
    }

    /**
     * The avatar row opens the home page instead of a user page. The points block is hidden until
     * a later loadIntegral result shows it again.
     */
    private void bindLoggedOutState() {
        userInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteDispatcher.openHomePage(baseActivity);
            }
        });
        nameText.setText("点击登录");
        integralContainer.setVisibility(View.GONE);
        avatar.setImageResource(R.mipmap.not_logged_in_icon);
    }

    /**
     * The loader and its callback are made on the first call only. Later calls reuse them and just
     * load again.
     */
    private void loadIntegral() {
        if (integralLoader == null) {
            integralLoader = new IntegralCountLoader(baseActivity, new ObjectCallback() {
                @Override
                public void onResult(Object object) {
                    bindIntegral((IntegralCount) object);
                }

                @Override
                public void error(int errno, String errmsg) {
                    ToastUtil.show(errmsg);
                }

                @Override
                public void finish() {

                }

                // Shows the points block with the total count. The shop row's visibility follows
                // whether a shop URL came back.
                public void bindIntegral(IntegralCount integralCount) {
                    integralContainer.setVisibility(View.VISIBLE);
                    integralText.setText(integralCount.getAll() + "");
                    if (TextUtils.isEmpty(integralCount.getShopUrl())) {
                        shopMenu.setVisibility(View.GONE);
                    } else {
                        shopMenu.setVisibility(View.VISIBLE);
                        shopUrl = integralCount.getShopUrl();
                    }
                }
            });
        }
        integralLoader.load();
    }

    /**
     * The listener is set before the check starts so that it is in place when the check finishes.
     * Its callback only shows the "already latest version" toast.
     */
    private void checkAppUpdate() {
        VersionChecker.setListener(new VersionChecker.UpdateCallback() {
            @Override
            public void onVersionCheckDone() {
                ToastUtil.show("当前已是最新版本");
            }
        });
        VersionChecker.checkVersion(baseActivity, true);
    }

    @Override
    public void markLoginChecked() {
        super.markLoginChecked();
        refreshUserInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_page3;
    }

    @Override
    public void readArguments(Bundle bundle) {

    }

    @Override
    public void onPageResumed() {
        markLoginChecked();
    }

    @Override
    public void initView(View view) {
        scrollView = view.findViewById(R.id.scrollview);
        settingButton = view.findViewById(R.id.settingButton);
        userInfoLayout = view.findViewById(R.id.userInfoLayout);
        avatar = view.findViewById(R.id.avatar);
        nameText = view.findViewById(R.id.nameText);
        levelIcon = view.findViewById(R.id.levelIcon);
        levelName = view.findViewById(R.id.levelName);
        integralText = view.findViewById(R.id.integralText);
        postsLayout = view.findViewById(R.id.postsLayout);
        likesLayout = view.findViewById(R.id.likesLayout);
        commentsLayout = view.findViewById(R.id.commentsLayout);
        missionLayout = view.findViewById(R.id.missionLayout);
        menuContainer = view.findViewById(R.id.menuContainer);
        statsText = view.findViewById(R.id.statsText);
        integralContainer = view.findViewById(R.id.integralContainer);

        inviteMenu = view.findViewById(R.id.inviteMenu);
        shopMenu = view.findViewById(R.id.shopMenu);
        agreementMenu = view.findViewById(R.id.agreementMenu);
        updateMenu = view.findViewById(R.id.updateMenu);
        checkUpdateMenu = view.findViewById(R.id.checkUpdateMenu);
        privacyMenu = view.findViewById(R.id.privacyMenu);
        settingsMenu = view.findViewById(R.id.settingsMenu);
        levelContainer = view.findViewById(R.id.levelContainer);
    }

    @Override
    public void onViewReady() {
        // EventBus throws when the same subscriber is registered twice, and onViewReady can run
        // more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        postsLayout.setOnClickListener(this);
        likesLayout.setOnClickListener(this);
        commentsLayout.setOnClickListener(this);
        missionLayout.setOnClickListener(this);

        inviteMenu.setOnClickListener(this);
        shopMenu.setOnClickListener(this);
        agreementMenu.setOnClickListener(this);
        updateMenu.setOnClickListener(this);
        checkUpdateMenu.setOnClickListener(this);
        privacyMenu.setOnClickListener(this);
        settingsMenu.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        // Both loads start once per onViewReady, not on resume.
        initMenus();
        loadTotalCount();

        lastScrollTime = System.currentTimeMillis();
        // This single-thread scheduler is shut down in onDestroy. A new one is created on each
        // onViewReady call, and the earlier one is shut down first.
        if (scheduler != null) {
            scheduler.shutdown();
        }
        // Runs after a one-second delay and then one second after each run ends. For example, with
        // the last scroll at 10000 ms, a check at 12500 ms sees 2500 > 2000 and reports not
        // scrolling. It keeps reporting this each second while idle.
        scheduler = Executors.newScheduledThreadPool(1);
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - lastScrollTime > 2000) {
                    resultLauncher.setScrolling(false, MyPageFragment3.this);
                }
            }
        }, 1, 1, TimeUnit.SECONDS);

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Only the moves off the top (old 0, new above 0) and back to the top (old above
                // 0, new 0) change the status bar. Scrolls in between only refresh the time and
                // the scrolling report.
                if (oldScrollY == 0 && scrollY > 0) {
                    statusBarLight = false;
                    StatusBarUtil.resetStatusBar(getActivity());
                } else if (oldScrollY > 0 && scrollY == 0) {
                    statusBarLight = true;
                    StatusBarUtil.setStatusBarColor(getActivity(), R.color.transFull);
                }

                lastScrollTime = System.currentTimeMillis();
                if (resultLauncher != null)
                    resultLauncher.setScrolling(true, MyPageFragment3.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while the fragment has no host activity.
        if (baseActivity == null) {
            return;
        }
        // Settings, the two policy pages and the update check are handled here whatever the
        // connection state.
        if (v == settingsMenu || v == settingButton) {
            MySettingActivity.start(baseActivity);
        } else if (v == agreementMenu) {
            RouteDispatcher.openWebPage(baseActivity, "https://" + ApiConfig.getInstance().getHost() + "/NRpaisss/NRfx_yinsi2.html?type=0", "用户协议");
        } else if (v == privacyMenu) {
            RouteDispatcher.openWebPage(baseActivity, "https://" + ApiConfig.getInstance().getHost() + "/NRpaisss/NRfx_yinsi2.html?type=2", "隐私政策");
        } else if (v == checkUpdateMenu) {
            //检查新版本
            checkAppUpdate();
        }

        // The views below need AppConfig to report a connection. When it does not, the home page
        // opens and none of them are started.
        if (!AppConfig.getInstance(baseActivity).isConnected()) {
            RouteDispatcher.openHomePage(baseActivity);
            return;
        }

        if (v == postsLayout) {
            UsreActiveActivity.start(baseActivity, 3);
        } else if (v == likesLayout) {
            UsreActiveActivity.start(baseActivity, 0);
        } else if (v == commentsLayout) {
            UsreActiveActivity.start(baseActivity, 2);
        } else if (v == missionLayout) {
            //start mission activity
            MissionActivity.start(baseActivity);
        } else if (v == inviteMenu) {
            InviteActivity.start(baseActivity);
        } else if (v == shopMenu) {
            // Stays null until a points result brings a non-empty shop URL, so an early tap does
            // nothing.
            if (shopUrl == null) {
                return;
            }
            RouteDispatcher.openLink(shopUrl, baseActivity);
        }
    }

    /**
     * Made once and reused. load(null) asks for the level again on each call.
     */
    public final void loadUserLevel() {
        if (userLevelLoader == null) {
            userLevelLoader = new UserLevelLoader(baseActivity, new ObjectCallback() {
                @Override
                public void onResult(Object object) {
                    bindLevel((UserLevel) object);
                }

                @Override
                public void error(int errno, String errmsg) {
                    // Any level error hides the level block.
                    levelContainer.setVisibility(View.GONE);
                }

                @Override
                public void finish() {
                }

                public void bindLevel(UserLevel userLevel) {
                    // An empty icon URL leaves whatever image is already shown, but the name is
                    // always set.
                    if (!TextUtils.isEmpty(userLevel.getIcon())) {
                        ImageLoader.load(baseActivity, userLevel.getIcon(), levelIcon, R.mipmap.profile_icon_user_level, R.mipmap.profile_icon_user_level);
                    }
                    levelName.setText(userLevel.getName());
                }
            });
        }
        userLevelLoader.load(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doUserInfoUpdate(UserInfoUpdateEvent updateEvent) {
        refreshUserInfo();
    }

    @Override
    public void onDestroy() {
        // Unregistering and shutting down the scheduler come before the super call so that no
        // event or timer work reaches a destroyed fragment. After shutdown, the periodic idle
        // check does not run again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (scheduler != null) {
            scheduler.shutdown();
        }
        super.onDestroy();
    }

    /**
     * The presenter is made once and reused. A failed request leaves the stats text unchanged.
     */
    public final void loadTotalCount() {
        //total count loader
        if (totalCountLoader == null) {
            totalCountLoader = new TotalCountPresenter(baseActivity, new ObjectCallback() {
                @Override
                public void onResult(Object object) {
                    bindTotal((TotalCount) object);
                }

                @Override
                public void error(int errno, String errmsg) {
                }

                @Override
                public void finish() {
                }

                public void bindTotal(TotalCount totalCount) {
                    if (totalCount == null) {
                        return;
                    }
                    // For example, userNum 120 and clickNum 4500 give "总注册：120  总阅读：4500".
                    statsText.setText("总注册：" + totalCount.getUserNum() + "  总阅读：" + totalCount.getClickNum());
                }
            });
        }
        totalCountLoader.loadTotalCount();
    }

    /**
     * Reapplies the status bar state kept in statusBarLight. At the top it sets the trans_0 color,
     * and otherwise it resets the bar. It then reloads the user data.
     */
    public void updateStatusBarAndRefresh() {
        //状态栏
        if (!statusBarLight) {
            StatusBarUtil.resetStatusBar(baseActivity);
        } else {
            StatusBarUtil.setStatusBarColor(baseActivity, R.color.trans_0);
        }
        refreshUserInfo();
    }
}
