/*
 * Shows a web page full screen in BaseLinkActivity's web view, with only loading and error views
 * and no title bar or buttons. initViews reads the URL through parseIntent, then sets up the web
 * view and loads it. onNewIntent repeats the parse and load for a new link. A missing URL closes
 * the screen, and a non-web link goes to RouteDispatcher.
 */
package com.selveno.bdelements.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.selveno.bdelements.R;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.webview.activity.BaseLinkActivity;

import app.hooks.RouteDispatcher;

import statusbar.StatusBarUtil;

public class LinkFullActivity extends BaseLinkActivity {

    /**
     * Outside an Activity, Android needs FLAG_ACTIVITY_NEW_TASK to launch.
     */
    public static void launch(Context context, String url) {
        final Intent intent = new Intent(context, LinkFullActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    private void parseIntent(Intent intent) {
        if (intent != null) {
            // View intents carry the target in the data URI's url query parameter, which is
            // decoded.
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                Uri uri = intent.getData();
                if (uri != null) {
                    baseUrl = Uri.decode(uri.getQueryParameter("url"));
                }
            } else {
                baseUrl = intent.getStringExtra("url");
                // A "remoteid" extra is a notification id; that notification is cancelled once the
                // page opens.
                final int id = intent.getIntExtra("remoteid", -1);
                if (id != -1) {
                    final NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    nm.cancel(id);
                }
            }
        }
        // finish does not end this method, so the null check below keeps the router step from
        // running on a null URL.
        if (baseUrl == null) {
            finish();
        }
        // links that are not web pages are handed to the app's router
        if (baseUrl != null && !baseUrl.startsWith("http://") && !baseUrl.startsWith("https://")) {
            RouteDispatcher.openLink(baseUrl, this);
            finish();
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // parseIntent must run before initWebView and loadPage so that baseUrl is set.
        parseIntent(getIntent());
        initWebView();
        loadPage(false);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_link_full);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        // A translucent window format pairs with the transparent status bar set above.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        webView = findViewById(R.id.web);
        loadingView = findViewById(R.id.loading);
        errView = findViewById(R.id.net_err);
    }

    @Override
    public void onUnfolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void onAppNotAllowed() {
        // The dialog cannot be cancelled; its only button closes the screen through onCloseClick.
        new MyAlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("为了您的访问安全，暂不支持打开该页面")
                .setCancelable(false)
                .setConfirmButton("关闭", this::onCloseClick)
                .create()
                .show();
    }

    public final void onCloseClick(View v) {
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent(intent);
        loadPage(false);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A URL that was never saved restores as null.
        baseUrl = savedInstanceState.getString("url");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", baseUrl);
    }
}
