/*
 * Opens an article page on the API host inside the BaseLinkActivity web view. The page address is
 * built from the "id" and "divcol" extras; both are saved with the instance state and read back on
 * recreation so the address can be rebuilt. The class puts the base class's webView and
 * loadingView fields into its own layout, hides the base title bar, and adds its own back button.
 * It also sets the screen orientation from fold events, shows a blocking dialog when the base
 * class reports a disallowed app, and reloads the page when the result for request code 65536
 * comes back OK.
 */
package com.selveno.bdarticles.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import app.net.ApiConfig;

import com.selveno.bdarticles.R;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.webview.activity.BaseLinkActivity;

import toast.ToastUtil;

import statusbar.StatusBarUtil;

public class FictionReadActivity extends BaseLinkActivity {
    public BaseImageView back;
    public String articleId;
    public String divCol;
    /**
     * Built once when the activity object is constructed, so it uses whatever host ApiConfig held
     * at that moment.
     */
    public final String url =
            "https://" + ApiConfig.getInstance().getHost() +
            "/console/intelligentQA/article.html";

    @Override
    public void initViews() {
        super.initViews();

        Intent intent = getIntent();
        if (intent != null) {
            articleId = intent.getStringExtra("id");
            divCol = intent.getStringExtra("divcol");
        }
        // Either extra missing asks the activity to close.
        if (articleId == null || divCol == null) {
            finish();
        }

        // For example, id "42" and divcol "7" give url + "?id=42&divcol=7"; the values are
        // appended as they are.
        this.baseUrl = url + "?id=" + articleId + "&" + "divcol=" + divCol;
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initWebView();
        // The base title bar is hidden because this layout supplies its own back button.
        setTitleBarVisible(false);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_fiction_read);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.tools.R.color.trans_0);
        // A translucent window format is set alongside the transparent status bar set above.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        webView = findViewById(R.id.web);
        loadingView = findViewById(R.id.loading);
        back = findViewById(R.id.back);
    }

    @Override
    public void onUnfolded() {
        setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onFolded() {
        setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void onAppNotAllowed() {
        // The dialog cannot be cancelled, so its only button, which closes the activity, is the
        // only way out.
        MyAlertDialog dialog = new MyAlertDialog
                .Builder(FictionReadActivity.this)
                .setTitle("提示")
                .setMessage("为了您的访问安全，暂不支持打开该页面")
                .setCancelable(false)
                .setConfirmButton("关闭", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).create();
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 处理登录
        if (requestCode == 65536) {
            // On OK the current page reloads; any other result code only shows a toast and the
            // page stays as it was.
            if (resultCode == RESULT_OK) {
                if (webView != null) {
                    webView.reload();
                }
            } else {
                ToastUtil.show("此功能需要登录");
            }
        }
        // The base class still receives every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The restored values replace those read from the intent in initViews, and either one
        // missing closes the screen as it does at launch.
        this.articleId = savedInstanceState.getString("id");
        this.divCol = savedInstanceState.getString("divcol");
        if (articleId == null || divCol == null) {
            finish();
        }
        // Rebuilds baseUrl from url with the restored extras.
        this.baseUrl = url + "?id=" + articleId + "&" + "divcol=" + divCol;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys as the launch extras so the restore step can read them back.
        outState.putString("id", articleId);
        outState.putString("divcol", divCol);
    }

    @Override
    public void onTopInset(int margin) {
        // The cast requires the back button's parent to be a RelativeLayout; only the top margin
        // is changed, pushing the button below the status bar.
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) back.getLayoutParams();
        params.topMargin = margin;
    }
}
