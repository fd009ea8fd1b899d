/*
 * Base for screens that need a connected session. loadData checks AppConfig.isConnected: when
 * connected, it stamps loginTime and calls onLoginSuccess; otherwise it opens the home page.
 * onRestart handles a lost session by finishing or by opening the login page with
 * REQUEST_CODE_LOGIN, and a RESULT_OK for that code reloads. onResume reloads when AppConfig
 * reports a change since loginTime.
 */
package com.selveno.bdbase.activity;

import android.content.Intent;

import androidx.annotation.Nullable;

import app.hooks.RouteDispatcher;
import app.session.AppConfig;

/**
 * 需要登录的Activity基类，提供登录状态校验与自动跳转能力
 */
public abstract class NeedLoginActivity extends BaseActivity {
    /**
     * Passed to openActivityPage and matched in onActivityResult to recognise the login page's
     * result.
     */
    private static final int REQUEST_CODE_LOGIN = 0x00010000;
    /**
     * Decides what onRestart does without a session: true finishes the activity, false opens the
     * login page.
     */
    public boolean finishWhenLoggedOut = true;
    /**
     * Stays 0 until loadData first succeeds, and each later successful load stamps it again.
     */
    public long loginTime;

    public abstract void onLoginSuccess();

    @Override
    public void onDialogDismissed() {
        // Cancelling the kicked-out dialog reruns the session check.
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == RESULT_OK) {
            loadData();
        }
    }

    @Override
    public void loadData() {
        // Without a session, onLoginSuccess is skipped and loginTime is left unchanged.
        if (!AppConfig.getInstance(this).isConnected()) {
            RouteDispatcher.openHomePage(this);
            return;
        }
        loginTime = System.currentTimeMillis();
        onLoginSuccess();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (!AppConfig.getInstance(this).isConnected()) {
            if (finishWhenLoggedOut) {
                finish();
            } else {
                //跳转到登录界面
                RouteDispatcher.openActivityPage(this, REQUEST_CODE_LOGIN);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The created check prevents a reload when onCreate returned early.
        if (AppConfig.getInstance(this).isChangedSince(loginTime) && created) {
            loadData();
        }
    }
}
