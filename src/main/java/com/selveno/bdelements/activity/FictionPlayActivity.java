/*
 * Plays one video from a URL passed in the launch intent and shows a caption in a custom control
 * panel. start packs url and caption as extras; initViews reads them, sets up the PlayerManager
 * instance looked up by playerTag, and starts playback. onPause, onResume and onDestroy use the
 * same tag to pause, resume and release that player, so every lifecycle call acts on the instance
 * configured here.
 */
package com.selveno.bdelements.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdelements.ElementConfig;
import com.selveno.bdelements.R;
import com.selveno.bdelements.view.control.FictionPlayControlPanel;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;

import playback.PlayerManager;

import orientation.OrientationChangeListener;

import app.player2.ScaleMode;

import statusbar.StatusBarUtil;

public class FictionPlayActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Names both the video view and the PlayerManager instance; the lifecycle methods reach the
     * player only through this value.
     */
    public final String playerTag = "FictionPlayActivity";
    public ImageView homeButton;

    public PlayerManager playerManager;
    public VideoView videoView;
    public FrameLayout videoFrame;
    public LinearLayout pageContainer;
    public FictionPlayControlPanel controlPanel;

    public String url;
    public String caption;

    /**
     * start Activity
     * @param context context
     * @param url url
     * @param caption caption
     */
    public static void start(Context context, String url, String caption) {
        Intent starter = new Intent(context, FictionPlayActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as a Service or the Application.
        if(!(context instanceof Activity)) starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra("url", url);
        starter.putExtra("caption", caption);

        context.startActivity(starter);
    }

    @Override
    public void loadData() {}

    @Override
    public void initViews() {
        Intent intent = getIntent();
        // Without an intent, url and caption stay null; a null caption leaves the control panel
        // without data.
        if(intent != null) {
            url = intent.getStringExtra("url");
            caption = intent.getStringExtra("caption");
        }

        homeButton.setOnClickListener(this);

        // initPlayer must run before startPlayback, so the control panel, scale mode and ExoPlayer
        // are in place before setUp and start are called.
        initPlayer();

        startPlayback();
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_fiction_play);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);

        AppCompatImageView backImageView = findViewById(R.id.fp_top_back);
        AppCompatImageView listImageView = findViewById(R.id.fp_person_top);

        homeButton = findViewById(R.id.fp_home);
        videoFrame = findViewById(R.id.video_frame);
        videoView = findViewById(R.id.player);
        pageContainer = findViewById(R.id.page_container);

        // The video is drawn only inside the outline of videoFrame.
        videoFrame.setClipToOutline(true);

        backImageView.setImageBitmap(ElementConfig.getInstance().getPageBitmap());
        listImageView.setImageBitmap(ElementConfig.getInstance().getListBitmap());
    }

    @Override
    public void onUnfolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    private void initPlayer() {
        videoView.setName(playerTag);
        controlPanel = new FictionPlayControlPanel(this, playerTag);
        videoView.setControlPanel(controlPanel);

        playerManager = PlayerManager.getInstance(playerTag);
        playerManager.setScaleMode(ScaleMode.SCALE_CENTER_CROP);//裁剪
        playerManager.setPlayer(new ExoPlayer(this, playerTag));
        playerManager.setOnOrientationChangeListener(new OrientationChangeListener());

        // The caption is passed on only when the intent supplied one.
        if(caption != null) {
            controlPanel.setData(caption);
        }
    }

    public final void startPlayback() {
        // url is passed to setUp as read from the intent, including null if the extra was absent.
        videoView.setUp(url);
        videoView.start();
    }

    @Override
    public void onClick(View v) {
        if(v == homeButton){
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the tagged player before the superclass teardown.
        PlayerManager.destroy(playerTag, this);

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pausing before super.onPause, and resuming after super.onResume below, ties playback to
        // the activity's foreground time.
        PlayerManager.getInstance(playerTag).pause();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        PlayerManager.getInstance(playerTag).resume();
    }

    @Override
    public void onTopInset(int topInset) {
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams)pageContainer.getLayoutParams();
        relativeParams.topMargin = topInset;
    }
}
