/*
 * Drives a RecyclerView of video articles in which at most one row, the one at playingPosition,
 * uses the playing layout that hosts a VideoView, while every other row shows a cover. Tapping a
 * cover pauses the current video, stores its position in progressMap under that video's URL, and
 * rebinds the old and new rows. Binding the playing row releases the shared PlayerManager for
 * playerTag, installs a fresh player and resumes from the stored progress. Approve and collect go
 * through ArticleActionPresenter, whose callback posts CollectEvent and ApproveEvent. Callers then
 * route those events back into onApproveChanged or onCommentAdded, which patch counts in place
 * without a full rebind.
 */
package com.selveno.bdarticles.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.article.ArticleActionPresenter;
import org.greenrobot.eventbus.EventBus;
import channel.ChannelStore;
import common.DateFormatter;
import config.DeviceConfig;
import event.ApproveEvent;
import event.CollectEvent;
import app.hooks.LaunchHandler;
import app.hooks.RouteDispatcher;
import image.ImageLoader;
import integral.IntegralReporter;
import playback.PlayerManager;
import app.session.AppConfig;
import clipboard.ClipboardUtil;
import util.DurationFormatter;
import app.player.TimeShiftPlayer;
import toast.ToastUtil;
import app.util.DisplayUtils;

import com.selveno.bdarticles.ArticleOpener;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdintegral.data.ListLoader;
import com.selveno.bdintegral.entity.IntegralConfig;
import com.selveno.bdplayer.pannel.ControlPanelList;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.text.FontTextViewWithBold;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.Map;

/**
 * Adapter：{@link androidx.recyclerview.widget.RecyclerView} 视频列表适配器，支持分页加载、播放/暂停切换、点赞/收藏/评论等操作。
 * 这里用的直接是Recycleview直接引用的
 */
public class VideoManagerListAdapter2 extends RecyclerView.Adapter<VideoManagerListAdapter2.ViewHolder> {
    private final Activity activity;
    /**
     * These flags are read from DeviceConfig once, in the constructor, and never refreshed.
     */
    public final boolean showReadNum, showPublishTime, showDuration, showApproveNum;
    private OnItemActionListener itemActionListener;
    private int screenWidth;
    private int coverHeight;
    private final String playerTag;
    /**
     * Read once at construction. While it is true, the approve-count text is never drawn in its
     * selected state.
     */
    private boolean isMobileNetwork;
    /**
     * This is the caller's own list, not a copy, so appendArticles and replaceArticles change it
     * for the caller as well.
     */
    private List articles;
    /**
     * Stays null until ListLoader calls back, and stays null if loading fails. While it is null,
     * approvals report nothing to IntegralReporter.
     */
    private List integralConfigs;
    /**
     * -1 means no row is playing.
     */
    private int playingPosition = -1;

    private final ArticleActionPresenter actionHelper;
    /**
     * Maps a video URL to the player position saved when playback moved away from it. Rows that
     * share a URL share one entry.
     */
    final Map progressMap = new HashMap<>();

    public VideoManagerListAdapter2(List articles, Activity context, String playerTag) {
        this.articles = articles;
        this.activity = context;
        this.showReadNum = DeviceConfig.isShowReadNum(activity);
        this.showPublishTime = DeviceConfig.isShowDate(activity);
        this.showDuration = DeviceConfig.isShowTimeLong(activity);
        this.showApproveNum = DeviceConfig.shouldShowApproveNum(activity);
        this.playerTag = playerTag;
        this.isMobileNetwork = ChannelStore.isMobileNetwork(context);
        // Loading is asynchronous, so an approval made before onLoaded runs reports nothing.
        new ListLoader(context).loadList(8, new ListLoader.LoadCallback() {
            @Override
            public void onLoaded(List list) {
                VideoManagerListAdapter2.this.integralConfigs = list;
            }

            @Override
            public void onError() {
            }
        });
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int widthDp = DisplayUtils.pxToDp(activity, screenWidth * 1f);
        // Cover height is 9/16 of the screen width, worked out through dp. For example, 1080 px
        // wide at density 3 is 360 dp, which becomes 202.5 dp and then about 607 px.
        coverHeight = DisplayUtils.dpToPx(activity, widthDp * 9f / 16f);
        //点赞收藏
        actionHelper = new ArticleActionPresenter(context, null,
                new ArticleActionPresenter.ActionView() {
                    @Override
                    public void onAction(ArticleActionPresenter.ActionType actionType, String articleId, int position) {
                        switch (actionType) {
                            case COLLECT:
                                EventBus.getDefault().post(new CollectEvent(articleId, false));
                                break;
                            case UNCOLLECT:
                                EventBus.getDefault().post(new CollectEvent(articleId, true));
                                break;
                            case APPROVE:
                                // Sends one integral report per loaded config. Each uses the
                                // article at the position the presenter hands back, which came
                                // from the holder position at tap time.
                                if (integralConfigs != null && integralConfigs.size() > 0) {
                                    for (IntegralConfig cfg : (List<IntegralConfig>) integralConfigs) {
                                        IntegralReporter.report(activity, cfg.getId(), ((Article) articles.get(position)).getClientContentId(), ((Article) articles.get(position)).getDivcol(), 0);
                                    }
                                }
                                EventBus.getDefault().post(new ApproveEvent(articleId, true));
                                break;
                            case UNAPPROVE:
                                EventBus.getDefault().post(new ApproveEvent(articleId, false));
                                break;
                        }

                    }

                    @Override
                    public void error(int position, String errMsg) {
                        // Presenter errors are shown to the user only as a toast, and no row state
                        // is changed.
                        ToastUtil.show(errMsg);
                    }
                });
    }

    /**
     * Holder for rows without a player: a cover image, a play button, a duration label and a
     * view-count label, all over the shared fields.
     */
    public static class ViewHolderIdle extends ViewHolder {

        public RelativeLayout container;
        public BaseImageView playButton, cover;
        public TextView timeLongText, viewNumText;

        public ViewHolderIdle(View view) {
            super(view);
            container = (RelativeLayout) view.findViewById(R.id.above_views);
            playButton = (BaseImageView) view.findViewById(R.id.play_btn);
            timeLongText = (TextView) view.findViewById(R.id.time_long);
            viewNumText = (TextView) view.findViewById(R.id.view_num);
            cover = view.findViewById(R.id.cover);
        }
    }

    /**
     * Holder for the single playing row, adding only the VideoView.
     */
    public static class ViewHolderPlaying extends ViewHolder {

        public VideoView player;

        public ViewHolderPlaying(View view) {
            super(view);
            player = (VideoView) view.findViewById(R.id.video_player);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Article article = (Article) articles.get(position);
        // Rows with no URL, or with an embedded iframe snippet as the URL, always use the idle
        // layout, even at playingPosition. Tapping such a row opens the article instead.
        if (article.getUrl() == null || article.getUrl().startsWith("<iframe")) {
            return R.layout.video_item_idle;
        }
        if (position == playingPosition) {
            return R.layout.video_item_playing;
        } else {
            return R.layout.video_item_idle;
        }
    }

    @Override
    public void onBindViewHolder(final VideoManagerListAdapter2.ViewHolder holder, final int position) {
        final Article article = (Article) articles.get(position);
        holder.titleText.setText(article.getTitle());

        holder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArticleOpener.openArticle(article, activity);
            }
        });

        //显示喜欢数
        if (showApproveNum && article.getApproveNum() != null && article.getApproveNum() > 0) {
            // The count is shown only when the setting allows it and the count is above zero.
            // INVISIBLE, rather than GONE, keeps the layout's spacing.
            holder.approveNumText.setVisibility(View.VISIBLE);
        } else {
            holder.approveNumText.setVisibility(View.INVISIBLE);
        }

        /**
         * 点赞数和评论数这里需要格式化数量
         **/
        holder.approveNumText.setText(ClipboardUtil.formatCount(article.getApproveNum()));
        holder.commentNumText.setText(ClipboardUtil.formatCount(article.getCommentNum()));
        if (article.getSource() != null && !"".equals(article.getSource())) {
            holder.publisherText.setText(ClipboardUtil.toDisplayText(article.getSource()));
        }
        if (showPublishTime) {
            if (article.getPublishedTime() != null) {
                holder.timeText.setText("·" + DateFormatter.format(article.getPublishedTime()));
            }
        } else {
            // INVISIBLE keeps the row layout stable when dates are turned off.
            holder.timeText.setVisibility(View.INVISIBLE);
        }

        holder.approveIcon.setSelected(article.isApproved());
        // The approve icon always mirrors the approved state, but the count text is highlighted
        // only off mobile networks.
        holder.approveNumText.setSelected(!isMobileNetwork && article.isApproved());

        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assumes setItemActionListener has already been called; the listener is used here
                // without a null check.
                itemActionListener.onClick(holder.getAbsoluteAdapterPosition());
            }
        });

        holder.commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开文章并增加阅读量
                ArticleOpener.openArticle(article, activity);
                // The read count rises only in local data. An idle row shows it the next time it
                // is bound with showReadNum on; a null count becomes 1.
                article.setReadedNum(article.getReadedNum() == null ? 1 : article.getReadedNum() + 1);

            }
        });

        holder.approveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is 1 when the article is already approved and 0 when it is not.
                // performAction passes it on after a session check.
                int action = article.isApproved() ? 1 : 0;
                performAction(article.getClientContentId(), article.getDivcol(), action, holder.getAdapterPosition());
            }
        });

        // One PlayerManager per playerTag is shared by all rows, so binding the playing row first
        // releases whatever that manager held and then installs a new player.
        if (holder instanceof ViewHolderPlaying) {
            //设置视频区域大小
            ((VideoManagerListAdapter2.ViewHolderPlaying) holder).player.getLayoutParams().width = screenWidth;
            ((VideoManagerListAdapter2.ViewHolderPlaying) holder).player.getLayoutParams().height = coverHeight;
            //多媒体控制面板
            ControlPanelList panelList = new ControlPanelList(activity, playerTag);
            PlayerManager.getInstance(playerTag).release();
            // A URL type of 1 selects TimeShiftPlayer and hides the full-screen button. Any other
            // value, including null, uses the ExoPlayer class imported here.
            if (article.getUrlType() != null && article.getUrlType() == 1) {
                PlayerManager.getInstance(playerTag).setPlayer(new TimeShiftPlayer(activity, playerTag));
                panelList.hideFullScreenButton();

            } else {
                PlayerManager.getInstance(playerTag).setPlayer(new ExoPlayer(activity, playerTag));
            }

            ((VideoManagerListAdapter2.ViewHolderPlaying) holder).player.setName(playerTag);
            ((VideoManagerListAdapter2.ViewHolderPlaying) holder).player.setUp(article.getUrl(), VideoView.WindowType.LIST, null);
            panelList.setCover(article.getCoverPath());
            panelList.hideNextButton();
            panelList.hidePreviousButton();
            // A full-screen request is passed to onPlay with the holder's current position, not
            // the position captured at bind time.
            panelList.setScreenInterface(new ControlPanelList.ScreenInterface() {
                @Override
                public void requestScreenChange() {
                    itemActionListener.onPlay(holder.getAbsoluteAdapterPosition());
                }
            });
            ((VideoManagerListAdapter2.ViewHolderPlaying) holder).player.setControlPanel(panelList);

            // Resumes from saved progress when a value above zero exists; otherwise playback
            // starts from the beginning.
            Long time = (Long) progressMap.get(article.getUrl());
            if (time != null && time > 0) {
                ((VideoManagerListAdapter2.ViewHolderPlaying) holder).player.seekAndStart(time);
            } else {
                ((VideoManagerListAdapter2.ViewHolderPlaying) holder).player.start();
            }
        } else {
            //设置视频区域大小
            ((VideoManagerListAdapter2.ViewHolderIdle) holder).container.getLayoutParams().width = screenWidth;
            ((VideoManagerListAdapter2.ViewHolderIdle) holder).container.getLayoutParams().height = coverHeight;

            // The duration is treated as milliseconds. A null duration shows "00:00", and a
            // disabled setting hides the label without freeing its space.
            if (showDuration) {
                if (article.getTimeLong() != null) {
                    ((VideoManagerListAdapter2.ViewHolderIdle) holder).timeLongText.setText(DurationFormatter.format(article.getTimeLong(), TimeUnit.MILLISECONDS));
                } else {
                    ((VideoManagerListAdapter2.ViewHolderIdle) holder).timeLongText.setText("00:00");
                }
            } else {
                ((VideoManagerListAdapter2.ViewHolderIdle) holder).timeLongText.setVisibility(View.INVISIBLE);
            }
            if (showReadNum) {
                ((VideoManagerListAdapter2.ViewHolderIdle) holder).viewNumText.setText(ClipboardUtil.formatCount(article.getReadedNum()));
            } else {
                ((VideoManagerListAdapter2.ViewHolderIdle) holder).viewNumText.setVisibility(View.INVISIBLE);
            }
            if (article.getCoverPath() != null) {
                // The cover path may be a comma-separated list, and only the first entry is
                // loaded. An input of "," splits into an empty array, so the length check skips
                // loading.
                String[] urls = article.getCoverPath().split(",");
                if (urls.length > 0) {
                    ImageLoader.load(activity, urls[0], ((VideoManagerListAdapter2.ViewHolderIdle) holder).cover, com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
                }
            }


            ((VideoManagerListAdapter2.ViewHolderIdle) holder).container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LaunchHandler.getInstance().launch(activity);

                    // The old position is captured first, so the video playing before the tap can
                    // be paused and its progress saved before the new row takes over.
                    int oldPlayingPosition = playingPosition;
                    playingPosition = holder.getAbsoluteAdapterPosition();
                    if (oldPlayingPosition >= 0) {
                        PlayerManager.getInstance(playerTag).pause();
                        // The progress is stored under the old row's URL, so tapping that row
                        // again resumes at the same point through the seek in the playing branch.
                        saveProgress(((Article) articles.get(oldPlayingPosition)).getUrl(), PlayerManager.getInstance(playerTag).getCurrentPosition());
                    }
                    // playingPosition has already moved to this row, but getItemViewType keeps
                    // iframe rows idle, so the article opens instead of an inline player.
                    if (article.getUrl() != null && article.getUrl().startsWith("<iframe")) {
                        ArticleOpener.openArticle(article, activity);
                    } else {
                        // Rebinding both rows switches their view types: the old row returns to
                        // the idle layout and the tapped row gets the player.
                        notifyItemChanged(oldPlayingPosition);
                        notifyItemChanged(playingPosition);
                    }
                }
            });
        }
    }

    @Override
    public VideoManagerListAdapter2.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int layoutId) {
        // getItemViewType returns layout ids, so the view type can be inflated directly here.
        View view = View.inflate(activity, layoutId, null);
        if (layoutId == R.layout.video_item_playing) {
            return new VideoManagerListAdapter2.ViewHolderPlaying(view);
        } else {
            return new VideoManagerListAdapter2.ViewHolderIdle(view);
        }

    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    /**
     * Holds the views present in both layouts; both subclasses extend it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public FontTextViewWithBold titleText;//标题
        public TextView publisherText;//发布者名字
        public TextView approveNumText;//点赞数
        public TextView commentNumText;//评论数

        public BaseImageView approveIcon;//点赞
        public BaseImageView commentButton;//评论
        public BaseImageView moreButton;//更多
        public TextView timeText;//发布时间

        public ViewHolder(View view) {
            super(view);
            titleText = (FontTextViewWithBold) view.findViewById(R.id.title);
            publisherText = (TextView) view.findViewById(R.id.publisher);
            approveNumText = (TextView) view.findViewById(R.id.approve_num);
            commentNumText = (TextView) view.findViewById(R.id.comment_num);
            moreButton = (BaseImageView) view.findViewById(R.id.more_btn);

            approveIcon = (BaseImageView) view.findViewById(R.id.approve_icon);
            commentButton = (BaseImageView) view.findViewById(R.id.comment_btn);
            timeText = (TextView) view.findViewById(R.id.time);
        }
    }

    /**
     * A null list appends nothing and only notifies the position just past the last row. Otherwise
     * each new row gets its own insert notice; for example, 10 existing rows plus 3 new ones gives
     * notifyItemInserted for 10, 11 and 12.
     */
    public void appendArticles(List articles) {
        if (articles == null) {
            notifyItemChanged(this.articles.size());
            return;
        }
        int startPos = this.articles.size();
        this.articles.addAll(articles);
        if (articles.size() > 0) {
            for (int i = 0; i < articles.size(); i++) {
                notifyItemInserted(startPos + i);
            }
        }
    }

    public List<Article> getArticles() {
        return articles;
    }

    /**
     * Returns null when the position is at or past the end.
     */
    public Article getArticle(int position) {
        if (articles.size() > position) {
            return (Article) articles.get(position);
        }
        return null;
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    /**
     * A linear scan by client content id that returns the first match, or -1 if none matches. Each
     * article's id must be non-null for equals to be called on it.
     */
    public int indexOfArticle(String id) {
        for (int i = 0; i < articles.size(); i++) {
            if (((Article) articles.get(i)).getClientContentId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * articles is the same list the constructor received, so clear and addAll change the caller's
     * list too. The old rows are reported removed; the playing row goes with them, so its video is
     * paused and no row plays until one is tapped.
     */
    public void replaceArticles(List articles) {
        notifyItemRangeRemoved(0, this.articles.size());
        this.articles.clear();
        PlayerManager.getInstance(playerTag).pause();
        playingPosition = -1;
        appendArticles(articles);
    }

    /**
     * Uses the same 9:16 rule as the constructor, with the current screen width, then rebinds
     * every row so both layouts pick up the new size.
     */
    public void refreshSizes() {
        screenWidth = DisplayUtils.getScreenWidth(activity);//获取屏幕宽度
        int widthDp = DisplayUtils.pxToDp(activity, screenWidth * 1f);
        this.coverHeight = DisplayUtils.dpToPx(activity, widthDp * 9f / 16f);
        this.notifyDataSetChanged();
    }

    public interface OnItemActionListener {
        void onPlay(int position);

        void onClick(int position);
    }

    public void setItemActionListener(OnItemActionListener listener) {
        itemActionListener = listener;
    }

    /**
     * Sends no change notice, so the caller must refresh the affected rows for the layout to
     * change.
     */
    public void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
    }

    /**
     * A later save for the same URL overwrites the earlier one.
     */
    public void saveProgress(String url, long progress) {
        progressMap.put(url, progress);
    }


    private void performAction(final String mId, final String mDivcol, Integer approve, int position) {
        // Without a connected session the home page opens and the presenter is never called.
        if (!AppConfig.getInstance(activity).isConnected()) {
            RouteDispatcher.openHomePage(activity);
            return;
        }
        actionHelper.approve(mId, mDivcol, approve, position);
    }

    /**
     * Acts only when the event's state differs from the article's, so a repeated event does not
     * count twice. For example, a count of 5 with approved false, followed by an event with true,
     * becomes 6 and is drawn as selected.
     */
    public void onApproveChanged(ViewHolder holder, ApproveEvent event, int position) {
        Article article = (Article) articles.get(position);
        if (article.isApproved() != event.isApproved()) {
            if (article.getApproveNum() == null) {
                article.setApproveNum(0L);
            }
            long num = event.isApproved() ? article.getApproveNum() + 1 : article.getApproveNum() - 1;
            article.setApproveNum(num);
            article.setApproved(event.isApproved());
            holder.approveIcon.setSelected(event.isApproved());
            holder.approveNumText.setSelected(!isMobileNetwork && event.isApproved());
            Long approveNum = article.getApproveNum();
            // Reaching zero hides the count even when showApproveNum is on. A non-zero count with
            // the setting off leaves the visibility as it was.
            if (approveNum == null || approveNum == 0) {
                holder.approveNumText.setVisibility(View.INVISIBLE);
            } else {
                if (showApproveNum) {
                    holder.approveNumText.setVisibility(View.VISIBLE);
                    holder.approveNumText.setText(ClipboardUtil.formatCount(article.getApproveNum()));
                }
            }
        }
    }

    public void toggleCollect(int position) {
        Article article = (Article) articles.get(position);
        // The action is 1 when the article is already collected and 0 otherwise. The presenter's
        // callback then posts the matching CollectEvent.
        int action = article.isCollected() ? 1 : 0;
        actionHelper.toggleCollect(article.getClientContentId(), article.getDivcol(), action, position);
    }

    /**
     * A null comment count starts at 0, so the first added comment gives 1. The label is then made
     * visible regardless of any display setting.
     */
    public void onCommentAdded(ViewHolder holder, int position) {
        Article article = (Article) articles.get(position);
        if (article.getCommentNum() == null) {
            article.setCommentNum(0L);
        }
        article.setCommentNum(article.getCommentNum() + 1);
        Long commentNum = article.getCommentNum();
        if (commentNum == null || commentNum == 0) {
            holder.commentNumText.setVisibility(View.INVISIBLE);
        } else {
            holder.commentNumText.setVisibility(View.VISIBLE);
            holder.commentNumText.setText(ClipboardUtil.formatCount(article.getCommentNum()));
        }
    }
}
