/*
 * Shows media groups as a vertical tab strip beside a ViewPager2, with one child page per group.
 * Once the view is ready it reads the theme colors and text size, then asks one of two MediaApi
 * endpoints for the groups, chosen by whether typeId is "-1". A successful reply stores the groups
 * and calls buildTabs, which creates the child fragments, the tab adapter and the listeners that
 * keep tab and page selection in step. For typeId "-1" an extra page covering all groups goes in
 * front of the group pages. Visibility changes and detachment are passed on to each child fragment
 * once the list exists.
 */
package com.selveno.bdarticles.fragment;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import app.net.BaseObserver;
import app.net.RetrofitProvider;
import app.stats.ActionLogs;

import data.remote.MediaApi;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import q.rorbin.verticaltablayout.adapter.TabAdapter;

import toast.ToastUtil;

import autodispose2.AutoDispose;

import com.selveno.bdarticles.R;
import com.selveno.bdviews.adapter.VerticalPagerAdapter2;
import com.selveno.bdarticles.entity.MediaTypeGroup;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdbase.fragment.PageFragment;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdviews.loading.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.verticaltablayout.VerticalTabLayout;
import q.rorbin.verticaltablayout.widget.ITabView.TabBadge;
import q.rorbin.verticaltablayout.widget.ITabView.TabIcon;
import q.rorbin.verticaltablayout.widget.ITabView.TabTitle;
import q.rorbin.verticaltablayout.widget.TabView;

public class MediaListFragment extends PageFragment {
    /**
     * Child pages in pager order; null until buildTabs runs, which is why setUserVisible and
     * onDetach check it.
     */
    private List<BaseFragment> fragments;
    /**
     * Groups from the last successful reply; buildTabs reads this, so it must be set first.
     */
    private List<MediaTypeGroup> groups;

    /**
     * "-1" selects the region-groups request and the extra leading tab; any other value is sent to
     * getMediaTypeGroups.
     */
    private String typeId;
    private VerticalTabLayout tabLayout;
    private ViewPager2 viewPager;
    private LoadingView loadingView;

    /**
     * Tab titles in the same order as fragments, so a tab index and a pager position always name
     * the same page.
     */
    private String[] tabTitles;

    //字体大小
    private int tabTextSize;
    //主题色
    private int themeColor;

    //非选中字颜色
    private int unselectedColor;

    public MediaListFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the pages and tabs from groups in one pass, then wires the tab strip and the pager to
     * each other and fades out the loading view.
     */
    private void buildTabs() {
        int positionOffset = 0;
        fragments = new ArrayList<>();
        // The offset shifts every group tab one slot to the right when an all-groups tab comes
        // first. With 3 groups the title array has 4 slots, and group 0 goes to index 1.
        if("-1".equals(typeId)) {
            tabTitles = new String[groups.size() + 1];
            tabTitles[0] = "全部";
            positionOffset = 1;
        } else {
            tabTitles = new String[groups.size()];
        }


        BaseFragment fragment;
        Bundle args;
        if(positionOffset == 1) {

            fragment = new AllMediaFragment();

            args = new Bundle();
            // The all-groups page gets the whole group list, plus an isArea flag set to true.
            args.putParcelableArrayList("groups", (ArrayList<? extends Parcelable>) groups);
            args.putBoolean("isArea", true);
            fragment.setArguments(args);

            ((AllMediaFragment)fragment).setResultLauncher(resultLauncher);
            // New children copy the current visibility, because setUserVisible calls made before
            // this point could not reach them.
            fragment.setUserVisible(isUserVisible());

            fragments.add(fragment);
        }

        // Each group page is identified by its own group id together with the shared typeId.
        for (int i = 0; i < groups.size(); i++) {
            tabTitles[i + positionOffset] = groups.get(i).getName();
            args = new Bundle();
            args.putString("groupid", groups.get(i).getId());
            args.putString("typeid", typeId);

            fragment = new VerticalTabFragment();
            fragment.setArguments(args);
            fragment.setUserVisible(isUserVisible());
            ((VerticalTabFragment)fragment).setResultLauncher(resultLauncher);
            fragments.add(fragment);
        }

        // Setting the adapter only after the loop means the pager sees the full, ordered list.
        viewPager.setAdapter(new VerticalPagerAdapter2<>(this, fragments));

        tabLayout.setTabAdapter(new TabAdapter() {

            @Override
            public int getBackground(int position) {
                // A background of 0 leaves the tab without a background resource.
                return 0;
            }

            @Override
            public TabTitle getTitle(int position) {
                // Colors and size come from fields set in onViewReady, which runs before the
                // request that leads here.
                return new TabTitle.Builder()
                        .setContent(tabTitles[position])
                        .setTextColor(themeColor, unselectedColor)
                        .setTextSize(tabTextSize)
                        .build();
            }

            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public TabIcon getIcon(int position) {
                // No icon and no badge, so each tab shows only its title.
                return null;
            }

            @Override
            public TabBadge getBadge(int position) {
                return null;
            }
        });

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Pager to tab: a swipe moves the tab highlight to match.
                tabLayout.setTabSelected(position);
            }
        });

        tabLayout.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabView tab, int position) {
                // Tab to pager: a tap scrolls the pager to the same index with animation.
                viewPager.setCurrentItem(position, true);
            }

            @Override
            public void onTabReselected(TabView tab, int position) {

            }
        });
        loadingView.fadeOut();
    }

    /**
     * Requests the groups on an IO thread and handles the reply on the main thread; AutoDispose
     * ends the subscription with this fragment's lifecycle.
     */
    private void loadGroups() {
        if("-1".equals(typeId)) {
            RetrofitProvider.getInstance(getActivity()).createRetrofit().create(MediaApi.class).getRegionGroups()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(MediaListFragment.this)))
                    .subscribe(new BaseObserver(getActivity()) {
                        @Override
                        public void onFinish() {
                            // Runs whether the call succeeded or failed, so the spinner is cleared
                            // even when buildTabs never runs.
                            if(loadingView.getVisibility() == View.VISIBLE) {
                                loadingView.fadeOut();
                            }
                        }

                        @Override
                        public void onData(Object data) {
                            handleResult((Result<List<MediaTypeGroup>>)data);
                        }

                        public void handleResult(Result<List<MediaTypeGroup>> result) {
                            // On any code other than 200 the server message is shown and no tabs
                            // are built, so fragments stays null.
                            if (result.getCode() != 200) {
                                ToastUtil.show(result.getMsg());
                                return;
                            }
                            groups = result.getData();
                            buildTabs();
                        }
                    });

        } else {
            // For a specific type, the type id is sent with the fixed arguments 0 and 1.
            RetrofitProvider.getInstance(getActivity()).createRetrofit().create(MediaApi.class).getMediaTypeGroups(typeId, 0, 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(MediaListFragment.this)))
                    .subscribe(new BaseObserver(getActivity()) {
                        @Override
                        public void onFinish() {
                            if(loadingView.getVisibility() == View.VISIBLE) {
                                loadingView.fadeOut();
                            }
                        }

                        @Override
                        public void onData(Object data) {
                            handleResult((Result<List<MediaTypeGroup>>)data);
                        }

                        // Same handling as the region branch: store the groups and build the tabs.
                        public void handleResult(Result<List<MediaTypeGroup>> result) {
                            if (result.getCode() != 200) {
                                ToastUtil.show(result.getMsg());
                                return;
                            }
                            groups = result.getData();
                            buildTabs();
                        }
                    });
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment MediaListFragment.
     */
    public static MediaListFragment newInstance(Bundle args) {
        MediaListFragment fragment = new MediaListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_media_list;

    }

    @Override
    public void readArguments(Bundle savedInstanceState) {
        // typeId is filled only when a bundle is passed. It is read from "typeid" first; if that
        // is absent, it falls back to the "media_group" key of the pageParams JSON. A parse
        // failure is only printed and leaves typeId null.
        super.readArguments(savedInstanceState);
        if(savedInstanceState != null) {
            typeId = savedInstanceState.getString("typeid");
            if(typeId == null && pageParams != null) {
                try {
                    JSONObject jo = new JSONObject(pageParams);
                    typeId = jo.getString("media_group");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onPageResumed() {
        //重写的父类方法，这里留空白不要调用任何父类方法。
    }

    @Override
    public void onViewReady() {
        // Later steps depend on this order: colors and text size must be read before loadGroups,
        // because buildTabs uses them.
        super.onViewReady();
        //获取主题色等属性
        TypedArray a = baseActivity.getTheme().obtainStyledAttributes(null, com.selveno.bdviews.R.styleable.themeAttr, 0, 0);
        // The theme's themeColor attribute is used when it is present; otherwise the goColor
        // resource is the default.
        themeColor = a.getColor(
                com.selveno.bdviews.R.styleable.themeAttr_themeColor, ResourcesCompat.getColor(baseActivity.getResources(), com.selveno.bdviews.R.color.goColor, baseActivity.getTheme()));
        unselectedColor = ResourcesCompat.getColor(baseActivity.getResources(), com.selveno.bdviews.R.color.gray_3, baseActivity.getTheme());
        tabTextSize = baseActivity.getResources().getInteger(R.integer.mediaTabTextSize);
        //开启埋点
        if(pageId > 0) ActionLogs.logPageView(baseActivity, pageId);
        loadGroups();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(fragments != null) {
            for(Fragment f: fragments) {
                // Forwards detach to every child page.
                f.onDetach();
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "typeid", the same key readArguments reads first.
        outState.putString("typeid", typeId);
    }

    @Override
    public void initView(View view) {
        tabLayout = view.findViewById(R.id.tablayout);
        viewPager = view.findViewById(R.id.view_pager);
        loadingView = view.findViewById(R.id.loading);
    }

    @Override
    public void setUserVisible(boolean visible) {
        // Passes the new visibility to every child page that already exists.
        super.setUserVisible(visible);
        if(fragments != null) {
            for (BaseFragment f : fragments) {
                f.setUserVisible(visible);
            }
        }
    }
}
