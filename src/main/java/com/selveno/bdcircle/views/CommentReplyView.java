/*
 * Shows a bottom-sheet dialog, sized to 70% of the screen height, listing comments on one source
 * with pull-to-refresh, paging and per-comment reply loading. loadComments must be called first:
 * it sets sourceId and sourceDivcol, and every later load and post reuses them. ElementLoader
 * delivers top-level pages and child replies into the adapter, while CommentPoster submits text
 * typed into an input dialog. After a successful post, the dialog reports each loaded reward
 * config, reloads the affected list and posts an IdHolder event on EventBus.
 */
package com.selveno.bdcircle.views;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.callback.ObjectCallback;
import app.circle.CommentPoster;
import presenter.ElementLoader;
import app.hooks.RouteDispatcher;
import app.session.AppConfig;

import com.selveno.bdcircle.R;
import com.selveno.bdcircle.adapter.CommentDialogFirstAdapter;
import com.selveno.bdcircle.entity.CommentAndReplyParam;
import com.selveno.bdcircle.entity.CommentItem;
import com.selveno.bdintegral.data.ListLoader;
import com.selveno.bdintegral.entity.IntegralConfig;
import com.selveno.bdviews.dialog.BaseDialog;
import com.selveno.bdviews.dialog.InputTextMsgDialog;
import com.selveno.bdviews.refresh.CustomSmartRefreshLayout;

import model.IdHolder;

import integral.IntegralReporter;

import toast.ToastUtil;

import java.util.List;

/**
 * 评论页
 */
public class CommentReplyView extends BaseDialog implements OnLoadMoreListener, OnRefreshListener {
    public final Context context;
    public String sourceId;
    public String sourceDivcol;
    public float dimAmount = 0f;
    public ElementLoader commentListPresenter;// 评论列表presenter
    public CommentDialogFirstAdapter adapter;
    /**
     * Child replies are requested five at a time, both for "more replies" and when a thread is
     * reloaded after a reply.
     */
    public int childPageSize = 5;
    public CustomSmartRefreshLayout refreshLayout;// 上拉刷新
    public CommentPoster commentSubmitPresenter;
    public List commentIntegrals;
    public RecyclerView recyclerView;
    /**
     * The next top-level page to request. It starts at 1 and advances only when a load returns at
     * least one item.
     */
    public int page = 1;
    public int pageSize = 10;

    public CommentReplyView(Context context) {
        super(context, R.style.commentReplyAnimDialog);
        this.context = context;
        // 获取赠送积分
        ListLoader listLoader = new ListLoader(context);
        // Reward configs are loaded once per dialog, and a failed load is ignored. Until the load
        // finishes, commentIntegrals stays null and no reward is reported.
        listLoader.loadList(7,new ListLoader.LoadCallback() {
            @Override
            public void onLoaded(List items) {
                commentIntegrals = items;
            }

            @Override
            public void onError() {
            }
        });
        // The context is handed to ToastUtil.init before any loader callback can call
        // ToastUtil.show.
        ToastUtil.init(context);
        initViews();
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onInputClick(View v) {
        // Only the AppConfig connection state is checked here. When it is not connected, the user
        // is sent to the home page and no input dialog opens.
        if (!AppConfig.getInstance(context).isConnected()) {
            RouteDispatcher.openHomePage(context);
            ToastUtil.show("请先登录");
            return;
        }
        // A null target means a new top-level comment rather than a reply.
        showReplyInput(null);
    }

    private void showInputDialog() {

        inputDialog.show();
    }

    /**
     * Dismisses the dialog if it is visible, then cancels it and drops the reference, so the next
     * showReplyInput builds a new dialog.
     */
    private void releaseInputDialog() {
        if (inputDialog != null) {
            if (inputDialog.isShowing()) inputDialog.dismiss();
            inputDialog.cancel();
            inputDialog = null;
        }
    }

    public final void showReplyInput(final CommentItem replyTo) {
        // Because the old dialog is always released first, the null check below always passes.
        // Every call therefore gets a new input dialog whose send listener captures the current
        // replyTo.
        releaseInputDialog();
        if (inputDialog == null) {
            inputDialog = new InputTextMsgDialog(getContext(), com.selveno.bdviews.R.style.asdk_dialog_center);
            inputDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    if (replyTo == null) {
                        commentSubmitPresenter.submitSimpleComment(sourceId, sourceDivcol, msg);
                    } else {
                        // A target with no parent is itself top-level, so its id is passed as both
                        // the thread and the replied-to comment. A nested target sends its parent
                        // as the thread and itself as the replied-to comment.
                        if (replyTo.getParentId() == null || replyTo.getParentDivcol() == null) {
                            // 留言是一级评论
                            commentSubmitPresenter.submitReply(sourceId, sourceDivcol, msg, replyTo.getId(), replyTo.getDivcol(), replyTo.getId(), replyTo.getDivcol());
                        } else {
                            // 留言是二级评论
                            commentSubmitPresenter.submitReply(sourceId, sourceDivcol, msg, replyTo.getParentId(), replyTo.getParentDivcol(),
                                    replyTo.getId(), replyTo.getDivcol());
                        }
                    }
                }

                @Override
                public void dismiss(String curInput) {
                    // nothing to do
                }
            });
        }
        showInputDialog();
    }

    public InputTextMsgDialog inputDialog;

    private void initViews() {
        setContentView(R.layout.asdk_dialog_bottomsheet);
        LinearLayout rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // For example, a 2000-pixel-tall display gives a 1400-pixel sheet; the int cast drops any
        // fraction.
        int height = (int) (0.7 * metrics.heightPixels);
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,height));

        ImageView close = (ImageView) findViewById(R.id.dialog_bottomsheet_iv_close);
        recyclerView = (RecyclerView) findViewById(R.id.dialog_bottomsheet_rv_lists);
        RelativeLayout inputLayout = (RelativeLayout) findViewById(R.id.rl_comment);
        refreshLayout = (CustomSmartRefreshLayout) findViewById(R.id.dialog_comment_refresh);

        setupWindow(true, Gravity.BOTTOM);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        // The refresh and load-more handlers registered above call commentListPresenter, so it is
        // created during construction, before any gesture can reach them.
        initPresenters();

        close.setOnClickListener(this::onCloseClick);
        inputLayout.setOnClickListener(this::onInputClick);

        adapter = new CommentDialogFirstAdapter(context);
        adapter.setListener(new CommentDialogFirstAdapter.CommentActionListener() {
            @Override
            public void onItemClick(CommentItem item) {//回复一级评论
                showReplyInput(item);
            }

            @Override
            public void onUserClick(String userId) {
                RouteDispatcher.openLiveRoom(context, userId);
            }

            @Override
            public void onMoreRepliesClick(CommentItem comment) {//查看更多回复
                // The comment's own child page counter chooses which page of replies to fetch;
                // onChildrenLoaded then passes the result to the adapter.
                commentListPresenter.loadChildren(comment.getId(), comment.getDivcol(), comment.getChildrenPage(), childPageSize);
            }
        });
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        disableItemAnimations(recyclerView);

        recyclerView.setAdapter(adapter);
    }

    public void loadComments(String sourceId, String sourceDivcol) {
        this.sourceId = sourceId;
        this.sourceDivcol = sourceDivcol;
        // Resetting the counter makes a new source start from page 1; onElementsLoaded moves it to
        // 2 if items come back.
        this.page = 1;
        commentListPresenter.loadElements(sourceId, sourceDivcol, 1, pageSize);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Uses the counter that onElementsLoaded advanced after the last non-empty page. If the
        // last page was empty, the same page is requested again.
        commentListPresenter.loadElements(sourceId, sourceDivcol, page, pageSize);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.page = 1;
        commentListPresenter.loadElements(sourceId, sourceDivcol, 1, pageSize);
    }

    /**
     * 去除recyclerview动画效果
     */
    public void disableItemAnimations(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        // Zero durations make add, change, move and remove updates apply at once. The cast below
        // relies on the default animator being a SimpleItemAnimator, whose change cross-fade is
        // then switched off.
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    public final void initPresenters() {
        this.commentListPresenter = new ElementLoader(context, new ElementLoader.ElementCallback() {
            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void finish() {
                // The same callback serves refresh and load-more requests, so both indicators are
                // stopped on every finish.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            // 首层回复列表回调
            @Override
            public void onElementsLoaded(List elements, boolean clean) {
                // A clean result replaces the whole list; otherwise the page is appended below the
                // items already loaded.
                if (clean) {
                    adapter.setItems(elements);
                } else {
                    adapter.appendItems(elements);
                }
                // An empty page leaves the counter alone, so the next load-more asks for that page
                // again.
                if (elements.size() > 0) page++;
            }

            // 子回复列表回调
            @Override
            public void onChildrenLoaded(String fatherId, List items, boolean clean) {
                adapter.updateChildren(fatherId, items, clean);
            }
        });

        this.commentSubmitPresenter = new CommentPoster(context, new ObjectCallback() {
            @Override
            public void error(int code, String message) {
                // Code 102 shows a "submitted, awaiting review" message instead of the server's
                // text.
                if(code == 102){
                    ToastUtil.show("提交成功，请耐心等待审核");
                }else {
                    ToastUtil.show(message);
                }
            }

            @Override
            public void finish() {

            }

            // 回复评论、评论回复成功回调
            @Override
            public void onResult(Object obj) {
                onCommentPosted((CommentAndReplyParam) obj);
            }

            public void onCommentPosted(CommentAndReplyParam params) {
                ToastUtil.show("发表评论成功");
                // 赠送积分
                if(commentIntegrals != null && commentIntegrals.size() > 0){
                    for (Object object: commentIntegrals){
                        IntegralConfig integralConfig = (IntegralConfig) object;
                        IntegralReporter.report(context,integralConfig.getId(),null,null);
                    }
                }
                if (params.getParentId() == null) {
                    // Reloads the top level in one request covering every page loaded so far, plus
                    // one more. After two non-empty pages the counter is 3, so 30 items are
                    // requested starting from page 1.
                    commentListPresenter.loadElements(sourceId, sourceDivcol, 1, page * pageSize);
                } else {
                    // For a reply, the thread's children are reloaded only if the adapter reports
                    // a positive child page. With a child page of 2, this requests 10 children
                    // from page 1.
                    int currentPage = adapter.getChildrenPage(params.getParentId());
                    if (currentPage > 0) {
                        commentListPresenter.loadChildren(params.getParentId(), params.getParentDivcol(), 1, currentPage * childPageSize);
                    }
                }
                // Broadcasts the source id on the default EventBus after every successful post.
                EventBus.getDefault().post(new IdHolder(sourceId));
            }

        });
    }
}
