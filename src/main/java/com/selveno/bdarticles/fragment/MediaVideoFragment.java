/*
 * Lists the videos of one media id page by page in a RecyclerView with pull-to-refresh and
 * load-more. It plays them through a PlayerManager instance keyed by this class name and can hand
 * the current video to a full-screen activity. A share popup offers social sharing, collecting and
 * copying a link. The request results, the adapter and EventBus events for comments, approvals and
 * collects all work on the same article data. The player and the EventBus registration are
 * released in onDestroy.
 */
package com.selveno.bdarticles.fragment;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import app.net.ApiConfig;
import app.net.BaseObserver;
import app.net.RetrofitProvider;
import app.player2.PlayerUtils;
import app.session.AppConfig;

import data.remote.MediaApi;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import playback.PlayerManager;

import app.share2.ShareHelper;

import clipboard.ClipboardUtil;

import toast.ToastUtil;

import autodispose2.AutoDispose;

import event.ApproveEvent;
import event.CollectEvent;
import event.CommentSuccessEvent;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.selveno.bdarticles.ArticleSdkConfig;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.activity.ArtPlayerFullActivity;
import com.selveno.bdarticles.adapter.VideoManagerListAdapter2;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdbase.entity.ShareItem;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdbase.view.ShareAdapter;
import com.selveno.bdbase.view.SharePopupWindow;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdviews.loading.LoadingView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class MediaVideoFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    //视频管理器的tag
    private final String tag6 = MediaVideoFragment.class.getName();
    //传入的媒体id，以此查询对应的视频列表。
    private String mediaId;
    //当前的分页页码。用于分页加载时显示哪一页列表的视频。
    private int page = 1;
    //recyclerview的适配器，负责准备视频列表中每行的数据。
    private VideoManagerListAdapter2 videoAdapter;

    private RecyclerView recyclerView;

    private CustomSmartRefreshLayout refreshLayout;

    private LoadingView loadingView;

    //视频列表的数据
    private final ArrayList<Article> articles = new ArrayList<>();

    /**
     * Used by the share popup for the two social share items.
     */
    private ShareHelper playerPresenter;

    private SharePopupWindow sharePopup;

    /**
     * The share fields are overwritten on each popup and read later by the popup's click handler.
     */
    private String shareUrl;
    private String shareAbstract;
    private String shareTitle;
    private String coverPath;
    /**
     * Sent with every list request. When true, the social share items are left out of the popup.
     */
    private boolean isArea = false;

    public MediaVideoFragment() {
        //必须有一个构造方法，不能抽象。
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting the page before loading makes the refresh fetch page 1 and replace the list.
        page = 1;
        loadVideos(true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more keeps the current page and appends the result.
        loadVideos(false);
    }

    //分页加载媒体视频，isRefresh为true时替换列表数据，否则追加
    private void loadVideos(final boolean isRefresh) {
        // Requests 10 items of page "page" for this media id on an IO thread; AutoDispose ends it
        // with the fragment's lifecycle.
        RetrofitProvider.getInstance(baseActivity).createRetrofit().create(MediaApi.class)
                .getMediaArticles(mediaId, 2, page, 10, isArea)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new BaseObserver(baseActivity) {
                    @Override
                    public void onFinish() {
                        //接口完成不管成功失败都要恢复重置刷新View状态
                        refreshLayout.setEnableLoadMore(true);
                        // Fades the loading view to transparent over 500 ms, then removes it from
                        // layout once the animation ends.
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

                    @Override
                    public void onNetworkError() {
                        super.onNetworkError();
                        // On failure both refresh and load-more are finished as unsuccessful,
                        // since it is not tracked which one is active.
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                    }

                    @Override
                    public void onUnknownError() {
                        super.onUnknownError();
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                    }

                    @Override
                    public void onData(Object data) {
                        handleResult((Result<PageItem<Article>>)data);
                        // These finish calls also run when handleResult returned early on a
                        // non-200 code, so the spinners always stop.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                    void handleResult(Result<PageItem<Article>> result) {
                        if (result.getCode() != 200) {
                            return;
                        }
                        List<Article> list = result.getData().getRecords();
                        // An empty page leaves the counter alone. For example, page 1 with 10
                        // items moves it to 2; an empty load-more then keeps it at 2, so the next
                        // try asks for page 2 again.
                        if (list.size() > 0) {
                            page++;
                        }
                        if (isRefresh) {
                            videoAdapter.replaceArticles(list);
                        } else {
                            videoAdapter.appendArticles(list);
                        }
                    }
                });
    }

    /**
     * Builds the share text and link for the article at this position, dims the window and shows
     * the share popup at the bottom.
     */
    private void showSharePopup(final int position) {
        Article article = videoAdapter.getArticle(position);
        boolean isCollected = article.isCollected();
        int collectIcon;
        if(isCollected) {
            collectIcon = com.selveno.bdbase.R.mipmap.share_icon_collect_sel;
        } else {
            collectIcon = com.selveno.bdbase.R.mipmap.share_icon_collect_nor;
        }

        // A URL that starts with "<iframe" selects a different share page. Both links carry the
        // article's client content id and divcol.
        if(article.getUrl().startsWith("<iframe")) {
            shareUrl = "https://" + ApiConfig.getInstance().getHost() +
                    "/NRpaisss/NRfx_pl.html?id=" + article.getClientContentId() + "&" + "divcol=" + article.getDivcol();
        } else {
            shareUrl = "https://" + ApiConfig.getInstance().getHost() +
                    "/NRpaisss/plwfx_yhf.html?id=" + article.getClientContentId() + "&" + "divcol=" + article.getDivcol();
        }

        shareAbstract = article.getAbstracts();
        shareTitle = article.getTitle();

        // An abstract longer than 21 characters is cut to its first 20 plus an ellipsis. A
        // 21-character abstract is kept whole; a 22-character one becomes 20 characters and the
        // ellipsis.
        if(shareAbstract != null && shareAbstract.length()>21)
            shareAbstract = shareAbstract.substring(0,20) + "…";
        if(article.getCoverPath() != null) {
            // Only the first entry of a comma-separated cover list is shared.
            coverPath = article.getCoverPath().split(",")[0];
        }

        List<ShareItem> shareItems = new ArrayList<>();
        // The two social items need a non-empty key from AppConfig and a non-area list. The ids 1,
        // 2, 3 and 5 must match the switch in the click handler.
        if (!isArea && !TextUtils.isEmpty(AppConfig.getInstance(baseActivity).getKey())) {
            shareItems.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_wechat, "转发给朋友", 1));
            shareItems.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_pengyouquan, "分享到朋友圈", 2));
        }
        shareItems.add(new ShareItem(collectIcon, "收藏", 3));
        shareItems.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_copy, "复制", 5));

        WindowManager.LayoutParams lp = baseActivity.getWindow().getAttributes();
        // Dims the whole window while the popup is up; the dismiss listener restores full opacity.
        lp.alpha  =  0.6f;
        baseActivity.getWindow().setAttributes(lp);
        sharePopup = new SharePopupWindow(baseActivity, shareItems);
        sharePopup.setOutsideTouchable(true);
        sharePopup.showAtLocation(baseActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = baseActivity.getWindow().getAttributes();
                lp.alpha  =  1.0f;
                baseActivity.getWindow().setAttributes(lp);
            }
        });
        sharePopup.setOnItemClickListener(new ShareAdapter.OnShareItemClickListener() {
            @Override
            public void onClick(int itemId) {
                switch(itemId) {
                    case 1:
                        // Ids 1 and 2 differ only in the target scene passed to share, 0 or 1.
                        playerPresenter.share(baseActivity, 0, shareTitle, shareUrl, shareAbstract, coverPath);
                        break;
                    case 2:
                        playerPresenter.share(baseActivity, 1, shareTitle, shareUrl, shareAbstract, coverPath);
                        break;
                    case 3:
                        // Toggling the collect state is left to the adapter, by position.
                        videoAdapter.toggleCollect(position);
                        break;
                    case 5:
                        boolean result = ClipboardUtil.copy(shareUrl, baseActivity);
                        if(result) ToastUtil.show("复制成功");
                        break;
                }
                // Every item click closes the popup, which also undims the window.
                sharePopup.dismiss();
            }
        });


    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_media_video;
    }

    @Override
    public void readArguments(Bundle savedInstanceState) {

        // The bundle restores the media id and area flag under the same keys onSaveInstanceState
        // writes.
        if(savedInstanceState != null) {
            mediaId = savedInstanceState.getString("mediaId");
            isArea = savedInstanceState.getBoolean("isArea", false);
        }

        // The check stops a second registration, which EventBus rejects, if this runs again for
        // the same instance; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPageResumed() {
        //重写的父类方法，这里留空白。
    }

    @Override
    public void onViewReady() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Load-more stays off until the first request finishes; onFinish turns it on.
        refreshLayout.setEnableLoadMore(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(baseActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        videoAdapter = new VideoManagerListAdapter2(articles, baseActivity, tag6);
        recyclerView.setAdapter(videoAdapter);
        videoAdapter.setItemActionListener(new VideoManagerListAdapter2.OnItemActionListener() {
            //此接口方法在VideoManagerListAdapter中被回调
            @Override
            public void onPlay(final int position) {
                // Full screen opens only while the shared player is playing or paused. Other
                // states, and a negative position, are ignored.
                PlayerManager.PlayState oldState = PlayerManager.getInstance(tag6).getState();
                if (oldState == PlayerManager.PlayState.PLAYING || oldState == PlayerManager.PlayState.PAUSED) {
                    if(position < 0) return;
                    PlayerManager.getInstance(tag6).pause();
                    // The current position is read after pausing, so full screen starts where
                    // inline playback stopped.
                    long playtime = PlayerManager.getInstance(tag6).getCurrentPosition();


                    Intent intent = new Intent(baseActivity, ArtPlayerFullActivity.class);
                    intent.putExtra("url", videoAdapter.getArticle(position).getUrl());
                    intent.putExtra("TAG", tag6);
                    Article article = videoAdapter.getArticle(position) ;
                    // Progress is saved per URL before leaving, so the row can show where playback
                    // stopped.
                    videoAdapter.saveProgress(article.getUrl(), playtime);
                    Integer urlType = article.getUrlType();
                    // A missing url type is sent as 0.
                    if(urlType == null) urlType = 0;
                    intent.putExtra("urlType", urlType.intValue());
                    intent.putExtra("playtime", playtime);
                    intent.putExtra("position", position);
                    launchActivityForResult(intent, new ActivityResultCallback() {
                        @Override
                        public void onActivityResult(Object result) {
                            handleActivityResult((ActivityResult)result);
                        }

                        void handleActivityResult(ActivityResult result) {
                            // On return the screen goes back to portrait, and the progress the
                            // full-screen activity reports is saved for its URL. The row at the
                            // returned position is then redrawn.
                            PlayerUtils.setOrientation(baseActivity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            long playtime = result.getData().getLongExtra("playtime", 0);
                            int position = result.getData().getIntExtra("position", -1);
                            String url = result.getData().getStringExtra("url");
                            videoAdapter.saveProgress(url, playtime);
                            videoAdapter.notifyItemChanged(position);
                        }
                    });
                }
            }

            @Override
            public void onClick(int position) {
                showSharePopup(position);
            }
        });
        // Creates the player under the shared tag before any row can call onPlay.
        PlayerManager.getInstance(tag6 ).setPlayer(new ExoPlayer(baseActivity, tag6));
        playerPresenter = new ShareHelper(baseActivity, ArticleSdkConfig.getInstance().getDefaultBitmap());
        // The first load uses append mode, which fills the empty list.
        loadVideos(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same restore as in readArguments, done earlier in the lifecycle.
        if(savedInstanceState != null) {
            mediaId = savedInstanceState.getString("mediaId");
            isArea = savedInstanceState.getBoolean("isArea", false);
        }

    }

    @Override
    public void onDestroy() {
        // Releases the player for this tag, then stops taking events.
        PlayerManager.destroy(tag6, baseActivity);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
    @Override
    public void onDetach() {
        // Playback is paused whenever the fragment is paused or detached.
        PlayerManager.getInstance(tag6).pause();
        super.onDetach();
    }
    @Override
    public void onPause() {
        PlayerManager.getInstance(tag6).pause();
        super.onPause();
    }

    @Override
    public void onFolded() {
        // The adapter is created in onViewReady, so fold changes that arrive earlier are ignored.
        if(videoAdapter != null) videoAdapter.refreshSizes();
    }

    @Override
    public void onUnfolded() {
        if(videoAdapter != null) videoAdapter.refreshSizes();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mediaId", mediaId);
        outState.putBoolean("isArea", isArea);
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.videolist);
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        loadingView = view.findViewById(R.id.loading);
    }

    /**
     * Delivered on the main thread. The row holder is looked up by adapter position and may be
     * null when that row is not laid out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doCommentSuccessEvent(CommentSuccessEvent successEvent) {
        if (videoAdapter != null) {
            int index = videoAdapter.indexOfArticle(successEvent.getContentId());
            if (index >= 0) {
                VideoManagerListAdapter2.ViewHolder holder = (VideoManagerListAdapter2.ViewHolder) recyclerView.findViewHolderForAdapterPosition(index);
                videoAdapter.onCommentAdded(holder, index);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doApproveSuccessEvent(ApproveEvent event) {
        if (videoAdapter != null) {
            int index = videoAdapter.indexOfArticle(event.getContentId());
            if (index >= 0) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(index);
                // The type check skips rows without a holder and rows that use another holder
                // type.
                if(holder instanceof VideoManagerListAdapter2.ViewHolder) {
                    videoAdapter.onApproveChanged((VideoManagerListAdapter2.ViewHolder) holder, event, index);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doCollectSuccessEvent(CollectEvent event) {
        if (videoAdapter != null) {
            // Every article with a matching id is updated, and the collected flag becomes the
            // opposite of the event's cancel flag. showSharePopup reads this flag to pick the
            // collect icon.
            for (Article article : videoAdapter.getArticles()) {
                if (article.getClientContentId().equals(event.getContentId())) {
                    article.setCollected(! event.isCancel());
                }
            }
        }
    }
}
