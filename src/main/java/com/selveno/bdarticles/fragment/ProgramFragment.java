/*
 * Runs a program-schedule page: it fetches a list of dates, shows them in a horizontal selector,
 * and for the chosen date fetches a video URL and its articles, then plays the video and lists the
 * articles. Control flows from onViewReady to loadDates(null), then to onDateResult, which selects
 * the first date and calls loadArticles, then to onDateData, which stores the URL and articles.
 * The two adapters, the calendar and playback share dateList, selectedIndex, articles and
 * videoUrl. The resumed flag is set in onPageResumed and cleared on hide, pause, stop and detach,
 * and it decides whether a newly loaded URL starts playing. A one-thread scheduler reports to
 * resultLauncher that scrolling has stopped once the article list has been still for more than 2
 * seconds.
 */
package com.selveno.bdarticles.fragment;

import app.article.ProgramDatePresenter;
import app.article.ProgramDateResultPresenter;
import app.callback.ObjectCallback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.selveno.bdarticles.ArticleOpener;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdarticles.entity.ProgramDate;
import com.selveno.bdarticles.entity.ProgramDateData;
import com.selveno.bdarticles.entity.ProgramDateResult;
import com.selveno.bdarticles.view.ProgramMonthView;
import com.selveno.bdbase.fragment.PageFragment;
import com.selveno.bdplayer.pannel.ControlPanel;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.bdviews.adapter.decoration.HoriSpaceItemDecoration;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.selveno.bdviews.text.FontTextView;

import date.DateHelper;

import app.util.DisplayUtils;

import image.ImageLoader;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import playback.PlayerManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import statusbar.StatusBarUtil;

import toast.ToastUtil;

/**
 * 节目单
 */
public class ProgramFragment extends PageFragment implements View.OnClickListener, OnRefreshListener {

    /**
     * Key for the player: every PlayerManager.getInstance call in this class and both
     * videoView.setName calls pass this same class simple name.
     */
    public final String tag = getClass().getSimpleName();

    public VideoView videoView;
    public RecyclerView dateSelector;
    public RecyclerView articleList;
    public LinearLayout calendarButton;
    public CustomSmartRefreshLayout refreshLayout;

    public ProgramDatePresenter articleRequest;
    public ProgramDateResultPresenter programDateRequest;

    /**
     * Raw list of ProgramDate items, cast on each read. Each date result replaces it, and it may
     * be null or empty.
     */
    public List dateList;
    /**
     * URL of the selected date's video, null until the first article result. playVideo compares it
     * with videoView.getData() to choose between resume and restart.
     */
    public String videoUrl;
    public List articles;

    /**
     * minDate and maxDate use the "yyyy-MM-dd" pattern, and showCalendar bounds its month range
     * with them.
     */
    public String minDate;
    public String maxDate;

    public DateAdapter dateAdapter;
    public ArticleAdapter2 articleAdapter;
    public ProgramMonthView monthView;

    /**
     * Index into dateList of the highlighted date. Each date result resets it to 0, and a date
     * click sets it.
     */
    public int selectedIndex = 0;
    /**
     * Width the video is forced to, with height width*9/16. For example, a 1080 px screen at
     * density 3 loses 96 px, giving 984 x 553 (984*9 = 8856, and 8856/16 = 553.5 is truncated).
     */
    public int videoWidth;

    /**
     * Written on the main thread by the scroll listener and read on the scheduler thread by
     * onIdleCheck.
     */
    public long lastScrollTime;
    public ScheduledExecutorService scheduler;

    /**
     * True only between onPageResumed and the next hide, pause, stop or detach. onDateData starts
     * playback only while it is true.
     */
    public boolean resumed = false;

    @Override
    public void initView(View view) {
        videoView = view.findViewById(R.id.video_view);
        dateSelector = view.findViewById(R.id.date_selector);
        articleList = view.findViewById(R.id.article_list);
        calendarButton = view.findViewById(R.id.calendar_btn);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        videoView.setName(tag);
    }

    @Override
    public void setUserVisible(boolean isVisibleToUser) {
        super.setUserVisible(isVisibleToUser);
        // Hiding pauses the player and clears resumed, so a late article result does not start
        // playback on a hidden page.
        if (!isVisibleToUser) {
            PlayerManager.getInstance(tag).pause();
            resumed = false;
        }
    }

    @Override
    public void onPageResumed() {
        // resumed is set before playVideo, because playVideo returns early when no URL has arrived
        // yet and onDateData then starts playback.
        resumed = true;
        playVideo();
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // reverseLayout is true, so item 0 sits at the right end of the strip.
        LinearLayoutManager layoutManager = new LinearLayoutManager(baseActivity, RecyclerView.HORIZONTAL, true);
        dateSelector.setLayoutManager(layoutManager);
        dateAdapter = new DateAdapter();
        dateSelector.setAdapter(dateAdapter);
        dateSelector.addItemDecoration(new HoriSpaceItemDecoration(20));
        articleList.setLayoutManager(new LinearLayoutManager(baseActivity));
        articleAdapter = new ArticleAdapter2();
        articleList.setAdapter(articleAdapter);
        articleList.addItemDecoration(new DividerLine(baseActivity, getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp16)));
        initVideoPlayer();
        initScrolling();
        refreshLayout.setOnRefreshListener(this);
        // The first load passes null as the date text, the same value pull-to-refresh uses.
        loadDates(null);
    }

    private void initVideoPlayer() {
        // Screen width minus 32 dp of margin, converted to pixels.
        videoWidth = DisplayUtils.getScreenWidth(baseActivity) - DisplayUtils.dpToPx(baseActivity, 32.0F);
        videoView.setName(tag);
        videoView.setChangeScreenListener(this::toggleFullScreen);
        ControlPanel panel = new ControlPanel(baseActivity, tag);
        // The listener ignores the reported size and always applies the fixed 16:9 box (see
        // onVideoSizeChanged).
        PlayerManager.getInstance(tag).setVideoSizeChangedListener(this::onVideoSizeChanged);
        panel.hideBackButton();
        panel.hideProjectionButton();
        videoView.setControlPanel(panel);
    }

    private void initScrolling() {
        lastScrollTime = System.currentTimeMillis();
        // Any earlier scheduler is shut down first, so repeated calls leave only one idle checker
        // running.
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
        scheduler = Executors.newScheduledThreadPool(1);
        // The first check runs after 1 second, then each check runs 1 second after the previous
        // one ends.
        scheduler.scheduleWithFixedDelay(this::onIdleCheck, 1, 1, TimeUnit.SECONDS);
        articleList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll event refreshes the timestamp and reports scrolling as true.
                lastScrollTime = System.currentTimeMillis();
                if (resultLauncher != null) {
                    resultLauncher.setScrolling(true, ProgramFragment.this);
                }
            }
        });
    }

    private void playVideo() {
        // Without a view or a URL there is nothing to play. onDateData calls again once a URL
        // arrives.
        if (videoView == null || videoUrl == null) {
            return;
        }

        // If the same URL is already loaded, the player resumes. Otherwise the old player is
        // released, a new ExoPlayer is installed under the same tag, and the view is set up and
        // started.
        if (videoUrl.equals(videoView.getData())) {
            PlayerManager.getInstance(tag).resume();
        } else {
            PlayerManager.getInstance(tag).release();
            PlayerManager.getInstance(tag).setPlayer(new ExoPlayer(baseActivity, tag));
            videoView.setUp(videoUrl);
            videoView.start();
        }
    }

    public final void toggleFullScreen() {
        if (baseActivity == null) {
            return;
        }
        // Only the status bar changes: it becomes transparent with the trans_0 colour.
        StatusBarUtil.setTransparent(baseActivity);
        StatusBarUtil.setStatusBarColor(baseActivity, com.selveno.bdviews.R.color.trans_0);
    }

    public final void onVideoSizeChanged(int w, int h) {
        // w and h are ignored, and the size always derives from videoWidth.
        videoView.setVideoSize(videoWidth, videoWidth * 9 / 16);
    }

    // 超过 2 秒未滚动时通知停止滚动
    public final void onIdleCheck() {
        // Runs on the scheduler thread. If the last scroll was at 10000 ms, a check at 12001 ms
        // gives 2001 > 2000 and reports scrolling false. The report repeats every second while the
        // list stays idle.
        if (System.currentTimeMillis() - lastScrollTime > 2000) {
            if (resultLauncher != null) {
                resultLauncher.setScrolling(false, this);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_program;
    }

    @Override
    public void onClick(View v) {
        // The calendar button has this listener only after a non-empty date result.
        if (v == calendarButton) {
            showCalendar();
        }
    }

    public final void showCalendar() {
        // The month view is built once, so its month range comes from minDate and maxDate as they
        // stood on the first open.
        if (monthView == null) {
            monthView = new ProgramMonthView(baseActivity, pageId);
            // Each bound is reparsed as "yyyy-MM-dd" and reformatted to "yyyy-MM", dropping the
            // day.
            monthView.setMonthRange(new DateHelper(minDate, "yyyy-MM-dd").format("yyyy-MM"), new DateHelper(maxDate, "yyyy-MM-dd").format("yyyy-MM"));
            // Picking a date reloads the whole date list from that date's text, which resets the
            // selection to index 0.
            monthView.setOnDateSelectListener(this::loadDates);
        }

        // Safe to index, because the button is only clickable when dateList is non-empty and
        // selectedIndex is within it.
        ProgramDate date = (ProgramDate) dateList.get(selectedIndex);
        monthView.setDate(date.getYearNum(), date.getMonthNum(), date.getDayNum());
        monthView.show();
    }

    @Override
    public void readArguments(Bundle args) {
        super.readArguments(args);
    }

    public static ProgramFragment newInstance(Bundle args) {
        ProgramFragment fragment = new ProgramFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public final void loadDates(String dateText) {
        if (programDateRequest == null) {
            // The presenter is built once and reused on every reload. On success the refresh is
            // ended later, either by the article request's finish or by the empty-list branch in
            // onDateResult.
            programDateRequest = new ProgramDateResultPresenter(baseActivity, this, new ObjectCallback() {
                @Override
                public void onResult(Object result) {
                    onDateResult((ProgramDateResult) result);
                }

                @Override
                public void finish() {

                }

                @Override
                public void error(int code, String msg) {
                    ToastUtil.show(msg);
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                }
            });
        }

        programDateRequest.loadProgramDateResult(pageId, dateText);
    }

    /**
     * The order matters here: reset the selection to 0 before notifying the adapter so the first
     * item is drawn selected, then load that date's articles. An empty list has no articles to
     * load: the list is cleared, the refresh ends here and the calendar stays shut.
     */
    private void onDateResult(ProgramDateResult dateResult) {
        minDate = dateResult.getMin();
        maxDate = dateResult.getMax();
        dateList = dateResult.getList();

        selectedIndex = 0;
        dateAdapter.notifyDataSetChanged();
        // Position 0 is the right-hand end because the layout is reversed.
        dateSelector.scrollToPosition(0);
        if (dateList == null || dateList.isEmpty()) {
            articles = null;
            articleAdapter.notifyDataSetChanged();
            // With no dates the calendar has nothing to preselect, so its button is disabled.
            calendarButton.setOnClickListener(null);
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
            return;
        }
        // Opens the first date's articles. Its finish callback ends the pending refresh.
        loadArticles(((ProgramDate) dateList.get(0)).getId());
        calendarButton.setOnClickListener(this);
    }

    public final void loadArticles(int id) {

        if (articleRequest == null) {
            // Built once and reused. finish ends the refresh after any outcome, while error only
            // shows the message.
            articleRequest = new ProgramDatePresenter(baseActivity, this, new ObjectCallback() {
                @Override
                public void onResult(Object result) {
                    onDateData((ProgramDateData) result);
                }

                @Override
                public void finish() {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                }

                @Override
                public void error(int code, String msg) {
                    ToastUtil.show(msg);
                }
            });
        }

        articleRequest.loadProgramDate(id);
    }

    private void onDateData(ProgramDateData data) {
        // Each result replaces the URL and articles of the previous date.
        videoUrl = data.getUrl();
        articles = data.getArticles();
        articleAdapter.notifyDataSetChanged();

        if (resumed) {
            playVideo();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads the dates from scratch, so the selection returns to the first
        // date.
        loadDates(null);
    }

    @Override
    public void onDetach() {
        // Stops the idle checker and nulls it, so nothing keeps calling into the detached
        // fragment.
        PlayerManager.getInstance(tag).pause();
        resumed = false;
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
        super.onDetach();
    }

    @Override
    public void onPause() {
        // onPause and onStop both pause and clear resumed, so a pending article result will not
        // autoplay.
        PlayerManager.getInstance(tag).pause();
        resumed = false;
        super.onPause();
    }

    @Override
    public void onStop() {
        PlayerManager.getInstance(tag).pause();
        resumed = false;
        super.onStop();
    }

    /**
     * Reads the outer dateList and selectedIndex directly, so callers must notify it after
     * changing either.
     */
    public class DateAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public DateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.program_date_item, parent, false);
            return new DateViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindDate((DateViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return dateList != null ? dateList.size() : 0;
        }

        public void bindDate(DateViewHolder holder, int position) {
            ProgramDate date = (ProgramDate) dateList.get(position);
            // Label is month.day without padding: month 3, day 7 shows "3.7".
            holder.dateText.setText(date.getMonthNum() + "." + date.getDayNum());
            // The selected state drives the item's highlight for the chosen index.
            holder.itemView.setSelected(position == selectedIndex);
            holder.itemView.setOnClickListener(view -> onDateClick(holder, date, view));
        }

        public final void onDateClick(DateViewHolder holder, ProgramDate date, View view) {
            // Uses the holder's position at click time, not the position captured at bind time.
            selectedIndex = holder.getAbsoluteAdapterPosition();
            loadArticles(date.getId());
            // A full rebind moves the highlight from the old item to the new one.
            notifyDataSetChanged();
            dateSelector.scrollToPosition(selectedIndex);
        }
    }

    /**
     * Lists the selected date's articles from the outer articles field. A null list shows as
     * empty.
     */
    public class ArticleAdapter2 extends RecyclerView.Adapter {

        @NonNull
        @Override
        public ArticleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.program_art_item, parent, false);
            return new ArticleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindArticle((ArticleViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return articles == null ? 0 : articles.size();
        }

        public void bindArticle(ArticleViewHolder holder, int position) {
            Article article = (Article) articles.get(position);
            holder.title.setText(article.getTitle());
            // Shows only the hour and minute of the publish time.
            holder.time.setText(new DateHelper(article.getPublishedTime()).format("HH:mm"));
            // The same loading image serves as both the placeholder and the error image.
            ImageLoader.load(baseActivity, article.getFirstCover(), holder.cover,
                    com.selveno.bdviews.R.mipmap.pic_loading, com.selveno.bdviews.R.mipmap.pic_loading);
            // A tap opens the article through ArticleOpener with the hosting activity.
            holder.itemView.setOnClickListener(view -> onArticleClick(article, view));
        }

        private void onArticleClick(Article article, View view) {
            ArticleOpener.openArticle(article, baseActivity);
        }
    }

    /**
     * Holds the date label of one selector item.
     */
    public static class DateViewHolder extends RecyclerView.ViewHolder {

        public TextView dateText;

        public DateViewHolder(@NonNull View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.date);
        }
    }

    /**
     * Holds the cover, title and time views of one article row.
     */
    public static class ArticleViewHolder extends RecyclerView.ViewHolder {

        public BaseImageView cover;
        public FontTextView title;
        public TextView time;

        public ArticleViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.program_art_cover);
            title = itemView.findViewById(R.id.program_art_title);
            time = itemView.findViewById(R.id.program_art_time);
        }
    }
}
