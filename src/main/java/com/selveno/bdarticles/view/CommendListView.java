/*
 * Shows paged comments for one article inside a refresh layout that supports pull-to-refresh and
 * load-more, and shows an empty view when no comments are loaded. Both gestures call the single
 * ArticleListPresenter built in initView. The presenter's callback writes into the shared adapter
 * and advances the page counter. articleId and divcol are plain public fields that the caller must
 * set before a gesture triggers a load, since nothing here starts a load on its own.
 */
package com.selveno.bdarticles.view;




import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.article.ArticleListPresenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import toast.ToastUtil;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.CommentAdapter;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import java.util.List;

public class CommendListView extends LinearLayout implements OnRefreshListener, OnLoadMoreListener {
    public CustomSmartRefreshLayout refreshLayout;
    public RecyclerView list;
    public NoCommentView emptyView;
    public CommentAdapter adapter;
    /**
     * Next page to request: it starts at 1 and increments only after a non-empty page, so an empty
     * page is requested again next time. Example: after pages 1 and 2 both return data, page is 3.
     */
    public int page = 1;
    public ArticleListPresenter loader;
    public final int pageSize = 10;
    public String articleId;
    public String divcol;

    public CommendListView(Context context) {
        super(context);
        initView(context);
    }

    public CommendListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_comment_list, this);

        refreshLayout = findViewById(R.id.comment_refresh);
        list = findViewById(R.id.comment_list);
        emptyView = findViewById(R.id.no_comment);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        adapter = new CommentAdapter(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);

        loader = new ArticleListPresenter(context, null,
                new ArticleListPresenter.PagedArticleView() {
                    @Override
                    public void error(int i, String s) {
                        // The presenter's message is shown to the user as a toast.
                        ToastUtil.show(s);
                    }

                    @Override
                    public void finish() {
                        // Both finish calls run on every completion, because the callback does not
                        // know whether refresh or load-more started the request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onLoaded(List list) {
                        // Page 1 replaces the adapter's comments and any later page appends;
                        // onRefresh resets page to 1 before loading, so a refresh always replaces.
                        if (page == 1) {
                            adapter.setComments(list);
                        } else {
                            adapter.addComments(list);
                        }
                        if (list.size() > 0) {
                            page++;
                        }
                        // With no comments, both gestures are turned off, and they are turned back
                        // on only when a later load leaves the adapter non-empty.
                        if (adapter.getItemCount() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            refreshLayout.setEnableLoadMore(false);
                            refreshLayout.setEnableRefresh(false);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            refreshLayout.setEnableLoadMore(true);
                            refreshLayout.setEnableRefresh(true);
                        }
                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Requests the page after the last non-empty one, using the current article id and divcol.
        loader.loadComments(page, pageSize, articleId, divcol);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting page before the request is what makes onLoaded replace rather than append the
        // result.
        page = 1;
        loader.loadComments(1, pageSize, articleId, divcol);
    }
}
