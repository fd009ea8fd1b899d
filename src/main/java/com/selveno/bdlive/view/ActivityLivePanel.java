/*
 * Drives the overlay of the inline player: the state callbacks, from onIdle through onError, show
 * and hide the cover, the center play button, the loading bar and the alert. Clicks act on the
 * PlayerManager looked up by the panel's name, or on target, and full-screen requests go to the
 * ScreenInterface the host sets. init finds the views that setCover and setTitle use, so those
 * setters need init to have run. setCover keeps the URL so that syncPanel can pass it to a
 * LiveControlPanel.
 */
package com.selveno.bdlive.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selveno.bdlive.R;
import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdplayer.pannel.LiveControlPanel;

import image.ImageLoader;
import listener.PlaybackCallback;
import playback.PlayerManager;

/**
 * The inline panel of the activity live player: cover and title until playback starts, a center
 * play button, loading, a retry prompt on error, mute and a button that opens the full-screen
 * player.
 */
public class ActivityLivePanel extends AbsControlPanel {

    public interface ScreenInterface {
        void onFullScreen();
    }

    private ImageView coverView;
    private TextView titleView;
    private View centerPlayLayout;
    private ProgressBar loadingView;
    private View alertLayout;
    private TextView alertText;
    private ImageView volumeButton;
    /**
     * Read only by syncPanel. It stays null until setCover is called, and until then syncPanel
     * does nothing.
     */
    private String coverUrl;
    private ScreenInterface screenInterface;

    public ActivityLivePanel(@NonNull Context context, String name) {
        super(context, name);
    }

    @Override
    public int getResourceId() {
        // This layout must contain every id that init looks up; otherwise findViewById returns
        // null and the listener and setter calls fail.
        return R.layout.activity_live_pannel;
    }

    @Override
    public void init(Context context, String name) {
        super.init(context, name);
        coverView = findViewById(R.id.activity_live_type_player_cover);
        titleView = findViewById(R.id.activity_live_type_player_title);
        centerPlayLayout = findViewById(R.id.activity_live_type_player_center_play_layout);
        loadingView = findViewById(R.id.activity_live_type_player_loading);
        alertLayout = findViewById(R.id.activity_live_type_player_alert);
        alertText = findViewById(R.id.activity_live_type_player_alert_text);
        volumeButton = findViewById(R.id.activity_live_player_volumn);
        findViewById(R.id.activity_live_type_player_center_play).setOnClickListener(this);
        findViewById(R.id.activity_live_type_player_alert_btn).setOnClickListener(this);
        findViewById(R.id.activity_live_player_fullscreen).setOnClickListener(this);
        volumeButton.setOnClickListener(this);
    }

    public void setCover(String url) {
        this.coverUrl = url;
        ImageLoader.load(getContext(), url, coverView);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setScreenInterface(ScreenInterface screenInterface) {
        this.screenInterface = screenInterface;
    }

    /**
     * Back to the cover, as before a new live is played.
     */
    public void onReset() {
        showViews(coverView, centerPlayLayout);
        hideViews(loadingView, alertLayout);
    }

    /**
     * Hands the cover on to the full-screen panel that takes over this player.
     */
    public void syncPanel(LiveControlPanel panel) {
        if (coverUrl != null) {
            panel.loadCover(coverUrl, true);
        }
    }

    /**
     * Any style value becomes a full-screen request; the number itself is ignored.
     */
    @Override
    public void setStyle(int style) {
        if (screenInterface != null) {
            screenInterface.onFullScreen();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_live_type_player_center_play) {
            // resume is tried first, and target.start() runs only when resume returns false. If
            // target is null and resume fails, nothing happens.
            if (target != null && !PlayerManager.getInstance(name).resume()) {
                target.start();
            }
        } else if (id == R.id.activity_live_type_player_alert_btn) {
            hideViews(alertLayout);
            // Retry goes to the manager's playback callback when one is set; otherwise the same
            // target is started again.
            PlaybackCallback callback = PlayerManager.getInstance(name).getPlaybackCallback();
            if (callback != null) {
                callback.onRetry();
            } else if (target != null) {
                target.start();
            }
        } else if (id == R.id.activity_live_player_fullscreen) {
            if (screenInterface != null) {
                screenInterface.onFullScreen();
            }
        } else if (id == R.id.activity_live_player_volumn) {
            // Flips the manager's mute state and marks the button selected while muted, so the
            // selected state of its drawable shows mute.
            boolean mute = !PlayerManager.getInstance(name).isMute();
            PlayerManager.getInstance(name).setMute(mute);
            volumeButton.setSelected(mute);
        }
    }

    @Override
    public void onIdle() {
        // Shows and hides the same views as onReset, so an idle player and a reset panel look
        // alike.
        showViews(coverView, centerPlayLayout);
        hideViews(loadingView, alertLayout);
    }

    @Override
    public void onPreparing() {
        showViews(loadingView);
        hideViews(centerPlayLayout, alertLayout);
    }

    @Override
    public void onLoading() {
        // Only shows the loading bar; the other views keep whatever the previous state set.
        showViews(loadingView);
    }

    @Override
    public void onPlaying() {
        hideViews(coverView, centerPlayLayout, loadingView, alertLayout);
    }

    @Override
    public void onPaused() {
        // Unlike onIdle, the cover stays hidden here.
        showViews(centerPlayLayout);
        hideViews(loadingView);
    }

    @Override
    public void onCompleted() {
        showViews(centerPlayLayout);
        hideViews(loadingView);
    }

    @Override
    public void onError() {
        // The alert text is set to the same fixed message on every error, replacing whatever it
        // held before.
        hideViews(loadingView, centerPlayLayout);
        showViews(alertLayout);
        alertText.setText("播放失败，请重试");
    }
}
