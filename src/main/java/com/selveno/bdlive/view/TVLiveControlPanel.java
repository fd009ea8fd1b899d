/*
 * Drives the overlay of a live player panel from player state callbacks, where each hook
 * (preparing, playing, paused, completed, error, idle) shows or hides the loading spinner, center
 * play button, cover image and alert box. The center play button's selected flag tracks whether
 * playback is running: onPlaying sets it, onPaused and onCompleted clear it, and onClick reads it
 * to choose between pause and start. Starting goes through network checks, so no connection leads
 * to onError, and a non-Wi-Fi connection while AppConfig.checkMobileNetwork is set leads to
 * onRelease, whose confirm button clears that flag and starts. keepCover, set by updateCover,
 * decides whether the cover stays visible once video is on screen. init binds every view, so it
 * must run before any hook.
 */
package com.selveno.bdlive.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.player.bean.InfoBean;
import com.selveno.bdlive.R;
import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdviews.image.BaseImageView;

import listener.PlaybackCallback;
import playback.AppConfig;
import playback.PlayerManager;
import app.hooks.RouteDispatcher;
import image.ImageLoader;
import app.player2.PlayerUtils;

/**
 * TV版本直播控制面板
 */
public class TVLiveControlPanel extends AbsControlPanel {

    /**
     * Selected means sound on: refreshVolumeIcon and onIdle set it to the inverse of isMute, and a
     * click passes the current selected state to setMute before flipping it, so selected true
     * leads to setMute(true) and then selected false.
     */
    public ImageView volumeIcon;
    public LinearLayout alertLayout;
    public TextView alertText;
    public TextView confirmText;
    public BaseImageView cover;
    public ProgressBar loading;

    /**
     * When true, the playing, paused, error and mobile-network states leave the cover visible;
     * only updateCover changes it.
     */
    public boolean keepCover = false;
    public ImageView centerPlay;

    public TVLiveControlPanel(Context context, String name) {
        super(context,name);
    }




    /**
     * Hides the alert, then hands the retry to the PlaybackCallback registered under this panel's
     * name, falling back to target.start() when none is registered; without a target nothing
     * happens.
     */
    public final void onRetry(View view) {
        if (target != null){
            hideViews(alertLayout);
            PlaybackCallback playbackCallback = PlayerManager.getInstance(name).getPlaybackCallback();
            if (playbackCallback != null){
                playbackCallback.onRetry();
            }else {
                target.start();
            }
        }
    }

    public void updateCover(String uri,boolean keepCover){
        this.keepCover = keepCover;
        // PAUSED counts as playing here, so the cover is hidden only when a frame is already on
        // screen and keepCover is false; in every other case it is shown before the image loads.
        boolean playing = PlayerManager.getInstance(name).getState() == PlayerManager.PlayState.PLAYING || PlayerManager.getInstance(name).getState() == PlayerManager.PlayState.PAUSED;
        if (!keepCover && playing){
            hideViews(cover);
        }else {
            showViews(cover);
        }
        // Load failures are swallowed, so the cover keeps whatever image it had.
        try {
            ImageLoader.load(getContext(),uri,cover);
        } catch (Exception e) {

        }
    }

    @Override
    public void setStyle(int orientation) {

    }


    @Override
    public void init(Context context, String name) {
        super.init(context, name);
        LinearLayout startLayout = (LinearLayout) findViewById(R.id.start_layout);
        // Both branches set the rule explicitly, so centering depends only on the config, whatever
        // the layout file declares.
        if (AppConfig.getInstance().isCentered()){
            ((RelativeLayout.LayoutParams) startLayout.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
        }else {
            ((RelativeLayout.LayoutParams) startLayout.getLayoutParams()).removeRule(RelativeLayout.CENTER_IN_PARENT);
        }
        startLayout.setVisibility(VISIBLE);
        centerPlay = (ImageView) findViewById(R.id.center_play);
        volumeIcon = (ImageView) findViewById(R.id.ivVolume);
        loading = (ProgressBar) findViewById(R.id.loading);
        cover = (BaseImageView) findViewById(R.id.video_cover);
        alertLayout = (LinearLayout) findViewById(R.id.llAlert);
        alertText = (TextView) findViewById(R.id.tvAlert);
        confirmText = (TextView) findViewById(R.id.tvConfirm);

        // Both views route clicks to onClick, which dispatches by view id.
        volumeIcon.setOnClickListener(this);
        centerPlay.setOnClickListener(this);

    }


    @Override
    public void onBufferProgress(int progress) {

    }

    @Override
    public void onStart() {
        refreshVolumeIcon();
    }

    @Override
    public void onStop() {
        refreshVolumeIcon();
    }

    @Override
    public long getMax() {
        return super.getMax();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getResourceId() {
        return R.layout.tv_live_control_panel;
    }

    @Override
    public void onSizeChanged(int width, int height) {

    }

    @Override
    public void onInfo(InfoBean infoBean) {

    }

    @Override
    public void onProgressUpdate(int percent, long buffer, long position) {

    }

    @Override
    public void onAttached() {
    }

    @Override
    public void onError() {

        hideViews(centerPlay,loading);
        // The cover survives an error only when keepCover is set.
        if (!keepCover){
            hideViews(cover);
        }
        showViews(alertLayout);
        alertText.setText("\u64ad\u653e\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
        confirmText.setText("\u91cd\u8bd5");
        // The confirm button is rebound on every error, replacing any listener left by onRelease.
        confirmText.setOnClickListener(this::onRetry);
    }

    @Override
    public void onIdle() {
        hideViews(loading,alertLayout,centerPlay);
        showViews(cover);
        volumeIcon.setSelected(!PlayerManager.getInstance(name).isMute());
    }

    @Override
    public void onLoading() {
        showViews(loading);
    }

    @Override
    public void onPaused() {
        centerPlay.setSelected(false);
        hideViews(loading,alertLayout);
        showViews(centerPlay);
        if (!keepCover){
            hideViews(cover);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivVolume){
            PlayerManager.getInstance(name).setMute(volumeIcon.isSelected());
            volumeIcon.setSelected(!volumeIcon.isSelected());
        }else if (id == R.id.center_play){
            // Selected means playing, so a click pauses; otherwise it starts only when this panel
            // is not already the current, active player, so an active player is not restarted.
            if (target != null){
                if (centerPlay.isSelected()){
                    target.pause();
                }else if (!(target.isCurrentVideoView() && PlayerManager.getInstance(name).isActive())){
                    // No connection shows the error alert. A connection that is not Wi-Fi while
                    // checkMobileNetwork is true shows the mobile-data prompt via onRelease
                    // instead of starting; once the user confirms and the flag is cleared, later
                    // clicks start directly.
                    if (!PlayerUtils.isNetworkConnected(getContext())){
                        onError();
                        return;
                    }
                    if (!AppConfig.checkMobileNetwork || PlayerUtils.isWifiConnected(getContext())){
                        target.start();
                    }else {
                        onRelease();
                    }
                }
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Always returns false, so touch events are never consumed here.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()){
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_UP:

                break;
        }
        return false;
    }

    @Override
    public void onCompleted() {
        centerPlay.setSelected(false);
        hideViews(loading);
        showViews(centerPlay);
    }

    @Override
    public void onPlaying() {
        RouteDispatcher.openSystemPage(getContext());
        // Marks playback as running so the next center click pauses.
        centerPlay.setSelected(true);
        hideViews(loading,alertLayout,centerPlay);
        if (!keepCover){
            hideViews(cover);
        }
    }

    @Override
    public void onPrepared() {
        // Only the spinner is hidden here; the other controls change once playback actually
        // begins.
        hideViews(loading);
    }

    @Override
    public void onPreparing() {
        hideViews(centerPlay);
        showViews(loading);
    }

    public void setCover(String uri){
        try {
            ImageLoader.load(getContext(),uri,cover);
        } catch (Exception e) {

        }
    }

    @Override
    public void onRelease() {
        // Shares the error layout but uses a different message, and its confirm button continues
        // playback instead of retrying.
        hideViews(centerPlay,loading);
        if (!keepCover){
            hideViews(cover);
        }
        showViews(alertLayout);
        alertText.setText("\u5f53\u524d\u4e3a\u975eWiFi\u73af\u5883");
        confirmText.setText("\u7ee7\u7eed\u64ad\u653e");
        confirmText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is static, so clearing it lets every later start in onClick skip the
                // Wi-Fi check.
                AppConfig.checkMobileNetwork = false;
                if (target != null) {
                    hideViews(alertLayout);
                    target.start();
                }
            }
        });
    }

    /**
     * Called from onStart and onStop so the icon follows the mute state kept in PlayerManager.
     */
    public void refreshVolumeIcon(){
        volumeIcon.setSelected(!PlayerManager.getInstance(name).isMute());
    }

    public void setCover(int resource){
        try {
            // Same as the URI overload but loads a drawable resource; failures are ignored.
            ImageLoader.load(getContext(),resource,cover);
        } catch (Exception e) {

        }
    }
}
