/*
 * List row showing an album's name and up to three of its articles: one large cover with title,
 * plus a row of two small covers when at least three articles arrive. bind stores the album and
 * the two image heights, wires the album button to AlbumActivity, and calls loader.loadList with
 * the album id, 1 and 3. The ListPresenter callback then passes the result to refreshArticles,
 * which sizes and fills the views. The heights have to be set through bind before the load
 * returns, because refreshArticles reads the stored fields.
 */
package com.selveno.bdarticles.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selveno.bdarticles.ArticleOpener;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.activity.AlbumActivity;
import com.selveno.bdarticles.entity.Album;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.text.FontTextView;

import app.article.ListPresenter;
import image.ImageLoader;

import java.util.List;

public class AlbumListItemView extends LinearLayout {

    public TextView        albumTitle;
    public RelativeLayout  albumButton;
    public BaseImageView   bigImage;
    public FontTextView   bigTitle;
    public BaseImageView   image1;
    public BaseImageView   image2;
    public FontTextView   title1;
    public FontTextView   title2;
    public RelativeLayout  bigContainer;
    public LinearLayout    smallContainer;
    public Album           album;
    public ListPresenter   loader;
    public int             bigHeight;
    public int             smallHeight;
    public Context context;

    public AlbumListItemView(Context context) {
        super(context);
        initViews(context);
    }

    public AlbumListItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AlbumListItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        this.context = context;
        inflate(getContext(), R.layout.view_album_list_item, this);
        this.albumTitle = findViewById(R.id.album_title);
        this.albumButton = findViewById(R.id.album_btn);
        this.bigImage = findViewById(R.id.big_image);
        this.bigTitle = findViewById(R.id.big_title);
        this.image1 = findViewById(R.id.image1);
        this.image2 = findViewById(R.id.image2);
        this.title1 = findViewById(R.id.title1);
        this.title2 = findViewById(R.id.title2);
        this.bigContainer = findViewById(R.id.big_container);
        this.smallContainer = findViewById(R.id.small_container);

        // One presenter per view, reused by every bind; its callback does nothing on error or
        // finish, so after a failed load the row keeps whatever it showed before.
        this.loader = new ListPresenter(context, null, new ListPresenter.ArticleListView() {

            @Override
            public void onLoaded(List<Article> articles) {
                refreshArticles(articles);
            }

            @Override
            public void error(int statusCode, String msg) {

            }

            @Override
            public void finish() {

            }
        });
    }

    /**
     * Can be called again when the row is reused for another album: the button listener and the
     * request are replaced, but the article views keep the old content until the new load returns.
     */
    public void bind(Album album, int bigHeight, int smallHeight) {
        this.album = album;
        this.smallHeight = smallHeight;
        this.bigHeight = bigHeight;
        albumTitle.setText(album.getName());
        this.albumButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumActivity.launch(context, album.getId());
            }
        });
        loader.loadList(album.getId(), 1, 3);

    }

    public final void refreshArticles(List<Article> articles) {
        // The list must be non-null; an empty result hides both containers.
        if (articles.size() == 0) {
            bigContainer.setVisibility(GONE);
            smallContainer.setVisibility(GONE);
            return;
        }
        bigContainer.setVisibility(VISIBLE);
        // The height comes from bind, so the large container is sized per row rather than by the
        // layout file.
        ViewGroup.LayoutParams bignl = bigContainer.getLayoutParams();
        bignl.height = bigHeight;
        bigContainer.setLayoutParams(bignl);
        ImageLoader.load(context,articles.get(0).getCoverPath(),bigImage,com.selveno.bdbase.R.mipmap.pic_loading,com.selveno.bdbase.R.mipmap.pic_loading);
        bigTitle.setText(articles.get(0).getTitle());
        bigContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleOpener.openArticle(articles.get(0), context);
            }
        });
        // With one or two articles only the large item shows, since the small row needs both
        // articles 1 and 2; any articles after the third are ignored.
        if (articles.size() < 3) {
            smallContainer.setVisibility(GONE);
            return;
        }
        smallContainer.setVisibility(VISIBLE);
        // Both small images take smallHeight from bind so the two covers line up.
        ViewGroup.LayoutParams leftLp = image1.getLayoutParams();
        leftLp.height = smallHeight;
        image1.setLayoutParams(leftLp);
        ViewGroup.LayoutParams rightLP = image2.getLayoutParams();
        rightLP.height = smallHeight;
        image2.setLayoutParams(rightLP);
        ImageLoader.load(context,articles.get(1).getCoverPath(),image1,com.selveno.bdbase.R.mipmap.pic_loading,com.selveno.bdbase.R.mipmap.pic_loading);
        ImageLoader.load(context,articles.get(2).getCoverPath(),image2,com.selveno.bdbase.R.mipmap.pic_loading,com.selveno.bdbase.R.mipmap.pic_loading);
        title1.setText(articles.get(1).getTitle());
        title2.setText(articles.get(2).getTitle());
        // The image and the title of each small item open the same article, so either can be
        // tapped.
        image1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleOpener.openArticle(articles.get(1), context);
            }
        });
        title1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleOpener.openArticle(articles.get(1), context);
            }
        });
        image2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleOpener.openArticle(articles.get(2), context);
            }
        });
        title2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleOpener.openArticle(articles.get(2), context);
            }
        });
    }
}
