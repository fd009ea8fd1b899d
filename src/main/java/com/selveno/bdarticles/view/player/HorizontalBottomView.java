/*
 * Runs a horizontal control panel over a video view, with a seek bar, time texts, play, volume and
 * back buttons, a title, a cover image and approve, collect and comment counters for one Article.
 * Player state callbacks (onPreparing, onPlaying, onPaused, onCompleted, onIdle, onRelease) switch
 * which of the loading bar, play button, alert and top and bottom layouts are shown. While
 * playing, a tap on the panel toggles the top and bottom layouts, and scheduleHide posts
 * hideRunnable to hide them after 3000 ms; clicks, the end of a seek and onPlaying each re-arm
 * that timer. Approve and collect clicks go through ArticleActionPresenter, whose onAction
 * callback updates the Article and counters, reports the integral configs loaded in initActions
 * and posts EventBus events. setData and setActiveData write to views looked up in init, so init
 * must have run before them.
 */
package com.selveno.bdarticles.view.player;

import app.article.ArticleActionPresenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdconnector.data.ConnectorDataManager;
import com.selveno.bdintegral.data.ListLoader;
import com.selveno.bdintegral.entity.IntegralConfig;
import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdviews.image.BaseImageView;

import java.util.List;

import playback.AppConfig;
import playback.PlayerManager;
import app.gesture.GestureHandler;
import app.hooks.RouteDispatcher;
import app.player.PlayerBase;
import app.player2.PlayerUtils;
import clipboard.ClipboardUtil;
import integral.IntegralReporter;
import toast.ToastUtil;
import image.ImageLoader;
import event.ApproveEvent;
import event.CollectEvent;
import org.greenrobot.eventbus.EventBus;

public class HorizontalBottomView extends AbsControlPanel {
    public GestureDetector gestureDetector;
    public SeekBar seekBar;
    public BaseImageView playButton;
    public LinearLayout alertLayout;
    public TextView alertText;
    public TextView confirmText;
    public BaseImageView coverImage;
    public ProgressBar loadingBar;
    public View bottomLayout;
    public View topLayout;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public ImageView volumeButton;
    public TextView titleText;
    public ImageView backButton;
    /**
     * Set only by setData and null until then; approve and collect clicks return early while it is
     * null, and the comment listener is passed whatever value it holds.
     */
    public Article article;
    public ImageView approveButton;
    public ImageView collectButton;
    public ImageView commentButton;
    public TextView approveCountText;
    public TextView collectCountText;
    public TextView commentCountText;
    public ArticleActionPresenter actionHelper;
    /**
     * Filled asynchronously by initActions; it stays null if loading fails or has not finished,
     * and then an approve reports nothing.
     */
    public List<IntegralConfig> approveIntegrals;
    public List<IntegralConfig> collectIntegrals;

    // 评论点击事件监听器接口
    public interface CommentListener {
        void onCommentClick(Article article);
    }

    // 评论点击监听器
    public CommentListener commentListener;

    /**
     * Holds a single listener, so a second call replaces the first; with none set, comment clicks
     * do nothing.
     */
    public void setCommentListener(CommentListener listener) {
        this.commentListener = listener;
    }

    /**
     * getHandler is null while the view is not attached to a window, and then there is no pending
     * hide to remove.
     */
    public final void removeHideCallbacks() {
        Handler handler = getHandler();
        if (handler != null && hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }
    }


    // 自动隐藏相关变量
    public final long hideDelayMillis = 3000;
    /**
     * For an ExoPlayer that has a looper, the check is posted to that looper instead of running
     * here; any other player is checked at once. It hides the layouts only if this panel's target
     * is still the manager's current video view and playback is still on, so a paused panel or one
     * whose video was replaced stays visible.
     */
    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            PlayerBase playerBase = PlayerManager.getInstance(name).getPlayer();
            if (playerBase instanceof ExoPlayer) {
                Looper looper = ((ExoPlayer) playerBase).getLooper();
                if (looper != null) {
                    new Handler(looper).post(new Runnable() {
                        @Override
                        public void run() {
                            if (PlayerManager.getInstance(name).getVideoView() == target && PlayerManager.getInstance(name).isPlaying()) {
                                // 隐藏控制面板
                                hideViews(bottomLayout, topLayout,playButton);
                            }
                        }
                    });
                    // Returning here skips the non-ExoPlayer branch; an ExoPlayer whose looper is
                    // null reaches neither branch and hides nothing.
                    return;
                }
            } else {
                if (PlayerManager.getInstance(name).getVideoView() == target && PlayerManager.getInstance(name).isPlaying()) {
                    // 隐藏控制面板
                    hideViews(bottomLayout, topLayout,playButton);
                }
            }
        }
    };

    /**
     * Loads the integral config lists with keys 8 and 3 and keeps them for approve and collect,
     * then builds the presenter whose onAction callback keeps the Article, buttons and counters in
     * step with each finished action.
     */
    public final void initActions() {
        ListLoader listLoader = new ListLoader(getContext());
        listLoader.loadList(8, new ListLoader.LoadCallback() {
            @Override
            public void onLoaded(List data) {
                approveIntegrals = data;
            }

            @Override
            public void onError() {
            }
        });
        listLoader.loadList(3, new ListLoader.LoadCallback() {
            @Override
            public void onLoaded(List data) {
                collectIntegrals = data;
            }

            @Override
            public void onError() {
            }
        });

        actionHelper = new ArticleActionPresenter(
                getContext(),
                null,
                new ArticleActionPresenter.ActionView() {
                    @Override
                    public void onAction(ArticleActionPresenter.ActionType type, String msg, int resStatus) {
                        switch (type) {
                            // The count is changed locally rather than reloaded; for example, a
                            // collect count of 5 becomes 6 and the text shows the formatted 6.
                            case COLLECT:

                                collectButton.setSelected(true);
                                article.setCollectNum(article.getCollectNum()+1);
                                article.setCollected(true);
                                collectCountText.setText(ClipboardUtil.formatCount(article.getCollectNum()));

                                // Each loaded config is reported once, with the article's content
                                // id and divcol.
                                if (collectIntegrals != null && collectIntegrals.size()>0) {
                                    for (IntegralConfig config: collectIntegrals) {
                                        IntegralReporter.report(getContext(),config.getId(),article.getClientContentId(), article.getDivcol(),0);
                                    }
                                }
                                // CollectEvent's flag is false on collect and true on uncollect,
                                // the opposite of ApproveEvent's flag below.
                                EventBus.getDefault().post(new CollectEvent(article.getClientContentId(),false));
                                break;
                            case UNCOLLECT:
                                collectButton.setSelected(false);
                                article.setCollectNum(article.getCollectNum()-1);
                                article.setCollected(false);
                                collectCountText.setText(ClipboardUtil.formatCount(article.getCollectNum()));
                                EventBus.getDefault().post(new CollectEvent(article.getClientContentId(),true));
                                break;
                            // Unlike COLLECT, the integral reports are sent before the button and
                            // count are updated.
                            case APPROVE:

                                if (approveIntegrals != null && approveIntegrals.size()>0) {
                                    for (IntegralConfig config: approveIntegrals) {
                                        IntegralReporter.report(getContext(),config.getId(),article.getClientContentId(), article.getDivcol(),0);
                                    }
                                }

                                approveButton.setSelected(true);
                                article.setApproveNum(article.getApproveNum()+1);
                                article.setApproved(true);
                                approveCountText.setText(ClipboardUtil.formatCount(article.getApproveNum()));
                                EventBus.getDefault().post(new ApproveEvent(article.getClientContentId(),true));
                                break;
                            case UNAPPROVE:
                                approveButton.setSelected(false);
                                article.setApproveNum(article.getApproveNum()-1);
                                article.setApproved(false);
                                approveCountText.setText(ClipboardUtil.formatCount(article.getApproveNum()));
                                EventBus.getDefault().post(new ApproveEvent(article.getClientContentId(),false));
                                break;
                        }
                    }

                    @Override
                    public void error(int errorType, String message) {
                        ToastUtil.show(message);
                    }
                }
        );
    }

    public HorizontalBottomView(Context context, String name) {
        super(context, name);
    }

    /**
     * Leaves the player name null; setName can supply it later, and every PlayerManager lookup
     * here uses that name.
     */
    public HorizontalBottomView(Context context) {
        super(context, null);
    }


    // 点击事件处理方法，用于控制面板的显示和隐藏
    public final void toggleControls(String controllerName, View view) {
        // Taps do nothing unless the target is the current video view and the state is PLAYING, so
        // controls stay as they are while paused, preparing or complete.
        if (target != null && target.isCurrentVideoView() && PlayerManager.getInstance(controllerName).getState() == PlayerManager.PlayState.PLAYING) {
            // Clears the pending hide so the new visibility gets a full delay; scheduleHide is
            // called even after hiding, and the hide it posts finds the layouts already hidden.
            removeHideCallbacks();
            // 切换底部和顶部面板的显示状态
            if (bottomLayout.getVisibility() != View.VISIBLE) {
                // 显示控制面板
                showViews(bottomLayout, topLayout,playButton);
            } else {
                // 隐藏控制面板
                hideViews(topLayout, bottomLayout,playButton);
            }
            // 重新安排自动隐藏任务
            scheduleHide();
        }
    }

    /**
     * With no token it opens the home page for login and still goes on to the approve call; the 1
     * or 0 passed tells the presenter whether the article is already approved.
     */
    public final void onApproveClick() {
        if (article == null) {
            return;
        }
        String token = ConnectorDataManager.getToken(getContext());
        if (TextUtils.isEmpty(token)) {
            // 登录
            RouteDispatcher.openHomePage(getContext());
        }
        actionHelper.approve(
                article.getClientContentId(),
                article.getDivcol(),
                article.isApproved() ? 1 : 0,-1
        );
    }

    public final void onCollectClick() {
        if (article == null) {
            return;
        }
        String token = ConnectorDataManager.getToken(getContext());
        if (TextUtils.isEmpty(token)) {
            // 登录
            RouteDispatcher.openHomePage(getContext());
        }
        actionHelper.toggleCollect(
                article.getClientContentId(),
                article.getDivcol(),
                article.isCollected() ? 1 : 0,-1
        );
    }

    @Override
    public void setStyle(int style) {

    }

    // 安排自动隐藏任务
    public final void scheduleHide() {
        removeHideCallbacks();
        postDelayed(hideRunnable, hideDelayMillis);
    }

    @Override
    public void init(Context context, final String name) {
        // The start layout is shown or hidden only here, from AppConfig, and is not changed again
        // by this panel.
        super.init(context, name);

        LinearLayout startLayout = findViewById(R.id.start_layout);
        startLayout.setVisibility(AppConfig.getInstance().isStartLayoutEnabled() ? VISIBLE :GONE);

        // 初始化视图
        seekBar = findViewById(R.id.progress);
        playButton = findViewById(R.id.play_btn);
        alertLayout = findViewById(R.id.llAlert);
        alertText = findViewById(R.id.tvAlert);
        confirmText = findViewById(R.id.tvConfirm);
        coverImage = findViewById(R.id.cover);
        loadingBar = findViewById(R.id.loading);
        bottomLayout = findViewById(R.id.layout_bottom);
        topLayout = findViewById(R.id.layout_top);
        currentTimeText = findViewById(R.id.current);
        totalTimeText = findViewById(R.id.total);
        volumeButton = findViewById(R.id.ivVolume);
        titleText = findViewById(R.id.short_video_play_title);
        backButton = findViewById(R.id.back);
        approveButton = findViewById(R.id.approve_btn);
        collectButton = findViewById(R.id.collect_btn);
        commentButton = findViewById(R.id.comment_btn);
        approveCountText = findViewById(R.id.approve_count);
        collectCountText = findViewById(R.id.collect_count);
        commentCountText = findViewById(R.id.comment_count);

        // Must come after the lookups above, because the presenter callback writes to the approve
        // and collect buttons and count texts.
        initActions();

        // 设置点击事件
        setOnClickListener(v -> {
            toggleControls(name,v);
        });

        // Each of these routes to onClick, which picks the action by comparing the clicked view
        // with the fields.
        playButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        volumeButton.setOnClickListener(this);
        approveButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);


        // 初始化音量按钮状态
        volumeButton.setSelected(PlayerManager.getInstance(name).isMute());

        // Events the gesture detector consumes stop there; the rest go to the gesture handler's
        // own onTouch.
        final GestureHandler gestureHandler = new GestureHandler(this);
        gestureDetector = new GestureDetector(getContext(), gestureHandler);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector.onTouchEvent(event)) {
                    return true;
                }

                return gestureHandler.onTouch(v, event);
            }
        });
    }

    @Override
    public void onBufferProgress(int progress) {
        // A progress of 0 is ignored, so the buffered bar keeps its last value instead of being
        // reset.
        if (progress != 0) {
            seekBar.setSecondaryProgress(progress);
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getResourceId() {
        return R.layout.short_play_player_horizontal_bottom;
    }

    @Override
    public void onProgressUpdate(final int progress, final long position, final long duration) {
        // Posting runs the updates on the UI thread whatever thread reports the progress.
        post(new Runnable() {
            @Override
            public void run() {
                seekBar.setProgress(progress);
                currentTimeText.setText(PlayerUtils.formatMillis(position));
                totalTimeText.setText(PlayerUtils.formatMillis(duration));
            }
        });
    }

    @Override
    public void onAttached() {
    }

    @Override
    public void onIdle() {
        // Idle hides the play button as well, so nothing can be clicked until a later state shows
        // it again.
        hideViews(alertLayout, playButton, loadingBar);
        playButton.setSelected(false);
    }

    @Override
    public void onPaused() {
        playButton.setSelected(false);
        showViews(playButton);
        hideViews(loadingBar);
    }

    @Override
    public void onClick(View view) {
        // Pending hide is removed at the start and re-armed at the end; the early returns below
        // skip re-arming, so the controls then stay shown until the next action.
        removeHideCallbacks();
        if (view == backButton) {
            if (callback != null) {
                callback.onShow();
            }
        } else if (view == playButton) {
            if (target == null) {
                return;
            }

            // A selected play button means playing, because onPlaying selects it and the other
            // states clear it, so a click while selected pauses.
            if (playButton.isSelected()) {
                target.pause();
            } else {
                // Starting again while this view is already playing would restart nothing, so the
                // click is dropped.
                if (target.isCurrentVideoView() && PlayerManager.getInstance(name).isPlaying()) {
                    return;
                }

                // With neither a network nor ethernet connection, onError is called and playback
                // is not started.
                if (!PlayerUtils.isNetworkConnected(getContext())
                        && !PlayerUtils.isEthernetConnected(getContext())) {
                    onError();
                    return;
                } else {
                    // On a non-WiFi, non-ethernet connection with the mobile check on, onRelease
                    // shows the non-WiFi alert instead of starting.
                    if (AppConfig.checkMobileNetwork && !PlayerUtils.isWifiConnected(getContext())
                            && !PlayerUtils.isEthernetConnected(getContext())) {
                        onRelease();
                        return;
                    }

                    target.start();
                }
            }
        } else if (view == volumeButton) {
            // Mute is set to the opposite of the current selected state, and the button flips to
            // match.
            PlayerManager.getInstance(name).setMute(!volumeButton.isSelected());
            volumeButton.setSelected(!volumeButton.isSelected());
        } else if (view == approveButton) {
            onApproveClick();
        } else if (view == collectButton) {
            onCollectClick();

        }else if (view == commentButton) {
            if (commentListener != null) {
                commentListener.onCommentClick(article);
            }

        }
        // 重新安排自动隐藏
        scheduleHide();

    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // Only drags by the user change the current time text. The progress is a percentage of the
        // duration, as in onStopTrackingTouch.
        if (fromUser) {
            // For example, progress 25 with a duration of 200000 ms shows 50000 ms.
            currentTimeText.setText(PlayerUtils.formatMillis((long) (progress * 1.0 / 100
                    * PlayerManager.getInstance(name).getDuration())));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops timed progress updates so they don't move the thumb while the user drags.
        PlayerManager.getInstance(name).cancelProgressTimer();

        ViewParent parent = getParent();

        // Every ancestor is told not to intercept, so a scrolling container cannot take over the
        // horizontal drag; onStopTrackingTouch releases the same chain.
        while(parent != null){
            parent.requestDisallowInterceptTouchEvent(true);
            parent = parent.getParent();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        PlayerManager.getInstance(name).startProgressTimer();

        // 重新安排自动隐藏
        scheduleHide();

        ViewParent parent = getParent();

        while(parent != null){
            parent.requestDisallowInterceptTouchEvent(false);
            parent = parent.getParent();
        }

        // A seek is sent only while playing or paused; for example, progress 40 of a 90000 ms
        // video seeks to 36000 ms.
        if (PlayerManager.getInstance(name).getState() == PlayerManager.PlayState.PLAYING
                || PlayerManager.getInstance(name).getState() == PlayerManager.PlayState.PAUSED) {
            long time = (long) (seekBar.getProgress() * 1.0 / 100
                    * PlayerManager.getInstance(name).getDuration());
            PlayerManager.getInstance(name).seekTo(time);
        }
    }

    @Override
    public void onCompleted() {
        playButton.setSelected(false);
        // On completion the controls are shown without a hide being scheduled, so they stay
        // visible.
        showViews(bottomLayout, topLayout,playButton);
        hideViews(coverImage,loadingBar);
    }

    @Override
    public void onPlaying() {
        // Selecting the play button here is what makes the next play button click pause.
        playButton.setSelected(true);
        showViews(bottomLayout, topLayout);
        hideViews(coverImage, loadingBar, alertLayout);
        // 重新安排自动隐藏
        scheduleHide();
    }

    @Override
    public void onPrepared() {
        hideViews(loadingBar);
    }

    @Override
    public void onPreparing() {
        // The play button stays hidden until a later state shows it again.
        hideViews(playButton);
        showViews(loadingBar);
    }

    public void setActiveData(Article data) {
        // Takes the counts and selected states from the given article only; a null article throws
        // here, unlike setData's null check.
        approveCountText.setText(ClipboardUtil.formatCount(data.getApproveNum()));
        collectCountText.setText(ClipboardUtil.formatCount(data.getCollectNum()));
        commentCountText.setText(ClipboardUtil.formatCount(data.getCommentNum()));
        approveButton.setSelected(data.isApproved());
        collectButton.setSelected(data.isCollected());
    }

    public void setData(Article article) {
        if (article == null) {
            return;
        }

        this.article = article;

        // The cover is hidden only when already playing; otherwise its visibility is left as it
        // was.
        if (PlayerManager.getInstance(name).getState() == PlayerManager.PlayState.PLAYING) {
            coverImage.setVisibility(GONE);
        }

        String imagePaths = article.getCoverPath();
        if (imagePaths != null && !imagePaths.isEmpty()) {
            // The cover path can hold several paths separated by commas, and only the first is
            // loaded; for example, "a.jpg,b.jpg" loads "a.jpg".
            String firstImagePath = imagePaths.split(",")[0];
            // 加载第一张图片
            ImageLoader.load(getContext(), firstImagePath, coverImage);
        }

        titleText.setText(article.getTitle());
        setActiveData(article);

    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void onRelease() {
        hideViews(playButton);
        showViews(alertLayout);
        alertText.setText("当前为非WiFi环境");
        confirmText.setText("继续播放");
        // The listener is set anew on every call and replaces any earlier one.
        confirmText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag lives on AppConfig, so after one confirmation the mobile network check
                // in onClick is off for every panel that reads it.
                AppConfig.checkMobileNetwork = false;

                if (target != null) {
                    hideViews(alertLayout);
                    target.start();
                }
            }
        });
    }
}
