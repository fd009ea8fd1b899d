/*
 * Plays one video URL full screen and returns the playback position to the launching screen as an
 * activity result. It reads the url, urlType, start time and a caller-supplied position from the
 * intent. It then builds a player on the PlayerManager instance keyed by this class name and seeks
 * to the start time. Turning to portrait, pressing back or finishing pauses the player and returns
 * its current position together with the original position and url. urlType 1 selects
 * TimeShiftPlayer and hides the progress views; any other value selects ExoPlayer.
 */
package com.selveno.bdarticles.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.hooks.RouteDispatcher;
import app.orientation.OrientationController;
import app.player.TimeShiftPlayer;
import app.player2.PlayerUtils;

import com.selveno.bdarticles.R;
import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdplayer.pannel.ControlPanel;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.FullVideoView;
import com.selveno.bdplayer.view.VideoView;

import playback.PlayerManager;

public class ArtPlayerFullActivity extends BaseActivity implements OrientationController.Listener {

    public FullVideoView videoView;
    /**
     * Key for PlayerManager.getInstance and for the video view name, so every call in this class
     * reaches the same manager instance.
     */
    public final String playerTag = ArtPlayerFullActivity.class.getName();
    public String videoUrl;
    public long playTime;
    /**
     * An opaque value from the caller that is returned unchanged in the result; it is -1 when the
     * extra is absent.
     */
    public int startPosition;
    public int urlType = 0;

    @Override
    public void loadData() {
    }

    @Override
    public void initViews() {
        RouteDispatcher.openSystemPage(this);
        Intent intent = getIntent();
        if (intent != null) {
            videoUrl = intent.getStringExtra("url");
            urlType = intent.getIntExtra("urlType", 0);
            // The start offset passed to seekTo in init; it is 0 when the extra is absent.
            playTime = intent.getLongExtra("playtime", 0);
            startPosition = intent.getIntExtra("position", -1);
        }
        PlayerManager.getInstance(playerTag).setOnOrientationChangeListener(null);
        init();
    }

    @Override
    public void setContentLayout() {
        // The theme is set before setContentView so that it applies to the layout being inflated.
        setTheme(R.style.FullScreenTheme);
        setContentView(R.layout.activity_artplayer_full);
        hideSystemUi();
        videoView = findViewById(R.id.video_player);

        PlayerUtils.hideActionBar(this);
    }

    @Override
    public void onUnfolded() {
        // Unfolding requests sensor landscape; folding drops back to full sensor rotation.
        videoView.setReqOrientation(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @Override
    public void onFolded() {
        videoView.setReqOrientation(false);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    public final void hideSystemUi() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // IMMERSIVE_STICKY lets a swipe reveal the bars briefly and then hides them again without
        // extra handling.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        // Hide the nav bar and status bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
    }


    @Override
    public void onLandscape(VideoView mVideoPlayer) {
        if (mVideoPlayer != null) {
            AbsControlPanel panel = mVideoPlayer.getControlPanel();
            if (panel != null) {
                // Normal landscape uses control panel style 6, and reverse landscape uses style 8.
                panel.setStyle(6);
            }
        }
    }

    @Override
    public void onPortrait(VideoView mVideoPlayer) {
        // Returning to portrait ends full-screen playback, and the result is sent through finish.
        finish();
    }

    @Override
    public void finish() {
        // If the view was never bound, no result is set and the caller receives no position.
        if (videoView != null) {
            PlayerManager.getInstance(playerTag).pause();
            Intent intent = new Intent();
            // Reports the player's live position rather than the playTime that was passed in.
            intent.putExtra("playtime", PlayerManager.getInstance(playerTag).getCurrentPosition());
            intent.putExtra("position", startPosition);
            intent.putExtra("url", videoUrl);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    public void onReverseLandscape(VideoView mVideoPlayer) {
        if (mVideoPlayer != null) {
            AbsControlPanel panel = mVideoPlayer.getControlPanel();
            if (panel != null) {
                panel.setStyle(8);
                PlayerUtils.setOrientation(mVideoPlayer.getContext(), ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
    }

    public final void init() {
        ControlPanel controlPanel = new ControlPanel(this, playerTag);
        controlPanel.hideProjectionButton();
        controlPanel.setScreenFull(true);
        // Releases any player already held under this tag before installing a new one, so an
        // earlier player is not kept.
        PlayerManager.getInstance(playerTag).release();
        // urlType 1 uses TimeShiftPlayer and hides the progress views; any other value uses
        // ExoPlayer.
        if (urlType == 1) {
            PlayerManager.getInstance(playerTag).setPlayer(new TimeShiftPlayer(this, playerTag));
            controlPanel.hideProgressViews();
        } else {
            PlayerManager.getInstance(playerTag).setPlayer(new ExoPlayer(this, playerTag));
        }
        videoView.setName(playerTag);
        // The url, window type and control panel are set on the view before the seek below.
        videoView.setUp(videoUrl, VideoView.WindowType.FULLSCREEN, null);
        videoView.setControlPanel(controlPanel);
        videoView.seekTo(playTime);
    }


    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses before the superclass pause so playback stops whenever the screen leaves the
        // foreground.
        PlayerManager.getInstance(playerTag).pause();
        super.onPause();
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads back the four values under the same keys used for the intent extras, with the same
        // defaults.
        videoUrl = savedInstanceState.getString("url");
        urlType = savedInstanceState.getInt("urlType", 0);
        playTime = savedInstanceState.getLong("playtime", 0);
        startPosition = savedInstanceState.getInt("position", -1);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves the launch values, including the original playTime rather than the current
        // position.
        super.onSaveInstanceState(outState);
        outState.putInt("urlType", urlType);
        outState.putInt("position", startPosition);
        outState.putString("url", videoUrl);
        outState.putLong("playtime", playTime);
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @Nullable PersistableBundle outPersistentState) {
        // The PersistableBundle overload writes the same four values into outState.
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putInt("urlType", urlType);
        outState.putInt("position", startPosition);
        outState.putString("url", videoUrl);
        outState.putLong("playtime", playTime);
    }
}
