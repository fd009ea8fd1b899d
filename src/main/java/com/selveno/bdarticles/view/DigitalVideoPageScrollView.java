/*
 * Scrollable video page that shows an AlbumView, a CommendView and a paged comment list with
 * pull-to-refresh and load-more. loadContent stores the article id and divcol, resets paging,
 * binds both views and requests the first comment page through ArticleListPresenter. The presenter
 * callback replaces or appends comments, advances the page counter and toggles the empty
 * placeholder. Its finish callback stops both the refresh and the load-more indicators. Refresh
 * and load-more reuse the stored id and divcol, and until loadContent has run they only stop the
 * indicator.
 */
package com.selveno.bdarticles.view;



import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.article.ArticleListPresenter;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.CommentAdapter;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;
import com.selveno.bdviews.text.FontTextView;

import java.util.List;

import toast.ToastUtil;

public class DigitalVideoPageScrollView extends LinearLayout implements OnRefreshListener, OnLoadMoreListener {

    public NestedScrollView outerScrollView;
    public CustomSmartRefreshLayout refreshLayout;
    public AlbumView albumView;
    public CommendView commendView;
    public RecyclerView commentList;
    public NoCommentView noCommentView;
    public FontTextView commentTitle;

    public CommentAdapter commentAdapter;

    public ArticleListPresenter dataLoader;
    /**
     * The next comment page to request. At 1 a response replaces the list; at any higher value it
     * is appended.
     */
    public int page = 1;
    public int pageSize = 10;

    private void initViews(Context context) {
        inflate(context, R.layout.view_video_page_scroll_digital, this);
        albumView = findViewById(R.id.album_view);
        commendView = findViewById(R.id.commend_view);
        commentList = findViewById(R.id.comment_list);
        outerScrollView = findViewById(R.id.out_scroll);
        refreshLayout = findViewById(R.id.refresh);
        noCommentView = findViewById(R.id.no_comment);
        commentTitle = findViewById(R.id.comment_title);
        commentAdapter = new CommentAdapter(context);
        commentList.setLayoutManager(new LinearLayoutManager(context));
        commentList.setAdapter(commentAdapter);

        dataLoader = new ArticleListPresenter(context, null, new ArticleListPresenter.PagedArticleView() {
            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void finish() {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onLoaded(List articles) {
                // page is checked before it advances, so the response to page 1 replaces the list.
                if (page == 1) {
                    commentAdapter.setComments(articles);
                } else {
                    commentAdapter.addComments(articles);
                }
                // page advances only on a non-empty response, so the next load-more asks for the
                // same page again. For example, page 1 with 10 items moves to 2, while an empty
                // page 2 keeps page at 2 and load-more stays enabled.
                if (articles.size() > 0) page++;
                // An empty first page shows the placeholder and disables loading more.
                if (page == 1 && articles.size() == 0) {
                    noCommentView.setVisibility(VISIBLE);
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    noCommentView.setVisibility(GONE);
                    refreshLayout.setEnableLoadMore(true);
                }
            }
        });

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    public DigitalVideoPageScrollView(Context context) {
        this(context, null);
    }

    public DigitalVideoPageScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DigitalVideoPageScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DigitalVideoPageScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Without loaded content there is no article to page through, so only the loading
        // indicator is closed.
        if (articleId != null && divcol != null) {
            dataLoader.loadComments(page, pageSize, articleId, divcol);
        } else this.refreshLayout.finishLoadMore();
    }

    public void scrollToComments() {
        // getTop gives the title's offset within its parent, which is used as the scroll target.
        outerScrollView.scrollTo(0, commentTitle.getTop());
    }

    public String articleId;
    public String divcol;

    public void loadContent(String articleId, String divcol) {
        this.articleId = articleId;
        this.divcol = divcol;

        // Resetting page before the request makes the response replace the comments of any earlier
        // article.
        page = 1;
        albumView.bind(articleId, divcol);
        commendView.bind(articleId, divcol);

        dataLoader.loadComments(page, pageSize, articleId, divcol);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh reloads everything, including the AlbumView and CommendView bindings, not just
        // the comments.
        if (articleId != null && divcol != null) {
            loadContent(articleId, divcol);
        } else this.refreshLayout.finishRefresh();
    }

    /**
     * Article clicks are handled by CommendView; this view only forwards the listener to it.
     */
    public void setListener(CommendView.OnArticleClickListener listener) {
        commendView.setListener(listener);
    }
}
