/*
 * Plays the first article of a topic list inline with a trimmed control panel, and pauses, stops,
 * releases or destroys that playback in response to registry lifecycle and click events. Each
 * instance builds a playerTag from the current time, and that tag keys the VideoView, the
 * ControlPanel and the PlayerManager entry, so every player call here acts on this view's own
 * player. setData stops the video and calls loadArticles. The presenter's callback stores the
 * first article and calls play. play installs a TimeShiftPlayer or an ExoPlayer, chosen by the
 * article's URL type, then sets up and starts the video.
 */
package com.selveno.bdarticles.view;

import app.article.TopicListPresenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.player.TimeShiftPlayer;
import app.util2.ForegroundTracker;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdplayer.pannel.ControlPanel;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdviews.life.LifeRelativeLayout;

import playback.PlayerManager;

import java.util.List;

import ui.builder.Selectable;
import ui.builder.ViewRegistry;

public class ChannelPlayerView extends LifeRelativeLayout implements
        ViewRegistry.LifecycleListener, Selectable, ViewRegistry.ClickListener {
    public Context context;
    public VideoView videoView;
    /**
     * Shared key for the VideoView, the ControlPanel and PlayerManager; every pause, release and
     * destroy here goes through it.
     */
    public String playerTag;
    public ControlPanel controlPanel;
    public TopicListPresenter channelLoader;
    public Article article;

    public ChannelPlayerView(Context context) {
        this(context, null);
    }

    public ChannelPlayerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ChannelPlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.channel_player_view, this);

        videoView = findViewById(R.id.channel_player);
        playerTag = "ChannelPlayerView_" + System.currentTimeMillis();
        videoView.setName(playerTag);
        controlPanel = new ControlPanel(context, playerTag);
        controlPanel.hideBackButton();
        controlPanel.hideProjectionButton();
        controlPanel.hideFullscreenButton();
        videoView.setControlPanel(controlPanel);

        // Registering with the singleton registry is what makes the lifecycle and click overrides
        // below get called.
        ViewRegistry.getInstance().addLifecycleListener(this);
        ViewRegistry.getInstance().addClickListener(this);
    }

    private void play() {
        // Nothing plays while ForegroundTracker reports isResumedOrPaused, or before a load has
        // supplied an article.
        if (ForegroundTracker.getInstance().isResumedOrPaused()) {
            return;
        }
        if (article == null) {
            return;
        }
        // The player previously held under this tag is released before a new one is installed, so
        // repeated loads replace the player rather than adding another.
        PlayerManager.getInstance(playerTag).release();
        // 按地址类型选择播放器
        if (article.getUrlType() != null && article.getUrlType().intValue() == 1) {
            TimeShiftPlayer player = new TimeShiftPlayer(context, playerTag);
            PlayerManager.getInstance(playerTag).setPlayer(player);
            // Only urlType 1 takes this branch and hides the progress views; a null or any other
            // urlType falls through to ExoPlayer with the progress views left as they were.
            controlPanel.hideProgressViews();
        } else {
            ExoPlayer player = new ExoPlayer(context, playerTag);
            PlayerManager.getInstance(playerTag).setPlayer(player);
        }
        controlPanel.setCover(article.getCoverPath());
        // 传入视频信息
        videoView.setUp(article.getUrl());
        // 开始播放
        videoView.start();
    }

    @Override
    public void onCreateView(View view) {
        // Pauses and releases any player left under this tag when the registry reports the view
        // created.
        PlayerManager.getInstance(playerTag).pause();
        PlayerManager.getInstance(playerTag).release();
    }

    @Override
    public void onResumeView(View view) {
        // Same guard that play applies again internally; when it passes, the current article is
        // played from a freshly installed player.
        if (!ForegroundTracker.getInstance().isResumedOrPaused())
            play();
    }

    @Override
    public void onDestroyView(View view) {
        PlayerManager.destroy(playerTag, context);
    }

    @Override
    public void onWindowVisibilityChanged(int i) {
        super.onWindowVisibilityChanged(i);
        // Only INVISIBLE and GONE pause playback; becoming VISIBLE does not resume it here, that
        // is left to onResumeView.
        if (i == INVISIBLE || i == GONE) {
            PlayerManager.getInstance(playerTag).pause();
        }
    }

    @Override
    public void select(int position) {
        // Stops playback whatever position is selected.
        videoView.stop();
    }

    @Override
    public void onClick(View v) {
        // Every click the registry reports to this listener pauses this view's player.
        PlayerManager.getInstance(playerTag).pause();
    }

    /**
     * The presenter is created on the first call only; the int cols is passed to it as its decimal
     * string.
     */
    public final void loadArticles(int cols) {
        if (channelLoader == null) {
            channelLoader = new TopicListPresenter(context, null,
                    new TopicListPresenter.TopicListView() {
                        @Override
                        public void error(int i, String s) {

                        }

                        @Override
                        public void onLoaded(List list) {
                            // An empty or null result hides the view, and this branch never sets
                            // it back to VISIBLE, so a later non-empty load plays while the view
                            // stays hidden.
                            if (list == null || list.isEmpty()) {
                                setVisibility(GONE);
                            } else {
                                article = (Article) list.get(0);
                                play();
                            }
                        }
                    });
        }
        channelLoader.loadTopics(cols + "");
    }

    public void setData(int cols) {
        // Stops the current video first so it does not keep playing while the new list loads.
        videoView.stop();
        loadArticles(cols);
    }
}
