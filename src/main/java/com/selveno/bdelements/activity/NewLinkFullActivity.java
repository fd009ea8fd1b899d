/*
 * Opens a URL as a full-screen web page with its title bar hidden and a transparent status bar. It
 * builds on a base link activity that owns the web view, loading view and error view. initViews
 * reads the url and title extras and cancels a notification when its id is passed. It sends any
 * link that is not http or https to the app's router instead of the web view. The url and page
 * title are kept across recreation under matching save and restore keys. A blocked page is
 * answered with a dialog that closes the screen.
 */
package com.selveno.bdelements.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import app.hooks.RouteDispatcher;

import com.selveno.bdelements.R;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.webview.activity.BaseLinkActivity;

import statusbar.StatusBarUtil;

public class NewLinkFullActivity extends BaseLinkActivity {
    public RelativeLayout pageOut;

    @Override
    public void initViews() {
        super.initViews();
        if(getIntent() != null){
            baseUrl = getIntent().getStringExtra("url");
            title = getIntent().getStringExtra("title");
        }

        // -1 marks the extra as absent. Any other value is taken as the id of a notification to
        // dismiss, so opening from a notification clears it.
        int remoteid = getIntent().getIntExtra("remoteid", -1);
        if (remoteid != -1) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(remoteid);
        }
        if(baseUrl == null){
            finish();
        }
        // Links that are not web pages are handed to the app's own routing
        if(baseUrl != null && !baseUrl.startsWith("http://") && !baseUrl.startsWith("https://")){
            RouteDispatcher.openLink(baseUrl, this);
            finish();
        }
        initWebView();
        loadPage(false);
        setTitleBarVisible(false);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_new_link_full);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // These are inherited fields, not declared in this class, and they are filled from this
        // layout.
        webView = findViewById(R.id.web);
        loadingView = findViewById(R.id.loading);
        errView = findViewById(R.id.net_err);
        pageOut = findViewById(R.id.page_out);
    }

    public static void start(Context context, String url){
        Intent intent = new Intent(context, NewLinkFullActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Only url is passed; the title extra stays unset, so title is null when started this
        // way.
        intent.putExtra("url", url);
        context.startActivity(intent);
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
        // The dialog cannot be cancelled, so the only way out is the confirm button, which closes
        // the activity.
        new MyAlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("为了您的访问安全，暂不支持打开该页面")
                .setCancelable(false)
                .setConfirmButton("关闭", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void showSystemUi() {
        // Reapplies the transparent status bar after the base class shows the system UI again.
        super.showSystemUi();
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Uses the same keys that onSaveInstanceState writes. The title is stored here under
        // pageTitle, not under the title extra that the intent uses.
        baseUrl = savedInstanceState.getString("url");
        title = savedInstanceState.getString("pageTitle");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", baseUrl);
        outState.putString("pageTitle", title);
    }

    @Override
    public void onTopInset(int top) {
        pageOut.setPadding(0,top,0,0);
    }
}
