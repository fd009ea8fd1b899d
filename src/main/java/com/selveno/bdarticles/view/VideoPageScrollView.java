/*
 * Pages comments for the chosen id pair and reloads the album and recommendation views alongside
 * them. setFilter stores the pair, resets to page 1, binds both child views and requests the first
 * page. The presenter callback replaces the list on page 1, appends on later pages, advances
 * pageIndex only when a page is non-empty, and shows the empty view only when the first page is
 * empty. setRefresh registers this view for both pull-to-refresh and load-more. onRefresh reruns
 * setFilter, onLoadMore requests the current page, and both close their indicator at once if no
 * filter is set.
 */
package com.selveno.bdarticles.view;




import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.article.ArticleListPresenter;

import toast.ToastUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.CommentAdapter;
import com.selveno.bdviews.list.OptimizedLinearLayoutManager;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import java.util.List;

/**
 * Hosts the album, recommendation and paged comment list for one article id and divcol pair, and
 * serves as both refresh and load-more listener for the attached refresh layout.
 */
public class VideoPageScrollView extends LinearLayout implements OnRefreshListener, OnLoadMoreListener {

    public AlbumView albumView;
    public CommentAdapter commentAdapter;
    public CommendView commendView;
    public RecyclerView commentList;
    public CustomSmartRefreshLayout refreshLayout;
    public NoCommentView noCommentView;
    public TextView commentTitle;

    public ArticleListPresenter commentLoader;

    /**
     * The next page to request, starting at 1. Only the loaded callback advances it, and setFilter
     * and reloadComments reset it.
     */
    public int pageIndex = 1;
    public int pageSize = 10;
    public String articleId;
    public String divcol;

    public VideoPageScrollView(Context context) {
        this(context, null);
    }

    public VideoPageScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPageScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VideoPageScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        View.inflate(context, R.layout.view_video_page_scroll, this);
        albumView = findViewById(R.id.album_view);
        commendView = findViewById(R.id.commend_view);
        commentList = findViewById(R.id.comment_list);
        noCommentView = findViewById(R.id.no_comment);
        commentTitle = findViewById(R.id.comment_title);

        commentAdapter = new CommentAdapter(context);
        commentList.setLayoutManager(new OptimizedLinearLayoutManager(context));
        commentList.setAdapter(commentAdapter);

        commentLoader = new ArticleListPresenter(
                context,
                null,
                new ArticleListPresenter.PagedArticleView() {
                    @Override
                    public void onLoaded(List art) {
                        // The check runs before the increment below, so page 1 replaces the
                        // adapter's list and later pages append to it.
                        if(pageIndex == 1){
                            commentAdapter.setComments(art);
                        }else{
                            commentAdapter.addComments(art);
                        }

                        // An empty page leaves the index unchanged, so the next load-more asks for
                        // the same page again.
                        if(!art.isEmpty()){
                            pageIndex ++;
                        }

                        // For example, a first page of 10 comments moves pageIndex to 2 and hides
                        // the empty view; an empty first page leaves it at 1 and shows the empty
                        // view.
                        if(pageIndex == 1 && art.isEmpty()){
                            noCommentView.setVisibility(View.VISIBLE);
                        }else{
                            noCommentView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void error(int code, String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void finish() {
                        // The callback does not know whether a refresh or a load-more started the
                        // request, so it closes both indicators.
                        if(refreshLayout != null){
                            refreshLayout.finishRefresh();
                        }
                        if(refreshLayout != null){
                            refreshLayout.finishLoadMore();
                        }
                    }
                }
        );
    }

    // 获取底部加载
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Without an id pair there is nothing to request, but the indicator must still be closed
        // or it keeps spinning.
        if(articleId == null || divcol == null){
            if(this.refreshLayout != null){
                this.refreshLayout.finishLoadMore();
            }
            return;
        }
        commentLoader.loadComments(pageIndex, pageSize, articleId, divcol);
    }

    public void scrollCommend(int scrollAt){
        // Passes the scroll offset to the recommendation view, which adjusts its item height.
        commendView.updateItemHeight(scrollAt);
    }

    public int getCommentTitleTop(){
        // The comment title's top edge within this layout, for callers that scroll to the
        // comments.
        return commentTitle.getTop();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if(articleId == null || divcol == null){
            if(this.refreshLayout != null){
                this.refreshLayout.finishRefresh();
            }
            return;
        }
        // A refresh reloads the album and recommendations as well as page 1 of the comments.
        setFilter(articleId, divcol);
    }

    public void reloadComments(){
        // Resetting to page 1 makes the callback replace the list instead of appending to it.
        pageIndex = 1;
        commentLoader.loadComments(pageIndex, pageSize, articleId, divcol);
    }

    public void setFilter(String articleId, String divcol){
        this.articleId = articleId;
        this.divcol = divcol;

        pageIndex = 1;
        // The album and recommendation views are re-bound on every call, including each refresh.
        albumView.bind(articleId, divcol);
        commendView.bind(articleId, divcol);
        commentLoader.loadComments(pageIndex, pageSize, articleId, divcol);
    }

    public void setCommentListener(CommentAdapter.OnCommentClickListener listener){
        if(commentAdapter != null){
            commentAdapter.setOnCommentClickListener(listener);
        }
    }

    public void setListener(final CommendView.OnArticleClickListener listener){
        commendView.setListener(listener);
    }

    public void setRefresh(CustomSmartRefreshLayout refresh){
        this.refreshLayout = refresh;
        // Registers this view for both gestures; finish() closes the indicators only when
        // refreshLayout was set here.
        refreshLayout.setOnRefreshListener(VideoPageScrollView.this);
        refreshLayout.setOnLoadMoreListener(VideoPageScrollView.this);
    }
}
