/*
 * Backs a two-column grid of short-video articles: it sizes each cell from a width, binds title,
 * source, cover and like icon, and opens ShortVideoPlayerActivity when a cell is tapped. A like
 * tap goes through approve(), which requires a login token and passes the request to an
 * ArticleActionPresenter. That presenter's onAction callback flips the article's approved flag,
 * refreshes the row, reports to each loaded IntegralConfig and posts an ApproveEvent. The three
 * on*Event methods adjust counters on articles that match by content id. Binding, click handlers
 * and the presenter callback all index the shared articles list by adapter position.
 */
package com.selveno.bdarticles.adapter;

import app.article.ArticleActionPresenter;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DisplayUtils;

import com.selveno.bdarticles.ArticleSdkConfig;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.activity.ShortVideoPlayerActivity;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdconnector.data.ConnectorDataManager;
import com.selveno.bdintegral.data.ListLoader;
import com.selveno.bdintegral.entity.IntegralConfig;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CornerImageView;

import app.hooks.RouteDispatcher;

import integral.IntegralReporter;

import toast.ToastUtil;

import image.ImageLoader;

import event.ApproveEvent;
import event.CollectEvent;
import event.CommentSuccessEvent;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoAdapter extends BaseArticleAdapter<ShortVideoAdapter.ViewHolder, Article> {

    /**
     * replaceItems replaces this list and appendItems grows it. openPlayer passes this same
     * instance to the player as the "data" extra.
     */
    public ArrayList<Article> articles = new ArrayList<>();
    public final Activity context;
    /**
     * Both icons are resolved once against the activity theme; each bind just picks one by the
     * article's approved flag.
     */
    public final Drawable likeSelectedDrawable, likeDrawable;
    /**
     * Cell size in pixels, set by the constructor from the screen width and again by
     * setContentWidth from a given width.
     */
    public int itemWidth, itemHeight;
    /**
     * Stays null until the asynchronous loader succeeds; likes made before then, or after an
     * error, report nothing.
     */
    public List<IntegralConfig> integralConfigs;
    /**
     * Taken from ArticleSdkConfig's getCacheDays value. With 1 the adapter uses short_video_item2,
     * 14 dp padding and a 604/340 height ratio; any other value uses short_video_item, 45 dp and
     * 480/330.
     */
    public int layoutType = 0;
    public final ArticleActionPresenter approveAction;
    /**
     * Paging and filter state that openPlayer forwards as extras, so the player can keep loading
     * from the same place.
     */
    public String tagIds; //标签id
    public boolean random = false;
    public int page = 1;


    public ShortVideoAdapter(Activity context) {
        this.context = context;
        // Must be set first, because the padding, the height ratio and later the inflated layout
        // all depend on it.
        layoutType = ArticleSdkConfig.getInstance().getCacheDays();
        likeSelectedDrawable = ResourcesCompat.getDrawable(context.getResources(), R.mipmap.dianzan_selr, context.getTheme());
        likeDrawable = ResourcesCompat.getDrawable(context.getResources(), R.mipmap.dianzan_nor, context.getTheme());
        int contentPadding = DisplayUtils.dpToPx(context, layoutType == 1 ? 14.0F : 45.0F);
        int screenWidth = DisplayUtils.getScreenWidth(context);
        // Two cells share the width left after padding; for example 1080 px screen minus 42 px
        // padding gives (1080-42)/2 = 519 px.
        int width = (screenWidth - contentPadding) / 2;
        itemWidth = width;
        if (layoutType == 1) {
            // Integer math truncates: 519 * 604 / 340 = 921 px.
            itemHeight = (width * 604) / 340;
        } else {
            // For example a 472 px cell gives 472 * 480 / 330 = 686 px.
            itemHeight = (width * 480) / 330;
        }
        ListLoader integralLoader = new ListLoader(context);
        // Asks for list type 8 without blocking construction; onError keeps integralConfigs null.
        integralLoader.loadList(8, new ListLoader.LoadCallback() {
            @Override
            public void onError() {
            }

            @Override
            public void onLoaded(List integralConfigs) {
                ShortVideoAdapter.this.integralConfigs = integralConfigs;
            }
        });
        approveAction = new ArticleActionPresenter(context, null, new ArticleActionPresenter.ActionView() {
            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onAction(ArticleActionPresenter.ActionType actionType, String resultMsg, int position) {
                // position is the value that approve() passed to the presenter, so it indexes
                // articles as it stood at click time.
                Article article = articles.get(position);
                switch (actionType) {
                    case APPROVE:
                        article.setApproved(true);
                        notifyItemChanged(position);
                        // One report is sent for each loaded integral config, all carrying this
                        // article's content id and divcol.
                        if (integralConfigs != null && !integralConfigs.isEmpty()) {
                            for (IntegralConfig integralConfig : integralConfigs) {
                                IntegralReporter.report(context, integralConfig.getId(), article.getClientContentId(), article.getDivcol(), 0);
                            }
                        }
                        EventBus.getDefault().post(new ApproveEvent(article.getClientContentId(), true));
                        break;
                    case UNAPPROVE:
                        article.setApproved(false);
                        notifyItemChanged(position);
                        EventBus.getDefault().post(new ApproveEvent(article.getClientContentId(), false));
                        break;
                }
            }
        });
    }

    @Override
    public void replaceItems(List<Article> list) {
        // A null list becomes empty, so getItemCount and later appends never see null.
        if (list == null) {
            list = new ArrayList<>();
        }
        // The cast requires an ArrayList. No copy is made, so the caller's list becomes the
        // adapter's backing list.
        articles = (ArrayList<Article>) list;
        notifyDataSetChanged();
    }

    @Override
    public void appendItems(List<Article> list) {
        if (list != null) {
            // The old size is taken before addAll. Appending 3 items to 10 notifies positions 10,
            // 11 and 12 one at a time.
            int start = articles.size();
            articles.addAll(list);
            if (!list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    notifyItemInserted(start + i);
                }
            }
        }
    }

    @Override
    public void setContentWidth(int width) {
        // Same sizing rule as the constructor, but with a supplied content width; every row is
        // rebound to apply it.
        int contentPadding = DisplayUtils.dpToPx(context, layoutType == 1 ? 14.0F : 45.0F);
        int width2 = (width - contentPadding) / 2;
        itemWidth = width2;
        if (layoutType == 1) {
            itemHeight = (width2 * 604) / 340;
        } else {
            itemHeight = (width2 * 480) / 330;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return articles == null ? 0 : articles.size();
    }

    /**
     * Adds one to the comment count of every article whose content id matches the event, then
     * refreshes that row.
     */
    public void onCommentEvent(CommentSuccessEvent event) {
        for (Article article : articles) {
            if (article.getClientContentId().equals(event.getContentId())) {
                article.setCommentNum(article.getCommentNum() + 1);
                notifyItemChanged(articles.indexOf(article));
            }
        }
    }

    /**
     * The ApproveEvent posted from onAction carries the same content id and flag read here. The
     * count moves by one up or down, then the flag is copied.
     */
    public void onApproveEvent(ApproveEvent event) {
        for (Article article : articles) {
            if (article.getClientContentId().equals(event.getContentId())) {
                if (event.isApproved()) {
                    article.setApproveNum(article.getApproveNum() + 1);
                } else {
                    article.setApproveNum(article.getApproveNum() - 1);
                }
                article.setApproved(event.isApproved());
                notifyItemChanged(articles.indexOf(article));
            }
        }
    }

    /**
     * A cancel event lowers the collect count by one and clears collected; otherwise it raises the
     * count and sets collected.
     */
    public void onCollectEvent(CollectEvent event) {
        for (Article article : articles) {
            if (article.getClientContentId().equals(event.getContentId())) {
                if (event.isCancel()) {
                    article.setCollectNum(article.getCollectNum() - 1);
                } else {
                    article.setCollectNum(article.getCollectNum() + 1);
                }
                article.setCollected(!event.isCancel());
                notifyItemChanged(articles.indexOf(article));
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row layout follows layoutType, so it must not change after rows exist without a full
        // rebind.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutType == 1 ? R.layout.short_video_item2 : R.layout.short_video_item, parent, false);
        ViewHolder holder = new ViewHolder(itemView);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Article article = articles.get(position);
        holder.getTitleView().setText(article.getTitle());
        // Falls back to the author when source is null or empty. If both are empty, the source
        // view is hidden.
        String source = article.getSource() == null | TextUtils.isEmpty(article.getSource()) ? article.getAuthor() : article.getSource();
        if (source == null || "".equals(source)) {
            holder.getSourceView().setVisibility(View.GONE);
        } else {
            // Long names are cut to 8 characters, so "ABCDEFGHIJ" shows as "ABCDEFGH".
            if (source.length() > 8) {
                source = source.substring(0, 8);
            }
            holder.getSourceView().setText(source);
            holder.getSourceView().setVisibility(View.VISIBLE);
        }
        // Layout 1 sizes the whole cell; the other layout sizes only the cover inside a
        // RelativeLayout.
        if (layoutType == 1) {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemHeight));
        } else {
            holder.getCoverView().setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));
        }

        if (article.getCoverPath() != null) {
            // Only the first comma-separated path is shown, so "a.jpg,b.jpg" loads "a.jpg".
            String[] covers = article.getCoverPath().split(",");
            ImageLoader.load(context, covers[0], holder.getCoverView(), com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
        }
        if (article.isApproved()) {
            holder.getApproveView().setImageDrawable(likeSelectedDrawable);
        } else {
            holder.getApproveView().setImageDrawable(likeDrawable);
        }
        // The listeners capture this bind's article, but the position is read at click time from
        // the holder.
        holder.getApproveView().setOnClickListener(v -> onApproveClick(holder, article, v));
        holder.itemView.setOnClickListener(v -> openPlayer(holder, article, v));
    }

    public final void onApproveClick(ViewHolder holder, Article article, View v) {
        // Passes type 1 when the article is already approved and 0 otherwise; the outcome returns
        // via onAction.
        approve(holder.getAbsoluteAdapterPosition(), article.isApproved() ? 1 : 0);
    }

    public final void openPlayer(ViewHolder holder, Article article, View v) {
        Intent intent = new Intent(context, ShortVideoPlayerActivity.class);
        // The whole list and the tapped position are sent, so the player starts at that item.
        intent.putParcelableArrayListExtra("data", articles);
        intent.putExtra("position", holder.getAbsoluteAdapterPosition());
        intent.putExtra("channelid", article.getChannelId());
        intent.putExtra("tagids", tagIds);
        intent.putExtra("random", random);
        intent.putExtra("page", page);
        context.startActivity(intent);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final CornerImageView coverView;
        public final BaseImageView approveView;
        public final TextView titleView;
        public final TextView sourceView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.cover);
            approveView = itemView.findViewById(R.id.approve);
            titleView = itemView.findViewById(R.id.title);
            sourceView = itemView.findViewById(R.id.source);
        }


        public CornerImageView getCoverView() {
            return coverView;
        }

        public BaseImageView getApproveView() {
            return approveView;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getSourceView() {
            return sourceView;
        }
    }

    public final void approve(int position, Integer type) {
        // Without a connector token no request is made; the home page is opened instead.
        if (TextUtils.isEmpty(ConnectorDataManager.getToken(context))) {
            RouteDispatcher.openHomePage(context);
            return;
        }
        Article article = articles.get(position);
        approveAction.approve(article.getClientContentId(), article.getDivcol(), type, position);
    }

    /**
     * Call before the player is opened, because openPlayer reads these values at tap time.
     */
    public void setRandomPage(boolean random, int page) {
        this.random = random;
        this.page = page;
    }

    public void setTagIds(String tagIds) {
        this.tagIds = tagIds;
    }
}
