/*
 * Base overlay for player controls. Subclasses supply a layout id and a setStyle implementation,
 * and every constructor inflates that layout into this FrameLayout through init. The name passed
 * in selects the PlayerManager instance that updateForState queries. updateForState maps the
 * current player state onto one of the empty on-hooks, which subclasses override to change their
 * UI. Click, touch and seek-bar listener methods do nothing here. showViews and hideViews toggle
 * any number of views and skip nulls. ControlPanelCallback lets a host react to the panel being
 * shown or hidden.
 */
package com.selveno.bdplayer.pannel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aliyun.player.bean.InfoBean;
import com.selveno.bdplayer.view.VideoView;

import playback.PlayerManager;

import java.util.Objects;

/**
 * 控制面板，显示在播放器之上
 * 需要手动判断播放器状态
 */
public abstract class AbsControlPanel extends FrameLayout implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Key of the PlayerManager instance this panel follows; init sets it before the layout is
     * inflated.
     */
    public String name;
    /**
     * Read through getMax; it stays 0 until something assigns it.
     */
    public long max = 0;
    public VideoView target;
    public boolean portraitVideo = false;
    public ControlPanelCallback callback;

    public AbsControlPanel(@NonNull Context context, String name) {
        super(context);
        init(context, name);
    }

    public AbsControlPanel(@NonNull Context context, @Nullable AttributeSet attrs, String name) {
        super(context, attrs);
        init(context, name);
    }

    public AbsControlPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, String name) {
        super(context, attrs, defStyleAttr);
        init(context, name);
    }

    public void showViews(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hideViews(View... views) {
        for (View view : views) {
            if (view != null) {
                // INVISIBLE rather than GONE keeps the hidden views' space, so the rest of the
                // layout does not shift.
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Runs from the superclass constructor, before a subclass's own field initializers, so
     * getResourceId must not depend on subclass fields.
     */
    public void init(Context context, String name) {
        this.name = name;
        LayoutInflater.from(context).inflate(getResourceId(), this);
    }

    @LayoutRes
    public abstract int getResourceId();

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public long getMax() {
        return max;
    }

    public void onStart() {

    }

    public void onStop() {

    }

    public void onSizeChanged(int width, int height) {

    }

    /**
     * Returning false leaves the touch unconsumed, so it still reaches the view's normal handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }


    public void onRelease() {

    }

    public void onInfo(InfoBean infoBean) {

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

    public void onBufferProgress(int percent) {

    }

    public void onAttached() {

    }

    public void onIdle() {

    }

    public void onPreparing() {

    }

    public void onPrepared() {

    }

    public void onPlaying() {

    }

    public void onPaused() {

    }

    public void onCompleted() {

    }

    public void onError() {

    }

    /**
     * 加载中
     */
    public void onLoading() {

    }

    public void onProgressUpdate(int percent, long duration, long current) {

    }

    public void setTarget(VideoView target) {
        this.target = target;
    }

    public VideoView getTarget() {

        return this.target;
    }

    public String getName() {
        return this.name;
    }

    public void setCallback(ControlPanelCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {

    }


    public abstract void setStyle(int style);

    /**
     * Call this after the player state changes so the panel redraws; for example, a PAUSED state
     * leads to onPaused.
     */
    public void updateForState() {
        Objects.toString(PlayerManager.getInstance(getName()).getState());


        // A state that matches no case calls no hook, so the panel keeps its previous look.
        switch (PlayerManager.getInstance(getName()).getState()) {
            case PREPARED:
                onPrepared();
                break;
            case PAUSED:
                onPaused();
                break;
            case PREPARING:
                onPreparing();
                break;
            case PLAYING:
                onPlaying();
                break;
            case PLAYBACK_COMPLETED:
                onCompleted();
                break;
            case LOADING:
                onLoading();
                break;
            case ERROR:
                onError();
                break;
            case IDLE:
                onIdle();
                break;

        }
    }


    public void setPortraitVideo(boolean bool) {
        portraitVideo = bool;
    }

    /**
     * The host registers this through setCallback; the panel keeps only the latest instance.
     */
    public interface ControlPanelCallback {
        void onShow();

        void onHide();
    }
}
