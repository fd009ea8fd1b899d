/*
 * A tabbed industry section made of a horizontal row of channel tabs over a vertical list of
 * article titles for the selected channel. setTabs starts it: it stores the tabs, sizes them and
 * loads the first channel. Tapping a tab calls selectChannel, which shows a cached list or fetches
 * one. Fetched lists are trimmed or padded to a fixed length and cached per channel id. A result
 * is shown only if its channel is still the selected one. The arrow opens the selected channel.
 */
package com.selveno.bdarticles.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.ArticleOpener;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdarticles.entity.ElemArtParam;
import com.selveno.bdarticles.entity.IndustryItem;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.text.FontTextView;

import app.article.ElemArticleLoader;
import app.hooks.RouteDispatcher;

import app.util.DisplayUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndustryView extends LinearLayout implements View.OnClickListener {

    public Context context;
    public RecyclerView tabRecycler;
    public RecyclerView articleRecycler;
    public IndustryTabAdapter tabAdapter;
    public IndustryArticleAdapter articleAdapter;
    /**
     * The list the article adapter reads, pointing at the cached list of the selected channel.
     */
    public List<Article> articles;
    /**
     * Zero means no channel is selected; the arrow click checks for it.
     */
    public int selectedChannelId = 0;
    /**
     * Keyed by channel id; setTabs clears it, and a failed load leaves no entry, so the next
     * selection of that channel fetches again.
     */
    public final Map<Integer, List<Article>> articleCache = new HashMap<>();
    public float smallTextSize;
    public float largeTextSize;
    /**
     * Despite its name, used as the number of article rows per channel, both as the request size
     * and as the length lists are trimmed or padded to.
     */
    public int tabWidth;
    /**
     * Pixel width of one tab; setTabs sizes it so four tabs fill the given width.
     */
    public int itemWidth;
    public List<IndustryItem> tabItems;

    public BaseImageView arrowView;

    public IndustryView(Context context) {
        this(context, null);
    }

    public IndustryView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndustryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public IndustryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.element_industry, this);
        tabRecycler = (RecyclerView) this.findViewById(R.id.industry_tab);
        articleRecycler = (RecyclerView) this.findViewById(R.id.industry_list);
        arrowView = (BaseImageView) this.findViewById(R.id.industry_arrow);
        // The dimensions come back in pixels and are turned into sp, because
        // TextView.setTextSize(float) takes sp.
        smallTextSize = DisplayUtils.px2sp(context, context.getResources().getDimension(com.selveno.bdviews.R.dimen.font_size_13sp));
        largeTextSize = DisplayUtils.px2sp(context, context.getResources().getDimension(com.selveno.bdviews.R.dimen.font_size_16sp));
        tabRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        tabAdapter = new IndustryTabAdapter();
        tabRecycler.setAdapter(tabAdapter);
        articleRecycler.setLayoutManager(new LinearLayoutManager(context));
        articleAdapter = new IndustryArticleAdapter();
        articleRecycler.setAdapter(articleAdapter);
        arrowView.setOnClickListener(this);
    }

    /**
     * The tab adapter is refreshed in both branches so the selection indicator moves at once, even
     * while a fetch is still running.
     */
    public final void selectChannel(int channelId) {
        selectedChannelId = channelId;
        if (articleCache.get(channelId) == null) {
            loadArticles(selectedChannelId);
        } else {
            articles = articleCache.get(selectedChannelId);
            articleAdapter.notifyDataSetChanged();
        }
        tabAdapter.notifyDataSetChanged();
    }

    public ElemArticleLoader articleLoader;

    /**
     * The loader is created once, and its callback gets the channel id back. Replies that arrive
     * out of order are therefore cached under the right channel.
     */
    public final void loadArticles(int channelId) {
        if (articleLoader == null) {
            articleLoader = new ElemArticleLoader(
                    context,
                    new ElemArticleLoader.ChannelCallback() {
                        @Override
                        public void onSuccess(List articles, int channelId) {
                            if (articles != null) {
                                // trim or pad with empty entries to the configured count
                                if (articles.size() > tabWidth) {
                                    // subList returns a view of the first tabWidth entries, so a
                                    // reply of 8 with tabWidth 5 keeps entries 0 to 4.
                                    articles = articles.subList(0, tabWidth);
                                } else if (articles.size() < tabWidth) {
                                    // For example, tabWidth 5 and 3 results give 2 padding
                                    // articles with empty titles, which keeps the list at a fixed
                                    // height.
                                    int missing = tabWidth - articles.size();
                                    for (int i = 0; i < missing; i++) {
                                        Article article = new Article();
                                        article.setTitle("");
                                        articles.add(article);
                                    }
                                }
                                articleCache.put(channelId, articles);
                                // A reply for a channel the user has already left is cached but
                                // not shown.
                                if (channelId == selectedChannelId) {
                                    IndustryView.this.articles = articles;
                                    articleAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void error(int code, String message) {
                        }

                        @Override
                        public void finish() {
                        }
                    }
            );
        }
        ElemArtParam param = new ElemArtParam();
        param.setChannelId(channelId);
        param.setNeedpic(false);
        param.setSize(tabWidth);
        param.setOrderType(1);
        articleLoader.loadChannelArticles(param);
    }

    /**
     * Does nothing when the count is zero or the channel list is empty. Otherwise it resets the
     * cache and the selection, so earlier channels' lists are dropped.
     */
    public void setTabs(int widthNum, List<IndustryItem> channels, int width) {
        if (widthNum != 0 && !channels.isEmpty()) {
            tabWidth = widthNum;
            tabItems = channels;
            // Takes 7dp of side padding off, then splits into four. For example, 1080px wide at 3x
            // density gives (1080 - 21) / 4 = 264px per tab with integer division.
            itemWidth = (width - DisplayUtils.dpToPx(context, 7)) / 4;
            articleCache.clear();
            selectedChannelId = channels.get(0).getChannelId();
            tabAdapter.notifyDataSetChanged();
            loadArticles(selectedChannelId);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == arrowView && selectedChannelId != 0) {
            RouteDispatcher.openChannel(selectedChannelId, context);
        }
    }

    public class IndustryTabAdapter extends RecyclerView.Adapter<TabHolder> {

        /**
         * Routes the tap to the outer view, which owns the selection and the cache.
         */
        public final void onTabClick(IndustryItem item, View view) {
            selectChannel(item.getChannelId());
        }

        @Override
        public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_industry_tab, parent, false);
            return new TabHolder(root);
        }

        public void bindTab(TabHolder holder, int position) {
            IndustryItem item = tabItems.get(position);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.outView.getLayoutParams();
            params.width = itemWidth;
            if (position == 0) {
                // Only the first and last tabs get an extra 3.5dp margin on their outer side.
                params.leftMargin = DisplayUtils.dpToPx(context, 3.5f);
            }
            if (position == tabItems.size() - 1) {
                params.rightMargin = DisplayUtils.dpToPx(context, 3.5f);
            }
            // Keeps a 75:44 aspect ratio after taking 17dp off. For example, itemWidth 264 at 3x
            // density gives (264 - 51) * 44 / 75 = 124.96, which truncates to 124px.
            holder.containerView.getLayoutParams().height = (int) ((itemWidth - DisplayUtils.dpToPx(context, 17)) * 44.0 / 75);
            String t = item.getTitle();
            // Titles are cut to four characters. Anything longer than two characters is split
            // after the second onto a new line in the smaller size, so "ABCD" becomes "AB\nCD" and
            // "ABC" becomes "AB\nC". Titles of two characters or fewer use the large size.
            if (t.length() > 4) {
                t = t.substring(0, 4);
            }
            if (t.length() > 2) {
                t = t.substring(0, 2) + "\n" + t.substring(2);
                holder.textView.setTextSize(smallTextSize);
            } else {
                holder.textView.setTextSize(largeTextSize);
            }
            holder.textView.setText(t);
            // INVISIBLE rather than GONE keeps each tab the same height whether it is selected or
            // not.
            holder.indicatorView.setVisibility(item.getChannelId() == selectedChannelId ? VISIBLE : INVISIBLE);
            holder.itemView.setOnClickListener(view -> onTabClick(item, view));
        }

        @Override
        public int getItemCount() {
            // Returns zero until setTabs has supplied tabs.
            return tabItems == null ? 0 : tabItems.size();
        }

        @Override
        public void onBindViewHolder(TabHolder holder, int position) {
            bindTab(holder, position);
        }
    }

    public static class TabHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public BaseImageView indicatorView;
        public RelativeLayout containerView;
        public LinearLayout outView;

        public TabHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.industry_tab_text);
            indicatorView = (BaseImageView) itemView.findViewById(R.id.industry_tab_indicator);
            containerView = (RelativeLayout) itemView.findViewById(R.id.industry_tab_container);
            outView = (LinearLayout) itemView.findViewById(R.id.industry_tab_out);
        }
    }

    public class IndustryArticleAdapter extends RecyclerView.Adapter<ArticleTitleHolder> {
        @Override
        public ArticleTitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_industry_item, parent, false);
            return new ArticleTitleHolder(root);
        }

        public void bindArticle(ArticleTitleHolder holder, int position) {
            // Reads the outer field, so it always binds against the list of the currently selected
            // channel.
            Article article = articles.get(position);
            holder.titleView.setText(article.getTitle());
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleOpener.openArticle(article, context);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns zero before the first list arrives.
            return articles == null ? 0 : articles.size();
        }

        @Override
        public void onBindViewHolder(ArticleTitleHolder holder, int position) {
            bindArticle(holder, position);
        }
    }

    public static class ArticleTitleHolder extends RecyclerView.ViewHolder {
        public FontTextView titleView;

        public ArticleTitleHolder(View itemView) {
            super(itemView);
            titleView = (FontTextView) itemView.findViewById(R.id.industry_article_title);
        }
    }
}
