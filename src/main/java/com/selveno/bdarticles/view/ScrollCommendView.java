/*
 * A titled, endlessly repeating horizontal strip of recommended articles for one ContentItem. bind
 * must run before anything else: it resets articles, styles the title bar (white for dark mode),
 * wires "more", picks the item layout and spacing from type, installs a new adapter and calls
 * loadArticles. The presenter callback stores the results, jumps to a position deep in the list
 * and calls start on the AutoPollRecyclerView. An empty result or an error hides the view. The
 * adapter reports Integer.MAX_VALUE items and maps each position back with modulo, so the same
 * articles cycle.
 */
package com.selveno.bdarticles.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.article.ElemArticlePresenter;
import app.hooks.RouteDispatcher;
import com.selveno.bdarticles.ArticleOpener;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.activity.DigitalVideoActivity;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdarticles.entity.ContentItem;
import com.selveno.bdarticles.entity.ElemArtParam;
import com.selveno.bdbase.view.ElementCommonTitle;
import com.selveno.bdviews.adapter.decoration.HoriSpaceItemDecoration;
import com.selveno.bdviews.image.CornerImageView;
import com.selveno.bdviews.list.AutoPollRecyclerView;
import com.selveno.bdviews.text.FontTextView;
import image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ScrollCommendView extends LinearLayout {

    public Context context;
    public ElemArticlePresenter loader;
    public ScrollCommendAdapter adapter;
    /**
     * Read by onCreateViewHolder, so it must be settled before the adapter inflates rows. Only
     * types 2 and 3 change it from this default.
     */
    public int layoutRes = R.layout.item_scroll_commend_horizontal;
    public ContentItem item;
    public AutoPollRecyclerView listView;
    /**
     * Null until bind; getItemCount and bindItem dereference it.
     */
    public List<Article> articles;
    public ElementCommonTitle titleView;
    public boolean isDark;

    public ScrollCommendView(Context context) {
        this(context, null);
    }

    public ScrollCommendView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollCommendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ScrollCommendView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_scroll_commend, this);
        listView = findViewById(R.id.list);
        titleView = findViewById(R.id.title_container);
        listView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL,
                false));
        loader = new ElemArticlePresenter(context, null, new ElemArticlePresenter.ElemCallback() {
            @Override
            public void onSuccess(List list) {
                if (list == null || list.isEmpty()) {
                    setVisibility(GONE);
                } else {
                    articles = list;
                    adapter.notifyDataSetChanged();
                    int size = list.size();
                    // The jump lands on a multiple of size, so the first visible item is article 0
                    // with earlier positions still available. With 7 articles: 100 / 7 = 14, and 7
                    // × 14 = 98, where 98 % 7 = 0. With 150 articles: 100 / 150 = 0, raised to 1,
                    // giving position 150.
                    int num = Math.max(100 / size, 1);
                    listView.scrollToPosition(size * num);
                    // start is called only after the data and the jump position are in place.
                    listView.start();

                    setVisibility(VISIBLE);
                }
            }

            @Override
            public void finish() {

            }

            @Override
            public void error(int code, String msg) {
                setVisibility(GONE);
            }
        });

    }

    //打开更多
    public final void openMore(boolean isDark, ContentItem item, View v) {
        // Dark mode opens DigitalVideoActivity for the channel with type 1; otherwise the generic
        // channel route is used.
        if (isDark) {
            DigitalVideoActivity.startWithType(context, item.getChannelId(), 1);
        } else {
            RouteDispatcher.openChannel(item.getChannelId(), context);
        }
    }


    /**
     * 加载文章
     */
    public void loadArticles() {
        ElemArtParam param = new ElemArtParam();
        param.setChannelId(item.getChannelId());
        param.setSize(item.getCount());
        param.setNeedpic(true);
        // Random grab maps to order type 2; otherwise order type 1 is used.
        param.setOrderType(item.isRandomGrab() ? 2 : 1);
        loader.loadElemArticles(param);
    }

    public void bind(ContentItem item, int type, boolean isDark) {
        this.item = item;
        this.isDark = isDark;
        // A fresh empty list makes getItemCount return 0 until the load completes, instead of
        // failing on null.
        articles = new ArrayList<>();


        if (isDark) {//夜间模式
            // Only dark mode recolours the title bar; otherwise it keeps the colours it already
            // has.
            titleView.setTitleColor(Color.WHITE);
            titleView.setMoreColor(Color.WHITE);
            titleView.setMoreArrow(R.mipmap.element_right_arrow_white);
        }
        //标题
        if (item.isShowTitle()) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setTitle(item.getTitle());

        } else {
            titleView.setVisibility(View.GONE);
        }
        //更多
        if (item.isShowMore() && item.getChannelId() != -1) {

            // "More" is shown only when the item asks for it and has a real channel (not -1),
            // because openMore needs that channel id.
            titleView.setMoreVisible(true);
            titleView.setMoreClick(v -> openMore(isDark, item, v));
        } else {
            titleView.setMoreVisible(false);
        }


        //列表样式
        if (type == 2) {
            // Type 2 uses horizontal item layouts with spacing 12. Type 3 uses vertical ones with
            // spacing 10. Any other type keeps the current layoutRes and adds no spacing.
            layoutRes = isDark ? R.layout.item_scroll_commend_horizontal_dark : R.layout.item_scroll_commend_horizontal;
            listView.addItemDecoration(new HoriSpaceItemDecoration(12));
        } else if (type == 3) {
            layoutRes = isDark ? R.layout.item_scroll_commend_vertical_dark : R.layout.item_scroll_commend_vertical;
            listView.addItemDecoration(new HoriSpaceItemDecoration(10));
        }

        // A new adapter is created after layoutRes is chosen, so the rows it creates inflate that
        // layout.
        adapter = new ScrollCommendAdapter();
        listView.setAdapter(adapter);
        loadArticles();
    }


    public class ScrollCommendAdapter extends RecyclerView.Adapter<CommendViewHolder> {

        @Override
        public CommendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            return new CommendViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CommendViewHolder holder, int position) {
            bindItem(holder, position);
        }

        public void bindItem(CommendViewHolder holder, int position) {

            // The position wraps onto the list: with 7 articles, position 98 shows article 0 and
            // position 100 shows article 2.
            final int ids = position % articles.size();
            Article article = articles.get(ids);

            ImageLoader.load(context, article.getFirstCover(), holder.cover, com.selveno.bdviews.R.mipmap.pic_loading, com.selveno.bdviews.R.mipmap.pic_loading);
            holder.titleText.setText(article.getTitle());
            // Each bind captures the article for that position, so a recycled holder opens the
            // article it currently shows.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //打开文章
                    ArticleOpener.openArticle(article, context);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Integer.MAX_VALUE makes the strip seem endless once data exists. While the list is
            // empty the count is 0, so no row reaches the modulo in bindItem.
            return !articles.isEmpty() ? Integer.MAX_VALUE : 0;
        }
    }

    public static class CommendViewHolder extends RecyclerView.ViewHolder {
        public CornerImageView cover;
        public FontTextView titleText;

        public CommendViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.content_cover);
            titleText = itemView.findViewById(R.id.content_title);
        }
    }

}
