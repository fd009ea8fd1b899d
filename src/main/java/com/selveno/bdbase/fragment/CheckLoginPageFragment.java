/*
 * Same login timestamp logic as CheckLoginFragment, applied on top of PageFragment's page logging.
 */
package com.selveno.bdbase.fragment;

import com.selveno.bdbase.activity.BaseActivity;

import app.session.AppConfig;

/**
 * 需要登录状态校验的Fragment基类
 * 包含统计页面的Fragment
 */
public abstract class CheckLoginPageFragment extends PageFragment {
    public long lastLoginCheck;

    public void markLoginChecked() {
        lastLoginCheck = System.currentTimeMillis();
    }

    @Override
    public void onViewReady() {
        // Replaces PageFragment.onViewReady without calling super, so the view-time page logging
        // from that method does not run here.
        lastLoginCheck = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseActivity baseActivity = this.baseActivity;
        if (baseActivity != null) {
            // Restamping after a detected change means each change is seen only once.
            if (AppConfig.getInstance(baseActivity).isChangedSince(lastLoginCheck)) {
                markLoginChecked();
            }
        }
    }
}
