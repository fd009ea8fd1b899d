/*
 * Reports page and channel statistics. readArguments reads the page fields from a bundle, and
 * onSaveInstanceState writes them back, so the readArguments call in BaseFragment.onCreate
 * restores them. Views are logged in onViewReady while resumed, in onResume when user visible, and
 * when the page becomes visible. Clicks are logged in onPause and when a visible, resumed page is
 * hidden. Each report is sent only for an id above 0.
 */
package com.selveno.bdbase.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;

import ui.builder.PageRouter;

import app.stats.ActionLogs;

/**
 * PageFragment 是一个用于统计页面浏览和点击行为的 Fragment 基类。
 * <p>
 * - 自动统计页面的可见性、点击事件。
 * - 支持页面参数传递和保存与恢复。
 */
public abstract class PageFragment extends BaseFragment {

    //自定义页面类型
    public int pageType = 0;
    //业务页面ID，用于数据统计
    public int pageId = 0;
    //自定义页面参数
    public String pageParams;
    //数据日志页面标识
    public boolean pageFlag;

    //二级页面ID(用于统计频道页)
    public int subPageId = 0;

    /**
     * 读取Bundle参数，可设置页面相关信息。
     */
    @Override
    public void readArguments(Bundle savedInstanceState) {
        // Null on a first creation, when this is called with savedInstanceState; fields then keep
        // their defaults.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(PageRouter.tabIdKey)) {
                //获取页面类型
                pageType = savedInstanceState.getInt(PageRouter.tabIdKey, 0);
            }
            if (savedInstanceState.containsKey(PageRouter.idKey)) {
                //获取页面ID
                pageId = savedInstanceState.getInt(PageRouter.idKey, 0);
            }
            if (savedInstanceState.containsKey(PageRouter.configKey)) {
                // Since the key is present, "{}" is used only when the stored value is null, for
                // example a pageParams that was still null when it was saved.
                pageParams = savedInstanceState.getString(PageRouter.configKey, "{}");
            }
            if (savedInstanceState.containsKey(PageRouter.showBackKey)) {
                pageFlag = savedInstanceState.getBoolean(PageRouter.showBackKey, true);
            }
        }
    }


    @Override
    public void onViewReady() {
        // onViewReady normally runs before onResume, so this logs only when the view is created
        // while the fragment is already resumed.
        if (isResumed()) {
            if (pageId > 0) {
                //数据上报
                ActionLogs.logPageView(baseActivity, pageId);
            }
            if (subPageId > 0) {
                //上报频道页
                ActionLogs.logChannelView(baseActivity, subPageId);
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground is logged as a click for the page and for the channel.
        if (pageId > 0) {
            ActionLogs.logPageClick(baseActivity, pageId);
        }
        if (subPageId > 0) {
            ActionLogs.logChannelClick(baseActivity, subPageId);
        }
    }

    /**
     * 当 Fragment 恢复到前台时，记录页面可见。
     */
    @Override
    public void onResume() {
        super.onResume();
        // A resumed fragment that has not been marked user visible logs nothing.
        if (pageId > 0 && isUserVisible()) {
            ActionLogs.logPageView(baseActivity, pageId);
        }
        if (subPageId > 0 && isUserVisible()) {
            ActionLogs.logChannelView(baseActivity, subPageId);
        }
    }


    /**
     * 在保存实例状态时，记录页面参数和类型。
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The same keys that readArguments reads, so the values come back after recreation.
        outState.putInt(PageRouter.tabIdKey, pageType);
        outState.putString(PageRouter.configKey, pageParams);
        outState.putInt(PageRouter.idKey, pageId);
        outState.putBoolean(PageRouter.showBackKey, pageFlag);
    }

    @Override
    public void setUserVisible(boolean userVisible) {
        // The previous visibility is captured before super overwrites it.
        boolean former = isUserVisible();
        super.setUserVisible(userVisible);
        // Going from hidden to visible while resumed logs the channel view, then the page view.
        if (userVisible && isResumed()) {
            if (subPageId > 0) {
                //上报频道页
                ActionLogs.logChannelView(baseActivity, subPageId);
            }
            if (pageId > 0) {
                //数据上报
                ActionLogs.logPageView(baseActivity, pageId);
            }
        } else {
            // Clicks are logged only when a visible, resumed page becomes hidden, so repeated hide
            // calls log once.
            if (!userVisible && isResumed() && former) {
                if (subPageId > 0) {
                    //上报频道页
                    ActionLogs.logChannelClick(baseActivity, subPageId);
                }
                if (pageId > 0) {
                    ActionLogs.logPageClick(baseActivity, pageId);
                }
            }
        }
    }
}
