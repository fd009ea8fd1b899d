package com.selveno.bdarticles.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Article;

import org.greenrobot.eventbus.EventBus;

import app.article.ArticleActionPresenter;
import clipboard.ClipboardUtil;
import event.ApproveEvent;
import event.CollectEvent;
import toast.ToastUtil;

/**
 * Action column at the right of a vertical short video: like and collect toggles with their
 * counts, and the comment count. Like and collect work as in HorizontalBottomView: the counts
 * change locally by one and an event tells other screens.
 */
public class RightView extends LinearLayout {
    public ImageView approveImage;
    public ImageView collectImage;
    public TextView approveCount;
    public TextView collectCount;
    public TextView commentCount;
    public Article article;
    public final ArticleActionPresenter actionHelper;

    public RightView(Context context) {
        this(context, null);
    }

    public RightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.short_video_player_right, this);
        approveImage = findViewById(R.id.approve_image);
        collectImage = findViewById(R.id.collect_image);
        approveCount = findViewById(R.id.approve_count);
        collectCount = findViewById(R.id.collect_count);
        commentCount = findViewById(R.id.comment_count);
        actionHelper = new ArticleActionPresenter(context, null, new ArticleActionPresenter.ActionView() {
            @Override
            public void onAction(ArticleActionPresenter.ActionType type, String pid, int position) {
                switch (type) {
                    case APPROVE:
                    case UNAPPROVE:
                        // APPROVE and UNAPPROVE share this branch. The new state is APPROVE, and
                        // the count moves by one either way, e.g. 12 becomes 13 on APPROVE and 11
                        // on UNAPPROVE.
                        boolean approved = type == ArticleActionPresenter.ActionType.APPROVE;
                        article.setApproved(approved);
                        article.setApproveNum(article.getApproveNum() + (approved ? 1 : -1));
                        // The event carries the client content id and the new state, so other
                        // screens showing this article can follow.
                        EventBus.getDefault().post(new ApproveEvent(article.getClientContentId(), approved));
                        break;
                    case COLLECT:
                    case UNCOLLECT:
                        boolean collected = type == ArticleActionPresenter.ActionType.COLLECT;
                        article.setCollected(collected);
                        article.setCollectNum(article.getCollectNum() + (collected ? 1 : -1));
                        // As in HorizontalBottomView, CollectEvent carries true when uncollecting.
                        EventBus.getDefault().post(new CollectEvent(article.getClientContentId(), !collected));
                        break;
                }
                // Redraws after either change so the icon selection and the counts match the
                // article.
                showCounts();
            }

            @Override
            public void error(int code, String msg) {
                // A failure only shows the message. The article's state and counts stay as they
                // were.
                ToastUtil.show(msg);
            }
        });
        approveImage.setOnClickListener(v -> {
            if (article != null) {
                // The current state goes as 1 (already liked) or 0, and -1 as the position, since
                // this column is not a list row. Taps do nothing until setData has given an
                // article.
                actionHelper.approve(article.getClientContentId(), article.getDivcol(), article.isApproved() ? 1 : 0, -1);
            }
        });
        collectImage.setOnClickListener(v -> {
            if (article != null) {
                // Same scheme as the like button: 1 if already collected, else 0, with position
                // -1.
                actionHelper.toggleCollect(article.getClientContentId(), article.getDivcol(), article.isCollected() ? 1 : 0, -1);
            }
        });
    }

    /**
     * The article given here is the one shown and acted on. Null leaves the views as they were,
     * since showCounts returns early.
     */
    public void setData(Article article) {
        this.article = article;
        showCounts();
    }

    public final void showCounts() {
        if (article == null) {
            return;
        }
        approveImage.setSelected(article.isApproved());
        collectImage.setSelected(article.isCollected());
        approveCount.setText(ClipboardUtil.formatCount(article.getApproveNum()));
        collectCount.setText(ClipboardUtil.formatCount(article.getCollectNum()));
        commentCount.setText(ClipboardUtil.formatCount(article.getCommentNum()));
    }
}
