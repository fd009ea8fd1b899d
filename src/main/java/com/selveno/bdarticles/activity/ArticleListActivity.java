/*
 * Shows one channel's content list in a fragment below a header with the channel title, an
 * optional read-count banner and back and share buttons. The channel id comes from the launching
 * intent. The id -1 adds an article fragment at once, under a fixed title. Any other id first
 * fetches the channel from the network, fills the header and picks the fragment type from the
 * reply. The share popup reuses shareUrl, built in initViews, and description, filled by the
 * channel reply, so a share made before that reply arrives sends an empty description.
 */
package com.selveno.bdarticles.activity;


import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.net.ApiConfig;
import app.net.BaseObserver;
import app.net.RetrofitProvider;
import app.session.AppConfig;
import clipboard.ClipboardUtil;

import com.selveno.bdarticles.ArticleSdkConfig;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdarticles.fragment.ArticleFragment;
import com.selveno.bdarticles.fragment.AudioFragment;
import com.selveno.bdarticles.fragment.ShortVideoFragment;
import com.selveno.bdarticles.fragment.VideoFragment;
import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.entity.ShareItem;
import com.selveno.bdbase.fragment.AutoRefreshFragment;
import com.selveno.bdbase.view.SharePopupWindow;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdviews.function.NetErrView;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CircleImageView;
import com.selveno.bdviews.text.FontTextView;

import data.remote.ArticleApi;

import statusbar.StatusBarUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import image.ImageLoader;

import app.startup.PrivacyPrefs;

import retrofit2.Retrofit;

import app.share2.ShareHelper;

import toast.ToastUtil;

import clipboard.ClipboardUtil;

import autodispose2.AutoDispose;

import java.util.ArrayList;
import java.util.List;

public class ArticleListActivity extends BaseActivity {

    public BaseImageView backButton;

    public BaseImageView shareButton;

    public FontTextView titleText;

    public CircleImageView channelIcon;

    public FontTextView readText;

    public RelativeLayout readTopView;

    public LinearLayout pageOut;

    public NetErrView netErrView;

    public SharePopupWindow sharePopup;

    /**
     * Channel to show, read from the "data" extra; 0 when the extra is absent, and -1 selects the
     * path that makes no channel request.
     */
    public int channelId = 0;

    /**
     * Filled from the loaded channel and passed to the share helper as the share body; stays empty
     * for channel -1 or when loading fails.
     */
    public String description = "";
    public String shareUrl = "";

    /**
     * Created lazily on the first social share and then reused for every later one.
     */
    public ShareHelper shareHelper;

    @Override
    public void initViews() {
        // 获取 进入页面带的参数
        if (getIntent() != null) {
            // Relies on the views bound in setContentLayout, so initViews must run after it.
            channelId = getIntent().getIntExtra("data", 0);
        }

        // Built before the branch below, so it is set for channel -1 as well; for channel 25 it
        // ends in "?id=25".
        shareUrl = "https://" + ApiConfig.getInstance().getHost() + "/NRpaisss/appindex/#/pages/index/channel?id=" + channelId;

        // Channel -1 skips the network call and always uses type 1, which createFragment maps to
        // ArticleFragment.
        if(channelId == -1){
            titleText.setText("推荐");

            Fragment target = createFragment(channelId, 1);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.fragment_container, target);
            transaction.show(target);

            transaction.commit();
        }else{
            loadChannelInfo();
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharePopup();
            }
        });
    }

    @Override
    public void loadData() {
    }

    @Override
    public void setContentLayout() {
        // Binds every view field used later; readTopView and netErrView start hidden until the
        // channel reply or a network error shows them.
        setContentView(R.layout.activity_article_list);

        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);

        titleText = (FontTextView) findViewById(R.id.title);
        backButton = (BaseImageView) findViewById(R.id.back_btn);
        channelIcon = (CircleImageView) findViewById(R.id.channel_icon);
        readText = (FontTextView) findViewById(R.id.read_text);
        readTopView = (RelativeLayout) findViewById(R.id.read_top_view);
        readTopView.setVisibility(View.GONE);

        netErrView = (NetErrView) findViewById(R.id.net_err_view);
        netErrView.setVisibility(View.GONE);
        shareButton = (BaseImageView) findViewById(R.id.share_btn);
        pageOut = (LinearLayout) findViewById(R.id.page_out);
    }

    @Override
    public void onUnfolded() {
        // Locks portrait while unfolded and lets the sensor choose the orientation while folded.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    public static void start(Context ctx, int id) {
        Intent intent = new Intent(ctx, ArticleListActivity.class);
        // Starting an activity from a non-Activity context such as an Application needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("data", id);
        ctx.startActivity(intent);
    }

    public void onBackClicked() {
        finish();
    }

    /**
     * Maps the type to a fragment class: 2 is video, 3 short video, 4 audio, and every other
     * value, 1 or 0 included, is articles. Each fragment gets the channel id under "channelid",
     * automatic refresh switched off, and is marked visible to the user.
     */
    public final Fragment createFragment(int channelId, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("channelid", channelId);
        bundle.putBoolean(AutoRefreshFragment.KEY_AUTO_REFRESH,false);

        AutoRefreshFragment fragment;
        switch (type) {
            case 2:
                fragment = new VideoFragment();
                break;
            case 3:
                fragment = new ShortVideoFragment();
                break;
            case 4:
                fragment = new AudioFragment();
                break;
            default:
                fragment = new ArticleFragment();
        }

        fragment.setArguments(bundle);
        fragment.setUserVisible(true);

        return fragment;
    }

    /**
     * Runs on the io scheduler and delivers on the main thread, and is disposed with this activity's lifecycle
     * so callbacks cannot touch views after destroy.
     */
    public final void loadChannelInfo() {
        // Builds a new Retrofit and API instance on each call, so each network-error retry creates
        // them again.
        RetrofitProvider provider = RetrofitProvider.getInstance(ArticleListActivity.this);
        Retrofit retro = provider.createRetrofit();

        ArticleApi api = retro.create(ArticleApi.class);
        api.getChannelInfo(channelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onNetworkError() {
                        // The retry listener calls this same method again. A successful retry
                        // hides this view and fills in the others.
                        netErrView.setVisibility(View.VISIBLE);
                        netErrView.setClickListener(new NetErrView.ClickListener() {
                            @Override
                            public void onClick() {
                                loadChannelInfo();
                            }
                        });
                    }

                    @Override
                    public void onData(Object data) {
                        netErrView.setVisibility(View.GONE);
                        handleResult((Result) data);
                    }

                    public void handleResult(Result result){
                        // Any code other than 200, or a null channel, leaves the header and
                        // fragment container as they are, so nothing is added.
                        if (result.getCode() == 200) {
                            Channel channel = (Channel) result.getData();
                            if (channel == null) {
                                return;
                            }

                            titleText.setText(channel.getColumnName());

                            description = channel.getDescription();

                            // The banner appears only when showCount is exactly 1; any other value
                            // hides it, which also covers a retry that hides a banner shown
                            // before.
                            if(channel.getShowCount() == 1){
                                readTopView.setVisibility(View.VISIBLE);

                                // The icon is loaded only when present, so an empty icon keeps
                                // whatever the layout shows in the banner.
                                readText.setText(ClipboardUtil.formatCount(channel.getCount()));

                                if(!TextUtils.isEmpty(channel.getIcon())){
                                    ImageLoader.load(ArticleListActivity.this,channel.getIcon(),channelIcon, R.mipmap.channel_read_top_icon_default,R.mipmap.channel_read_top_icon_default);
                                }
                            }else{
                                readTopView.setVisibility(View.GONE);
                            }

                            // The channel's type drives the fragment choice, so a type-4 channel
                            // gets AudioFragment; replace swaps out any fragment already in the
                            // container.
                            Fragment target = createFragment(channelId, channel.getType());
                            FragmentManager manager = getSupportFragmentManager();
                            FragmentTransaction transaction = manager.beginTransaction();
                            transaction.replace(R.id.fragment_container, target);
                            transaction.show(target);

                            transaction.commit();
                        }
                    }
                });
    }

    private void showSharePopup(){
        List<ShareItem> shareItems = new ArrayList<>();
          // The two social share items, ids 1 and 2, are offered only when the app config key is
          // non-empty; the copy item, id 5, is always offered.
          if(!TextUtils.isEmpty(AppConfig.getInstance(this).getKey())){
              shareItems.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_wechat, "转发给朋友", 1));
              shareItems.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_pengyouquan, "分享到朋友圈", 2));
          }
        shareItems.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_copy, "复制", 5));

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window behind the popup; resetWindowAlpha restores full opacity when
        // the popup is dismissed.
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);

        sharePopup = new SharePopupWindow(ArticleListActivity.this, shareItems);
        sharePopup.setOutsideTouchable(true);
        sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        sharePopup.setOnDismissListener(ArticleListActivity.this::resetWindowAlpha);

        // Item ids reach onShareItemClick, whose cases 1, 2 and 5 match the ids given above.
        sharePopup.setOnItemClickListener(ArticleListActivity.this::onShareItemClick);
    }

    public final void resetWindowAlpha() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 1f;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Ids 1 and 2 share the same title, URL and description and differ only in the 0 or 1 passed
     * as the second share argument. Both first check privacy consent and show the agreement dialog
     * when it is missing. Any other id does nothing but close the popup.
     */
    public final void onShareItemClick(int id) {
        switch (id) {
            case 1:
                if (!PrivacyPrefs.isPrivacyAgreed(ArticleListActivity.this)) {
                    showAgreementDialog();
                } else {
                    if (shareHelper == null) {
                        shareHelper = new ShareHelper(this, ArticleSdkConfig.getInstance().getDefaultBitmap());
                    }
                    // The title is read from the view, so for a channel still loading it is
                    // whatever text the layout shows.
                    shareHelper.share(this, 0, titleText.getText().toString(), shareUrl, description, null);
                }
                break;

            case 2:
                if (!PrivacyPrefs.isPrivacyAgreed(ArticleListActivity.this)) {
                    showAgreementDialog();
                } else {
                    if (shareHelper == null) {
                        shareHelper = new ShareHelper(this, ArticleSdkConfig.getInstance().getDefaultBitmap());
                    }
                    shareHelper.share(this, 1, titleText.getText().toString(), shareUrl, description, null);
                }
                break;

            case 5:
                // The toast appears only when the copy call reports success; a failure stays
                // silent.
                if (ClipboardUtil.copy(shareUrl, ArticleListActivity.this)) {
                    ToastUtil.show("复制成功");
                }
                break;
        }

        // Runs for every id, including one that opened the agreement dialog.
        sharePopup.dismiss();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Keeps the current channelId when the bundle has no "channel" entry.
        channelId = savedInstanceState.getInt("channel", channelId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);

        // Stores the id under the same "channel" key that onRestoreInstanceState reads.
        outState.putInt("channel", channelId);
    }

    @Override
    public void onTopInset(int inset) {
        // Pushes the whole page below the top inset, such as the status bar, since the status bar
        // was made transparent.
        pageOut.setPadding(0, inset, 0, 0);
    }
}
