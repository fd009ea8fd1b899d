package com.selveno.bdbase.activity;

import android.os.Bundle;

import app.session.AppConfig;

/**
 * Activity基类：不强制登录，但在登录状态变化后刷新。loadData 记下检查时间并回调
 * onLoginSuccess；回到前台时若登录状态在那之后变过，再走一遍 loadData。
 */
public abstract class CheckLoginActivity extends BaseActivity {
    /**
     * Time of the last login check; onResume compares the session against it.
     */
    public long lastLoginCheck;

    /**
     * Keeps the screen's orientation when a full-screen view opens.
     */
    public boolean orientationLocked;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs only after super.onCreate has returned.
        init();
    }

    /**
     * Runs once at the end of onCreate: registers what the screen needs besides its views.
     */
    public void init() {
    }

    /**
     * Called on every login check, logged in or not; subclasses read the state themselves.
     */
    public void onLoginSuccess() {
    }

    @Override
    public void loadData() {
        // The stamp is taken before onLoginSuccess runs, so a session change made during that
        // callback is later than the stamp.
        lastLoginCheck = System.currentTimeMillis();
        onLoginSuccess();
    }

    @Override
    public void onResume() {
        super.onResume();
        // created blocks a reload before onCreate has finished its own loadData.
        if (created && AppConfig.getInstance(this).isChangedSince(lastLoginCheck)) {
            // A reload goes through loadData, which moves lastLoginCheck forward, so the same
            // change does not reload again on the next resume.
            loadData();
        }
    }
}
