/*
 * Embeds a comment panel in a layout: it inflates its own views, loads an article's comments into
 * a RecyclerView ten per page, and posts new comments or replies through an input dialog.
 * bindArticle supplies the article id and divcol that every page request and every post uses.
 * bindArticle, the scroll listener and the post-success handler share the paging state. page is
 * the next page to request, loading blocks overlapping requests, and reloadPending makes a
 * finished load drop its result and start again from page 1. A successful post closes the dialog,
 * reports each loaded integral config, reloads the list, then calls the CommentSentListener and
 * posts a CommentSuccessEvent on the default EventBus.
 */
package com.selveno.bdarticles.view;

import app.article.ArticleListPresenter;
import app.article.CommentPresenter;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.ShortVideoCommentAdapter;
import com.selveno.bdarticles.entity.Comment;
import com.selveno.bdarticles.entity.CommentUserParam;
import com.selveno.bdconnector.data.ConnectorDataManager;
import com.selveno.bdintegral.data.ListLoader;
import com.selveno.bdintegral.entity.IntegralConfig;
import com.selveno.bdviews.dialog.InputTextMsgDialog;
import com.selveno.bdviews.image.BaseImageView;

import java.util.ArrayList;
import java.util.List;

import app.hooks.RouteDispatcher;
import integral.IntegralReporter;
import toast.ToastUtil;
import event.CommentSuccessEvent;

/**
 * Side panel that lists an article's comments and lets the user post new ones.
 */
public class CommentRightView extends LinearLayout {

    /**
     * Kept for the IntegralReporter.report calls made inside the presenter callbacks.
     */
    private Context context;

    private RecyclerView commentList;
    private TextView noRemarkView;

    private TextView remarkText;
    private BaseImageView closeButton;


    private LinearLayoutManager layoutManager;

    /**
     * Sent with every page request and every posted comment; both stay null until bindArticle
     * runs.
     */
    private String articleId;
    private String divcol;

    /**
     * Comment being replied to and its reply id. onReplyClick sets them, sendComment reads them,
     * and both are cleared when the input dialog sends or is dismissed.
     */
    private Comment replyTarget;
    private String replyId;


    private ShortVideoCommentAdapter adapter;
    private final List<Comment> comments = new ArrayList<>();
    private CommentSentListener commentListener;
    /**
     * Filled asynchronously by the ListLoader callback in init. It stays null until that callback
     * arrives, so a post made earlier reports nothing.
     */
    private List<IntegralConfig> integralConfigs;

    private CommentPresenter commentSender;
    private ArticleListPresenter commentLoader;
    /**
     * True from a loadNextPage request until the loader's finish callback. While it is true,
     * further loadNextPage calls return without a request.
     */
    private boolean loading = false;
    /**
     * Marks the running request as outdated: its onLoaded result is dropped, and finish requests
     * the current page once it clears loading.
     */
    private boolean reloadPending = false;
    /**
     * 1-based number of the next page to request. It only advances after a non-empty page, so
     * after an empty reply the next scroll asks for the same page again.
     */
    private int page = 1;
    private InputTextMsgDialog inputDialog;
    /**
     * Distance scrolled when the dialog opens from a popup view; the dialog's dismiss callback
     * scrolls back by the same amount.
     */
    private int topOffset;
    public CommentRightView(Context context) {
        this(context, null);
    }

    public CommentRightView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentRightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CommentRightView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    /**
     * One-argument overload, separate from View.scrollBy(int, int). It smooth-scrolls the comment
     * list vertically rather than this layout, and any exception is printed and swallowed.
     */
    public void scrollBy(int offset) {
        try {
            commentList.smoothScrollBy(0, offset);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets to page 1 with an empty list and shows the "no comments" view until a non-empty page
     * arrives. If a load is already in flight, its result is discarded and the request for the
     * new article is made once it finishes.
     */
    public void bindArticle(String articleId, String divcol) {
        this.articleId = articleId;
        this.divcol = divcol;
        adapter.setComments(new ArrayList<>());
        noRemarkView.setVisibility(View.VISIBLE);
        page = 1;
        reloadPending = loading;
        loadNextPage();
    }

    public void setCommentListener(CommentSentListener listener) {
        this.commentListener = listener;
    }

    public interface CommentSentListener {
        void onCommentSent(String articleId);
    }

    private void sendComment(String content) {

        // Without a user id this opens the home page and nothing is submitted.
        String uid = ConnectorDataManager.getUserId(getContext());
        if (TextUtils.isEmpty(uid)) {

            RouteDispatcher.openHomePage(getContext());
            return;
        }

        CommentUserParam param = new CommentUserParam();
        param.setArtid(articleId);
        param.setDivcol(divcol);
        param.setContent(content);
        // Reply fields are added only when both are set; otherwise the comment is posted to the
        // article itself.
        if(replyTarget!=null&&replyId!=null){
            param.setReplyid(replyId);
            param.setReplyUname(replyTarget.getUname());
            param.setReplyUid(replyTarget.getUserid());
        }
        commentSender.submitComment(param);
    }

    /**
     * Dismisses the dialog if it is showing, then cancels it and drops the reference. As a result,
     * showInputDialog always builds a fresh dialog with a fresh listener.
     */
    private void dismissDialog() {
        if (inputDialog != null) {
            if (inputDialog.isShowing()) {
                inputDialog.dismiss();
            }
            inputDialog.cancel();
            inputDialog = null;
        }
    }

    /**
     * Must run after init has found commentList, because it sets the layout manager and adapter on
     * it and attaches the scroll listener.
     */
    private void initViews() {


        layoutManager = new LinearLayoutManager(getContext());

        adapter = new ShortVideoCommentAdapter(comments, getContext());
        adapter.setListener((comment, replyId) -> onReplyClick(comment, replyId));

        commentList.setLayoutManager(layoutManager);
        commentList.setAdapter(adapter);

        setupScrollLoading();
        commentSender = new CommentPresenter(getContext(), null, new CommentPresenter.CommentView2() {
            @Override
            public void onSuccess() {
                dismissDialog();
                ToastUtil.show("发表评论成功");

                // Each integral config id is reported once per successful post; if no configs have
                // loaded yet, the loop is skipped.
                if(integralConfigs!=null&&!integralConfigs.isEmpty()){
                    for(IntegralConfig configItem:integralConfigs){
                        IntegralReporter.report(context, configItem.getId(),  null, null, 0);
                    }
                }

                // Reloads from page 1 so the new comment appears. If a page load is still running,
                // the reload is made once it finishes.
                page = 1;
                reloadPending = loading;
                loadNextPage();
                if (commentListener != null) {
                    commentListener.onCommentSent(articleId);
                }
                EventBus.getDefault().post(new CommentSuccessEvent(articleId));
            }

            @Override
            public void error(int errorCode, String message) {
                // On error code 205 the same reports are made as on success, before the server
                // message is shown.
                if(errorCode==205&&integralConfigs!=null&&integralConfigs.size()>0){
                    for(IntegralConfig configItem:integralConfigs){
                        IntegralReporter.report(context, configItem.getId(),  null, null, 0);
                    }
                }
                ToastUtil.show(message);
            }
        });
        commentLoader = new ArticleListPresenter(this.getContext(), null, new ArticleListPresenter.PagedArticleView() {
            @Override
            public void onLoaded(List<Comment> loadedComments) {
                // A reload is queued, so this page answers an outdated request (a previous article
                // or the list before a post) and is ignored. finish then starts the new request.
                if (reloadPending) {
                    return;
                }
                // Page 1 replaces the adapter's list and later pages append. Example: after pages
                // 1 and 2 have loaded, page is 3; a reply of 10 comments is appended and page
                // becomes 4.
                if (page == 1) {
                    adapter.setComments(loadedComments);
                } else {
                    adapter.appendComments(loadedComments);
                }
                // An empty page leaves page unchanged and does not hide the no-comments view.
                if (!loadedComments.isEmpty()) {
                    noRemarkView.setVisibility(View.GONE);
                    page++;
                }
            }

            @Override
            public void error(int errorCode, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void finish() {

                // Cleared before the check below so that the queued loadNextPage is not stopped by
                // its own guard.
                loading = false;
                if (reloadPending) {
                    reloadPending = false;
                    loadNextPage();
                }
            }
        });

    }

    /**
     * Requests the current page with a page size of 10. While another load is running it returns
     * without a request, so repeated scroll-idle events at the bottom do not fetch a page twice.
     */
    private void loadNextPage() {
        if (loading) {
            return;
        }
        loading = true;
        commentLoader.loadComments(page, 10, articleId, divcol);
    }

    /**
     * Both callers in this class pass null, so the scroll step is skipped. The dialog is rebuilt
     * every time because dismissDialog nulls it first.
     */
    private void showInputDialog(View popup) {
        dismissDialog();
        if(popup!=null){
            topOffset = popup.getTop();
            scrollBy(topOffset);
        }
        if (inputDialog == null) {
            inputDialog = new InputTextMsgDialog(getContext(), com.selveno.bdviews.R.style.asdk_dialog_center);
            inputDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {


                @Override
                public void dismiss(@Nullable String text) {

                    scrollBy(-topOffset);
                    replyTarget = null;
                    replyId = null;
                }

                @Override
                public void onTextSend(String msg) {
                    // sendComment reads the reply fields, so they are cleared only after it
                    // returns.
                    sendComment(msg);
                    replyTarget = null;
                    replyId = null;
                }
            });
        }
        // The hint names the replied-to user only in reply mode; a plain comment keeps the
        // dialog's own hint.
        if(replyTarget!=null){
            inputDialog.setHint("回复 "+replyTarget.getUname()+" : ");
        }
        inputDialog.show();
    }

    private void init(Context context) {
        this.context = context;
        // Inflates the panel into this layout, then finds the child views. The integral-config
        // load and click handlers are set up before initViews builds the list.
        LayoutInflater.from(context).inflate(R.layout.view_comment_right, this);

        commentList = (RecyclerView) findViewById(R.id.recyclerview);
        noRemarkView = (TextView) findViewById(R.id.no_remark);
        remarkText = (TextView) findViewById(R.id.remark_text);
        closeButton = findViewById(R.id.close_btn);
        ListLoader loader = new ListLoader(getContext());
        int  id  = 7;
        // Requests the list with id 7; onError leaves integralConfigs null.
        loader.loadList(id, new ListLoader.LoadCallback() {
            @Override
            public void onLoaded(List integralConfigs) {
                CommentRightView.this.integralConfigs=integralConfigs;
            }

            @Override
            public void onError() {

            }
        });
        remarkText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {



                showInputDialog(null);
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close only hides the panel. Paging state and the bound article are kept, so
                // showing it again shows the same list.
                setVisibility(GONE);
            }
        });
        initViews();
    }

    private void setupScrollLoading() {
        commentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checks only when scrolling stops. Example: with 10 items and position 9 last
                // visible, 9 + 1 == 10, so the next page is requested. With no items,
                // findLastVisibleItemPosition returns NO_POSITION (-1), which also matches a count
                // of 0.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // 判断是否滚动到了最底部
                    if (lastVisibleItem + 1 == adapter.getItemCount()) {
                        loadNextPage();
                    }
                }
            }


            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void onReplyClick(Comment comment, String replyId) {
        // Stores the tapped comment and its reply id before opening the input dialog in reply
        // mode.
        this.replyTarget = comment;
        this.replyId = replyId;
        showInputDialog(null);

    }


}
