/*
 * Binds a list of Article rows into a RecyclerView video feed, where each row has a 16:9 media
 * area sized from itemWidth, a title, counters and action buttons. Rows whose URL starts with
 * "<iframe" show a cover image that opens the article when tapped. Other rows play inline through
 * one shared player looked up by playerKey. selectedPosition is shared between binding and the tap
 * and playback callbacks, and binding may replace the shared player with an ExoPlayer or a
 * TimeShiftPlayer depending on the row's urlType. Approve taps go through a connectivity check
 * before reaching ArticleActionPresenter.
 */
package com.selveno.bdarticles.adapter;

import app.article.ArticleActionPresenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.ArticleOpener;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdplayer.pannel.ControlPanelList;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.text.FontTextView;

import app.session.AppConfig;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.hooks.RouteDispatcher;

import clipboard.ClipboardUtil;
import util.DurationFormatter;
import common.DateFormatter;
import image.ImageLoader;
import playback.PlayerManager;
import app.player.TimeShiftPlayer;

public class VideoManagerListAdapter extends RecyclerView.Adapter<VideoManagerListAdapter.ViewHolder> {

    public List items;
    public Context context;
    /**
     * Position of the row treated as active, or -1 for none; it is set by a cover tap or by
     * playback starting, and binding compares it to decide whether to stop the shared player.
     */
    public int selectedPosition = -1;
    public String playerKey;
    public int itemWidth;
    public int itemHeight;
    public ArticleActionPresenter approver;
    public boolean showReadCount;
    public boolean showDuration;
    public boolean approveEnabled;

    public VideoManagerListAdapter(Context context, List items,
                                   String playerKey, int itemWidth, boolean showReadCount, boolean showDuration, ListCallback callback) {
        this.context = context;
        this.items = items;
        this.playerKey = playerKey;
        this.itemWidth = itemWidth;
        // Height keeps a 16:9 ratio with integer division, e.g. itemWidth 360 gives 3240 / 16 =
        // 202.
        this.itemHeight = itemWidth * 9 / 16;
        approver = new ArticleActionPresenter(context);
        this.showReadCount = showReadCount;
        this.showDuration = showDuration;
    }

    /**
     * The second argument is the layout resource id returned by getItemViewType, so it is inflated
     * directly.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int layout) {
        View v = View.inflate(context, layout, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Article article = (Article) items.get(position);
        // The cover area and the player get the same size by changing their existing layout params
        // objects in place.
        ViewGroup.LayoutParams lp = holder.aboveViews.getLayoutParams();
        lp.width = itemWidth;
        lp.height = itemHeight;
        lp = holder.videoPlayer.getLayoutParams();
        lp.width = itemWidth;
        lp.height = itemHeight;
        holder.aboveViews.setVisibility(View.VISIBLE);
        holder.titleView.setText(article.getTitle());
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleOpener.openArticle(article, context);
            }
        });
        holder.approveCountView.setText(ClipboardUtil.formatCount(article.getApproveNum()));
        holder.commentCountView.setText(ClipboardUtil.formatCount(article.getCommentNum()));
        // When the source is null or empty, the text is cleared so a recycled holder does not
        // show the previous row's source.
        if (article.getSource() != null && !"".equals(article.getSource()))
            holder.sourceView.setText(ClipboardUtil.toDisplayText(article.getSource()));
        else
            holder.sourceView.setText("");
        // INVISIBLE rather than GONE keeps the hidden view's space in the row layout.
        if (showDuration) {
            // A missing duration shows as "00:00" rather than leaving the previous row's text.
            if (article.getTimeLong() != null)
                holder.durationView.setText(DurationFormatter.format(article.getTimeLong(), TimeUnit.MILLISECONDS));
            else
                holder.durationView.setText("00:00");
        } else {
            holder.durationView.setVisibility(View.INVISIBLE);
        }
        if (showReadCount) {
            holder.readCountView.setText(ClipboardUtil.formatCount(article.getReadedNum()));
            // The publish time is prefixed with a middle dot so it reads as a suffix after the
            // read count.
            if (article.getPublishedTime() != null)
                holder.publishTimeView.setText("·" + DateFormatter.format(article.getPublishedTime()));
            else
                holder.publishTimeView.setText("");
        } else {
            holder.readCountView.setVisibility(View.INVISIBLE);
            holder.publishTimeView.setVisibility(View.INVISIBLE);
        }

        // 观看跳转
        if (article.getUrl() != null && article.getUrl().startsWith("<iframe")) {
            // Embedded iframe players are not played inline; the row shows a cover and opening the
            // article takes over.
            holder.coverView.setVisibility(View.VISIBLE);
            if (article.getCoverPath() != null) {
                // coverPath may hold several comma-separated URLs and only the first is loaded;
                // the length check matters for input such as "," where split drops the trailing
                // empty strings and returns an empty array.
                String[] urls = article.getCoverPath().split(",");
                if (urls.length > 0) {
                    ImageLoader.load(context, urls[0], holder.coverView);
                }
            }
            holder.aboveViews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recording the tapped row and then rebinding every row lets any holder still
                    // drawing the shared player stop it.
                    selectedPosition = holder.getAbsoluteAdapterPosition();
                    ArticleOpener.openArticle(article, context);
                    notifyDataSetChanged();
                }
            });
        }
        // 直接播放
        else {
            // The cover is hidden here because the player's control panel shows its own cover.
            holder.coverView.setVisibility(View.GONE);
            // Every row uses the same player under playerKey. A holder whose view draws the playing
            // video stops it when bound to a row other than the selected one; binding any other
            // holder leaves the video playing.
            if (selectedPosition != position && holder.videoPlayer.isCurrentVideoView()) {
                if (null != PlayerManager.getInstance(playerKey).getPlayer()) {
                    PlayerManager.getInstance(playerKey).getPlayer().stop(true);
                }

            }
            // A fresh control panel is built on each bind, bound to the same shared player key.
            ControlPanelList controlPanelList = new ControlPanelList(context, playerKey) {
                @Override
                public void onPlaying() {
                    super.onPlaying();
                    // the row whose video plays becomes the selected one
                    selectedPosition = holder.getAbsoluteAdapterPosition();
                }
            };
            // 时移
            if (article.getUrlType() != null && article.getUrlType() == 1) {
                if (PlayerManager.getInstance(playerKey).getPlayer() instanceof ExoPlayer) {
                    PlayerManager.getInstance(playerKey).release();
                    PlayerManager.getInstance(playerKey).setPlayer(new TimeShiftPlayer(context, playerKey));
                }
                controlPanelList.enableTimeShift();
            }
            else {
                if (PlayerManager.getInstance(playerKey).getPlayer() instanceof TimeShiftPlayer) {
                    PlayerManager.getInstance(playerKey).release();
                    PlayerManager.getInstance(playerKey).setPlayer(new ExoPlayer(context, playerKey));
                }
            }
            // Naming the view with playerKey ties it to the shared player before the URL is set
            // up.
            holder.videoPlayer.setName(playerKey);
            holder.videoPlayer.setUp(article.getUrl(), VideoView.WindowType.LIST, null);
            // The whole coverPath string is passed here, unlike the iframe branch, which splits it
            // and keeps the first URL.
            controlPanelList.setCover(article.getCoverPath());
            controlPanelList.showCover();
            controlPanelList.initControls();
            controlPanelList.setScreenInterface(new ControlPanelList.ScreenInterface() {
                @Override
                public void requestScreenChange() {
                    // no list callback is attached
                }
            });
            holder.videoPlayer.setControlPanel(controlPanelList);
            holder.aboveViews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // no list callback is attached
                }
            });

        }


        if (article.isApproved()) {
            holder.approveIcon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.mipmap.dianzan_selr, context.getTheme()));
            // An approved row marks the count as selected only while approveEnabled is false.
            holder.approveCountView.setSelected(!approveEnabled);
        } else {
            holder.approveIcon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.mipmap.dianzan_nor, context.getTheme()));
            holder.approveCountView.setSelected(false);
        }
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // no list callback is attached
            }
        });
        holder.commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleOpener.openArticle(article, context);
                // Opening the article from the comment button raises the local read count,
                // treating null as 0 so the first open gives 1, then rebinds so the new count
                // shows.
                article.setReadedNum(article.getReadedNum() == null ? 1L : article.getReadedNum() + 1L);
                notifyDataSetChanged();
            }
        });
        holder.approveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The article's current state is sent, 1 if already approved and 0 if not, so the
                // presenter receives what the row shows before the tap.
                int approve = article.isApproved() ? 1 : 0;
                approve(article.getClientContentId(), article.getDivcol(), approve, holder.getAdapterPosition());
            }
        });
    }

    /**
     * Without a connection the user is sent to the home page and no approve request is made.
     */
    private void approve(String articleId, String divcol, Integer approve, int position) {
        if (!AppConfig.getInstance(context).isConnected()) {
            RouteDispatcher.openHomePage(context);
            return;
        }
        approver.approve(articleId, divcol, approve, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Every row uses the same view type, and that type is the layout id that onCreateViewHolder
     * inflates.
     */
    @Override
    public int getItemViewType(int position) {
        return R.layout.video_list_item;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout aboveViews;
        public VideoView videoPlayer;
        public FontTextView titleView;
        public TextView sourceView;
        public TextView publishTimeView;
        public TextView readCountView;
        public TextView durationView;
        public BaseImageView playButton;
        public TextView approveCountView;
        public TextView commentCountView;
        public BaseImageView moreButton;
        public BaseImageView approveIcon;
        public BaseImageView commentButton;
        public BaseImageView coverView;

        /**
         * All child views are looked up once here so binding does no findViewById calls.
         */
        public ViewHolder(View view) {
            super(view);

            aboveViews = view.findViewById(R.id.above_views);
            videoPlayer = view.findViewById(R.id.video_player);
            titleView = view.findViewById(R.id.title);
            sourceView = view.findViewById(R.id.publisher);
            publishTimeView = view.findViewById(R.id.time);
            readCountView = view.findViewById(R.id.view_num);
            durationView = view.findViewById(R.id.time_long);
            playButton = view.findViewById(R.id.play_btn);
            approveCountView = view.findViewById(R.id.approve_num);
            commentCountView = view.findViewById(R.id.comment_num);
            moreButton = view.findViewById(R.id.more_btn);
            approveIcon = view.findViewById(R.id.approve_icon);
            commentButton = view.findViewById(R.id.comment_btn);
            coverView = view.findViewById(R.id.cover);
        }
    }


    /**
     * The interface declares no methods.
     */
    public interface ListCallback {

    }
}
