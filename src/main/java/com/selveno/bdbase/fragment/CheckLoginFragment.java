/*
 * Keeps the time of the last login check: onViewReady sets it, and onResume stamps it again
 * whenever AppConfig reports a change since that time.
 */
package com.selveno.bdbase.fragment;

import com.selveno.bdbase.activity.BaseActivity;

import app.session.AppConfig;

/**
 * 需要登录状态校验的Fragment基类
 *
 */
public abstract class CheckLoginFragment extends BaseFragment {
    public long lastLoginCheck;

    public void markLoginChecked() {
        lastLoginCheck = System.currentTimeMillis();
    }

    @Override
    public void onViewReady() {
        // Stamped once the view is ready, so only changes after that point are seen in onResume.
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
