/*
 * Builds a tabbed circle screen whose pages come from two loaders run one after the other.
 * onViewReady starts the task loader, which appends one page per server entry. That loader's
 * finish callback starts the theme loader, which adds a follow tab ahead of the themes, appends
 * one fragment per theme and then builds the pager in setupPager. Three parallel lists hold each
 * tab's fragment, label and type at the same index, and the type at the selected index decides
 * what the add dialog offers in onUserVisible. Anchor details fetched from the activity decide
 * whether the live options are offered.
 */
package net.pelrovia.app.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import anchor.AnchorHelper;

import ui.builder.FragmentRegistry;
import ui.builder.PageRouter;

import app.region3.ThemeListLoader;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdbase.fragment.BlankFragment;
import com.selveno.bdconnector.data.ConnectorDataManager;
import com.selveno.bdelements.entity.Page;
import com.selveno.bdelements.fragment.LinkFragment;
import com.selveno.bdregion.activity.CircleSearchActivity;
import com.selveno.bdregion.entity.Anchor;
import com.selveno.bdregion.entity.Tab;
import com.selveno.bdregion.fragment.RegionFollowFragment;
import com.selveno.bdregion.view.PreviewEditBottomWindow;
import com.selveno.bdshop.entity.ShopConfigure;
import com.selveno.bdshop.fragment.NoShopFragment;
import com.selveno.bdviews.adapter.QuickFragmentPageAdapter;
import com.selveno.bdviews.dialog.BottomSelectDialogWithPic;
import com.selveno.bdviews.entity.OptionItem;
import com.selveno.bdviews.function.NetErrView;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.viewpager.CustomViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.galberio.TaskListLoader;

import net.pelrovia.app.R;

import app.options.PicOptionAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import presenter.Presenter;

import app.hooks.RouteDispatcher;

import app.shop.ShopPrefs;

import app.shop.ShopInfoLoader;

import toast.ToastUtil;

public class RegionCircleMainFragment extends BaseFragment {
    public RelativeLayout netErrWithTabLayout;
    public SmartTabLayout circleTabsLayout;
    public CustomViewPager circleViewPager;
    public BaseImageView titleLeft;
    public Presenter asyPresenter;
    public LinearLayout layout2;
    public BaseImageView btnSearch;
    /**
     * Index of the selected tab. It is restored or set to 1 in onCreate, set from initialType
     * while the themes load, and updated on page selection.
     */
    public int currentTabIndex;
    /**
     * Tab type requested through the "sel" argument. The value -1 means none, so no theme moves
     * the selection.
     */
    public int initialType = -1;
    /**
     * tabLabels, tabFragments and tabTypeList must stay the same length, because position i in
     * each one describes the same tab and setupPager hands the first two to the adapter.
     */
    public List tabLabels;
    public List tabFragments;
    public List<Integer> tabTypeList;
    public BottomSelectDialogWithPic addDialog;
    /**
     * Category sent to the task loader and to PageRouter.createPage, including when the load is
     * retried.
     */
    public int pageCategory = 3;
    public ThemeListLoader themeListLoader;
    public TaskListLoader taskListLoader;
    /**
     * Set from the fetched anchor info and checked before the live and preview options are offered
     * or opened.
     */
    public boolean isOfficial = false;
    public boolean isAnchor = false;
    public String anchorId;
    public PreviewEditBottomWindow previewPopup;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_circle_main_tabs;
    }

    @Override
    public void readArguments(Bundle arguments) {
        if (arguments != null) {
            initialType = arguments.getInt("sel", -1);
        }
    }

    @Override
    public void onPageResumed() {
    }


    @Override
    public void onViewReady() {
        // Here any anchor type other than 1 counts as official, while onUserVisible counts only
        // types 0 and 2.
        Anchor anchorInfo = AnchorHelper.fetchAnchor(this.baseActivity);
        if (anchorInfo != null && anchorInfo.getAnchor()) {
            if (anchorInfo.getType() == 1) {
                isAnchor = true;
            } else {
                isOfficial = true;
            }
            anchorId = anchorInfo.getId();
        }

        // Fresh lists mean that a view rebuilt on this instance starts with no tabs.
        tabLabels = new ArrayList();
        tabFragments = new ArrayList();
        tabTypeList = new ArrayList<>();

        asyPresenter = new Presenter() {
        };


        themeListLoader = new ThemeListLoader(new ThemeListLoader.Callback() {
            @Override
            public void onLoaded(List list) {
                // The follow tab is inserted at the head of the theme list so it comes before
                // every theme, but server pages added earlier stay ahead of it.
                Tab item = new Tab();
                item.setId("guanzhu");
                item.setType(-1);
                item.setName("\u5173\u6ce8");
                list.add(0, item);

                for (int i = 0; i < list.size(); i++) {
                    Tab tabItem = (Tab) list.get(i);

                    // The index recorded is the list size before this tab is added, which is the
                    // position the tab is about to take. For example, with two server pages
                    // already added and the follow tab at 2, a theme of type 0 lands at 3, so
                    // initialType 0 gives currentTabIndex 3. If several tabs match, the last one
                    // wins.
                    if (initialType >= 0 && initialType == tabItem.getType()) {
                        currentTabIndex = tabFragments.size();
                    }
                    BaseFragment fragment;
                    switch (tabItem.getType()) {
                        case -1:
                            fragment = new RegionFollowFragment();
                            break;

                        // Types 0 and 4 get a BlankFragment in their slot. These are the only two
                        // types for which onUserVisible builds add options.
                        case 0:
                            FragmentRegistry.getInstance().getReservedFragments();
                            fragment = new BlankFragment();
                            break;

                        case 4:
                            FragmentRegistry.getInstance().getExtraFragments();
                            fragment = new BlankFragment();
                            break;

                        // The shop tab depends on a stored domain. With none, a NoShopFragment
                        // holds the slot and its retry fetches the shop info. With one, a
                        // LinkFragment opens that domain.
                        case 3:
                            String domain = ShopPrefs.getDomain(baseActivity);
                            if (domain == null) {
                                NoShopFragment noShopFragment = new NoShopFragment();
                                fragment = noShopFragment;

                                noShopFragment.setRetryListener(new NoShopFragment.OnRetryListener() {
                                    @Override
                                    public void retry() {
                                        new ShopInfoLoader(baseActivity, new ShopInfoLoader.ShopCallback() {
                                            @Override
                                            public void onLoaded(ShopConfigure shopConfig) {
                                                // The fetched config is stored through ShopPrefs
                                                // before the placeholder is replaced, and its shop
                                                // front becomes the link of the new tab.
                                                ShopPrefs.saveShopConfig(baseActivity, shopConfig);

                                                String shopFront = shopConfig.getShop_front();

                                                LinkFragment retryFragment = new LinkFragment();
                                                JSONObject retryConfig = new JSONObject();

                                                // A JSONException is only printed here, which leaves
                                                // the config without a link.
                                                try {
                                                    retryConfig.put("link", shopFront);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                                // The JSON is passed as a string under "config", the
                                                // same form used in the domain branch below and in
                                                // SingleLinkFragment.
                                                Bundle retryBundle = new Bundle();
                                                retryBundle.putString("config", retryConfig.toString());
                                                retryFragment.setArguments(retryBundle);

                                                // The placeholder is found by scanning for its
                                                // class. A match at position 0 is never replaced,
                                                // because of the pos > 0 check. Replacing an entry
                                                // in the list does not refresh an adapter that has
                                                // already been built, so the pager is set up again.
                                                int pos = -1;
                                                for (int j = 0; j < tabFragments.size(); j++) {
                                                    if (tabFragments.get(j) instanceof NoShopFragment) {
                                                        pos = j;
                                                        break;
                                                    }
                                                }
                                                if (pos > 0) {
                                                    tabFragments.set(pos, retryFragment);
                                                    setupPager();
                                                }
                                            }

                                            @Override
                                            public void error(int errCode, String msg) {
                                            }
                                        }).load(null, 0);
                                    }
                                });
                            } else {
                                LinkFragment linkFragment = new LinkFragment();
                                JSONObject linkCfg = new JSONObject();

                                try {
                                    linkCfg.put("link", domain);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                Bundle linkArg = new Bundle();
                                linkArg.putString("config", linkCfg.toString());
                                linkFragment.setArguments(linkArg);
                                fragment = linkFragment;
                            }
                            break;

                        default:
                            fragment = new BlankFragment();
                            break;
                    }
                    // Every theme tab shares the parent's result launcher and is marked visible
                    // when it is created. Server pages instead copy this fragment's current
                    // visibility.
                    fragment.setResultLauncher(resultLauncher);
                    fragment.setUserVisible(true);

                    // The label and type are added in the same step as the fragment, which keeps
                    // the three lists aligned.
                    tabFragments.add(fragment);
                    tabLabels.add(tabItem.getName());
                    tabTypeList.add(tabItem.getType());
                }
            }

            @Override
            public void onLoading() {
                // This adds a full-size error view to layout2. A tap on it starts the theme load
                // again and removes that view.
                NetErrView errorView = new NetErrView(baseActivity);
                errorView.setClickListener(new NetErrView.ClickListener() {
                    @Override
                    public void onClick() {
                        themeListLoader.loadThemes();
                        layout2.removeView(errorView);
                    }
                });
                layout2.addView(errorView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }

            @Override
            public void error(int code, String msg) {
                // Errors only show the message as a toast.
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
                // The pager is built here, after the theme tabs have been appended. The shop retry
                // builds it again.
                setupPager();
            }
        }, this, baseActivity);

        taskListLoader = new TaskListLoader(baseActivity, this, new TaskListLoader.Callback() {
            @Override
            public void onLoaded(List list) {
                for (int i = 0; i < list.size(); i++) {
                    Page item = (Page) list.get(i);
                    // Math.toIntExact throws ArithmeticException if the id does not fit in an int.
                    // A null result from PageRouter skips the entry, so nothing is added to any of
                    // the three lists.
                    BaseFragment frag = PageRouter.createPage(Math.toIntExact(item.getId()), item.getType(), item.getConfig(), pageCategory);

                    if (frag != null) {
                        frag.setResultLauncher(resultLauncher);
                        frag.setUserVisible(isUserVisible());
                        tabFragments.add(frag);
                        tabLabels.add(item.getTitle());
                        // pages from the server carry no tab type of their own
                        tabTypeList.add(-99);
                    }
                }
            }

            @Override
            public void onNetError() {
                // This uses the same retry pattern as the theme loader, but it reloads the tasks
                // with the same category. The view is added without explicit layout params.
                NetErrView errorView = new NetErrView(baseActivity);
                errorView.setClickListener(new NetErrView.ClickListener() {
                    @Override
                    public void onClick() {
                        taskListLoader.loadTasks(pageCategory);
                        layout2.removeView(errorView);
                    }
                });
                layout2.addView(errorView);
            }

            @Override
            public void onBusy() {
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
                // Themes load only after task loading finishes, which is why server pages come
                // before the follow tab.
                themeListLoader.loadThemes();
            }
        });
        // This starts the server page load. Its finish callback then loads the themes, which
        // append their tabs and build the pager.
        taskListLoader.loadTasks(pageCategory);

        // The left title button runs onUserVisible, so it opens the same add dialog.
        titleLeft.setOnClickListener(v -> onUserVisible());

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CircleSearchActivity.launch(baseActivity);
            }
        });
    }

    /**
     * onAttach is forwarded by hand to every held tab fragment. tabFragments is null until
     * onViewReady first runs, so an earlier attach forwards nothing.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (tabFragments != null) {
            Iterator i = tabFragments.iterator();
            while (i.hasNext()) {
                ((Fragment) i.next()).onAttach(context);
            }
        }
    }

    /**
     * Without saved state, the second tab (index 1) is preselected. The theme loop can overwrite
     * this when initialType matches a theme.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            currentTabIndex = savedInstanceState.getInt("select_tab");
        } else {
            currentTabIndex = 1;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (tabFragments != null) {
            Iterator i = tabFragments.iterator();
            while (i.hasNext()) {
                ((Fragment) i.next()).onDetach();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        RouteDispatcher.openPopup();
    }

    /**
     * The index is saved under "select_tab" and read back in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("select_tab", currentTabIndex);
    }

    @Override
    public void initView(View rootView) {
        netErrWithTabLayout = rootView.findViewById(R.id.fl_neterr_layout);
        circleTabsLayout = rootView.findViewById(R.id.circle_tabs_layout);
        circleViewPager = rootView.findViewById(R.id.viewpager_layout);
        titleLeft = rootView.findViewById(R.id.title_left);
        layout2 = rootView.findViewById(R.id.layout2);
        btnSearch = rootView.findViewById(R.id.btn_nearly_search);
    }


    /**
     * Each call builds a new adapter over the current lists, so replacing an entry and calling
     * this again shows the change. Up to three pages on each side of the current one are kept
     * alive. The stored index is applied only when it is within range; otherwise the pager's own
     * current item stands.
     */
    public final void setupPager() {

        PagerAdapter adapter = new QuickFragmentPageAdapter(getChildFragmentManager(), tabFragments, tabLabels);
        circleViewPager.setAdapter(adapter);
        circleViewPager.setOffscreenPageLimit(3);
        circleTabsLayout.setViewPager(circleViewPager);

        refreshTabStyles();
        // SmartTabLayout passes the pager's page changes to this listener, which keeps
        // currentTabIndex and the bold tab in step with swipes and taps.
        circleTabsLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentTabIndex = position;
                refreshTabStyles();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        if (currentTabIndex < tabFragments.size()) {
            circleViewPager.setCurrentItem(currentTabIndex, false);
        }
    }


    @Override
    public void setUserVisible(boolean isVisibleToUser) {
        super.setUserVisible(isVisibleToUser);
        if (tabFragments != null) {
            for (BaseFragment f : (List<BaseFragment>) tabFragments) {
                f.setUserVisible(isVisibleToUser);
            }
        }
    }

    /**
     * insetPx is treated as a tab type: the first tab whose type equals it becomes current, and
     * with no match the previous index is reused. For example, types [-99, -1, 0, 4] with insetPx
     * 4 select index 3. Negative values do nothing, so the -1 and -99 tabs cannot be chosen here.
     */
    @Override
    public void onTopInset(int insetPx) {
        if (insetPx >= 0 && tabTypeList != null) {
            for (int i = 0; i < tabTypeList.size(); i++) {
                if (insetPx == tabTypeList.get(i)) {
                    currentTabIndex = i;
                    break;
                }
            }
            circleViewPager.setCurrentItem(currentTabIndex, false);
        }
    }


    /**
     * Each tab view is cast to TextView, so the tab layout must create text tabs. The selected tab
     * is shown at 18 and bold, the others at 16 and regular.
     */
    private void refreshTabStyles() {
        for (int i = 0; i < tabLabels.size(); i++) {
            View tabView = circleTabsLayout.getTabAt(i);
            if (i == currentTabIndex) {
                ((TextView) tabView).setTextSize(18.0f);
                ((TextView) tabView).setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                ((TextView) tabView).setTextSize(16.0f);
                ((TextView) tabView).setTypeface(Typeface.DEFAULT);
            }
        }
    }

    @Override
    public void onUserVisible() {
        // This range check also returns early before any tabs exist.
        if (baseActivity == null || tabTypeList.size() <= currentTabIndex) {
            return;
        }
        if (!ConnectorDataManager.isLoggedIn(baseActivity)) {
            RouteDispatcher.openHomePage(baseActivity);
            return;
        }
        // The anchor flags are refreshed on each call, so a change in permission since the view
        // was ready takes effect.
        Anchor auth = AnchorHelper.fetchAnchor(baseActivity);
        if (auth != null && auth.getAnchor()) {
            isAnchor = (auth.getType() == 1);
            isOfficial = (auth.getType() == 0 || auth.getType() == 2);
            anchorId = auth.getId();
        }
        if (baseActivity == null || tabTypeList == null || tabTypeList.isEmpty()) {
            return;
        }
        // The dialog is created once and reused, while its options and listener are replaced on
        // every call.
        if (addDialog == null) {
            addDialog = new BottomSelectDialogWithPic(baseActivity, 17, 0);
        }
        List<OptionItem> itemList = new ArrayList<>();
        int tabType = tabTypeList.get(currentTabIndex);
        // Only tab types 0 and 4 offer actions. Any other type, including the server pages typed
        // -99 and the follow tab, returns without showing the dialog.
        switch (tabType) {
            case 0:
                itemList.add(new OptionItem(1, "\u76f8\u518c", "\u4ece\u76f8\u518c\u9009\u62e9", R.drawable.ic_circle_add_album));
                itemList.add(new OptionItem(2, "\u62cd\u6444", "\u62cd\u6444\u89c6\u9891", R.drawable.ic_circle_add_camera));
                break;
            case 4:
                // A user who is neither an anchor nor official gets a toast and no dialog on a
                // type 4 tab.
                if (!isAnchor && !isOfficial) {
                    ToastUtil.show("\u5bf9\u4e0d\u8d77\uff0c\u60a8\u6ca1\u6709\u76f4\u64ad\u6743\u9650");
                    return;
                }
                itemList.add(new OptionItem(5, "\u76f4\u64ad", "\u53d1\u8d77\u76f4\u64ad", R.drawable.ic_circle_add_live));
                itemList.add(new OptionItem(6, "\u9884\u544a", "\u8bbe\u7f6e\u9884\u544a", R.drawable.ic_circle_add_preview));
                break;
            default:
                return;
        }
        addDialog.setOptions(itemList);
        addDialog.setOnItemClickListener(new PicOptionAdapter.OnItemClickListener() {
            @Override
            public void onClick(int action) {
                addDialog.dismiss();
                // The action ids match the OptionItem ids above. Actions 1 and 2 open the circle
                // style screen with 0 and 1, action 5 only shows a toast, and action 6 checks the
                // flags again before opening the preview window.
                switch (action) {
                    case 1:
                        RouteDispatcher.openCircleStyle(baseActivity, 0);
                        break;
                    case 2:
                        RouteDispatcher.openCircleStyle(baseActivity, 1);
                        break;
                    case 5:
                        ToastUtil.show("\u529f\u80fd\u672a\u5f00\u901a");
                        break;
                    case 6:
                        if (isAnchor || isOfficial) {
                            showPreviewWindow();
                            break;
                        } else {
                            ToastUtil.show("\u8bf7\u5148\u5f00\u901a\u76f4\u64ad\u95f4");
                            break;
                        }
                }
            }
        });
        addDialog.show();
    }


    /**
     * The preview window is created on first use with the current anchorId. Later calls reuse it,
     * passing no new id and calling setItem(null) before it is shown.
     */
    private void showPreviewWindow() {
        if (baseActivity == null) {
            return;
        }
        if (previewPopup == null) {
            previewPopup = new PreviewEditBottomWindow(baseActivity, anchorId, null);
        } else {
            previewPopup.setItem(null);
        }
        previewPopup.show();
    }

}
