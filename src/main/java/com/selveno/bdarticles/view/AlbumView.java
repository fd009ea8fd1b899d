/*
 * Card showing one album related to an article: bind passes the article id and divcol to
 * ArticleSearchPresenter.search, and the callback fills name, intro, logo and video count from the
 * first album returned. The view hides itself when the search returns no albums or reports an
 * error, and a tap opens AlbumActivity for the loaded album.
 */
package com.selveno.bdarticles.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.activity.AlbumActivity;
import com.selveno.bdarticles.entity.Album;
import com.selveno.bdviews.text.FontTextView;

import app.article.ArticleSearchPresenter;
import image.ImageLoader;

import java.util.List;

public class AlbumView extends RelativeLayout implements View.OnClickListener {

    public FontTextView nameText;
    public FontTextView describeText;
    public ImageView logoView;
    public FontTextView videoCountText;
    public Album          album;
    public ArticleSearchPresenter loader;
    public Context context;
    public String articleId;
    public String divcol;
    public AlbumView(Context context) {
        super(context);
        initViews(context);
    }

    public AlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AlbumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        this.context = context;
        inflate(getContext(), R.layout.view_album, this);
        this.nameText = findViewById(R.id.album_name);
        this.describeText = findViewById(R.id.album_describe);
        this.logoView = findViewById(R.id.album_logo);
        this.videoCountText = findViewById(R.id.album_video_count);
        this.loader = new ArticleSearchPresenter(context, null, new ArticleSearchPresenter.SearchListView() {
            @Override
            public void onLoaded(List<Album> albums) {
                // Only the first album is shown; the rest of the list is ignored.
                if (albums.size() == 0) {
                    setVisibility(GONE);
                    return;
                }
                setVisibility(VISIBLE);
                album = albums.get(0);
                nameText.setText(album.getName());
                describeText.setText(album.getIntro());
                ImageLoader.load(context,album.getPic(),logoView,R.drawable.bg_gray,R.drawable.bg_gray);
                // The count gets the suffix 个视频, e.g. 12 is shown as 12个视频.
                videoCountText.setText(album.getVideoCount() + "个视频");
            }

            @Override
            public void error(int statusCode, String msg) {
                setVisibility(GONE);
            }
        });
        this.setOnClickListener(this);
    }

    public void bind(String articleId, String divcol) {
        this.articleId = articleId;
        this.divcol = divcol;
        this.loader.search(articleId, divcol);
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing while no album has been loaded yet, since there is no id to open.
        if (album == null) {
            return;
        }

        Intent in = new Intent(context, AlbumActivity.class);
        // The album id is passed under the extra key "id".
        in.putExtra("id", album.getId());
        context.startActivity(in);

    }

}
