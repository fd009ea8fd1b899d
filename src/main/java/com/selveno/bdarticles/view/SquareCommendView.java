/*
 * Shows up to four recommended articles from one channel, each with a cover image and a title,
 * under a shared title bar. bindContentItem stores the content item and the dark flag, then
 * loadRecommend asks the presenter for four articles with pictures once the view has been laid
 * out. The presenter callback hides the whole view on an empty result or an error, and when the
 * SDK is in dark mode with fewer than four articles; otherwise it calls bindArticles. select and
 * loadRecommend each derive a shared image height from the view width, and bindArticles copies
 * that height onto all four images. bindContentItem must run before loadRecommend, because
 * loadRecommend reads contentItem.
 */
package com.selveno.bdarticles.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.article.ElemArticlePresenter;
import app.hooks.RouteDispatcher;
import image.ImageLoader;
import app.util.DisplayUtils;

import com.selveno.bdarticles.ArticleOpener;
import com.selveno.bdarticles.ArticleSdkConfig;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.activity.DigitalVideoActivity;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdarticles.entity.ContentItem;
import com.selveno.bdarticles.entity.ElemArtParam;
import com.selveno.bdbase.view.ElementCommonTitle;
import com.selveno.bdviews.image.CornerImageView;
import com.selveno.bdviews.text.FontTextView;

import ui.builder.Selectable;

import java.util.List;

public class SquareCommendView extends LinearLayout implements Selectable {

    /**
     * Set by bindContentItem; loadRecommend dereferences it without a check, so it must be bound
     * first.
     */
    public ContentItem contentItem;

    public Context context;
    public ElementCommonTitle titleContainer;
    public FontTextView firstTitle;
    public CornerImageView firstImage;
    public LinearLayout firstArtContainer;
    public FontTextView secondTitle;
    public CornerImageView secondImage;
    public LinearLayout secondArtContainer;
    public FontTextView thirdTitle;
    public CornerImageView thirdImage;
    public LinearLayout thirdArtContainer;
    public FontTextView fourthTitle;
    public CornerImageView fourthImage;
    public LinearLayout fourthArtContainer;

    /**
     * Shared cover height in pixels for all four images. It stays 0 until select or the runnable
     * posted by loadRecommend computes it, and bindArticles applies it.
     */
    public int itemHeight = 0;

    public boolean darkMode;
    public ElemArticlePresenter dataLoader;

    /**
     * Given focus after a successful bind; it stays null unless bindContentItem supplies one.
     */
    public View focusTarget;

    public SquareCommendView(Context context) {
        this(context, null);
    }

    public SquareCommendView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareCommendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SquareCommendView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    @Override
    public void select(int width) {
        if(this.context != null){
            // Subtracts 33dp of padding and scales the rest to a 242:684 ratio, multiplying before
            // the integer division. For example, at density 1 and a width of 717 the result is
            // (717 - 33) * 242 / 684 = 242.
            itemHeight = (width - DisplayUtils.dpToPx(this.context, 19+7+7))*242/684;
            // Each image is checked separately, because select can run before any layout is
            // inflated.
            if(firstImage != null) {
                firstImage.getLayoutParams().height = itemHeight;
            }
            if(secondImage != null) {
                secondImage.getLayoutParams().height = itemHeight;
            }
            if(thirdImage != null) {
                thirdImage.getLayoutParams().height = itemHeight;
            }
            if(fourthImage != null) {
                fourthImage.getLayoutParams().height = itemHeight;
            }
        }
    }

    /**
     * Runs from the constructor with darkMode still false, giving the light layout and arrow, and
     * again from bindContentItem when the element is dark.
     */
    public void initViews(Context context) {
        this.context = context;
        // Inflates into this view, so a second call adds a second copy of the children unless they
        // are removed first; bindContentItem calls removeAllViews before calling this again.
        LayoutInflater.from(context).inflate(
                darkMode? R.layout.element_square_commend_dark: R.layout.element_square_commend,this
        );
        titleContainer = findViewById(R.id.title_container);
        firstTitle = findViewById(R.id.title1);
        firstImage = findViewById(R.id.image1);
        firstArtContainer = findViewById(R.id.art1);
        secondTitle = findViewById(R.id.title2);
        secondImage = findViewById(R.id.image2);
        secondArtContainer = findViewById(R.id.art2);
        thirdTitle = findViewById(R.id.title3);
        thirdImage = findViewById(R.id.image3);
        thirdArtContainer = findViewById(R.id.art3);
        fourthTitle = findViewById(R.id.title4);
        fourthImage = findViewById(R.id.image4);
        fourthArtContainer = findViewById(R.id.art4);

        // The dark layout gets a white arrow; the light layout keeps its default arrow.
        if(darkMode){
            titleContainer.setMoreArrow(R.mipmap.element_right_arrow_white);
        }

        // A new presenter is built on each inflation, replacing any earlier one. Its callback
        // works on the fields assigned just above.
        dataLoader = new ElemArticlePresenter(
                this.context,
                null,
                new ElemArticlePresenter.ElemCallback() {
                    @Override
                    public void onSuccess(List articles) {
                        if(articles == null || articles.isEmpty()){
                            setVisibility(View.GONE);
                            return;
                        }

                        ArticleSdkConfig config = ArticleSdkConfig.getInstance();
                        // This checks the SDK-wide dark setting, not this view's darkMode field;
                        // in that mode the element appears only with a full set of four articles.
                        if(config.isDarkMode() && articles.size() < 4){
                            setVisibility(View.GONE);
                            return;
                        }

                        // Binding happens before the view is made visible, so it first appears
                        // with titles and heights already set.
                        bindArticles(articles);
                        setVisibility(View.VISIBLE);

                        // Focus is requested only after the content is shown, so the target is
                        // visible when it takes focus.
                        if(focusTarget != null){
                            focusTarget.setFocusable(true);
                            focusTarget.setFocusableInTouchMode(true);
                            focusTarget.requestFocus();
                        }
                    }

                    @Override
                    public void error(int code, String msg) {
                        // Any load error hides the element rather than showing an empty grid.
                        setVisibility(View.GONE);
                    }

                    @Override
                    public void finish() {

                    }
                }
        );
    }

    public void loadRecommend(){
        final ElemArtParam params = new ElemArtParam();
        params.setChannelId(contentItem.getChannelId());
        // Requests exactly four articles, the number of slots, and asks that they have pictures.
        params.setSize(4);
        params.setNeedpic(true);
        // Order type 2 when the item grabs at random, otherwise 1.
        params.setOrderType(contentItem.isRandomGrab() ? 2 : 1);
        // Posting defers the work until after layout, so getWidth returns the measured width
        // rather than 0.
        post(new Runnable() {
            @Override
            public void run() {
                // 动态高度:从DensityUtil 适配
                int width = getWidth();
                // The padding again totals 33dp (16+8+8+1), matching select; at density 1 a width
                // of 717 gives 684 here and then 242.
                itemHeight = width - DisplayUtils.dpToPx(context, 16+8+8+1);
                itemHeight = itemHeight * 242 / 684;
                // The load starts only after itemHeight is set, so the callback's bindArticles
                // reads the new height.
                dataLoader.loadElemArticles(params);
            }
        });
    }

    public final void openFirstArticle(List articles, View v) {
        // Each open method uses a fixed index; bindArticles attaches it only when the list is at
        // least that long.
        ArticleOpener.openArticle((Article)articles.get(0), this.context);
    }

    public final void openSecondArticle(List articles, View v) {
        ArticleOpener.openArticle((Article)articles.get(1), this.context);
    }

    public final void openThirdArticle(List articles, View v) {
        ArticleOpener.openArticle((Article)articles.get(2), this.context);
    }

    public final void openFourthArticle(List articles, View v) {
        ArticleOpener.openArticle((Article)articles.get(3), this.context);
    }

    /**
     * Stores darkMode for the click handler below; a dark element swaps in the dark layout.
     */
    public void bindContentItem(final ContentItem item, View focusTarget, boolean darkMode){
        this.contentItem = item;
        this.darkMode = darkMode;
        // Only a dark element re-inflates, because the constructor already inflated the light
        // layout.
        if(darkMode){
            removeAllViews();
            initViews(context);
        }
        this.focusTarget = focusTarget;

        // These calls use titleContainer, which points at the freshly inflated layout when the
        // dark branch ran.
        this.titleContainer.setTitle(item.getTitle());
        this.titleContainer.setVisibility(item.isShowTitle() ? View.VISIBLE : View.GONE);

        // A channel id of -1 hides the "more" link even when showMore is set.
        if(item.isShowMore() && item.getChannelId() != -1) {
            this.titleContainer.setMoreVisible(true);
            this.titleContainer.setMoreClick(new ElementCommonTitle.MoreClick() {
                @Override
                public void click(View v) {
                    // Uses the darkMode argument captured at bind time: dark opens the video
                    // activity for the channel with type 1, and light routes to the channel page.
                    if(darkMode){
                        DigitalVideoActivity.startWithType(context, item.getChannelId(), 1);
                    }else {
                        RouteDispatcher.openChannel(item.getChannelId(), SquareCommendView.this.context);
                    }
                }
            });
        }else{
            titleContainer.setMoreVisible(false);
        }
    }

    public final void bindArticles(final List articles) {
        // Heights are applied to all four images, including slots that may then be hidden.
        this.firstImage.getLayoutParams().height = itemHeight;
        this.secondImage.getLayoutParams().height = itemHeight;
        this.thirdImage.getLayoutParams().height = itemHeight;
        this.fourthImage.getLayoutParams().height = itemHeight;

        this.firstTitle.setText(((Article)articles.get(0)).getTitle());
        // The cover path is a comma-separated list, and only its first entry is loaded. A null
        // path becomes an empty URL, and the loading placeholder is used for both placeholder and
        // error.
        String coverUrl = ((Article)articles.get(0)).getCoverPath() == null ? "" : (((Article)articles.get(0)).getCoverPath().split(","))[0];
        ImageLoader.load(this.context, coverUrl, this.firstImage, com.selveno.bdviews.R.mipmap.pic_loading, com.selveno.bdviews.R.mipmap.pic_loading);
        this.firstArtContainer.setOnClickListener((v) -> {
            this.openFirstArticle(articles, v);
        });
        // The nested checks hide slots by count. With one article, the second slot is INVISIBLE so
        // it keeps its space in the row, and the third and fourth are GONE. With two, the third
        // and fourth are GONE. With three, only the fourth is INVISIBLE.
        if (articles.size() > 1) {
            this.secondTitle.setText(((Article)articles.get(1)).getTitle());
            coverUrl = ((Article)articles.get(1)).getCoverPath() == null ? "" : (((Article)articles.get(1)).getCoverPath().split(","))[0];
            ImageLoader.load(this.context, coverUrl, this.secondImage, com.selveno.bdviews.R.mipmap.pic_loading, com.selveno.bdviews.R.mipmap.pic_loading);
            this.secondArtContainer.setOnClickListener((v) -> {
                this.openSecondArticle(articles, v);
            });
            if (articles.size() > 2) {
                this.thirdTitle.setText(((Article)articles.get(2)).getTitle());
                coverUrl = ((Article)articles.get(2)).getCoverPath() == null ? "" : (((Article)articles.get(2)).getCoverPath().split(","))[0];
                ImageLoader.load(this.context, coverUrl, this.thirdImage, com.selveno.bdviews.R.mipmap.pic_loading, com.selveno.bdviews.R.mipmap.pic_loading);
                this.thirdArtContainer.setOnClickListener((v) -> {
                    this.openThirdArticle(articles, v);
                });
                if (articles.size() > 3) {
                    this.fourthTitle.setText(((Article)articles.get(3)).getTitle());
                    coverUrl = ((Article)articles.get(3)).getCoverPath() == null ? "" : (((Article)articles.get(3)).getCoverPath().split(","))[0];
                    ImageLoader.load(this.context, coverUrl, this.fourthImage, com.selveno.bdviews.R.mipmap.pic_loading, com.selveno.bdviews.R.mipmap.pic_loading);
                    this.fourthArtContainer.setOnClickListener((v) -> {
                        this.openFourthArticle(articles, v);
                    });
                } else {
                    this.fourthArtContainer.setVisibility(View.INVISIBLE);
                }
            } else {
                this.thirdArtContainer.setVisibility(View.GONE);
                this.fourthArtContainer.setVisibility(View.GONE);
            }
        } else {
            this.secondArtContainer.setVisibility(View.INVISIBLE);
            this.thirdArtContainer.setVisibility(View.GONE);
            this.fourthArtContainer.setVisibility(View.GONE);
        }

    }
}
