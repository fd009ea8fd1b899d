/*
 * A titled recommendation list for one content item, in a light or a dark layout. bind sets up the
 * title bar, picks the adapter by style and starts a fetch. On success the fetched articles are
 * pushed into whichever adapter is in use and the view is shown; on error or an empty result it is
 * hidden. The "more" link goes to a video screen in dark mode and to the channel otherwise.
 */
package com.selveno.bdarticles.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.activity.DigitalVideoActivity;
import com.selveno.bdarticles.adapter.ArticleAdapter;
import com.selveno.bdarticles.adapter.ContentCommendAdapter;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdarticles.entity.ContentItem;
import com.selveno.bdarticles.entity.ElemArtParam;
import com.selveno.bdbase.view.ElementCommonTitle;
import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.bdviews.list.NoScrollListview;

import app.article.ElemArticlePresenter;
import app.hooks.RouteDispatcher;
import ui.builder.Selectable;

import java.util.ArrayList;
import java.util.List;

public class ListCommendView2 extends LinearLayout implements Selectable {

    public Context context;
    public ElementCommonTitle title;
    public NoScrollListview listView;
    public RecyclerView.Adapter adapter;
    public View focusView;
    public ElemArticlePresenter loader;
    public ContentItem item;
    /**
     * Chooses the layout, the arrow icon, the adapter styling and the "more" route.
     */
    public boolean dark = false;

    /**
     * Starts empty so the adapter created in bind has a list before any data arrives.
     */
    public List<Article> items = new ArrayList<>();

    public ListCommendView2(Context context, boolean dark) {
        this(context, null);
        this.dark = dark;
        // the layout was inflated before the flag was set
        if (dark) {
            removeAllViews();
            // Re-runs init now that dark is true, replacing the light layout with the dark one.
            init(context);
        }
    }

    public ListCommendView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListCommendView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ListCommendView2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        int layoutRes = dark ? R.layout.element_list_commend_dark : R.layout.element_list_commend;
        LayoutInflater.from(context).inflate(layoutRes, this);
        title = (ElementCommonTitle) this.findViewById(R.id.title_container);
        if (dark) {
            title.setMoreArrow(R.mipmap.element_right_arrow_white);
        }
        listView = (NoScrollListview) this.findViewById(R.id.list);
        listView.setLayoutManager(new LinearLayoutManager(context));
        // Adds a divider 12dp in size between rows.
        listView.addItemDecoration(new DividerLine(
                context,
                context.getResources().getDimensionPixelSize(com.selveno.bdviews.R.dimen.dp12)
        ));
    }

    /**
     * Runs only from bind, which sets item first. The presenter is created once and reused on
     * later binds.
     */
    private void loadItems() {
        if (loader == null) {
            loader = new ElemArticlePresenter(context, null, new ElemArticlePresenter.ElemCallback() {
                @Override
                public void onSuccess(List articles) {
                    if (articles == null || articles.isEmpty()) {
                        setVisibility(GONE);
                        return;
                    } else {
                        setItems(articles);
                        setVisibility(VISIBLE);
                        if (focusView != null) {
                            focusView.setFocusable(true);
                            focusView.setFocusableInTouchMode(true);
                            focusView.requestFocus();
                        }
                    }
                }

                @Override
                public void error(int code, String message) {
                    setVisibility(GONE);
                }

                @Override
                public void finish() {
                }
            });
        }
        ElemArtParam param = new ElemArtParam();
        param.setChannelId(item.getChannelId());
        param.setSize(item.getCount());
        // Pictures are requested for every style except 4; order type 2 is used for random
        // grabbing and 1 otherwise.
        param.setNeedpic(item.getStyle() != 4);
        param.setOrderType(item.isRandomGrab() ? 2 : 1);
        loader.loadElemArticles(param);
    }


    /**
     * Only the article adapter tracks screen width, so other adapters ignore this.
     */
    @Override
    public void select(int screenWidth) {
        if (adapter instanceof ArticleAdapter) {
            ((ArticleAdapter) adapter).setScreenWidth(screenWidth);
        }
    }

    public final void onMoreClick(ContentItem item, View view) {
        if (dark) {
            // In dark mode the channel opens in the video screen with type 1 instead of going
            // through the router.
            DigitalVideoActivity.startWithType(context, item.getChannelId(), 1);
            return;
        }
        RouteDispatcher.openChannel(item.getChannelId(), context);
    }

    public final void setItems(List data) {
        if (data.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        items = data;
        // Forwards the list to whichever adapter type bind chose.
        if (adapter instanceof ArticleAdapter) {
            ((ArticleAdapter) adapter).setArticles(data);
        } else if (adapter instanceof ContentCommendAdapter) {
            ((ContentCommendAdapter) adapter).updateArticles(data);
        }
    }

    public void bind(ContentItem item, View focusView) {
        this.item = item;
        this.focusView = focusView;
        if (item.isShowTitle()) {
            title.setVisibility(VISIBLE);
            title.setTitle(item.getTitle());
        } else {
            title.setVisibility(GONE);
        }

        // -1 means no target channel, so no "more" link is offered.
        if (item.isShowMore() && item.getChannelId() != -1) {
            title.setMoreVisible(true);
            title.setMoreClick(v -> onMoreClick(item, v));
        } else {
            title.setMoreVisible(false);
        }

        // Style 4 uses the article adapter, sized from the view's current width; any other style
        // uses the recommendation adapter with the dark flag.
        if (item.getStyle() == 4) {
            adapter = new ArticleAdapter(items, context, getWidth());
        } else {
            adapter = new ContentCommendAdapter(context, items, dark);
        }
        listView.setAdapter(adapter);
        // Every bind starts a new fetch.
        loadItems();
    }
}
