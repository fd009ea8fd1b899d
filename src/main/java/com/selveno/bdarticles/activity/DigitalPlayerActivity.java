/*
 * Plays the shared media address held by ArticleSdkConfig in a full-screen video view with a
 * digital-style control panel. All player state belongs to the PlayerManager instance keyed
 * "DigitalPlayerActivity". That name is used when building the panel, the player and the view, and
 * when destroying the instance in onDestroy. The steps run in order: setContentLayout finds the
 * views, initViews calls initPanel to attach a fresh panel, and startPlayback replaces any old
 * player and starts the stream. Leaving full screen closes the activity.
 */
package com.selveno.bdarticles.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;

import com.selveno.bdarticles.ArticleSdkConfig;
import com.selveno.bdarticles.R;
import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdplayer.pannel.DigitalControlPanel;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;

import playback.PlayerManager;

import orientation.OrientationChangeListener;

import app.hooks.LaunchHandler;

public class DigitalPlayerActivity extends BaseActivity {
    public VideoView videoView;
    public LinearLayout page_out;
    public DigitalControlPanel controlPanel;
    /**
     * Only the target class and the task flag go into the intent; what is played is read from
     * ArticleSdkConfig in startPlayback.
     */
    public static void start(Context context,
                             Uri uri,
                             String referrer) {
        Intent start = new Intent(context, DigitalPlayerActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not itself an Activity, such as an application or service context.
        if (!(context instanceof Activity)) {
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(start);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initViews() {
        initPanel();
    }

    @Override
    public void setContentLayout() {
        LaunchHandler.getInstance().launch(this);
        setContentView(R.layout.digital_player_activity);
        videoView = findViewById(R.id.player);
        page_out = findViewById(R.id.page_out);
    }

    public final void initPanel() {
        // The view is reset before a new control panel and player are attached, so state from an
        // earlier session is dropped.
        videoView.reset();
        PlayerManager.getInstance("DigitalPlayerActivity").setOnOrientationChangeListener(new OrientationChangeListener());

        controlPanel = new DigitalControlPanel(this,"DigitalPlayerActivity");
        controlPanel.setScreenCallback(1, new DigitalControlPanel.FullScreenListener() {
            @Override
            public void onFullScreenRequested(VideoView videoView) {
                // A full-screen toggle while already full screen closes the activity instead of
                // shrinking to a smaller window, because this screen has no smaller layout.
                if (videoView.getWindowType() == VideoView.WindowType.FULLSCREEN){
                    finish();
                }
            }
        });
        controlPanel.hideProjectionButton();
        controlPanel.hideBackButton();
        // Both callbacks are empty, so the panel showing or hiding changes nothing else on this
        // screen.
        controlPanel.setCallback(new AbsControlPanel.ControlPanelCallback() {
            @Override
            public void onShow() {

            }
            @Override
            public void onHide() {

            }
        });
        // This name must match the PlayerManager key used everywhere else in this class, so the
        // view and player share one manager.
        videoView.setName("DigitalPlayerActivity");
        videoView.setControlPanel(controlPanel);

        startPlayback();
    }

    public final void startPlayback() {
        controlPanel.setTimeShift(false);
        // Any earlier player under this key is released before a new ExoPlayer is created, so only
        // one player holds the decoder.
        PlayerManager.getInstance("DigitalPlayerActivity").release();

        ExoPlayer exoPlayer = new ExoPlayer(this, "DigitalPlayerActivity");
        exoPlayer.setReferrer(null);
        PlayerManager.getInstance("DigitalPlayerActivity").setPlayer(exoPlayer);
        // With auto-play on, the player starts as soon as it is prepared, and videoView.start
        // below also starts it directly.
        PlayerManager.getInstance("DigitalPlayerActivity").setAutoPlay(true);
        controlPanel.setMax(100L);

        // With no share address, nothing is set up and the screen shows only the empty view and
        // its panel.
        if (ArticleSdkConfig.getInstance().getShareUri() != null) {
            videoView.setUp(ArticleSdkConfig.getInstance().getShareUri());
            videoView.start();
        }


        controlPanel.setStyle(6);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager instance for this key is torn down after the base class finishes its own
        // teardown, so the next launch starts from a fresh manager.
        PlayerManager.destroy("DigitalPlayerActivity", this);
    }
    @Override
    public void onTopInset(int inset) {
        page_out.setPadding(0, inset, 0, 0);
    }
}
