/*
 * Plays a vertically swiped list of video articles full screen, with one player per activity that
 * is torn down and rebuilt each time a page is selected. The list comes from one of three sources:
 * extras carrying a list, channel and paging data; a view link with id and divcol query
 * parameters; or a single article fetched by id through the detail presenter. Nothing is bound to
 * the pager until init() runs, which happens after the list is known. When the selected page
 * reaches either end, loadArticles prepends or appends more items, keyed either by order-time
 * cursors or by a page number in random mode. The more button opens a share popup that dims the
 * window and sends the chosen item to sharing, copying or reporting.
 */
package com.selveno.bdarticles.activity;

import app.article.ArticleDetailPresenter;
import app.article.ChannelArticleListPresenter;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewpager2.widget.ViewPager2;

import com.selveno.bdarticles.ArticleSdkConfig;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.ShortVideoPlayerAdapter2;
import com.selveno.bdarticles.entity.ArtListParam;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.entity.ShareItem;
import com.selveno.bdbase.view.SharePopupWindow;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdreport.views.ReportController;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.bdviews.image.BaseImageView;

import playback.PlayerManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.hooks.LaunchHandler;
import app.hooks.RouteDispatcher;

import app.startup.PrivacyPrefs;

import app.player2.ScaleMode;

import app.player2.PlayerUtils;

import app.share2.ShareHelper;
import clipboard.ClipboardUtil;
import toast.ToastUtil;
import app.net.ApiConfig;
import app.settings.AppSettings;
import app.session.AppConfig;
import webbridge.PageUrls;

/**
 * 短视频播放界面
 */
public class ShortVideoPlayerActivity extends BaseActivity {

    /** 播放器标识 */
    private final String playerTag = ShortVideoPlayerActivity.class.getName() + System.currentTimeMillis();
    /** 视频部分 */
    private ViewPager2 viewPager;
    /** 分享菜单 */
    private SharePopupWindow sharePopup;

    private BaseImageView backButton, moreButton, searchButton;

    /** 视频列表 */
    private ArrayList<Article> articles = new ArrayList<>();
    /** 当前视频索引 */
    private int position;
    /** 频道id */
    private int channelId;
    //标签id
    private String tagIds;
    //首个视频的发布时间
    private long firstOrderTime;
    //最后一个视频的发布时间
    private long lastOrderTime;
    //随机视频
    private boolean random;
    //当前页
    private int page = 1;
    /**
     * Created lazily on the first loadArticles call and reused afterwards, so its callbacks read
     * and update this activity's cursor, page and position fields.
     */
    private ChannelArticleListPresenter listPresenter;
    /**
     * loading is set before a request and cleared in the presenter's finish callback, so
     * overlapping requests are dropped; paging is set only in loadData's list path, so link and id
     * opens never request more items.
     */
    private boolean loading = false, paging = false;
    private ShareHelper shareHelper;
    //分享举报处理类
    private ReportController reportDialog;
    //视频详情
    private ArticleDetailPresenter articlePresenter;
    //视频播放适配器
    private ShortVideoPlayerAdapter2 adapter;

    /**
     * Runs once the list is final, either from loadData or from the detail callback, and binds the
     * adapter, player and page listener to that list.
     */
    private void init() {
        moreButton.setOnClickListener(this::onMoreClick);
        adapter = new ShortVideoPlayerAdapter2(articles, playerTag, this,true);
        viewPager.setAdapter(adapter);
        // Keeps one neighbouring page on each side bound beside the visible one.
        viewPager.setOffscreenPageLimit(1);
        // Uses the same release, new ExoPlayer and selectPosition sequence as onPageSelected, so
        // the starting item is handled like a swiped-to item.
        if (position >= 0) {
            viewPager.setCurrentItem(position, false);
            PlayerManager.getInstance(playerTag).release();
            PlayerManager.getInstance(playerTag).setPlayer(new ExoPlayer(this, playerTag));
            adapter.selectPosition(position);
        }
        //添加播放页切换监听
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            // These two overrides only forward to the base callback and add no behaviour.
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int focusedPosition) {
                //显示下一页时
                if (focusedPosition == adapter.getItemCount() - 1) {
                    if (channelId > 0)
                        loadArticles(false);
                }
                if (focusedPosition == 0) {
                    if (channelId > 0)
                        loadArticles(true);
                }

                //更新当前选中位置
                position = focusedPosition;

                //播放当前位置的视频
                PlayerManager.getInstance(playerTag).release();
                PlayerManager.getInstance(playerTag).setPlayer(new ExoPlayer(ShortVideoPlayerActivity.this, playerTag));
                adapter.selectPosition(focusedPosition);

                //设置屏蔽分享按钮的显影.
                Article article = adapter.getArticle(focusedPosition);
                // A closeShare value of 1 hides the more button for this video; showSharePopup
                // checks the same flag again.
                moreButton.setVisibility(article.getCloseShare() == 1 ? View.GONE : View.VISIBLE);
            }
        });

        //当前位置处于列表首尾时加载更多
        if (position == articles.size() - 1 && channelId > 0) {
            loadArticles(false);
        }
        if (position == 0 && channelId > 0) {
            loadArticles(true);
        }
    }

    /**
     * 加载更多短视频
     *
     * @param prev 是否加载之前的视频
     */
    private void loadArticles(boolean prev) {
        // Returns when paging was never enabled or a request is still in flight.
        if (!paging || loading) return;

        loading = true;
        if (listPresenter == null) {
            listPresenter = new ChannelArticleListPresenter(this, this, new ChannelArticleListPresenter.ChannelArticleView() {
                @Override
                public void finish() {
                    loading = false;
                }

                @Override
                public void showArticles(List<Article> list, boolean prev) {
                    if (list == null || list.isEmpty()) return;

                    // Random mode ignores prev and cursors, appends every batch and advances the
                    // page number for the next request.
                    if (random) {
                        adapter.appendArticles(list);
                        page++;
                    } else {
                        if (prev) {
                            // firstOrderTime becomes the largest non-null order time among the
                            // fetched earlier items. For example, a cursor of 100 and a batch with
                            // 120 and 150 gives 150, which becomes the cursor for the next prev
                            // request.
                            for (Article a : list) {
                                if (a.getOrdertime() != null) {
                                    firstOrderTime = a.getOrdertime() > firstOrderTime ? a.getOrdertime() : firstOrderTime;
                                }
                            }
                            Collections.reverse(list);
                            adapter.prependArticles(list);
                            // Prepending shifts the visible item's index by the batch size, so the
                            // pager is moved without animation to keep the same video on screen.
                            // For example, index 0 plus 5 prepended items gives 5.
                            position = viewPager.getCurrentItem() + list.size();
                            viewPager.setCurrentItem(position, false);
                        } else {
                            // The cursor takes the last non-null order time in the batch, scanning
                            // backwards. If every item's time is null, lastOrderTime stays
                            // unchanged.
                            if (list.get(list.size() - 1).getOrdertime() == null) {
                                for (int i = list.size() - 2; i >= 0; i--) {
                                    if (list.get(i).getOrdertime() != null) {
                                        lastOrderTime = list.get(i).getOrdertime();
                                        break;
                                    }
                                }
                            } else {
                                lastOrderTime = list.get(list.size() - 1).getOrdertime();
                            }
                            adapter.appendArticles(list);
                        }
                    }
                }

                @Override
                public void error(int i, String s) {
                    ToastUtil.show(s);
                }
            });
        }

        // Random requests ask for 10 items of this channel at the current page and pass the
        // comma-separated tag ids as a list.
        if (random) {
            ArtListParam param = new ArtListParam();
            param.setChannelid(channelId);
            param.setPage(page);
            param.setSize(10);
            if (!TextUtils.isEmpty(tagIds)) {
                param.setTagids(Arrays.asList(tagIds.split(",")));
            }
            listPresenter.loadArticleRecords(param);
        } else {
            // Cursor requests ask for 5 items after lastOrderTime, or before firstOrderTime when
            // prev is set.
            long time = lastOrderTime;
            if (prev) {
                time = firstOrderTime;
            }
            listPresenter.loadChannelArticles(time, channelId, prev, 5, tagIds);
        }
    }

    /**
     * 恢复窗口透明度
     */
    private void restoreWindowAlpha() {
        // Undoes the 0.6 alpha set in showSharePopup; it is registered as the popup's dismiss
        // listener.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1.0f;
        getWindow().setAttributes(params);
    }

    @Override
    public void setContentLayout() {
        LaunchHandler.getInstance().launch(this);

        // The theme is set before setContentView so the inflated views use it.
        setTheme(R.style.FullScreenTheme);
        setContentView(R.layout.activity_short_video_player);

        Window window = getWindow();
        window.setNavigationBarColor(Color.BLACK);

        viewPager = findViewById(R.id.view_pager);
        backButton = findViewById(R.id.back_btn);
        moreButton = findViewById(R.id.more_btn);
        searchButton = findViewById(R.id.search_btn);

        PlayerUtils.hideActionBar(this);
    }

    @Override
    public void initViews() {
        // Resets the page counter, then configures the player for this tag before any list is
        // shown: looping, a fresh ExoPlayer, default scale mode and no orientation listener.
        page = 1;
        RouteDispatcher.openSystemPage(this);
        PlayerManager.getInstance(playerTag).setLooping(true);
        PlayerManager.getInstance(playerTag).release();
        PlayerManager.getInstance(playerTag).setPlayer(new ExoPlayer(this, playerTag));
        PlayerManager.getInstance(playerTag).setScaleMode(ScaleMode.DEFAULT);
        PlayerManager.getInstance(playerTag).setOnOrientationChangeListener(null);

        // 仅当用户已同意隐私协议时才初始化 ShareHelper
        if (PrivacyPrefs.isPrivacyAgreed(this)) {
            shareHelper = new ShareHelper(this, ArticleSdkConfig.getInstance().getDefaultBitmap());
        }
        articlePresenter = new ArticleDetailPresenter(this, this, new ArticleDetailPresenter.ArticleDetailView() {
            @Override
            public void error(int code, String msg) {
                // Any error code, not only a deletion, shows this dialog, and confirming it closes
                // the activity.
                new MyAlertDialog.Builder(ShortVideoPlayerActivity.this)
                        .setTitle("提示")
                        .setMessage("该文章已被删除")
                        .setConfirmButton("确定", v -> ShortVideoPlayerActivity.this.finish()).create().show();
            }

            @Override
            public void finish() {

            }

            @Override
            public void showArticle(Article article, boolean isCollect) {
                // Replaces the whole list with the fetched article before init binds it, so the
                // pager starts with exactly one item.
                articles.clear();
                articles.add(article);
                init();
            }
        });

        searchButton.setOnClickListener(this::onSearchClick);
        backButton.setOnClickListener(this::onBackClick);
    }

    @Override
    public void onUnfolded() {
        // Unfolded screens are locked to portrait; folded ones follow the sensor again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void loadData() {
        // Chooses the data source. A view link or an intent without a data extra goes through the
        // detail presenter; a data extra is used directly.
        Intent intent = getIntent();
        if (intent != null) {
            //通过链接打开
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                Uri data = intent.getData();
                if (data != null) {
                    String id = data.getQueryParameter("id");
                    String divcol = data.getQueryParameter("divcol");
                    // A channel of -1 fails every channelId > 0 check, so a linked video never
                    // loads neighbours.
                    channelId = -1;
                    articlePresenter.loadArticleDetail(id, divcol, false);
                }
            }
            //应用内部跳转
            else {
                if (intent.hasExtra("data")) {
                    // Replaces the list field itself with the extra's list. An empty or missing
                    // list closes the activity before any state is used.
                    articles = intent.getParcelableArrayListExtra("data");
                    if (articles == null || articles.isEmpty()) {
                        ToastUtil.show("没有文章信息");
                        finish();
                        return;
                    }
                    channelId = intent.getIntExtra("channelid", -1);
                    tagIds = intent.getStringExtra("tagids");
                    random = intent.getBooleanExtra("random", false);
                    //下一页
                    page = intent.getIntExtra("page", 1) + 1;
                    // Paging needs a real channel and an order time on the first item; otherwise
                    // the ends of the list never trigger a load.
                    paging = channelId > 0 && articles.get(0).getOrdertime() != null;
                    // firstOrderTime comes from item 0, and lastOrderTime from the last item whose
                    // time is non-null, scanning from the end.
                    if (articles.get(0).getOrdertime() != null) {
                        firstOrderTime = articles.get(0).getOrdertime();
                        for (int i = articles.size() - 1; i >= 0; i--) {
                            if (articles.get(i).getOrdertime() != null) {
                                lastOrderTime = articles.get(i).getOrdertime();
                                break;
                            }
                        }
                    }
                    if (intent.hasExtra("position")) {
                        position = intent.getIntExtra("position", 0);
                    }
                    // A single item without a URL is fetched in full first; init then runs from
                    // showArticle instead of here.
                    if (articles.size() == 1 && TextUtils.isEmpty(articles.get(0).getUrl())) {
                        articlePresenter.loadArticleDetail(articles.get(0).getClientContentId(), articles.get(0).getDivcol(), false);
                        return;
                    }
                    init();
                } else {
                    String id = intent.getStringExtra("id");
                    String divcol = intent.getStringExtra("divcol");
                    channelId = -1;
                    articlePresenter.loadArticleDetail(id, divcol, false);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the list, channel and position are saved; tag ids, cursors, page and random mode
        // are not. Restore reads the same keys with defaults of -1 and 0.
        outState.putParcelableArrayList("data", articles);
        outState.putInt("channelid", channelId);
        outState.putInt("position", position);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        articles = savedInstanceState.getParcelableArrayList("data");
        channelId = savedInstanceState.getInt("channelid", -1);
        position = savedInstanceState.getInt("position", 0);
    }

    /**
     * 更多按钮点击事件
     */
    public final void onMoreClick(View view) {
        // Uses the position kept current by onPageSelected and by the prepend handling.
        showSharePopup(adapter.getArticle(position));
    }

    @Override
    public void onStop() {
        // Pausing here and in onPause stops playback whenever the activity leaves the foreground;
        // onDestroy hands the tag to PlayerManager.destroy.
        PlayerManager.getInstance(playerTag).pause();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        PlayerManager.destroy(playerTag,this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        PlayerManager.getInstance(playerTag).pause();
        // The adapter exists only after init, so these calls are skipped while a detail fetch is
        // pending. reportReadEnd here pairs with startReading in onResume.
        if (adapter != null) {
            adapter.reportReadEnd();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adapter != null) {
            adapter.startReading();
        }
    }

    public final void onSearchClick(View view) {
        RouteDispatcher.reloadWeb(this);
    }

    public final void onBackClick(View view) {
        finish();
    }

    /**
     * 显示分享菜单
     *
     * @param article 要分享的视频
     */
    public void showSharePopup(Article article) {
        // A null article or a closeShare value of 1 ends before the player is paused or the window
        // is dimmed.
        if (article == null)
            return;

        if (article.getCloseShare() == 1) {
            ToastUtil.show("本视频不允许分享");
            return;
        }

        PlayerManager.getInstance(playerTag).pause();
        // The share link joins the API host, the share page path and the article's id and divcol
        // query parameters.
        String url = "https://" + ApiConfig.getInstance().getHost() + PageUrls.getSpfxPage() + "?id=" + article.getClientContentId() + "&divcol=" + article.getDivcol();
        List<ShareItem> items = new ArrayList<>();
        // The two WeChat entries appear only when the app config key is non-empty. The type codes
        // 1, 2, 5 and 9 match the cases in onShareItemSelected.
        if (!TextUtils.isEmpty(AppConfig.getInstance(this).getKey())) {
            items.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_wechat, "转发给朋友", 1));
            items.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_pengyouquan, "分享到朋友圈", 2));
        }
        items.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_copy, "复制", 5));
        // 客户端开启举报才显示举报
        if (AppSettings.getInstance().isEnabled()) {
            items.add(new ShareItem(com.selveno.bdreport.R.mipmap.report_icon, "举报", 9));
        }

        // Dims the activity window behind the popup; restoreWindowAlpha sets it back to 1.0 on
        // dismiss.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.6f;
        getWindow().setAttributes(params);
        sharePopup = new SharePopupWindow(this, items);
        //设置弹出窗体外部可点击
        sharePopup.setOutsideTouchable(true);
        //显示分享菜单
        sharePopup.showAtLocation(getWindow().getDecorView()
                , Gravity.BOTTOM, 0, 0);
        sharePopup.setOnDismissListener(this::restoreWindowAlpha);
        // The listener captures this article and URL, so the selection applies to the video shown
        // when the popup opened.
        sharePopup.setOnItemClickListener(type -> onShareItemSelected(article, url, type));
    }

    /**
     * 分享菜单选中事件
     *
     * @param type 选中的分享类型
     */
    public final void onShareItemSelected(Article article, String url, int type) {
        switch (type) {
            case 1:
                // Both WeChat cases check consent at click time and show the agreement dialog
                // instead of sharing when it is missing. Type 1 passes 0 and type 2 passes 1 as
                // the share target to ShareHelper.
                if (!PrivacyPrefs.isPrivacyAgreed(this)) {
                    showAgreementDialog();
                } else {
                    if (shareHelper == null) {
                        shareHelper = new ShareHelper(this, ArticleSdkConfig.getInstance().getDefaultBitmap());
                    }
                    shareHelper.share(this, 0, article.getTitle(),
                            url, article.getAbstracts(), article.getCoverPath());
                }
                break;
            case 2:
                if (!PrivacyPrefs.isPrivacyAgreed(this)) {
                    showAgreementDialog();
                } else {
                    if (shareHelper == null) {
                        shareHelper = new ShareHelper(this, ArticleSdkConfig.getInstance().getDefaultBitmap());
                    }
                    shareHelper.share(this, 1, article.getTitle(),
                            url, article.getAbstracts(), article.getCoverPath());
                }
                break;
            case 9:
                // The report controller is built on first use and reused for later reports.
                if (reportDialog == null) {
                    reportDialog = new ReportController(this, 1, "YOUR_REPORT_APP_ID");
                }
                reportDialog.showReportDialog(article.getClientContentId(), article.getDivcol());
                break;
            case 5:
                // The success toast appears only when the clipboard copy returns true.
                if (ClipboardUtil.copy(url, this)) ToastUtil.show("复制成功");
                break;
            default:
                break;
        }

        // The popup closes after every selection, including unknown types and the agreement-dialog
        // path.
        sharePopup.dismiss();
    }
}
