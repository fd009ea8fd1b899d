/*
 * Shows one album, with a header of name, intro, video count and cover above a two-column grid of
 * its videos. The grid pages in through pull-to-refresh and load-more. setContentLayout must bind
 * the views before initViews attaches listeners and presenters to them; loadData then requests the
 * header and the first page. The page field is shared by the request methods and the list
 * callback: it is reset to 1 for a fresh load and advanced only when a page returns items. The
 * share sheet offers two share entries only when a session key is stored, plus a copy-link entry
 * that is always shown.
 */
package com.selveno.bdarticles.activity;

import app.article.AlbumPresenter;
import app.article.ListPresenter;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiConfig;
import app.session.AppConfig;
import app.startup.PrivacyPrefs;

import com.selveno.bdarticles.ArticleSdkConfig;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.VideoDoubleListAdapter;
import com.selveno.bdarticles.entity.Album;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.entity.ShareItem;
import com.selveno.bdbase.view.ShareAdapter;
import com.selveno.bdbase.view.SharePopupWindow;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.others.MaqeeTextView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.selveno.bdviews.text.FontTextView;

import java.util.ArrayList;
import java.util.List;

import app.share2.ShareHelper;
import clipboard.ClipboardUtil;
import toast.ToastUtil;
import image.ImageLoader;
import statusbar.StatusBarUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * Registers itself as both the refresh and load-more listener, so the refresh layout calls back
 * into onRefresh and onLoadMore.
 */
public class AlbumActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {


    public BaseImageView backButton;
    public BaseImageView shareButton;
    public BaseImageView logoImage;
    public MaqeeTextView titleText;
    public FontTextView describeText;
    public FontTextView videoCountText;
    public RecyclerView recyclerView;
    public CustomSmartRefreshLayout refreshLayout;
    public LoadingView loadingView;
    public LinearLayout contentLayout;

    /**
     * The 1-based number of the next page to request; onLoaded also reads it to tell a first page
     * from a later one.
     */
    public int page = 1;
    public final int pageSize = 10;
    public final String defaultText = "";
    public VideoDoubleListAdapter videoAdapter;
    public ListPresenter videoLoader;
    public AlbumPresenter albumLoader;
    /**
     * Set from the "id" extra, which defaults to -1; stays null if there is no intent.
     */
    public Integer albumId;
    public SharePopupWindow sharePopup;
    public ShareHelper shareHelper;
    public String shareUrl = "";

    /**
     * Builds the same intent as ArticleOpener.openAlbum, adding FLAG_ACTIVITY_NEW_TASK when the
     * context is not an Activity.
     */
    public static void launch(Context context, int id) {
        Intent intent = new Intent(context, AlbumActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public void loadData() {
        // The header and the first page are requested independently, so either can finish first.
        albumLoader.loadAlbum(albumId);
        // Resetting page before the list request makes onLoaded replace the grid instead of
        // appending to it.
        page = 1;
        videoLoader.loadList(albumId, page, pageSize);
    }

    @Override
    public void initViews() {
        if (getIntent() != null) {
            albumId = getIntent().getIntExtra("id", -1);
        }

        // Built once here, so the share and copy actions use the id read above; a null albumId
        // would end the URL with "id=null".
        shareUrl = "https://" + ApiConfig.getInstance().getHost() + "/NRpaisss/appindex/#/pages/index/album?id=" + albumId;

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        albumLoader = new AlbumPresenter(this, this, new AlbumPresenter.AlbumView() {
            @Override
            public void onAlbum(Album album) {
                bindAlbum(album);
            }

            // Album errors are ignored, so the header keeps whatever it already shows.
            @Override
            public void error(int requestID, String msg) {

            }
        });

        videoLoader = new ListPresenter(this, this, new ListPresenter.ArticleListView() {
            @Override
            public void onLoaded(List<Article> data) {
                // The page value decides the merge: page 1 replaces the grid, any later page
                // appends to it.
                if (page == 1) {
                    videoAdapter.setArticles(data);
                } else {
                    videoAdapter.appendArticles(data);
                }
                // Advances only on a non-empty page. Example: page 1 returns 10 items, so the grid
                // is set and page becomes 2; load-more fetches page 2 and appends, making page 3;
                // an empty page 3 leaves page at 3, so the next load-more asks for it again.
                if (data.size() > 0) {
                    page += 1;
                }
            }

            @Override
            public void error(int requestID, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
                // Both spinners are stopped whichever gesture started the request, because this
                // callback cannot tell them apart.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // The full-screen loading overlay fades out over 500 ms after the first finished
                // request and is removed when the fade ends. Later calls skip the fade because the
                // overlay is then GONE.
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.animate()
                            .alpha(0f)
                            .setDuration(500)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    loadingView.setVisibility(View.GONE);
                                }
                            });
                }
            }
        });
        videoAdapter = new VideoDoubleListAdapter(this);
        // Two spans give the two-column grid that VideoDoubleListAdapter fills.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(videoAdapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareSheet();
            }
        });

    }

    @Override
    public void setContentLayout() {
        // Makes the status bar transparent so content can draw beneath it; onTopInset then pads
        // the content below the bar.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        setContentView(R.layout.activity_album);

        backButton = findViewById(R.id.back_btn);
        shareButton = findViewById(R.id.share_btn);
        logoImage = findViewById(R.id.logo);
        titleText = findViewById(R.id.name);
        describeText = findViewById(R.id.describe);
        videoCountText = findViewById(R.id.vdieocount);
        recyclerView = findViewById(R.id.list);
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        loadingView = findViewById(R.id.loading_view);
        contentLayout = findViewById(R.id.page_out);
    }

    @Override
    public void onUnfolded() {
        // When unfolded the screen is locked to portrait; onFolded releases it to full sensor
        // rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void onLoadMore(RefreshLayout ref) {
        // Requests the current page value, which onLoaded advanced after the last non-empty page.
        videoLoader.loadList(albumId, page, pageSize);
    }

    public final void bindAlbum(Album album) {
        titleText.setText(album.getName());
        describeText.setText(album.getIntro());
        videoCountText.setText(album.getVideoCount() + "个视频");

        String pic = album.getPic();
        // The gray drawable serves as both the placeholder and the error image for the cover.
        ImageLoader.load(this, pic, logoImage, R.drawable.bg_gray, R.drawable.bg_gray);
    }

    public final void showShareSheet() {

        List<ShareItem> list = new ArrayList<>();
        // A non-empty session key counts as logged in, and only then are the two share entries
        // added; the copy entry is always added.
        boolean loginStatus = !TextUtils.isEmpty(AppConfig.getInstance(this).getKey());

        if (loginStatus) {
            list.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_wechat,
                    "转发给朋友",
                    1));
            list.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_pengyouquan,
                    "分享到朋友圈",
                    2));
        }
        list.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_copy,
                "复制",
                5));

        // Dims the activity window to 0.6 alpha while the sheet is open; the dismiss listener
        // below restores it to 1.0.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.6f;
        getWindow().setAttributes(params);

        // A new popup is created on each tap, and the field keeps the latest one so the item
        // handler can dismiss it.
        sharePopup = new SharePopupWindow(this, list);
        sharePopup.setOutsideTouchable(true);
        sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        sharePopup.setOnItemClickListener(new ShareAdapter.OnShareItemClickListener() {
            @Override
            public void onClick(int type) {
                // Types 1 and 2 both share the album title and shareUrl through ShareHelper, with
                // target 0 and 1 respectively. Both check privacy consent first, and without it
                // they show the agreement dialog instead.
                switch (type) {
                    case 1:
                        if (!PrivacyPrefs.isPrivacyAgreed(AlbumActivity.this)) {
                            //没有同意隐私政策不允许分享
                            showAgreementDialog();
                        } else {
                            // The helper is created on first use and then reused for later shares.
                            if (shareHelper == null) {
                                shareHelper = new ShareHelper(AlbumActivity.this, ArticleSdkConfig.getInstance().getDefaultBitmap());
                            }
                            shareHelper.share(AlbumActivity.this,0, titleText.getText().toString(), shareUrl, "", null);
                        }
                        break;
                    case 2:
                        if (!PrivacyPrefs.isPrivacyAgreed(AlbumActivity.this)) {
                            //没有同意隐私政策不允许分享
                            showAgreementDialog();
                        } else {
                            if (shareHelper == null) {
                                shareHelper = new ShareHelper(AlbumActivity.this, ArticleSdkConfig.getInstance().getDefaultBitmap());
                            }
                            shareHelper.share(AlbumActivity.this,1, titleText.getText().toString(), shareUrl, "", null);
                        }
                        break;
                    case 5:
                        // Shows the success toast only when the copy reports success; a failed
                        // copy gives no message.
                        boolean copied = ClipboardUtil.copy(shareUrl, AlbumActivity.this);
                        if (copied) {
                            ToastUtil.show("复制成功");
                        }
                        break;
                }
                // Every item dismisses the sheet, including the consent-dialog path, and dismissal
                // fires the listener that restores the window alpha.
                sharePopup.dismiss();
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout ref) {
        page = 1;
        videoLoader.loadList(albumId, page, pageSize);
    }

    @Override
    public void onTopInset(int inset) {
        contentLayout.setPadding(0, inset, 0, 0);
    }
}
