/*
 * Column widget with a title bar and cover image, a seven-column grid of dates, and a horizontal
 * list of the selected date's articles. bind must be called to start it: it derives the layout
 * scale from the given width, stores the column and requests the dates. The dates callback selects
 * the latest date that has articles and loads them; tapping a date switches the selection and
 * reuses a per-date cache. Both inner adapters read the outer fields dates, articles, selectedDate
 * and scale directly, so those fields must be set before each notifyDataSetChanged call.
 */
package com.selveno.bdarticles.view;

import app.article.TextListPresenter;
import app.article.CommentSubmitPresenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ListCallback;

import com.selveno.bdarticles.ArticleOpener;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.activity.NewsDateActivity;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdarticles.entity.NewsDate;
import com.selveno.bdbase.view.ElementCommonTitle;
import com.selveno.bdviews.adapter.decoration.HoriSpaceItemDecoration;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CornerImageView;
import com.selveno.bdviews.text.FontTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import date.DateHelper;

import toast.ToastUtil;
import image.ImageLoader;

public class NewsDateView extends LinearLayout {

    /**
     * Stays 0 until bind; the more link does nothing unless the value is positive.
     */
    private int columnId;
    private Context context;

    private TextView yearMonthView;
    private RecyclerView dateList;
    private RecyclerView articleList;

    private DateAdapter dateAdapter;
    private ArticleAdapter2 articleAdapter;
    private TextListPresenter dateLoader;
    private CommentSubmitPresenter articleLoader;

    private ElementCommonTitle titleView;
    private BaseImageView coverView;

    private String title;
    private String coverUrl;

    // 布局单位比
    private double scale;

    private List<NewsDate> dates;
    private List<Article> articles;
    private String todayDate;
    private String selectedDate;// 选中日期
    /**
     * Keyed by date string and filled by every article response, including responses for dates
     * that are no longer selected.
     */
    private Map<String, List<Article>> articleCache = new HashMap<>();
    private RelativeLayout container;// 内容容器

    public NewsDateView(Context context) {
        this(context, null);
    }

    public NewsDateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsDateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public NewsDateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_news_date, this);

        titleView = findViewById(R.id.news_date_title);
        yearMonthView = findViewById(R.id.news_year_month);
        dateList = findViewById(R.id.news_date_list);
        articleList = findViewById(R.id.news_date_ars);
        coverView = findViewById(R.id.news_date_bg);
        container = findViewById(R.id.news_date_container);

        DateHelper dateHelper = new DateHelper();
        // Passed to the dates request as the reference date.
        todayDate = dateHelper.format("yyyy-MM-dd");
        // The header shows the current month, not the month of the selected date.
        yearMonthView.setText(dateHelper.format("yyyy-MM"));

        titleView.setMoreClick(v -> onMoreClick(context, v));

        dateAdapter = new DateAdapter();
        articleAdapter = new ArticleAdapter2();

        // Seven columns, so each row of the grid holds seven dates.
        GridLayoutManager dateLayoutManager = new GridLayoutManager(context, 7);
        dateList.setLayoutManager(dateLayoutManager);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        articleList.setLayoutManager(layoutManager);

        dateList.addItemDecoration(new HoriSpaceItemDecoration(7));
        articleList.addItemDecoration(new HoriSpaceItemDecoration(12));

        dateList.setAdapter(dateAdapter);
        articleList.setAdapter(articleAdapter);
    }

    private void onMoreClick(Context context, View view) {
        if (columnId > 0) {
            NewsDateActivity.startWithCover(context, columnId, title, coverUrl);
        }
    }

    // 加载日期文章
    private void loadArticlesOfDate(String date, int total) {
        if (articleLoader == null) {
            // Created once and reused. A single callback serves every date, telling dates apart by
            // the date it reports back.
            articleLoader = new CommentSubmitPresenter(context, new CommentSubmitPresenter.SubmitView() {
                @Override
                public void onList(List list, String date) {
                    // The response is always cached, but it is only shown if its date is still
                    // selected, so a slow reply for an earlier tap cannot replace the current
                    // list.
                    articleCache.put(date, list);
                    if (date.equals(selectedDate)) {
                        articles = list;
                        articleAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void error(int code, String msg) {
                    ToastUtil.show(msg);
                }
            });
        }

        // The date's article count from the dates list is passed as the total, alongside 1.
        articleLoader.loadTimelineArticles(columnId, date, 1, total, null);
    }

    // 加载有新闻的日期
    private void loadDates() {
        if (dateLoader == null) {
            dateLoader = new TextListPresenter(context, null, new ListCallback() {
                @Override
                public void onList(List list) {
                    // An empty list returns early and leaves dates null, so finish then hides the
                    // view.
                    if (list.isEmpty()) return;
                    dates = list;
                    int dataCount = 0;
                    // Walks backward to pick the last date with a count. For example, counts
                    // [2,0,3,0] select index 2 with count 3. selectedDate is never reset, so a
                    // repeated call that finds no counted date keeps the earlier selection.
                    for (int i = dates.size() - 1; i >= 0; i--) {
                        NewsDate date = ((NewsDate) list.get(i));
                        if (date.getCount() > 0) {// 使用最后一个有动态的日期作为默认选中
                            dataCount = date.getCount();
                            selectedDate = date.getDate();
                            break;
                        }
                    }
                    // Null only when no date has a positive count and none was selected before.
                    if (selectedDate == null) {// 拉不到日期隐藏起来
                        setVisibility(GONE);
                        return;
                    }
                    // Updates the highlight right away; the articles follow when their request
                    // returns.
                    dateAdapter.notifyDataSetChanged();
                    loadArticlesOfDate(selectedDate, dataCount);
                }

                @Override
                public void error(int code, String msg) {

                }

                @Override
                public void finish() {
                    // Hides the view whenever no dates were stored, whether the list came back
                    // empty or the request failed.
                    if (dates == null || dates.isEmpty()) {
                        setVisibility(GONE);
                    }
                }
            });
        }
        // Each bind issues a fresh request, because the presenter is reused but never skips the
        // call.
        dateLoader.loadTextList(columnId, todayDate);
    }

    public void bind(String coverUrl, String title, int columnId, int width) {
        // 按750宽度换算
        scale = width / 750d;
        container.getLayoutParams().height = (int) (scale * 385);

        this.title = title;
        this.coverUrl = coverUrl;
        titleView.setTitle(title);
        // A null cover URL skips loading, so whatever image coverView already shows remains.
        if (coverUrl != null) {
            ImageLoader.load(context, coverUrl, coverView);
        }
        this.columnId = columnId;
        loadDates();
    }

    private static class DateViewHolder extends RecyclerView.ViewHolder {
        public DateViewHolder(@NonNull View itemView) {
            super(itemView);
            weekView = itemView.findViewById(R.id.news_date_item_week);
            dayView = itemView.findViewById(R.id.news_date_item_day);
            container = itemView.findViewById(R.id.news_date_item_container);
        }

        TextView weekView;
        TextView dayView;
        LinearLayout container;
    }

    public static class ArticleViewHolder extends RecyclerView.ViewHolder {
        public ArticleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.news_date_art_title);
            coverView = itemView.findViewById(R.id.news_date_art_cover);
        }

        FontTextView titleView;
        CornerImageView coverView;
    }

    private class DateAdapter extends RecyclerView.Adapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_date_item, parent, false);
            return new DateViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((DateViewHolder) holder, position);
        }

        private void bindItem(DateViewHolder holder, int position) {
            NewsDate date = dates.get(position);
            // Each date cell is 88 by 96 design units; at scale 1.44 that becomes 126 by 138
            // pixels after truncation.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams((int) (88 * scale), (int) (96 * scale));
            holder.itemView.setLayoutParams(params);
            // The highlight is decided by string equality with selectedDate.
            holder.container.setSelected(date.getDate().equals(selectedDate));
            // Reparses the "yyyy-MM-dd" date and shows it as month.day without leading zeros.
            holder.dayView.setText(new DateHelper(date.getDate(), "yyyy-MM-dd").format("M.d"));
            holder.weekView.setText("周" + date.getWeekShort());

            holder.itemView.setOnClickListener(v -> onDateClick(date, v));
        }

        private void onDateClick(NewsDate date, View view) {
            // Dates with no articles cannot be selected.
            if (date.getCount() == 0) {
                return;
            }
            selectedDate = date.getDate();
            // A cache hit shows its list at once. On a miss, the previous list stays visible until
            // the response arrives.
            if (articleCache.get(selectedDate) == null) {
                loadArticlesOfDate(selectedDate, date.getCount());
            } else {
                articles = articleCache.get(selectedDate);
                articleAdapter.notifyDataSetChanged();
            }
            // Rebinds the whole grid so that the highlight moves to the new date.
            dateAdapter.notifyDataSetChanged();

        }

        @Override
        public int getItemCount() {
            return dates == null ? 0 : dates.size();
        }
    }

    private class ArticleAdapter2 extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_date_art_item, parent, false);
            return new ArticleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindArticle((ArticleViewHolder) holder, position);
        }

        public void bindArticle(ArticleViewHolder holder, int position) {
            Article article = articles.get(position);
            // Fresh params are created on every bind, so a recycled view drops the edge margins it
            // had before. Only the first and last items get a dp6 outer margin.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams((int) (580 * scale), (int) (160 * scale));
            if (position == 0) {
                params.leftMargin = (int) context.getResources().getDimension(com.selveno.bdviews.R.dimen.dp6);
            }
            if (position == articles.size() - 1) {
                params.rightMargin = (int) context.getResources().getDimension(com.selveno.bdviews.R.dimen.dp6);
            }
            holder.itemView.setLayoutParams(params);
            holder.titleView.setText(article.getTitle());
            // The cover is 200 by 128 design units, scaled the same way as the card.
            holder.coverView.getLayoutParams().width = (int) (200 * scale);
            holder.coverView.getLayoutParams().height = (int) (128 * scale);
            // The same loading image is used as both the placeholder and the error image.
            ImageLoader.load(context, article.getFirstCover(), holder.coverView, com.selveno.bdviews.R.mipmap.pic_loading, com.selveno.bdviews.R.mipmap.pic_loading);
            holder.itemView.setOnClickListener(v -> onArticleClick(article, v));
        }

        private void onArticleClick(Article article, View view) {
            ArticleOpener.openArticle(article, context);
        }

        @Override
        public int getItemCount() {
            return articles == null ? 0 : articles.size();
        }
    }
}
