/*
 * Hosts a full-screen copy of a player that PlayerManager tracks by name. createIntent passes the
 * name; initViews finds the parent VideoView, copies its source, data, orientation request and
 * screen-change listener into the full-screen VideoView, gives it a new LiveControlPanel seeded
 * from the parent's panel, and starts playback. Exiting full screen from that panel finishes the
 * activity.
 */
package com.selveno.bdlive.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdlive.R;
import com.selveno.bdlive.view.ActivityLivePanel;
import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdplayer.pannel.LiveControlPanel;
import com.selveno.bdplayer.view.VideoView;

import playback.PlayerManager;

import app.player2.ScaleMode;
import app.player2.PlayerUtils;

public class FullPlayerActivity extends BaseActivity {

    public static String EXTRA_PLAYER_NAME = "playerName";

    public VideoView fullPlayer;
    public LiveControlPanel controlPanel;

    public String playerName;

    public static Intent createIntent(Context context, String playerName) {
        Intent intent = new Intent(context, FullPlayerActivity.class);
        intent.putExtra(EXTRA_PLAYER_NAME, playerName);
        return intent;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            playerName = intent.getStringExtra(EXTRA_PLAYER_NAME);
        }
        // Without a parent view for this name, the method returns before configuring or starting
        // fullPlayer.
        VideoView parentPlayer = PlayerManager.getInstance(playerName).getVideoView();
        if (parentPlayer == null) {
            return;
        }
        PlayerManager.getInstance(playerName).setScaleMode(ScaleMode.DEFAULT);
        // fullPlayer is assigned in setContentLayout, so that must run before initViews.
        fullPlayer.setName(playerName);
        fullPlayer.setParentVideoView(parentPlayer);
        fullPlayer.setReqOrientation(parentPlayer.getReqOrientation());
        fullPlayer.setUp(parentPlayer.getDataSourceObject(),
                VideoView.WindowType.FULLSCREEN, parentPlayer.getData());
        fullPlayer.setChangeScreenListener(parentPlayer.getChangeScreenListener());
        fullPlayer.setWindowType(VideoView.WindowType.FULLSCREEN);

        AbsControlPanel sourcePanel = parentPlayer.getControlPanel();
        /*全屏播放器控制面板*/
        controlPanel = new LiveControlPanel(this, playerName);
        controlPanel.onStart();

        // Exiting full screen from the new panel finishes this activity; entering does nothing.
        controlPanel.setScreenInterface(new LiveControlPanel.FullScreenListener() {
            @Override
            public void enterFullScreen() {}

            @Override
            public void exitFullScreen() {
                finish();
            }
        });

        // State is copied only from these two panel types; for any other, the new panel is not
        // attached, though playback still starts.
        if (sourcePanel instanceof LiveControlPanel) {
            ((LiveControlPanel) sourcePanel).copyStateTo(controlPanel);
            fullPlayer.setControlPanel(controlPanel);
        }else if(sourcePanel instanceof ActivityLivePanel){
            ((ActivityLivePanel) sourcePanel).syncPanel(controlPanel);
            fullPlayer.setControlPanel(controlPanel);
        }

        fullPlayer.start();
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_full_player);
        fullPlayer = findViewById(R.id.full_player);
        PlayerUtils.hideActionBar(this);
    }

    /**
     * Unfolded requests sensor landscape and sets the player's orientation flag; folded clears it
     * and lets the sensor choose any orientation.
     */
    @Override
    public void onUnfolded() {
        fullPlayer.setReqOrientation(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @Override
    public void onFolded() {
        fullPlayer.setReqOrientation(false);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
