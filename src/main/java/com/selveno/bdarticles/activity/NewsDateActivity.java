/*
 * Shows one channel's articles grouped by publication date: a horizontal strip of dates, a list of
 * the chosen date's articles and a looping video player above them. Startup reads the channel id
 * and an optional title and cover from the launch intent, fetches channel details only for what is
 * missing, then requests the date list. The date callback picks the latest date that has articles
 * and requests that date's articles, which fill the list and may start the first video. Tapping a
 * date, picking a day in the calendar dialog or pulling to refresh all re-enter this
 * date-then-articles path. Channel and per-article share menus dim the window and build the link
 * from the content type, while the player is looked up through PlayerManager by the activity's
 * tag.
 */
package com.selveno.bdarticles.activity;



import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.article.ChannelPresenter;
import app.article.CommentSubmitPresenter;
import app.article.TextListPresenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ListCallback;

import app.hooks.RouteDispatcher;

import app.net.ApiConfig;

import app.session.AppConfig;

import app.stats.ActionLogs;

import app.startup.PrivacyPrefs;

import com.selveno.bdarticles.ArticleOpener;
import com.selveno.bdarticles.ArticleSdkConfig;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdarticles.entity.NewsDate;
import com.selveno.bdarticles.view.NewsDatePickerDialog;
import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.entity.ShareItem;
import com.selveno.bdbase.view.PageCommonTitle;
import com.selveno.bdbase.view.SharePopupWindow;
import com.selveno.bdplayer.pannel.ControlPanel;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.bdviews.adapter.decoration.HoriSpaceItemDecoration;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.selveno.bdviews.text.FontTextView;

import playback.PlayerManager;

import app.util.DisplayUtils;

import app.share2.ShareHelper;

import clipboard.ClipboardUtil;
import date.DateHelper;

import webbridge.PageUrls;

import toast.ToastUtil;

import image.ImageLoader;

import statusbar.StatusBarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsDateActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener {

    public PageCommonTitle titleBar;
    public VideoView videoView;
    public BaseImageView coverImage;
    public RecyclerView dateSelector;
    public RecyclerView articleList;
    public LinearLayout calendarButton;
    public CustomSmartRefreshLayout refreshLayout;
    public RelativeLayout videoContainer;
    public LinearLayout pageOut;

    /**
     * URL of the video currently set on the player; once non-null, newly loaded article lists no
     * longer autoplay their first video.
     */
    public String videoUrl;

    /**
     * Cover and title start from the launch intent; a null value here is what makes initViews
     * fetch the channel details.
     */
    public String coverUrl;
    public String channelTitle;
    public String description;

    /**
     * Article lists stored by their yyyy-MM-dd date key as each response arrives, including
     * responses for dates that are no longer selected.
     */
    public Map<String, List<Article>> articleCache = new HashMap<>();
    /**
     * List bound to ArticleAdapter2, replaced only by the response whose date matches
     * selectedDate.
     */
    public List<Article> articles;

    /**
     * Screen width minus 32dp of margin, used to size the video container at a 16:9 ratio.
     */
    public int videoWidth;

    public SharePopupWindow sharePopup;
    public NewsDatePickerDialog datePickerDialog;

    /**
     * Each presenter is created on first use and then reused, so its callback is registered once
     * and serves every later request.
     */
    public ChannelPresenter channelLoader;
    public CommentSubmitPresenter articleLoader;
    public TextListPresenter dateLoader;

    public ShareHelper shareManager;

    /**
     * onChannel fills only the fields that are still null, so a title or cover passed in the
     * intent is never overwritten by the fetched one.
     */
    private void loadChannel() {
        if (channelLoader == null)
            channelLoader = new ChannelPresenter(this, this, new ChannelPresenter.ChannelView() {
                @Override
                public void onChannel(Channel entity) {
                    // The cover also goes into the image view here, since initViews only loads it
                    // when it was known up front.
                    if (coverUrl == null) {
                        coverUrl = entity.getIcon();
                        ImageLoader.load(NewsDateActivity.this, coverUrl, coverImage);
                    }
                    if (channelTitle == null) {
                        channelTitle = entity.getColumnName();
                        description = entity.getDescription();
                        titleBar.setTitleText(channelTitle);
                    }
                }

                @Override
                public void error(int code, String msg) {
                }
            });
        // Errors are ignored, so on failure the page keeps whatever title and cover it already
        // had.
        channelLoader.loadChannel(channelId);
    }

    private void showShareMenu() {
        // The channel link is built from the configured API host and this channel's id.
        String shareUrl = "https://" + ApiConfig.getInstance().getHost() + "/NRpaisss/liaoning-new-share-h5/index.html#/pages/index/index?channelId=" + channelId;
        List<ShareItem> shareItems = new ArrayList<>();
        // The two social share entries are offered only when the app config has a non-empty key;
        // copying the link is always offered.
        if (!TextUtils.isEmpty(AppConfig.getInstance(this).getKey())) {
            ShareItem wechatItem = new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_wechat, "转发给朋友", 1);
            ShareItem momentsItem = new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_pengyouquan, "分享到朋友圈", 2);
            shareItems.add(wechatItem);
            shareItems.add(momentsItem);
        }
        ShareItem copyItem = new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_copy, "复制", 5);
        shareItems.add(copyItem);


        // Dims the whole window to 60% while the popup is open; the dismiss listener sets it back
        // to 1.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.6f;
        getWindow().setAttributes(params);

        sharePopup = new SharePopupWindow(this, shareItems);
        sharePopup.setOutsideTouchable(true);
        sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        sharePopup.setOnDismissListener(
                () -> restoreWindowAlpha()
        );
        // The lambda captures this call's shareUrl, so each popup shares the link built for it.
        sharePopup.setOnItemClickListener(
                (platform) -> onShareItemClicked(shareUrl, platform)
        );
    }

    /**
     * Maps the popup's item ids to ShareHelper share types: item 1 becomes type 0 and item 2
     * becomes type 1, while item 5 copies the link.
     */
    public final void onShareItemClicked(String shareUrl, int platform) {
        // 分享方式：0 微信好友，1 朋友圈
        switch (platform) {
            case 1:
                if (PrivacyPrefs.isPrivacyAgreed(this)) {
                    // Created lazily because initViews builds the helper only when privacy consent
                    // already existed at startup.
                    if (shareManager == null) {
                        shareManager = new ShareHelper(this, ArticleSdkConfig.getInstance().getDefaultBitmap());
                    }
                    shareManager.share(this, 0, channelTitle, shareUrl, description, null);
                } else
                    showAgreementDialog();
                break;
            case 2:
                if (PrivacyPrefs.isPrivacyAgreed(this)) {
                    if (shareManager == null) {
                        shareManager = new ShareHelper(this, ArticleSdkConfig.getInstance().getDefaultBitmap());
                    }
                    shareManager.share(this, 1, channelTitle, shareUrl, description, null);
                } else
                    showAgreementDialog();
                break;
            case 5:
                if (ClipboardUtil.copy(shareUrl, this)) {
                    ToastUtil.show("复制成功");
                }
                break;
        }

        // Runs for every item id, including unknown ones, so the popup always closes after a tap.
        sharePopup.dismiss();
    }

    private void showArticleShareMenu(Article entity) {
        if (entity == null) {
            return;
        }
        // An article with closeShare equal to 1 gets a toast and no menu; the list also hides its
        // share button in that case.
        if (entity.getCloseShare().intValue() == 1) {
            ToastUtil.show("本文章不允许分享");
            return;
        }
        // Link choice by type: type 3 shares the article's own URL; types 2 and 9 use the video
        // share page; type 12 uses its own page; any other type uses the article share page, each
        // with the content id and divcol as query parameters.
        String shareUrl = "";
        if (entity.getType() == 3) {
            shareUrl = entity.getUrl();
        } else if (entity.getType() == 2 || entity.getType() == 9) {
            shareUrl = "https://" + ApiConfig.getInstance().getHost() + PageUrls.getVideoSharePage() + "?id=" + entity.getClientContentId() + "&divcol=" + entity.getDivcol();
        }else if (entity.getType() == 12) {
            shareUrl = "https://" + ApiConfig.getInstance().getHost() + PageUrls.getSpfxPage() + "?id=" + entity.getClientContentId() + "&divcol=" + entity.getDivcol();
        } else {
            shareUrl = "https://" + ApiConfig.getInstance().getHost() + PageUrls.getArticleSharePage() + "?id=" + entity.getClientContentId() + "&divcol=" + entity.getDivcol();
        }

        String title = entity.getTitle();
        String content = null;
        // Abstracts longer than 21 characters are cut to their first 20 plus an ellipsis, so a
        // 30-character abstract becomes 20 characters and the ellipsis, while one of exactly 21
        // characters is kept whole.
        if (entity.getAbstracts() != null)
            content = (entity.getAbstracts()!=null && entity.getAbstracts().length()>21) ? entity.getAbstracts().substring(0, 20) + "…" : entity.getAbstracts();
        String imageUrl = entity.getFirstCover();

        List<ShareItem> shareItems = new ArrayList<>();
        // Social entries need a non-empty config key and either no region id or a media id
        // present; for example, an article with a region id but no media id can only be copied.
        if (!TextUtils.isEmpty(AppConfig.getInstance(this).getKey())
            &&
            (entity.getRegionId()==null || entity.getMediaId()!=null)
            ) {
            ShareItem momentsItem = new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_pengyouquan, "朋友圈", 2);
            ShareItem wechatItem = new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_wechat, "微信", 1);

            shareItems.add(momentsItem);
            shareItems.add(wechatItem);
        }

        ShareItem copyItem = new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_copy, "复制", 5);
        shareItems.add(copyItem);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.6f;
        getWindow().setAttributes(params);

        sharePopup = new SharePopupWindow(this, shareItems);
        sharePopup.setOutsideTouchable(true);
        sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        sharePopup.setOnDismissListener(
                () -> restoreArticleWindowAlpha()
        );
        // Effectively final copies are needed because shareUrl and content are reassigned above
        // and the lambda can only capture final values.
        String finalShareUrl = shareUrl;
        String finalContent = content;
        sharePopup.setOnItemClickListener(
                (platform) -> onArticleShareItemClicked(title, finalShareUrl, finalContent, imageUrl, platform)
        );
    }

    /**
     * Item 1 is sent as share type 0 and item 2 as share type 1, matching the channel share menu;
     * item 5 copies the link.
     */
    public final void onArticleShareItemClicked(String finalTitle, String shareUrl, String content, String imageUrl, int platform) {
        switch (platform) {
            case 5:
                if (ClipboardUtil.copy(shareUrl, this)) {
                    ToastUtil.show("复制成功");
                }
                break;

            case 2:
            case 1:
                if (PrivacyPrefs.isPrivacyAgreed(this)) {
                    if (shareManager == null) {
                        shareManager = new ShareHelper(this, ArticleSdkConfig.getInstance().getDefaultBitmap());
                    }
                    shareManager.share(this, platform == 1 ? 0 : 1,
                            finalTitle, shareUrl, content, imageUrl);
                } else {
                    showAgreementDialog();
                }
                break;
            default:
                break;
        }
        // Dismissing also fires the dismiss listener, which restores the window alpha.
        sharePopup.dismiss();
    }

    public final void restoreWindowAlpha() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1;
        getWindow().setAttributes(params);
    }

    public final void restoreArticleWindowAlpha() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1;
        getWindow().setAttributes(params);
    }

    public static void start(Context context, int channelId) {
        Intent intent = new Intent(context, NewsDateActivity.class);
        // Starting an activity from a non-Activity context such as an application or service
        // context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            // 如果 context 不是 Activity，添加 FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("channelId", channelId);
        context.startActivity(intent);
    }

    /**
     * Passing both title and cover lets initViews skip the channel details request.
     */
    public static void startWithCover(Context context, int channelId, String title, String cover) {
        Intent intent = new Intent(context, NewsDateActivity.class);
        if (!(context instanceof Activity)) {
            // 如果 context 不是 Activity，添加 FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("title", title);
        intent.putExtra("channelId", channelId);
        intent.putExtra("cover", cover);
        context.startActivity(intent);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initViews() {
        // Reads the views assigned in setContentLayout, so those fields must already be set when
        // this runs.
        RouteDispatcher.openSystemPage(this);

        Intent intent = getIntent();
        if (intent != null) {
            channelId = intent.getIntExtra("channelId", 0);
            coverUrl = intent.getStringExtra("cover");
            channelTitle = intent.getStringExtra("title");
        }
        // finish() only schedules the close, so the rest of this method still runs with a channel
        // id of 0.
        if (channelId == 0) {
            finish();
        }
        if (channelId > 0)
            ActionLogs.logChannelView(this, channelId);

        // Only missing values are fetched, and the ones already known are shown immediately below.
        if (coverUrl == null || channelTitle == null) {
            loadChannel();
        }
        if (coverUrl != null) {
            ImageLoader.load(this, coverUrl, coverImage);
        }
        if (channelTitle != null) {
            titleBar.setTitleText(channelTitle);
        }

        // Without consent the helper is left null and is created later inside the share handlers.
        if (PrivacyPrefs.isPrivacyAgreed(this))
            shareManager = new ShareHelper(this, ArticleSdkConfig.getInstance().getDefaultBitmap());

        // Today is only a starting value; the date callback replaces it with the latest date that
        // has articles.
        selectedDate = new DateHelper().format("yyyy-MM-dd");

        titleBar.setTitleClickListener(new PageCommonTitle.TitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                showShareMenu();
            }
        });

        dateSelector.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Both adapters read the activity's dates and articles fields directly, so changing those
        // lists requires notifying the adapters.
        dateAdapter = new NewsDateActivity.DateAdapter();
        dateSelector.setAdapter(dateAdapter);
        dateSelector.addItemDecoration(new HoriSpaceItemDecoration(20));

        articleList.setLayoutManager(new LinearLayoutManager(this));
        articleAdapter = new NewsDateActivity.ArticleAdapter2();
        articleList.setAdapter(articleAdapter);
        // 添加列表分割线
        articleList.addItemDecoration(new DividerLine(this, getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp16)));

        setupVideoPlayer();

        refreshLayout.setOnRefreshListener(this);
        // Today's date is passed as the request date; the returned list, not this value, decides
        // which date is selected.
        loadDates(new DateHelper().format("yyyy-MM-dd"));

        calendarButton.setOnClickListener(this);
    }

    public int channelId;
    public NewsDateActivity.DateAdapter dateAdapter;
    public NewsDateActivity.ArticleAdapter2 articleAdapter;
    /**
     * Date entries from the last date response, each with a date string and an article count.
     */
    public List<NewsDate> dates;
    /**
     * Index into dates of the highlighted entry, kept so the old highlight can be redrawn when
     * another date is tapped.
     */
    public int selectedDatePosition;
    public String selectedDate;
    /**
     * Requests the date list for the given day; the shared callback stores it and then loads
     * articles for the chosen date.
     */
    public final void loadDates(String date) {
        if (dateLoader == null)
            dateLoader = new TextListPresenter(this, null, new ListCallback() {
                @Override
                public void onList(List entities) {
                    if (entities == null) {
                        return;
                    }
                    int lastPosition = 0;
                    int articleCount = 0;
                    String lastDate = null;
                    // 从最后一天往前找第一个有文章的日期
                    for (int i = entities.size() - 1; i >= 0; i--) {
                        NewsDate entity = (NewsDate) entities.get(i);
                        if (entity.getCount() > 0) {
                            lastPosition = i;
                            articleCount = entity.getCount();
                            lastDate = entity.getDate();
                            break;
                        }
                    }
                    // When every count is zero, the previous dates, selection and articles stay as
                    // they were.
                    if (lastDate == null) {
                        ToastUtil.show("选择的日期范围内没有文章");
                        return;
                    }
                    dates = entities;
                    selectedDate = lastDate;
                    selectedDatePosition = lastPosition;
                    dateAdapter.notifyDataSetChanged();
                    // The scroll is posted 200 ms later, giving the strip time to lay out the new
                    // items before jumping to the selection.
                    new Handler(Looper.getMainLooper()).postDelayed(this::scrollToCurrentDate, 200);
                    // The date's article count is passed on as the page size, so the whole day
                    // fits in a single page.
                    loadArticlesForDate(selectedDate, articleCount);
                }

                public final void scrollToCurrentDate() {
                    dateSelector.scrollToPosition(selectedDatePosition);
                }

                @Override
                public void error(int code, String msg) {
                }

                // This is the callback's own finish, not the activity's; it ends the
                // pull-to-refresh spinner after each date request.
                @Override
                public void finish() {
                    refreshLayout.finishRefresh();
                }
            });
        dateLoader.loadTextList(channelId, date);
    }

    /**
     * Requests the first page of the date's timeline with count as the page size; the shared
     * callback decides whether the result is shown.
     */
    public final void loadArticlesForDate(String date, int count) {
        if (articleLoader == null)
            articleLoader = new CommentSubmitPresenter(this, new CommentSubmitPresenter.SubmitView() {
                @Override
                public void onList(List entities, String date) {
                    // Responses can arrive out of order when dates are tapped quickly, so each one
                    // is stored under its own date but only the selected date's list is shown.
                    articleCache.put(date, entities);
                    if (date.equals(selectedDate)) {
                        articles = entities;
                        // Autoplay happens only when nothing has been set on the player yet and
                        // the list's first item is a video.
                        if (!articles.isEmpty() && videoUrl == null && articles.get(0).isVideo()) {
                            videoUrl = articles.get(0).getUrl();
                            playVideo();
                        }
                        articleAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void error(int code, String msg) {
                    ToastUtil.show(msg);
                }
            });
        articleLoader.loadTimelineArticles(channelId, date, 1, count, null);
    }

    @Override
    public void setContentLayout() {
        // Also assigns every view field used later, and names the video view with the same tag the
        // PlayerManager calls use.
        setContentView(R.layout.activity_news_date);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);

        titleBar = (PageCommonTitle) findViewById(R.id.news_date_page_title);
        videoView = (VideoView) findViewById(R.id.video_view);
        dateSelector = (RecyclerView) findViewById(R.id.date_selector);
        articleList = (RecyclerView) findViewById(R.id.article_list);
        calendarButton = (LinearLayout) findViewById(R.id.calendar_btn);
        refreshLayout = (CustomSmartRefreshLayout) findViewById(R.id.refresh_layout);
        coverImage = (BaseImageView) findViewById(R.id.video_cover);
        videoContainer = (RelativeLayout) findViewById(R.id.video_container);
        pageOut = (LinearLayout) findViewById(R.id.page_out);

        videoView.setName(tag);
    }

    public class DateAdapter extends RecyclerView.Adapter<NewsDateActivity.DateViewHolder> {
        @NonNull
        @Override
        public NewsDateActivity.DateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.program_date_item, parent, false);
            return new NewsDateActivity.DateViewHolder(view);
        }

        @Override
        public void onBindViewHolder(NewsDateActivity.DateViewHolder holder, int position) {
            bindDate(holder, position);
        }

        /**
         * Each bind sets a new click listener bound to this position's date and holder, replacing
         * the one from a recycled row.
         */
        public void bindDate(NewsDateActivity.DateViewHolder holder, int position) {
            NewsDate date = dates.get(position);

            // Shows the stored yyyy-MM-dd date as MM.dd; the row is marked selected by string
            // equality with selectedDate.
            holder.dateText.setText(new DateHelper(date.getDate(), "yyyy-MM-dd").format("MM.dd"));
            holder.itemView.setSelected(date.getDate().equals(selectedDate));

            holder.itemView.setOnClickListener(
                    (view) -> onDateClicked(date, holder, view)
            );
        }

        /**
         * Redraws the old and the new row so only one stays highlighted; selectedDatePosition is
         * updated after the old row is notified, for example from 3 to 5 after notifying rows 3
         * and 5.
         */
        public final void onDateClicked(NewsDate date, NewsDateActivity.DateViewHolder holder, View view) {
            selectedDate = date.getDate();
            loadArticlesForDate(date.getDate(), date.getCount());
            notifyItemChanged(selectedDatePosition);
            notifyItemChanged(holder.getAbsoluteAdapterPosition());
            selectedDatePosition = holder.getAbsoluteAdapterPosition();
        }

        @Override
        public int getItemCount() {
            return dates != null ? dates.size() : 0;
        }
    }


    public static class DateViewHolder extends RecyclerView.ViewHolder{
        public TextView dateText;
        public DateViewHolder(@NonNull View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.date);
        }
    }

    public class ArticleAdapter2 extends RecyclerView.Adapter<NewsDateActivity.ArticleViewHolder> {

        @NonNull
        @Override
        public NewsDateActivity.ArticleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.program_art_item, parent, false);
            return new NewsDateActivity.ArticleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(NewsDateActivity.ArticleViewHolder holder, int position) {
            bindArticle(holder, position);
        }

        /**
         * Binds title, publish time as HH:mm and cover, with the loading image used both as
         * placeholder and as error image.
         */
        public void bindArticle(NewsDateActivity.ArticleViewHolder holder, int position) {
            Article article = articles.get(position);

            holder.title.setText(article.getTitle());
            holder.time.setText(new DateHelper(article.getPublishedTime()).format("HH:mm"));
            ImageLoader.load(NewsDateActivity.this, article.getFirstCover(), holder.cover, com.selveno.bdviews.R.mipmap.pic_loading, com.selveno.bdviews.R.mipmap.pic_loading);

            // Hidden under the same closeShare rule that showArticleShareMenu checks.
            holder.shareButton.setVisibility(article.getCloseShare().intValue() == 1 ? View.GONE : View.VISIBLE);
            holder.shareButton.setOnClickListener(
                    (view) -> onShareClicked(article, view)
            );
            holder.itemView.setOnClickListener(
                    (view) -> onArticleClicked(article, view)
            );
        }

        /**
         * Videos play in the page's own player; any other article is opened through ArticleOpener.
         */
        public final void onArticleClicked(Article article, android.view.View view) {
            if (article.isVideo()) {
                videoUrl = article.getUrl();
                playVideo();
            } else {
                ArticleOpener.openArticle(article, NewsDateActivity.this);
            }
        }

        public final void onShareClicked(Article article, android.view.View view) {
            showArticleShareMenu(article);
        }

        @Override
        public int getItemCount() {
            return articles == null ? 0 : articles.size();
        }
    }

    public static class ArticleViewHolder extends RecyclerView.ViewHolder{
        public BaseImageView cover;
        public FontTextView title;
        public TextView time;
        public ImageView shareButton;

        public ArticleViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.program_art_cover);
            title = itemView.findViewById(R.id.program_art_title);
            time = itemView.findViewById(R.id.program_art_time);
            shareButton = itemView.findViewById(R.id.program_art_share);
        }
    }

    /**
     * The dialog and its listener are created once; each showing is preset to the current
     * selectedDate.
     */
    public final void showDatePicker() {
        if (datePickerDialog == null) {
            datePickerDialog = new NewsDatePickerDialog(this);
            datePickerDialog.setListener((datePickerMap) -> onCalendarDateSelected(datePickerMap));
        }
        DateHelper selected = new DateHelper(selectedDate, "yyyy-MM-dd");
        // DateHelper months count from 1 while the dialog takes a Calendar-style month from 0, so
        // the third month is passed as 2.
        datePickerDialog.setSelectedDate(selected.getYear(), selected.getMonth() - 1, selected.getDay());
        datePickerDialog.show();
    }

    /**
     * Ignores the result unless year, month and day are all present; the month is shifted back by
     * one and the date list is reloaded around the picked day.
     */
    public final void onCalendarDateSelected(Map<Integer, Integer> datePickerMap) {
        if (datePickerMap == null
                || datePickerMap.get(Calendar.YEAR) == null
                || datePickerMap.get(Calendar.MONTH) == null
                || datePickerMap.get(Calendar.DAY_OF_MONTH) == null) return;
        int year = datePickerMap.get(Calendar.YEAR);
        int month = datePickerMap.get(Calendar.MONTH);
        int day = datePickerMap.get(Calendar.DAY_OF_MONTH);
        DateHelper picked = new DateHelper();
        picked.setYear(year);
        picked.setMonth(month + 1);
        picked.setDay(day);
        loadDates(picked.format("yyyy-MM-dd"));
    }


    /**
     * Reloads the date list around the current selection, which may move the selection to a later
     * date that has articles.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadDates(selectedDate);
    }

    @Override
    public void onClick(View v) {
        if (v == calendarButton)
            showDatePicker();
    }

    /**
     * Hides the cover, then resumes when the same URL is already loaded, or otherwise stops the
     * current player, installs a new ExoPlayer under the tag and starts the new URL.
     */
    public final void playVideo() {
        if (videoView != null && videoUrl != null) {
            coverImage.setVisibility(View.GONE);
            if (videoUrl.equals(videoView.getData())) {
                PlayerManager.getInstance(tag).resume();
            } else {
                PlayerManager.getInstance(tag).stop();
                PlayerManager.getInstance(tag).setPlayer(new ExoPlayer(this, tag));
                videoView.setUp(videoUrl);
                videoView.start();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the player registered under this activity's tag after the base class tears
        // down.
        PlayerManager.destroy(tag, this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pauses playback when the page leaves the foreground, and the channel event is logged
        // only for a positive channel id.
        PlayerManager.getInstance(tag).pause();

        //上报埋点
        if(channelId>0)
            ActionLogs.logChannelClick(this,(channelId));
    }

    @Override
    public void onResume() {
        super.onResume();
        //上报埋点
        if(channelId>0)
            ActionLogs.logChannelView(this,channelId);
    }

    @Override
    public void onTopInset(int topInset) {
        // Pushes the page content below the status bar, which is made transparent in
        // setContentLayout and onChangeScreen.
        pageOut.setPadding(0, topInset, 0, 0);
    }


    public final void setupVideoPlayer() {
        // For example, with a 1080-pixel-wide screen at 3 pixels per dp, the width is 1080 minus
        // 96, giving 984.
        videoWidth = DisplayUtils.getScreenWidth(this) - DisplayUtils.dpToPx(this, 32.0F);

        videoView.setName(tag);
        videoView.setChangeScreenListener(
                () -> onChangeScreen()
        );

        ControlPanel controlPanel = new ControlPanel(this, tag);
        PlayerManager.getInstance(tag).setVideoSizeChangedListener(
                (width, height) -> onVideoSizeChanged(width, height)
        );

        // The player for this tag loops, so a selected video repeats until another one is chosen
        // or the page pauses.
        PlayerManager.getInstance(tag).setLooping(true);

        controlPanel.hideBackButton();
        controlPanel.hideProjectionButton();

        videoView.setControlPanel(controlPanel);
    }

    /**
     * Reapplies the transparent status bar after the player switches screen mode.
     */
    public final void onChangeScreen() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
    }

    /**
     * The reported size is not used; the height is always 16:9 of videoWidth, multiplied before
     * dividing, so 984 gives 8856 / 16 = 553 in integer arithmetic.
     */
    public final void onVideoSizeChanged(int width, int height) {
        videoContainer.getLayoutParams().height = videoWidth * 9/16;
    }
}
