/*
 * Shows an article's comments in a dialog built on BaseDialog, fixed to the article id and divcol
 * given at construction. onCreate inflates the layout, starts the integral-config load and wires
 * the buttons. It ends with setupViews, which builds the adapter and presenters and requests page
 * 1. Comments load ten per page as the list is scrolled to its end, guarded by the loading flag,
 * and posting goes through an input dialog that can carry a reply target. A successful post closes
 * the input dialog, reports each integral config, restarts paging at page 1, calls the
 * CommentPostListener and posts a CommentSuccessEvent.
 */
package com.selveno.bdarticles.view;

import app.article.ArticleListPresenter;
import app.article.CommentPresenter;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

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
import com.selveno.bdviews.dialog.BaseDialog;
import com.selveno.bdviews.dialog.InputTextMsgDialog;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.text.FontTextView;

import java.util.ArrayList;
import java.util.List;

import app.hooks.RouteDispatcher;
import integral.IntegralReporter;
import toast.ToastUtil;
import event.CommentSuccessEvent;

public class CommentView extends BaseDialog {


    public interface CommentPostListener{
        void onCommentPosted();
    }
    
    /**
     * Fixed for the dialog's lifetime; used in every page request and every posted comment.
     */
    private final String articleId;
    private final String divcol;
    private final Context context;
    private RecyclerView commentList;
    private FontTextView noRemarkView;

    private FontTextView remarkText;
    private BaseImageView closeButton;


    private LinearLayoutManager layoutManager;



    /**
     * Set by onReplyClick, read by sendComment, and cleared when the input dialog sends or is
     * dismissed.
     */
    private Comment replyTarget;
    private String replyId;


    private ShortVideoCommentAdapter adapter;
    private final List<Comment> comments = new ArrayList<>();
    private CommentPostListener postListener;
    /**
     * Null until the ListLoader callback in onCreate delivers the list; posts made before then
     * report nothing.
     */
    private List<IntegralConfig> integralConfigs;

    private CommentPresenter commentSender;
    private ArticleListPresenter commentLoader;
    /**
     * True from a loadNextPage request until the loader's finish callback. page is the 1-based
     * next page and advances only after a non-empty page.
     */
    private boolean loading = false;
    private int page = 1;
    private InputTextMsgDialog inputDialog;
    private int topOffset;

    public CommentView(Context context, String articleId, String divcol) {
        super(context, R.style.BottomSheetDialogStyle);
        this.articleId = articleId;
        this.divcol=divcol;
        // Runs in the constructor, so it precedes every ToastUtil.show made from the presenter
        // callbacks.
        ToastUtil.init(context);
        this.context = context;
    }


    public void setPostListener(CommentPostListener listener) {
        this.postListener = listener;
    }



    private void sendComment(String content) {

        // With no user id the home page is opened and nothing is submitted.
        String uid = ConnectorDataManager.getUserId(getContext());
        if (TextUtils.isEmpty(uid)) {

            RouteDispatcher.openHomePage(getContext());
            return;
        }

        CommentUserParam param = new CommentUserParam();
        param.setArtid(articleId);
        param.setDivcol(divcol);
        param.setContent(content);
        // Reply fields are sent only when both the target comment and its reply id are set.
        if(replyTarget!=null&&replyId!=null){
            param.setReplyid(replyId);
            param.setReplyUname(replyTarget.getUname());
            param.setReplyUid(replyTarget.getUserid());
        }
        commentSender.submitComment(param);
    }

    /**
     * Cancels and nulls the dialog so the next showInputDialog builds a new one with a new
     * listener.
     */
    private void dismissInputDialog() {
        if (inputDialog != null) {
            if (inputDialog.isShowing()) {
                inputDialog.dismiss();
            }
            inputDialog.cancel();
            inputDialog = null;
        }
    }

    /**
     * Runs at the end of onCreate, after the views are found. Its final loadNextPage requests page
     * 1 as soon as the dialog is created.
     */
    private void setupViews() {

        layoutManager = new LinearLayoutManager(getContext());

        adapter = new ShortVideoCommentAdapter(comments, getContext());
        adapter.setListener((comment, replyId) -> onReplyClick(comment, replyId));

        commentList.setLayoutManager(layoutManager);
        commentList.setAdapter(adapter);

        setupScrollLoading();
        commentSender = new CommentPresenter(getContext(), null, new CommentPresenter.CommentView2() {
            @Override
            public void onSuccess() {
                dismissInputDialog();
                ToastUtil.show("发表评论成功");

                // Each integral config id is reported once per successful post; if none have
                // loaded, the loop is skipped.
                if(integralConfigs!=null&&!integralConfigs.isEmpty()){
                    for(IntegralConfig configItem:integralConfigs){
                        IntegralReporter.report(context, configItem.getId(),  null, null, 0);
                    }
                }

                // Setting page back to 1 makes the next onLoaded replace the list with setComments
                // instead of appending.
                page = 1;
                loadNextPage();
                if (postListener != null) {
                    postListener.onCommentPosted();
                }
                EventBus.getDefault().post(new CommentSuccessEvent(articleId));
            }

            @Override
            public void error(int errorCode, String message) {
                // Error code 205 triggers the same reports as a success before the message is
                // shown.
                if(errorCode==205&&integralConfigs!=null&&!integralConfigs.isEmpty()){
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
                // Example: after page 1 loaded, page is 2, so the next 10 comments are appended
                // and page becomes 3.
                if (page == 1) {
                    adapter.setComments(loadedComments);
                } else {
                    adapter.appendComments(loadedComments);
                }
                // A non-empty page hides the no-comments text, shows the list and advances page;
                // an empty page changes none of these.
                if (loadedComments.size()>0) {

                    noRemarkView.setVisibility(View.GONE);
                    commentList.setVisibility(View.VISIBLE);
                    page++;
                }
            }

            @Override
            public void error(int errorCode, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void finish() {
                // Clearing the flag lets the next scroll to the bottom request another page.
                loading = false;
            }
        });

        loadNextPage();
    }

    /**
     * Requests the current page with a page size of 10, and returns at once while a load is
     * already running.
     */
    private void loadNextPage() {
        if (loading) {
            return;
        }
        loading = true;
        commentLoader.loadComments(page, 10, articleId, divcol);
    }

    /**
     * Both callers pass null, so the scroll step is skipped; dismissInputDialog nulls the dialog,
     * so a new one is built each time.
     */
    private void showInputDialog(View popup) {
        dismissInputDialog();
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
                    // Reply fields are cleared only after sendComment has read them.
                    sendComment(msg);
                    replyTarget = null;
                    replyId = null;
                }
            });
        }
        // In reply mode the hint names the user being answered.
        if (replyTarget != null) {
            inputDialog.setHint("回复 " + replyTarget.getUname() + " : ");
        }
        inputDialog.show();
    }

    private void onRemarkClick(View remarkBtn) {

        showInputDialog(null);
    }

    private void onReplyClick(Comment comment, String replyId) {
        this.replyTarget = comment;
        this.replyId = replyId;
        showInputDialog(null);
    }

    private void onCloseClick(View view) {
        // Closes this whole comment dialog, not only the input dialog.
        dismiss();
    }

    private void setupScrollLoading() {
        commentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checks only when scrolling stops. Example: 20 items with position 19 last
                // visible gives 19 + 1 == 20, so the next page is requested.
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

    /**
     * Scrolls the comment list vertically. It is unrelated to any scrolling of the dialog window,
     * and any exception is printed and swallowed.
     */
    public void scrollBy(int offset) {
        try {
            commentList.smoothScrollBy(0, offset);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.short_video_comment_view);

        commentList = (RecyclerView) findViewById(R.id.recyclerview);
        noRemarkView = (FontTextView) findViewById(R.id.no_remark);
        remarkText = (FontTextView) findViewById(R.id.remark_text);
        closeButton = findViewById(R.id.close_btn);
        setupWindow(true, Gravity.BOTTOM);

        ListLoader loader = new ListLoader(getContext());
        int  id  = 7;
        // Requests the list with id 7; onError leaves integralConfigs null.
        loader.loadList(id, new ListLoader.LoadCallback() {
            @Override
            public void onLoaded(List integralConfigs) {
                CommentView.this.integralConfigs = integralConfigs;
            }

            @Override
            public void onError() {

            }
        });
        remarkText.setOnClickListener(v -> onRemarkClick(v));
        closeButton.setOnClickListener(v -> onCloseClick(v));

        // Must come after the findViewById calls, because setupViews uses commentList and the
        // adapter it builds, and it starts the first load.
        setupViews();
    }
}
