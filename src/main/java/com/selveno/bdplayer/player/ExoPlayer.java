/*
 * Adapts a Media3 ExoPlayer to the PlayerBase contract and mirrors its lifecycle into a per-owner
 * state store. prepare() builds the player with an adaptive track selector, renderers that prefer
 * extensions and a custom buffer policy, then loads a media source from MediaSourceProvider with a
 * "referer" header. Every state write goes to PlayerManager when sourceType is 0 and to
 * LivePlayerStore otherwise, both looked up by ownerKey. While buffering, a Timer polls the
 * buffered percentage every 300 ms and posts each report to the player's application looper. The
 * first bad-HTTP-status error after a successful prepare asks the store to retry, and the next
 * error sets ERROR.
 */
package com.selveno.bdplayer.player;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import androidx.annotation.OptIn;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.RawResourceDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.drm.KeyRequestInfo;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;

import source.MediaSourceProvider;
import app.player.PlayerBase;

import playback.LivePlayerStore;
import playback.PlayerManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import screen.ScreenHelper;

/**
 * Opting in to UnstableApi lets the class use DefaultRenderersFactory, DefaultLoadControl and
 * AnalyticsListener, which Media3 marks as unstable. One object acts as the player wrapper, its
 * own Player and analytics listener, and the ScreenHelper callback target.
 */
@OptIn(markerClass = UnstableApi.class)
public class ExoPlayer extends PlayerBase implements Player.Listener, AnalyticsListener, ScreenHelper.ScreenHelperListener {

    /**
     * Null until prepare() builds it and set back to null by stop(). The timer task reads it from
     * the Timer thread, so every use must tolerate null.
     */
    private androidx.media3.exoplayer.ExoPlayer player;
    /**
     * Created with this object as its listener. prepare() registers it, stop() unregisters it, and
     * setEventsEnabled detaches or reattaches the listener.
     */
    private final ScreenHelper sessionController;

    private final Context context;
    /**
     * Key passed to PlayerManager.getInstance or LivePlayerStore.getInstance to pick the store
     * this player reports to.
     */
    private final String ownerKey;
    /**
     * Rebuilt from getData() on every prepare() and setReferrer() call, so it always follows the
     * current data object.
     */
    private String mediaUrl;
    /**
     * Sent as the "referer" header value. If setReferrer was never called, the header entry is
     * present with a null value.
     */
    private  String referer;
    /**
     * A cancelled Timer cannot be scheduled again, so startProgressTimer replaces this timer and
     * its task on every call.
     */
    private Timer progressTimer;
    private BufferProgressTask progressTask;
    /**
     * Set by prepare() under the external cache directory, and reused by setReferrer when it
     * rebuilds the source.
     */
    private File cacheDir;
    /**
     * Retry budget for HTTP status errors. It holds 0 or 1 and is reset to 0 by a successful
     * prepare() and by the ERROR branch of onPlayerError.
     */
    private int errorRetried = 0;
    /**
     * 0 routes all state, buffer and size reports to PlayerManager; any other value routes them to
     * LivePlayerStore.
     */
    private int sourceType = 0;


    /**
     * Keeps only the application context, so this player does not hold an Activity, and selects
     * the PlayerManager store (sourceType 0). ScreenHelper still receives the context exactly as
     * it was passed in.
     */
    public ExoPlayer(Context context, String ownerKey) {
        this.context = context.getApplicationContext();
        this.ownerKey = ownerKey;
        this.sourceType = 0;
        sessionController = new ScreenHelper(context);
        sessionController.setListener(this);
    }

    /**
     * Same as the two-argument constructor, but the caller chooses the store. Any nonzero
     * sourceType selects LivePlayerStore.
     */
    public ExoPlayer(Context context, String ownerKey,int sourceType) {
        this.context = context.getApplicationContext();
        this.ownerKey = ownerKey;
        this.sourceType = sourceType;
        sessionController = new ScreenHelper(context);
        sessionController.setListener(this);
    }


    /**
     * Inner, not static, so the task can read player, sourceType and ownerKey from the enclosing
     * wrapper on every tick.
     */
    public class BufferProgressTask extends TimerTask {
        /**
         * Forwards the buffered percentage to the store's buffer listener, but only while the
         * store reports PLAYING or PAUSED. For example, during PREPARING nothing is sent. A value
         * above 100 cancels polling instead of reporting.
         */
        public final void reportBufferProgress() {
            if (player == null) return;
            int bp = player.getBufferedPercentage();
            if(bp > 100){
                cancelTimers();
                return ;
            }
            // The same check-then-notify sequence runs against whichever store sourceType selects.
            if(sourceType ==0) {
                PlayerManager.PlayState state = PlayerManager.getInstance(ownerKey).getState();
                if (state == PlayerManager.PlayState.PLAYING || state == PlayerManager.PlayState.PAUSED) {

                    // The buffer listener is optional, so a store without one simply receives no
                    // progress reports.
                    if (null != PlayerManager.getInstance(ownerKey).getBufferListener())
                        PlayerManager.getInstance(ownerKey).getBufferListener().onBufferProgress(bp);

                }
            }else{
                PlayerManager.PlayState state = LivePlayerStore.getInstance(ownerKey).getState();
                if (state == PlayerManager.PlayState.PLAYING || state == PlayerManager.PlayState.PAUSED) {

                    if (null != LivePlayerStore.getInstance(ownerKey).getBufferListener())
                        LivePlayerStore.getInstance(ownerKey).getBufferListener().onBufferProgress(bp);

                }
            }
        }

        @Override
        public void run() {
            // stop() may null the player between scheduling and this tick, and
            // getApplicationLooper would then throw.
            if (player == null) {
                return;
            }
            // report on the player's application thread
            BufferProgressTask self = this;
            // Timer threads must not call into ExoPlayer, so each tick posts to the player's
            // application looper. reportBufferProgress checks player again because stop() may run
            // before the posted call does.
            new Handler(player.getApplicationLooper()).post(self::reportBufferProgress);
        }
    }

    /**
     * 停止所有定时器和计划任务。
     */
    public void cancelTimers() {
        // Both the timer and the task are cancelled, but the fields stay non-null. Calling this
        // again is harmless, because cancelling an already cancelled Timer or TimerTask has no
        // effect.
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        if (progressTask != null) {
            progressTask.cancel();
        }
    }

    /**
     * Player.Listener callback that drives the store: BUFFERING starts buffer polling, READY marks
     * PLAYING only if playback was requested, and ENDED marks PLAYBACK_COMPLETED. IDLE is ignored.
     * Polling keeps running after READY until cancelTimers is called.
     */
    @Override
    public void onPlaybackStateChanged(int state) {
        try {
            if (player != null) {
                switch (state) {
                    case Player.STATE_BUFFERING:
                        // 当状态变为缓冲时开始进度计时器轮询
                        startProgressTimer();
                        break;
                    case Player.STATE_READY:
                        // A READY state while paused leaves the store's state as it is, for
                        // example PREPARED or PAUSED.
                        if (player.getPlayWhenReady()) {
                            if (sourceType == 0) {
                                PlayerManager.getInstance(ownerKey).setState(PlayerManager.PlayState.PLAYING);
                            } else {
                                LivePlayerStore.getInstance(ownerKey).setState(PlayerManager.PlayState.PLAYING);
                            }
                        }
                        break;
                    case Player.STATE_ENDED:
                        if (sourceType == 0) {
                            PlayerManager.getInstance(ownerKey).setState(PlayerManager.PlayState.PLAYBACK_COMPLETED);
                        } else {
                            LivePlayerStore.getInstance(ownerKey).setState(PlayerManager.PlayState.PLAYBACK_COMPLETED);
                        }

                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 启动缓冲进度定时器，每300毫秒上报一次缓冲进度。
     */
    public void startProgressTimer() {
        // Cancelling first guarantees that only one poller runs even when BUFFERING repeats. A
        // delay of 0 and a period of 300 give reports at 0, 300, 600 ms and so on, with
        // fixed-delay spacing.
        cancelTimers();
        progressTimer = new Timer();
        progressTask = new ExoPlayer.BufferProgressTask();
        progressTimer.schedule(progressTask, 0, 300);
    }

    /**
     * 设置播放器的音量。
     *
     * @param volume 音量大小。
     */
    @Override
    public void setVolume(int volume) {
        // Requires prepare() to have run, because player is dereferenced without a null check. The
        // int widens to a float gain, where 0 is silent.
        player.setVolume(volume);
    }

    /**
     * 获取当前播放位置。
     *
     * @return 当前播放位置（毫秒）。
     */
    @Override
    public long getCurrentPosition() {
        try {
            if (player != null) {
                // Returns 0 when no player exists, for example before prepare() or after stop().
                return player.getCurrentPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取视频总时长。
     *
     * @return 视频总时长（毫秒）。
     */
    @Override
    public long getDuration() {
        try {
            if (player != null) {
                // Passes Media3's value through unchanged, including C.TIME_UNSET while the
                // duration is unknown. It returns 0 only when there is no player.
                return player.getDuration();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 检查播放器是否正在播放。
     *
     * @return 如果播放器正在播放则返回true，否则返回false。
     */
    @Override
    public boolean isPlaying() {
        try {
            if (player == null) {
                return false;
            }
            // BUFFERING counts as playing when playback is requested. IDLE and ENDED always return
            // false, whatever playWhenReady holds.
            int state = player.getPlaybackState();
            if (state == Player.STATE_READY || state == Player.STATE_BUFFERING) {
                return player.getPlayWhenReady();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 设置播放器的静音状态。
     *
     * @param muted 是否静音。
     */
    @Override
    public void setMuted(boolean muted) {
        // Only the player gain changes. The store's mute flag is not updated here.
        if (muted) {
            mute();
        } else {
            restoreSystemVolume();
        }
    }

    /**
     * 静音播放器。
     */
    private void mute() {
        try {
            if (player != null) {
                // A gain of 0 silences this player only. The system stream volume is left alone.
                player.setVolume(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 恢复系统默认音量。
     */
    private void restoreSystemVolume() {
        try {
            if (player != null && context != null) {
                // The music stream index is an integer step count, and it is passed straight
                // through as the player gain. A system stream at index 0 therefore leaves the
                // player silent.
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    float streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    player.setVolume(streamVolume);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停播放器。
     */
    @Override
    public void pause() {
        try {
            if (player != null) {
                // The store moves to PAUSED right away instead of waiting for a player callback,
                // so it reflects the request even while buffering.
                player.setPlayWhenReady(false);
                if (sourceType == 0) {
                    PlayerManager.getInstance(ownerKey).setState(PlayerManager.PlayState.PAUSED);
                } else {
                    LivePlayerStore.getInstance(ownerKey).setState(PlayerManager.PlayState.PAUSED);
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 准备播放器，包括初始化播放器实例、设置媒体源等。
     */
    @Override
    public void prepare() {
        // Builds a fresh player for each call, in this order: mark PREPARING, build, attach
        // listeners, apply stored settings, resolve the URL, set the source, prepare, then mark
        // PREPARED. player.prepare() is asynchronous, so PREPARED only means loading has started;
        // READY arrives later through onPlaybackStateChanged. Any exception sets ERROR instead.
        try {
            if (sourceType == 0) {
                PlayerManager.getInstance(ownerKey).setState(PlayerManager.PlayState.PREPARING);
            } else {
                LivePlayerStore.getInstance(ownerKey).setState(PlayerManager.PlayState.PREPARING);
            }
            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(context, trackSelectionFactory);
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context)
                    .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
            // Buffer at least 10 s and at most 20 s, and start or resume playback once 5 s is
            // buffered. With time not prioritised over size, the default byte target can stop
            // loading before 10 s is reached.
            DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                    .setPrioritizeTimeOverSizeThresholds(false)
                    .setBufferDurationsMs(10000, 20000, 5000, 5000)
                    .build();
            player = new androidx.media3.exoplayer.ExoPlayer.Builder(context, renderersFactory)
                    .setTrackSelector(trackSelector)
                    .setLoadControl(loadControl)
                    .setBandwidthMeter(new DefaultBandwidthMeter.Builder(context).build())
                    .build();
            // Both registrations are needed: state mirroring comes from the Player.Listener
            // callback, while error retry and video size come from the analytics callbacks.
            player.addListener(this);
            player.addAnalyticsListener(this);
            sessionController.register();
            boolean shouldMute;
            boolean shouldLoop;
            boolean playWhenReady;
            float speed;
            if (sourceType == 0) {
                shouldMute = PlayerManager.getInstance(ownerKey).isMute();
                // Muting here, after the player exists but before the source is set, means the
                // zero gain is in place before any audio is rendered.
                if (shouldMute) {
                    setMuted(true);
                }
                shouldLoop = PlayerManager.getInstance(ownerKey).isLooping();
                playWhenReady = PlayerManager.getInstance(ownerKey).getPlayWhenReady();
                speed = PlayerManager.getInstance(ownerKey).getSpeed();
            } else {
                shouldMute = LivePlayerStore.getInstance(ownerKey).isMute();
                if (shouldMute) {
                    setMuted(true);
                }
                shouldLoop = LivePlayerStore.getInstance(ownerKey).isLooping();
                playWhenReady = LivePlayerStore.getInstance(ownerKey).getPlayWhenReady();
                speed = PlayerManager.getInstance(ownerKey).getSpeed();
            }


            // getExternalCacheDir returns null when external storage is unavailable. The resulting
            // exception is caught below and sets ERROR.
            cacheDir = new File(context.getExternalCacheDir().getAbsolutePath(), "exo-video");
            Object data = getData();

            // A RawResourceDataSource contributes its URI string, or "" when the URI is null. Any
            // other data object is used through toString(), so null data ends in ERROR.
            if (data instanceof RawResourceDataSource) {
                mediaUrl = ((RawResourceDataSource) data).getUri() != null ? ((RawResourceDataSource) data).getUri().toString() : "";
            } else {
                mediaUrl = data.toString();
            }

            // The stored loop flag maps to REPEAT_MODE_ALL here, while setLooping uses
            // REPEAT_MODE_ONE. With a single source, both repeat that one item.
            player.setRepeatMode(!shouldLoop ? Player.REPEAT_MODE_OFF : Player.REPEAT_MODE_ALL);
            player.setPlaybackSpeed(speed);
            //for player header by referer
            Map<String, String> header = this.getExtras();
            if (header == null) {
                header = new HashMap<>();
            }
            // The referer is added under the lowercase key "referer", next to any extras the base
            // class supplies.
            header.put("referer", this.referer);
            MediaSource mediaSource = MediaSourceProvider.getFactory(context, header).createSource(mediaUrl, false, cacheDir);
            player.setMediaSource(mediaSource);
            player.prepare();
            player.setPlayWhenReady(playWhenReady);

            if (sourceType == 0) {
                PlayerManager.getInstance(ownerKey).setState(PlayerManager.PlayState.PREPARED);
            } else {
                LivePlayerStore.getInstance(ownerKey).setState(PlayerManager.PlayState.PREPARED);
            }
            // A successful prepare restores the single HTTP-error retry for the new source.
            errorRetried = 0;
        } catch (Exception e) {
            e.printStackTrace();
            if (sourceType == 0) {
                PlayerManager.getInstance(ownerKey).setState(PlayerManager.PlayState.ERROR);
            } else {
                LivePlayerStore.getInstance(ownerKey).setState(PlayerManager.PlayState.ERROR);
            }
        }
    }

    /**
     * 停止播放器并重置状态（可选）。
     *
     * @param resetState 是否重置状态。
     */
    @Override
    public void stop(boolean resetState) {
        // Releasing before nulling means later calls and timer ticks see null rather than a
        // released player. Timers are cancelled even if the player was already gone.
        try {
            if (player != null) {
                player.release();
                player = null;
                // 停止会话控制器
                sessionController.unregister();
                // Without resetState, the store keeps its last state, such as PAUSED, after the
                // player is released.
                if (resetState) {

                    if (sourceType == 0) {
                        PlayerManager.getInstance(ownerKey).setState(PlayerManager.PlayState.IDLE);
                    } else {
                        LivePlayerStore.getInstance(ownerKey).setState(PlayerManager.PlayState.IDLE);
                    }

                }
            }
            cancelTimers();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 跳转到指定播放位置。
     *
     * @param positionMs 新的播放位置（毫秒）。
     */
    @Override
    public void seekTo(long positionMs) {
        try {
            if (player != null) {
                // Ignored before prepare() and after stop(). Only IllegalStateException is caught
                // here.
                player.seekTo((int) positionMs);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换屏幕回调监听：为true时移除监听，为false时重新注册监听。
     *
     * @param enabled 是否移除监听。
     */
    @Override
    public void setEventsEnabled(boolean enabled) {
        // true clears the ScreenHelper listener and false restores this object. Registration
        // itself is not touched, so events resume as soon as the listener is set back.
        if (enabled) {
            sessionController.setListener(null);
        } else {
            sessionController.setListener(this);
        }
    }

    /**
     * 设置是否循环播放
     *
     * @param looping 是否循环。
     */
    @Override
    public void setLooping(boolean looping) {
        try {
            if (player != null) {
                if (looping) {
                    // Takes effect at once on a live player. Without a player the call is dropped
                    // and is not remembered for the next prepare().
                    player.setRepeatMode(Player.REPEAT_MODE_ONE);
                } else {
                    player.setRepeatMode(Player.REPEAT_MODE_OFF);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置播放速度
     *
     * @param speed 速度。
     */
    @Override
    public void setSpeed(float speed) {
        // Requires prepare() to have run, because there is no null check. Media3 expects a speed
        // above 0.
        player.setPlaybackSpeed(speed);
    }

    /**
     * 设置请求referer
     *
     * @param referer refer。
     */
    @Override
    public void setReferrer(String referer) {
        // The referer is always stored for the next prepare(). If a player exists, the source is
        // rebuilt with the new header and prepared again. setMediaSource resets playback to the
        // default start position of the new source.
        this.referer = referer;
        if(player != null) {
            Map<String, String> header = this.getExtras();
            if (header == null) {
                header = new HashMap<>();
            }
            header.put("referer",this.referer);

            Object data = getData();

            if (data instanceof RawResourceDataSource) {
                mediaUrl = ((RawResourceDataSource) data).getUri() != null ? ((RawResourceDataSource) data).getUri().toString() : "";
            } else {
                mediaUrl = data.toString();
            }

            MediaSource mediaSource = MediaSourceProvider.getFactory(context, header).createSource(mediaUrl, false, cacheDir);
            player.setMediaSource(mediaSource);
            player.prepare();
            // Restores the store's play request and marks PREPARED, the same way prepare()
            // finishes.
            if (sourceType == 0) {
                player.setPlayWhenReady(PlayerManager.getInstance(ownerKey).getPlayWhenReady());
                PlayerManager.getInstance(ownerKey).setState(PlayerManager.PlayState.PREPARED);
            } else {
                player.setPlayWhenReady(LivePlayerStore.getInstance(ownerKey).getPlayWhenReady());
                LivePlayerStore.getInstance(ownerKey).setState(PlayerManager.PlayState.PREPARED);
            }
        }
    }

    /**
     * 设置播放器的渲染表面。
     *
     * @param surface 渲染表面。
     */
    @Override
    public void setSurface(Surface surface) {
        try {
            if (player != null) {
                // Passing null detaches the current surface; video then keeps decoding without
                // output.
                player.setVideoSurface(surface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 开始播放。
     */
    @Override
    public void start() {
        try {
            if (player != null) {
                // Marks PLAYING as soon as playback is requested, even if the player is still
                // buffering.
                player.setPlayWhenReady(true);
                if (sourceType == 0) {
                    PlayerManager.getInstance(ownerKey).setState(PlayerManager.PlayState.PLAYING);
                } else {
                    LivePlayerStore.getInstance(ownerKey).setState(PlayerManager.PlayState.PLAYING);
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike start() and pause(), this changes only the player and never writes a state to the
     * store.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        if (player != null) {
            player.setPlayWhenReady(playWhenReady);
        }
    }

    /**
     * Media3 delivers this player's callbacks on this looper, and BufferProgressTask posts to it.
     * Returns null when no player exists.
     */
    public Looper getLooper() {
        if (player == null) {
            return null;
        }
        return player.getApplicationLooper();
    }

    /**
     * These analytics callbacks are ignored. Only onPlayerError and the VideoSize form of
     * onVideoSizeChanged react to analytics events.
     */
    @Override
    public void onAudioAttributesChanged(EventTime eventTime, AudioAttributes audioAttributes) {

    }

    @Override
    public void onAudioDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {

    }

    @Override
    public void onAudioSessionIdChanged(EventTime eventTime, int audioSessionId) {

    }

    @Override
    public void onAudioUnderrun(EventTime eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {

    }

    @Override
    public void onAvailableCommandsChanged(EventTime eventTime, Player.Commands availableCommands) {

    }

    @Override
    public void onBandwidthEstimate(EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {

    }

    @Override
    public void onCues(EventTime eventTime, CueGroup cueGroup) {

    }

    @Override
    public void onDeviceInfoChanged(EventTime eventTime, DeviceInfo deviceInfo) {

    }

    @Override
    public void onDeviceVolumeChanged(EventTime eventTime, int volume, boolean muted) {

    }

    @Override
    public void onDrmKeysLoaded(EventTime eventTime, KeyRequestInfo requestInfo) {

    }

    @Override
    public void onDrmKeysRemoved(EventTime eventTime) {

    }

    @Override
    public void onDrmKeysRestored(EventTime eventTime) {

    }

    @Override
    public void onDrmSessionAcquired(EventTime eventTime, int state) {

    }

    @Override
    public void onDrmSessionManagerError(EventTime eventTime, Exception error) {

    }

    @Override
    public void onDroppedVideoFrames(EventTime eventTime, int droppedFrames, long elapsedMs) {

    }

    /**
     * Individual callbacks are handled instead of this batched form, so nothing happens here.
     */
    @Override
    public void onEvents(Player player, Events events) {

    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onIsLoadingChanged(EventTime eventTime, boolean isLoading) {

    }

    /**
     * Ignored; isPlaying() computes its own value from the playback state and playWhenReady.
     */
    @Override
    public void onIsPlayingChanged(boolean isPlaying) {

    }

    @Override
    public void onLoadStarted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int loadBytes) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onMaxSeekToPreviousPositionChanged(EventTime eventTime, long maxSeekToPreviousPositionMs) {

    }

    @Override
    public void onMediaItemTransition(EventTime eventTime, MediaItem mediaItem, int reason) {

    }

    @Override
    public void onMediaMetadataChanged(EventTime eventTime, MediaMetadata mediaMetadata) {

    }
    @Override
    public void onMetadata(EventTime eventTime, Metadata metadata) {

    }
    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {

    }
    @Override
    public void onPlayWhenReadyChanged(EventTime eventTime, boolean playWhenReady, int reason) {

    }
    @Override
    public void onPlaybackParametersChanged(EventTime eventTime, PlaybackParameters playbackParameters) {

    }
    /**
     * Ignored because the Player.Listener form above already mirrors state. Handling both would
     * write every state to the store twice.
     */
    @Override
    public void onPlaybackStateChanged(EventTime eventTime, int state) {

    }
    @Override
    public void onPlaybackSuppressionReasonChanged(EventTime eventTime, int playbackSuppressionReason) {

    }
    /**
     * Handles only the first bad-HTTP-status error specially. Example: a first 403 calls retry()
     * and sets errorRetried to 1. A second error before a successful prepare() sets ERROR and
     * resets errorRetried to 0. Any other error code goes straight to ERROR.
     */
    @Override
    public void onPlayerError(EventTime eventTime, PlaybackException error) {

        if (error.errorCode == PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS && errorRetried == 0) {
            if (sourceType == 0) {
                PlayerManager.getInstance(ownerKey).retry();
            } else {
                LivePlayerStore.getInstance(ownerKey).retry();
            }
            errorRetried = 1;
        } else {
            if (sourceType == 0) {
                PlayerManager.getInstance(ownerKey).setState(PlayerManager.PlayState.ERROR);
            } else {
                LivePlayerStore.getInstance(ownerKey).setState(PlayerManager.PlayState.ERROR);
            }
            errorRetried = 0;
        }

    }
    /**
     * Ignored; failures are handled in onPlayerError above.
     */
    @Override
    public void onPlayerErrorChanged(EventTime eventTime, PlaybackException error) {

    }

    @Override
    public void onPlayerReleased(EventTime eventTime) {

    }
    @Override
    public void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {

    }
    @Override
    public void onPlaylistMetadataChanged(EventTime eventTime, MediaMetadata mediaMetadata) {

    }
    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {

    }
    @Override
    public void onRenderedFirstFrame(EventTime eventTime, Object output, long renderTimeMs) {

    }
    @Override
    public void onRepeatModeChanged(EventTime eventTime, int repeatMode) {

    }

    @Override
    public void onSeekBackIncrementChanged(EventTime eventTime, long seekBackIncrementMs) {

    }
    @Override
    public void onSeekForwardIncrementChanged(EventTime eventTime, long seekForwardIncrementMs) {

    }
    @Override
    public void onShuffleModeChanged(EventTime eventTime, boolean shuffleModeEnabled) {

    }
    @Override
    public void onSkipSilenceEnabledChanged(EventTime eventTime, boolean skipSilenceEnabled) {

    }
    @Override
    public void onSurfaceSizeChanged(EventTime eventTime, int width, int height) {

    }
    @Override
    public void onTimelineChanged(EventTime eventTime, int reason) {

    }
    @Override
    public void onTrackSelectionParametersChanged(EventTime eventTime, TrackSelectionParameters trackSelectionParameters) {

    }
    @Override
    public void onTracksChanged(EventTime eventTime, Tracks tracks) {

    }
    @Override
    public void onVideoDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {

    }

    /**
     * Ignored in favour of the VideoSize variant below, which carries the same dimensions.
     */
    @Override
    public void onVideoSizeChanged(EventTime eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

    }

    @Override
    public void onVolumeChanged(EventTime eventTime, float volume) {

    }
    /**
     * Subtitle cues are not rendered by this wrapper, so both onCues forms are ignored.
     */
    @Override
    public void onCues(EventTime eventTime, List<Cue> cues) {

    }
    @Override
    public void onPositionDiscontinuity(EventTime eventTime, int reason) {

    }
    /**
     * Seeks and automatic transitions need no store update, so position changes are ignored.
     */
    @Override
    public void onPositionDiscontinuity(EventTime eventTime, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {

    }

    /**
     * Reports the display width, the coded width multiplied by the pixel aspect ratio and
     * truncated to an int. For example, 1440x1080 with a ratio of 1.3333334 becomes 1920x1080.
     * Only the PlayerManager store (sourceType 0) is notified.
     */
    @Override
    public void onVideoSizeChanged(EventTime eventTime, VideoSize videoSize) {

        if (sourceType == 0) {

            PlayerManager.getInstance(ownerKey).onVideoSizeChanged((int) (videoSize.width * videoSize.pixelWidthHeightRatio), videoSize.height);
        }
    }
}
