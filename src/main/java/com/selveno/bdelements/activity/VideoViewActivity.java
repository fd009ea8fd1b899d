/*
 * Plays the url extra in a VideoView whose player PlayerManager keeps under this class's name.
 * loadData releases any player held under that name, installs a new ExoPlayer and starts the url.
 * onPause pauses the player, and onDestroy passes it to PlayerManager.destroy before the base
 * teardown.
 */
package com.selveno.bdelements.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdelements.R;
import com.selveno.bdplayer.pannel.ControlPanel;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;

import playback.PlayerManager;

/**
 * Plays one video url full screen (the web view hands video links here); the player is released
 * when the screen closes.
 */
public class VideoViewActivity extends BaseActivity {
    public static final String EXTRA_URL = "url";
    /**
     * The same tag goes to PlayerManager, the view, the control panel and the player.
     */
    public final String tag = VideoViewActivity.class.getName();
    public VideoView videoView;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, VideoViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_video_view);
        videoView = findViewById(R.id.player);
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }

    @Override
    public void initViews() {
        videoView.setName(tag);
        videoView.setControlPanel(new ControlPanel(this, tag));
    }

    @Override
    public void loadData() {
        String url = getIntent().getStringExtra(EXTRA_URL);
        // A start without a url closes the screen at once.
        if (url == null) {
            finish();
            return;
        }
        // Any player already held under this tag is released before the new one is set.
        PlayerManager.getInstance(tag).release();
        PlayerManager.getInstance(tag).setPlayer(new ExoPlayer(this, tag));
        videoView.setUp(url);
        videoView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        PlayerManager.getInstance(tag).pause();
    }

    @Override
    public void onDestroy() {
        PlayerManager.destroy(tag, this);
        super.onDestroy();
    }
}
