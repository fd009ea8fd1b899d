/*
 * Shows one configurable page. A Page passed as the data extra supplies the title, plus the id,
 * type and config from which PageRouter builds the fragment placed in the container. From the same
 * page, updateShareButton derives a share link whose form depends on the page type. The share
 * button is shown only when a link exists and sharing is not turned off for the page. It opens a
 * bottom popup of share targets that dims the window until dismissed. The page is saved and
 * restored under its own key across recreation.
 */
package com.selveno.bdelements.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.entity.ShareItem;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdbase.view.ShareAdapter;
import com.selveno.bdbase.view.SharePopupWindow;
import com.selveno.bdelements.ElementConfig;
import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.Page;
import com.selveno.bdviews.function.NetErrView;
import com.selveno.bdviews.image.BaseImageView;

import app.session.AppConfig;

import ui.builder.PageRouter;

import java.util.ArrayList;
import java.util.List;

import app.startup.PrivacyPrefs;

import org.json.JSONException;
import org.json.JSONObject;

import app.share2.ShareHelper;

import app.net.ApiConfig;

import clipboard.ClipboardUtil;

import toast.ToastUtil;

import statusbar.StatusBarUtil;

public class PageActivity extends BaseActivity {
    public LinearLayout pageOut;
    public Page page;
    public BaseImageView backButton;
    public TextView titleView;
    public NetErrView netErrView;
    public ImageView shareButton;

    public SharePopupWindow sharePopup;
    public String intro = "";
    /**
     * Stays empty unless updateShareButton builds a link, and an empty value hides the share
     * button.
     */
    public String shareUrl = "";
    /**
     * Built on the first share click and reused by later share clicks.
     */
    public ShareHelper shareSender;

    private void onBackClick(View v){
        closeActivity();
    }

    private void onShareClick(View v) {
        showShareMenu();
    }

    private void showShareMenu() {
        List<ShareItem> shareItems = new ArrayList<>();
        // The two friend-sharing targets are offered only when AppConfig holds a non-empty key;
        // copying is always offered. The numbers passed as types are what onClick below switches
        // on.
        if(!TextUtils.isEmpty(AppConfig.getInstance(this).getKey())){
            shareItems.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_wechat, "转发给朋友", 1));
            shareItems.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_pengyouquan, "分享到朋友圈", 2));
        }
        shareItems.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_copy, "复制", 5));

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window behind the popup. The dismiss listener sets alpha back to 1 so
        // the page is not left dimmed.
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);
        sharePopup = new SharePopupWindow(this, shareItems);
        sharePopup.setOutsideTouchable(true);
        sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        sharePopup.setOnItemClickListener(new ShareAdapter.OnShareItemClickListener() {
            @Override
            public void onClick(int type) {
                switch (type){
                    case 1:
                        // Sharing needs the privacy agreement. Without it the agreement dialog is
                        // shown and nothing is shared.
                        if(PrivacyPrefs.isPrivacyAgreed(PageActivity.this)){
                            if(shareSender == null){
                                shareSender = new ShareHelper(PageActivity.this, ElementConfig.getInstance().getHeaderBitmap());

                            }
                            // The second argument picks the share scene: 0 here, and 1 for the
                            // other target. The title comes from the title view, which holds the
                            // page title.
                            shareSender.share(PageActivity.this, 0, titleView.getText().toString(), shareUrl, intro, null);
                        }else {
                            showAgreementDialog();
                        }

                        break;
                    case 2:
                        if(PrivacyPrefs.isPrivacyAgreed(PageActivity.this)){
                            if(shareSender == null){
                                shareSender = new ShareHelper(PageActivity.this, ElementConfig.getInstance().getHeaderBitmap());
                            }
                            shareSender.share(PageActivity.this, 1, titleView.getText().toString(), shareUrl, intro, null);
                        }else {
                            showAgreementDialog();
                        }

                        break;
                    case 5:
                        // A toast confirms only a successful copy; a failed copy shows no message.
                        boolean copySuccess = ClipboardUtil.copy(shareUrl, PageActivity.this);
                        if (copySuccess) {
                            ToastUtil.show("复制成功");
                        }

                        break;
                }
                // Every choice, including an unknown type, closes the popup. Closing it also
                // restores the window alpha through the dismiss listener.
                sharePopup.dismiss();
            }
        });
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_page);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.back_btn);
        netErrView = findViewById(R.id.net_err_view);
        shareButton = findViewById(R.id.share_btn);
        pageOut = findViewById(R.id.page_out);
        netErrView.setVisibility(View.GONE);
    }

    @Override
    public void initViews() {
        if(getIntent() != null){
            // The page arrives under the data extra, while saved state uses a different key, page.
            page = (Page) getIntent().getParcelableExtra("data");
        }
        backButton.setOnClickListener(this::onBackClick);

        // Without a page there is nothing to title or route, so the screen closes before any
        // fragment is built.
        if(page == null){
            finish();
            return;
        }

        titleView.setText(page.getTitle());


        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // PageRouter picks the fragment from the page type. The id is narrowed to int and the
        // config string is passed on unparsed.
        BaseFragment baseFragment = PageRouter.createPage(page.getId().intValue(), page.getType(), page.getConfig(), -1);
        // Marked visible before the commit, since this fragment is the only page the activity
        // shows.
        baseFragment.setUserVisible(true);
        transaction.replace(R.id.fragment_container, baseFragment);
        transaction.show(baseFragment);
        transaction.commit();
        // Must run after page is set, because it reads the type, config, id and close-share flag
        // from it.
        updateShareButton();
        shareButton.setOnClickListener(this::onShareClick);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onUnfolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    public void closeActivity(){
        finish();
    }

    // Builds the share link for the page type; the share button shows only when a link exists
    public final void updateShareButton(){
        // Each case writes shareUrl only on success. A missing config, bad JSON, a missing key or
        // an unlisted type leaves it as it was, which is empty on the first call.
        intro = page.getIntro();
        switch (page.getType()) {
            case 14:
                if(page.getConfig() != null){
                    try {
                        JSONObject configParam = new JSONObject(page.getConfig());
                        // Type 14 reads its id from the id key, while types 5, 6, 7 and 8 read it
                        // from ids.
                        int id = configParam.getInt("id");
                        shareUrl = "https://"+ ApiConfig.getInstance().getHost()+"/NRpaisss/appindex/#/pages/index/channel?id="+id;
                    } catch (JSONException e) {

                    }
                }
                break;
            case 5:
            case 8:
                if(page.getConfig() != null){
                    try {
                        JSONObject configParam = new JSONObject(page.getConfig());
                        // Example: type 8 with config {"ids":42} gives the channel path ending in
                        // channel?id=42, the same form as types 5 and 14.
                        int id = configParam.getInt("ids");
                        shareUrl = "https://"+ ApiConfig.getInstance().getHost()+"/NRpaisss/appindex/#/pages/index/channel?id="+id;
                    } catch (JSONException e) {

                    }
                }
                break;
            case 6:
                if(page.getConfig() != null){
                    try {
                        JSONObject configParam = new JSONObject(page.getConfig());
                        int id = configParam.getInt("ids");
                        shareUrl = "https://"+ ApiConfig.getInstance().getHost()+"/NRpaisss/appindex/#/pages/index/subject?id="+id;
                    } catch (JSONException e) {

                    }
                }
                break;
            case 7:
                if(page.getConfig() != null){
                    try {
                        JSONObject configParam = new JSONObject(page.getConfig());
                        int id = configParam.getInt("ids");
                        shareUrl = "https://"+ ApiConfig.getInstance().getHost()+"/NRpaisss/appindex/#/pages/index/album?id="+id;
                    } catch (JSONException e) {

                    }
                }
                break;
            case 0:
                // Type 0 needs no config; the page's own id goes into the link.
                shareUrl = "https://"+ ApiConfig.getInstance().getHost()+"/NRpaisss/appindex/#/pages/index/page?id="+page.getId();
                break;
        }
        // A closeShare value of 1 hides the button even when a link was built.
        shareButton.setVisibility(TextUtils.isEmpty(shareUrl) || page.getCloseShare() == 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the page under the key that onSaveInstanceState writes.
        page = (Page) savedInstanceState.getParcelable("page");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("page", page);
    }

    @Override
    public void onTopInset(int top) {
        pageOut.setPadding(0,top,0,0);
    }
}
