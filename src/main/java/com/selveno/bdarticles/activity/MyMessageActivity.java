/*
 * Shows pages of Comment records, fetched by RecordPagePresenter, in a RecyclerView with
 * pull-to-refresh and load-more. The page field is shared state: refresh resets it to 1, load-more
 * advances it, and loadComments requests that page. The callback replaces the list for page 1 and
 * appends for later pages, steps page back after an error, and ends both refresh animations.
 * Tapping a row opens the commented article through ArticleOpener.
 */
package com.selveno.bdarticles.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.article.RecordPagePresenter;
import app.callback.ListCallback;

import com.selveno.bdarticles.ArticleOpener;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Comment;
import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.view.PageCommonTitle;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import java.util.List;

import date.DateHelper;

import toast.ToastUtil;

import statusbar.StatusBarUtil;

public class MyMessageActivity extends BaseActivity {

    private PageCommonTitle titleBar;
    private RecyclerView messageList;
    private CustomSmartRefreshLayout refreshLayout;
    private LinearLayout pageOut;

    /**
     * The 1-based number of the page most recently requested.
     */
    private int page = 1;

    private final int pageSize = 20;

    /**
     * Null until the first page arrives; the adapter reports zero rows while it is null.
     */
    private List comments;

    private CommentAdapter2 adapter;

    /**
     * Created on the first load and reused afterwards, so its callback is registered once.
     */
    private RecordPagePresenter loader;

    @Override
    public void loadData() {
        loadComments();
    }

    /**
     * Reads the activity's comments list directly; the callback calls notifyDataSetChanged after
     * each change to that list.
     */
    public class CommentAdapter2 extends RecyclerView.Adapter<CommentViewHolder> {

        @Override
        public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.my_message_item, parent, false);
            return new CommentViewHolder(itemView);
        }

        private void openArticle(Comment comment, View view) {
            ArticleOpener.loadAndOpenArticle(comment.getArtid(), comment.getDivcol(), MyMessageActivity.this);
        }

        @Override
        public void onBindViewHolder(CommentViewHolder holder, int position) {
            // Each row shows checktime as a date only, and a tap loads the article by its artid
            // and divcol.
            Comment comment = (Comment) comments.get(position);
            holder.timeView.setText(new DateHelper(comment.getChecktime()).format("yyyy-MM-dd"));
            holder.contentView.setText(comment.getContent());
            holder.itemView.setOnClickListener(v -> openArticle(comment, v));
        }

        @Override
        public int getItemCount() {
            if (comments == null) {
                return 0;
            }
            return comments.size();
        }
    }

    private void loadComments() {
        if (loader == null) {
            loader = new RecordPagePresenter(this, this, new ListCallback() {
                @Override
                public void onList(List list) {
                    // A first page replaces the list, so a refresh discards rows that were loaded
                    // earlier.
                    if (page == 1) {
                        comments = list;
                    } else {
                        comments.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void error(int code, String message) {
                    // Rolls back a failed load-more: if page went from 2 to 3 and failed, it
                    // returns to 2, so the next load-more asks for 3 again.
                    if (page > 1) {
                        page--;
                    }
                    ToastUtil.show(message);
                }

                @Override
                public void finish() {
                    // Both are ended whichever gesture started the load, and after an error as
                    // well.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            });
        }
        // Only the current value of page is requested; the load-more listener advances it.
        loader.loadRecords(page, pageSize);
    }

    @Override
    public void initViews() {

        // Resets paging each time the views are set up.
        page = 1;

        titleBar.setTitleClickListener(new PageCommonTitle.TitleClickListener() {

            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }

        });

        adapter = new CommentAdapter2();

        messageList.setAdapter(adapter);
        messageList.setLayoutManager(new LinearLayoutManager(this));

        refreshLayout.setOnRefreshListener(layout -> {
            page = 1;
            loadComments();
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            // With a list already loaded, page 2 becomes 3; with none loaded yet, it goes to 1, so
            // onList replaces the list instead of appending to null.
            page = comments == null ? 1 : page + 1;
            loadComments();
        });
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_my_message);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        titleBar = findViewById(R.id.page_title);
        messageList = findViewById(R.id.message_list);
        refreshLayout = findViewById(R.id.refresh);
        pageOut = findViewById(R.id.page_out);
    }

    /**
     * Pushes content below the top inset because the status bar is transparent.
     */
    @Override
    public void onTopInset(int i) {
        pageOut.setPadding(0, i, 0, 0);
    }

    /**
     * Holds the time and content text views for one row, found once when the row is created.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {

        public TextView timeView;
        public TextView contentView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.time);
            contentView = itemView.findViewById(R.id.content);
        }

    }

}
