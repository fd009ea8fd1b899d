/*
 * Plays the Uri from the launching Intent's "uri" extra in a full-screen player page. onCreate
 * inflates the layout, finds the VideoView and calls initView. initView resets the view, registers
 * an orientation listener, and builds a DigitalControlPanel with its projection and back buttons
 * hidden. It then calls startPlayback. Every player call goes through the PlayerManager instance
 * keyed by "DialogFullPlayerActivity", so the same key must be used when creating, pausing and
 * destroying it. Playback is paused in onPause and onStop, and the keyed instance is destroyed in
 * onDestroy.
 */
package com.selveno.bdplayer.activity;


import com.selveno.bdplayer.R;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;

import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdplayer.pannel.DigitalControlPanel;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;

import playback.PlayerManager;

import orientation.OrientationChangeListener;

public class DialogFullPlayerActivity extends Activity {

    public DigitalControlPanel controlPanel;
    public VideoView videoView;
    public Uri uri;

    public final void initView() {
        videoView.reset();
        //设置屏幕方向监听回调
        PlayerManager.getInstance("DialogFullPlayerActivity").setOnOrientationChangeListener(new OrientationChangeListener());
        controlPanel = new DigitalControlPanel(this, "DialogFullPlayerActivity");
        controlPanel.setScreenCallback(1, new DigitalControlPanel.FullScreenListener() {
            @Override
            public void onFullScreenRequested(VideoView videoView) {
                // Finishes the activity only when the view is already in full-screen mode; a
                // request from any other window type does nothing here.
                if (videoView.getWindowType() == VideoView.WindowType.FULLSCREEN) {
                    finish();
                }
            }
        });
        controlPanel.hideProjectionButton();
        controlPanel.hideBackButton();
        controlPanel.setCallback(new AbsControlPanel.ControlPanelCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onHide() {
            }
        });

        videoView.setName("DialogFullPlayerActivity");
        videoView.setControlPanel(controlPanel);
        // Runs last because startPlayback needs both controlPanel and videoView to be set.
        startPlayback();
    }

    public final void startPlayback() {
        controlPanel.setTimeShift(false);
        // Releases whatever player this key still holds before a new ExoPlayer is installed in its
        // place.
        PlayerManager.getInstance("DialogFullPlayerActivity").release();
        final ExoPlayer exoPlayer = new ExoPlayer(this, "DialogFullPlayerActivity");
        exoPlayer.setReferrer(null);
        PlayerManager.getInstance("DialogFullPlayerActivity").setPlayer(exoPlayer);
        // Auto-play is turned on before setUp and start, so the player is configured before the
        // source is handed over.
        PlayerManager.getInstance("DialogFullPlayerActivity").setAutoPlay(true);
        controlPanel.setMax(100L);
        videoView.setUp(uri);
        videoView.start();
        controlPanel.setStyle(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_dialog);
        videoView = findViewById(R.id.player);
        Intent intent = getIntent();
        uri = intent.getParcelableExtra("uri");
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PlayerManager.destroy("DialogFullPlayerActivity", this);
    }

    @Override
    public void onPause() {
        PlayerManager.getInstance("DialogFullPlayerActivity").pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        PlayerManager.getInstance("DialogFullPlayerActivity").pause();
        super.onStop();
    }

}
