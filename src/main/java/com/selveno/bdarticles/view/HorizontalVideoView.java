/*
 * A horizontal strip of video cards for one content item, hidden until articles arrive. The caller
 * runs bind to store the item and set up the title bar, then reload to fetch the articles. The
 * articles come back through a presenter callback that is created once and reused. On success it
 * fills the strip and shows the view; on error or an empty result it keeps the view hidden. Each
 * card's play button opens its article.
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

import com.selveno.bdarticles.ArticleOpener;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdarticles.entity.ContentItem;
import com.selveno.bdarticles.entity.ElemArtParam;
import com.selveno.bdbase.view.ElementCommonTitle;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.text.FontTextView;

import app.article.ElemArticlePresenter;
import app.hooks.RouteDispatcher;
import app.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;

public class HorizontalVideoView extends LinearLayout {

    /**
     * Kept for inflating cards and routing, since callbacks and listeners run outside the
     * constructor.
     */
    public Context context;
    public ElementCommonTitle title;
    public LinearLayout itemContainer;
    public List<Article> items;
    /**
     * Optional view that is given focus after a successful load; it stays null-safe because every
     * use checks it first.
     */
    public View focusView;
    public ElemArticlePresenter loader;
    public ContentItem item;

    public HorizontalVideoView(Context context) {
        this(context, null);
    }

    public HorizontalVideoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalVideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HorizontalVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.element_horizontal_video, this);
        itemContainer = (LinearLayout) findViewById(R.id.list);
        title = (ElementCommonTitle) this.findViewById(R.id.title_container);
        // Stays hidden until loadItems gets a non-empty result back.
        setVisibility(GONE);
    }

    /**
     * The item's style picks the route: style 1 opens the channel as an album, style 2 opens a
     * fixed in-app link that ignores the channel, and any other style opens the channel itself.
     */
    public final void onMoreClick(ContentItem item, View view) {
        if (item.getStyle() == 1) {
            RouteDispatcher.openAlbum(item.getChannelId(), context);
        } else if (item.getStyle() == 2) {
            RouteDispatcher.openLink("bdy://main?tab=3&type=0", context);
        } else {
            RouteDispatcher.openChannel(item.getChannelId(), context);
        }
    }

    public void reload() {
        loadItems();
    }

    /**
     * The item must already be set by bind, or reading its channel id throws a
     * NullPointerException. The presenter is built lazily on the first call, so later reloads
     * reuse the same callback.
     */
    public final void loadItems() {
        if (loader == null) {
            loader = new ElemArticlePresenter(context, null, new ElemArticlePresenter.ElemCallback() {
                @Override
                public void onSuccess(List articles) {
                    if (articles == null || articles.isEmpty()) {
                        setVisibility(GONE);
                        return;
                    }
                    showItems(articles);
                    setVisibility(VISIBLE);
                    // Focus moves only after the content is visible, so the focus target is laid
                    // out with the filled strip.
                    if (focusView != null) {
                        focusView.setFocusable(true);
                        focusView.setFocusableInTouchMode(true);
                        focusView.requestFocus();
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
        param.setSize(item.getShowCount());
        // Sends the channel, the show count as the page size and the item's style as the source,
        // with pictures turned off and order type 1.
        param.setNeedpic(false);
        param.setOrderType(1);
        param.setSource(item.getStyle());
        loader.loadElemArticles(param);
    }

    public final void showItems(List data) {
        if (data.isEmpty()) {
            setVisibility(GONE);
        }
        // Replaces the whole list and clears the old cards before rendering, so repeated loads do
        // not stack duplicates.
        items = data;
        itemContainer.removeAllViews();
        renderItems();
    }

    /**
     * Only stores state and configures the title bar; no fetch starts until reload is called. The
     * "more" link appears only for positive channel ids.
     */
    public void bind(ContentItem item, View focusView) {
        this.item = item;
        // Clears the list from any earlier binding so stale cards are not reused before new data
        // arrives.
        this.items = new ArrayList<>();
        this.focusView = focusView;
        title.setVisibility(item.isShowTitle() ? VISIBLE : GONE);
        if (item.isShowTitle()) {
            title.setTitle(item.getTitle());
        }
        if (item.getChannelId() > 0) {
            title.setMoreVisible(true);
            title.setMoreClick(v -> onMoreClick(item, v));
        } else {
            title.setMoreVisible(false);
        }
    }

    public final void renderItems() {
        if (items.isEmpty()) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            Article article = items.get(i);
            View view = View.inflate(context, R.layout.element_horizontal_video_item, null);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Inner cards get -9dp on both sides and the outer edges get -8dp. With one item that
            // item is both first and last, so both of its margins become -8dp.
            layoutParams.leftMargin = layoutParams.rightMargin = DisplayUtils.dpToPx(context, -9);
            if (i == 0) {
                layoutParams.leftMargin = DisplayUtils.dpToPx(context, -8);
            }
            if (i == items.size() - 1) {
                layoutParams.rightMargin = DisplayUtils.dpToPx(context, -8);
            }
            view.setLayoutParams(layoutParams);
            BaseImageView avatar = (BaseImageView) view.findViewById(R.id.image);
            TextView title = (FontTextView)view.findViewById(R.id.title);
            BaseImageView playButton = (BaseImageView) view.findViewById(R.id.play_btn);
            // When the cover path is null the image is left as inflated, with no rounded load and
            // no placeholder.
            if (article.getCoverPath() != null) {
                ImageLoader.loadRoundedImage(context, article.getCoverPath(), avatar, R.drawable.bg_gray, 6, true, true, false, false);
            }
            title.setText(article.getTitle());
            playButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each loop pass declares its own article, so every listener captures the card
                    // it belongs to.
                    ArticleOpener.openArticle(article, context);
                }
            });
            itemContainer.addView(view);
        }
    }
}
