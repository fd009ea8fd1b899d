/*
 * Plays one video, given as a path extra, on its own screen. setContentLayout binds the back
 * button and VideoView. initViews registers an ExoPlayer and an orientation listener in
 * PlayerManager, attaches a control panel without back or projection buttons, and starts playback.
 * Pause, resume and destroy are passed on to the same PlayerManager entry, keyed by playerTag.
 */
package com.selveno.bdcircle.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdcircle.R;
import com.selveno.bdplayer.pannel.ControlPanel;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;

import app.hooks.LaunchHandler;

import playback.PlayerManager;

import orientation.OrientationChangeListener;
import listener.PlayerChangeScreenListener;

import statusbar.StatusBarUtil;

/**
 * 全屏播放视频的界面
 */
public class VideoWatchActivity extends BaseActivity implements View.OnClickListener {

    public ImageView backButton;
    public VideoView videoView;

    /**
     * The class name is the PlayerManager key, so every instance of this screen uses the same key.
     */
    public final String playerTag = VideoWatchActivity.class.getName();
    public static void start( Context context ,String path ){
        Intent intent = new Intent( context, VideoWatchActivity.class );
        // The path is read in initViews and passed straight to VideoView.setUp.
        intent.putExtra( "path" ,path );
        context.startActivity( intent );
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initViews() {
        backButton.setOnClickListener( this );
        videoView.setName( playerTag );
        // The player and the orientation listener are registered under playerTag before the panel
        // and VideoView, which use the same tag, are set up.
        PlayerManager.getInstance( playerTag ).setPlayer( new ExoPlayer( this ,playerTag ) );
        PlayerManager.getInstance(playerTag).setOnOrientationChangeListener( new OrientationChangeListener() );
        ControlPanel panel = new ControlPanel( this ,playerTag );
        panel.hideBackButton();
        panel.hideProjectionButton();
        videoView.setControlPanel( panel );
        videoView.setChangeScreenListener(new PlayerChangeScreenListener() {
            @Override
            public void onChangeScreen() {
                // 应该强制不要全屏
                Window window = VideoWatchActivity.this.getWindow();
                window.clearFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN );
                window.getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN );
                window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
                window.setStatusBarColor( Color.TRANSPARENT );
            }
        });

        Intent intent = getIntent();
        // Playback starts only when there is an intent; a missing path extra is passed on as null.
        if( intent != null ){
            String path = intent.getStringExtra( "path" );
            videoView.setUp( path );
            videoView.start();
        }
    }

    @Override
    public void setContentLayout() {
        // LaunchHandler runs before the status bar is styled and the layout is inflated.
        LaunchHandler.getInstance().launch( this );
        StatusBarUtil.setStatusBarColor( this ,com.selveno.bdviews.R.color.trans_0 );

        StatusBarUtil.hideStatusBar(this.getWindow());

        setContentView( R.layout.activity_video_watch );
        backButton = (ImageView) findViewById(R.id.back);
        videoView = (VideoView) findViewById(R.id.player);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onPause() {
        // The player is paused before super.onPause and resumed after super.onResume.
        PlayerManager.getInstance(playerTag).pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        PlayerManager.getInstance(playerTag).resume();
    }

    @Override
    public void onDestroy() {
        // The PlayerManager entry is destroyed before super.onDestroy runs.
        PlayerManager.destroy(playerTag, this);
        super.onDestroy();
    }
}
