/*
 * A strip with an icon and a ViewFlipper that shows notice titles in pages of show_count
 * single-line rows. setNotice must come first: it stores the notice, sizes the icon and fills the
 * flipper with empty placeholder pages. loadNotices then asks one of two presenters: type 1 loads
 * the notice's channels, and any other type loads articles from one channel. Both callbacks feed
 * updateArticles, which rebuilds the pages with clickable titles, shows the view and focuses
 * focusView. An empty result or an error hides the view. Each page is itemHeight tall and each row
 * gets itemHeight / showCount of it.
 */
package com.selveno.bdarticles.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;

import app.article.ElemArticlePresenter;
import app.article.TopicListPresenter;
import app.hooks.RouteDispatcher;
import com.selveno.bdarticles.ArticleOpener;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdarticles.entity.ElemArtParam;
import com.selveno.bdarticles.entity.ScrollNotice;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.text.FontTextView;
import image.ImageLoader;
import theme.ThemeAttrs;
import app.util.DisplayUtils;

import java.util.List;

/**
 * @Desc 滚动通知
 */

public class ScrolNoticeView extends LinearLayout {
    public Context context;
    public BaseImageView icon;
    public ViewFlipper flipper;
    public ScrollNotice notice;
    /**
     * Set in setNotice to 44dp in pixels; used as the page height, and divided among the rows of a
     * page.
     */
    public int itemHeight;//元素高度
    /**
     * Held in dp; converted to pixels when applied to the icon.
     */
    public int iconWidth;//图标宽度
    public ElemArticlePresenter noticeLoader;
    public int titleColor;
    public TopicListPresenter channelLoader;
    public float textSize;
    /**
     * Made focusable and given focus once titles load.
     */
    public View focusView;//需要获得焦点的View

    public ScrolNoticeView(Context context) {
        this(context, null);
    }

    public ScrolNoticeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrolNoticeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ScrolNoticeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.element_scroll_notice, this);
        icon = findViewById(R.id.icon);
        flipper = findViewById(R.id.sroll_banner);

        // The theme colour and text size are read once at construction, with 17 as the fallback
        // size; every row created later reuses them.
        titleColor = ThemeAttrs.getColor(context,com.selveno.bdviews.R.attr.titleColor);
        textSize = ThemeAttrs.getFloat(context,com.selveno.bdviews.R.attr.textSize,17f);
        // Any load error hides the whole strip.
        noticeLoader = new ElemArticlePresenter(context, null, new ElemArticlePresenter.ElemCallback() {
            @Override
            public void onSuccess(List list) {
                updateArticles(list);
            }

            @Override
            public void finish() {

            }

            @Override
            public void error(int code, String msg) {
                setVisibility(GONE);
            }
        });

        channelLoader = new TopicListPresenter(context, null, new TopicListPresenter.TopicListView() {
            @Override
            public void onLoaded(List list) {
                updateArticles(list);
            }

            @Override
            public void error(int code, String msg) {
                setVisibility(GONE);
            }
        });

    }

    /**
     * 加载通知
     */
    public void loadNotices() {

        // Type 1 loads the notice's channel list. Other types load up to total_count articles from
        // channel_id, with no pictures and order type 1.
        if (notice.getType() == 1) {//类型
            channelLoader.loadTopics(notice.getChannels());
        } else {
            ElemArtParam param = new ElemArtParam();
            param.setChannelId(notice.getChannel_id());
            param.setSize(notice.getTotal_count());
            param.setNeedpic(false);
            param.setOrderType(1);
            noticeLoader.loadElemArticles(param);
        }
    }

    //显示新闻
    public final void showArticles(List<Article> articles) {

        // Hides the view, but an empty list still passes through the page building below.
        if (articles.isEmpty()) {
            setVisibility(GONE);
        }

        int showCount = notice.getShow_count(), total = articles.size();
        // This is the ceiling of total / showCount. With 5 titles and showCount 2: 5 % 2 = 1, so 5
        // / 2 + 1 = 3 pages, the last holding one row.
        int pageSize = total % showCount == 0 ? total / showCount : total / showCount + 1;
        int index = 0;
        // Clears the placeholder pages from setNotice, or pages from an earlier load, so repeated
        // loads do not stack.
        flipper.removeAllViews();
        for (int i = 0; i < pageSize; i++) {

            LinearLayout pageView = new LinearLayout(context);
            pageView.setOrientation(VERTICAL);
            LinearLayout.LayoutParams pageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
            pageView.setLayoutParams(pageParams);
            pageView.setGravity(Gravity.CENTER_VERTICAL);
            for (int j = 0; j < showCount; j++) {


                // Stops the inner loop early, so only the last page can hold fewer than showCount
                // rows.
                if (index >= total) {//全部加载完毕
                    break;
                }
                FontTextView note = new FontTextView(context);
                note.setTextColor(titleColor);
                note.setTextSize(textSize);
                note.setMaxLines(1);
                note.setText(articles.get(index).getTitle());
                // Integer division sets the row height: with itemHeight 132 px and showCount 2,
                // each row is 66 px tall.
                note.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight / showCount));
                note.setGravity(Gravity.CENTER_VERTICAL);
                // A final copy of the running index lets each listener keep its own row's article
                // while index keeps advancing.
                final int ids = index;
                note.setOnClickListener(new OnClickListener() {//打开文章
                    @Override
                    public void onClick(View v) {
                        // The type is read from the current notice at click time. Type 1 rows open
                        // the article's channel; other rows open the article itself.
                        if(notice.getType() == 1) {//打开频道

                            RouteDispatcher.openChannel(articles.get(ids).getChannelId(), context);
                        }else {
                            ArticleOpener.openArticle(articles.get(ids), context);
                        }

                    }
                });
                pageView.addView(note);
                index++;
            }

            flipper.addView(pageView);
        }

    }

    public void setNotice(ScrollNotice notice, View focusView) {
        // A null notice hides the strip and leaves the earlier fields unchanged.
        if (notice == null) {
            setVisibility(GONE);
            return;
        }
        this.notice = notice;
        this.focusView = focusView;
        // picWith is halved when present, so 88 becomes 44dp. When it is missing the width falls
        // back to 44dp.
        iconWidth = notice.getPicWith() == null ? 44 : notice.getPicWith() / 2;
        int showCount = notice.getShow_count(), total = notice.getTotal_count();
        // The page height is fixed at 44dp whatever the notice holds.
        itemHeight = DisplayUtils.dpToPx(context, 44);

        // Sets the width on the icon's existing layout params object.
        icon.getLayoutParams().width = DisplayUtils.dpToPx(context, iconWidth);

        if (notice.getPic() != null) {
            ImageLoader.loadRounded(context, notice.getPic(), icon, R.drawable.bg_gray, 3);
        }
        // Uses the same ceiling as showArticles but counts total_count. It builds blank,
        // non-clickable pages so the flipper has its shape before data arrives.
        int pageSize = total % showCount == 0 ? total / showCount : total / showCount + 1;
        int index = 0;

        // One LayoutParams instance is shared by every placeholder row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight / showCount);
        for (int i = 0; i < pageSize; i++) {

            LinearLayout pageView = new LinearLayout(context);
            pageView.setOrientation(VERTICAL);
            LinearLayout.LayoutParams pageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
            pageView.setLayoutParams(pageParams);
            pageView.setGravity(Gravity.CENTER_VERTICAL);
            for (int j = 0; j < showCount; j++) {

                if (index >= total) {//全部加载完毕
                    break;
                }
                FontTextView note = new FontTextView(context);
                note.setTextColor(titleColor);
                note.setTextSize(textSize);
                note.setMaxLines(1);
                note.setText("");
                note.setLayoutParams(params);
                note.setGravity(Gravity.CENTER_VERTICAL);
                pageView.addView(note);
                index++;
            }

            flipper.addView(pageView);
        }
    }

    //加载文章到view上
    public final void updateArticles(List<Article> list) {
        // A null or empty list hides the strip. A non-empty one rebuilds the pages, shows the
        // strip and then moves focus.
        if (list != null && !list.isEmpty()) {
            showArticles(list);
            setVisibility(VISIBLE);
            if (focusView != null) {
                // In touch mode, requestFocus only succeeds on a view that is focusable in touch
                // mode, so both flags are set first.
                focusView.setFocusable(true);
                focusView.setFocusableInTouchMode(true);
                focusView.requestFocus();
            }


        } else {
            setVisibility(GONE);
        }

    }
}
