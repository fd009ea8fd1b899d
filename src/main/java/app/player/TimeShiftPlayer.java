/*
 * Wraps an AliLiveShiftPlayer for time-shifted live video and reports its lifecycle to one
 * per-instance state store chosen by mode: PlayerManager when mode is 0, LivePlayerStore
 * otherwise. prepare() must run first, because it creates the native player, registers this object
 * for every player callback, registers the screen helper and loads the data source. start, pause,
 * seekTo and setSurface do nothing while the player is null, and stop() releases the player and
 * sets it back to null. Player callbacks become store state changes, retries on HTTP 403 and 404,
 * and progress or seek notices. A one-second handler loop rereads the live window from the player
 * and keeps liveEdge ahead of liveTime.
 */
package app.player;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;

import com.aliyun.player.AliLiveShiftPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.AliPlayerGlobalSettings;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.LiveShift;

import java.lang.ref.WeakReference;
import java.util.Objects;

import playback.LivePlayerStore;
import playback.PlayerManager;
import screen.ScreenHelper;

/**
 * 功能：视频直播
 */
public class TimeShiftPlayer extends PlayerBase implements
        IPlayer.OnPreparedListener,
        IPlayer.OnErrorListener,
        IPlayer.OnInfoListener,
        IPlayer.OnCompletionListener,
        IPlayer.OnSeekCompleteListener,
        AliLiveShiftPlayer.OnTimeShiftUpdaterListener,
        AliLiveShiftPlayer.OnSeekLiveCompletionListener,
        ScreenHelper.ScreenHelperListener,
        IPlayer.OnVideoSizeChangedListener,
        IPlayer.OnStateChangedListener {

    public final Context context;
    /**
     * Key used for every PlayerManager and LivePlayerStore lookup, so all events of this player
     * reach that instance's store.
     */
    public final String instanceId;
    public int mode;//播放模式 因为接收播放指令的组件不同
    /**
     * Null before prepare() and after stop(). Every method that uses it checks for null except
     * applySource, which is only reached while a player exists.
     */
    public AliLiveShiftPlayer player;
    public final ScreenHelper screenHelper;
    /**
     * Set to true only by start(). Cleared by pause, stop, every re-prepare and player state 5,
     * and returned by isPlaying.
     */
    public boolean playing = false;

    public String referrer;//播放请求使用的referrer
    /**
     * Reset to 0 by onPrepared and by any error that is not retried. onError reads it to cap the
     * retries.
     */
    public int errorCount = 0;//错误重试次数

    public long liveTime; //直播的时间
    /**
     * Starts at -1, so the first updateTimeShift with non-negative times moves it ahead of
     * liveTime. After that it changes only when liveTime comes within 5% of the window of it.
     */
    public long liveEdge = -1;
    public long currentTime;
    /**
     * rangeStart and rangeEnd keep the last window reported by onUpdater. The handler loop passes
     * them back into updateTimeShift every second.
     */
    public long rangeEnd;
    public long rangeStart;

    /**
     * Defaults mode to 0, so all events go to PlayerManager.
     */
    public TimeShiftPlayer(Context context, String instanceId) {
        this(context, instanceId, 0);
    }

    public TimeShiftPlayer(Context context, String instanceId, int mode) {
        this.context = context;
        this.instanceId = instanceId;
        this.mode = mode;

        // The helper gets this player as its listener here, but it is registered only in prepare()
        // and unregistered in stop().
        screenHelper = new ScreenHelper(context);
        screenHelper.setListener(this);
    }

    /**
     * Both getters return 0 when there is no player. onInfo scales their values by 1000 to build
     * progress.
     */
    public long getLiveEdge() {
        if (null == player) return 0;
        return player.getCurrentLiveTime();
    }

    public long getPosition() {
        if (null == player) return 0;
        return player.getCurrentTime();
    }

    //播放数据
    public void applySource() {
        // Reloads the data into the existing player and prepares it again. A LiveShift is used as
        // it is, and any other object is wrapped in a new LiveShift with its toString() as the
        // URL. Null data leaves the player untouched. Callers must make sure a player exists.
        Object data = getData();
        if (null != data) {
            if (data instanceof LiveShift) {
                LiveShift liveShift = (LiveShift) data;
                player.setDataSource(liveShift);
            } else {
                LiveShift liveShift = new LiveShift();
                liveShift.setUrl(data.toString());
                player.setDataSource(liveShift);
            }

            // isPlaying reports false until start() is called again after onPrepared.
            player.prepare();
            playing = false;
        }
    }

    @Override
    public void setVolume(int progress) {
        AudioManager am = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        if (am == null) {
            return;
        }
        // progress is divided by the music stream's maximum and 0.5 is added. For example,
        // progress 5 with a maximum of 15 gives 0.333 + 0.5 = 0.833. Without an AudioManager the
        // volume is not changed.
        float scale = 1.0f * progress / (am.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        float currentVolume = scale + 0.5f;
        if (player != null) {
            player.setVolume(currentVolume);
        }
    }

    @Override
    public long getCurrentPosition() {
        // Any exception from the player is printed and the method returns 0.
        try {
            if (player != null)
                return player.getCurrentTime();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void setMuted(boolean mute) {
        if (mute) {
            mute();
        } else {
            unmute();
        }
    }

    @Override
    public void pause() {
        // The store is told PAUSED only when a player exists. If the player throws
        // IllegalStateException, the error is printed and both playing and the store state stay as
        // they were.
        try {
            if (player != null) {
                player.pause();
                playing = false;

                if (mode == 0) {
                    PlayerManager.getInstance(instanceId).setState(PlayerManager.PlayState.PAUSED);
                } else {
                    LivePlayerStore.getInstance(instanceId).setState(PlayerManager.PlayState.PAUSED);
                }


            }
        } catch (IllegalStateException ex) {

            ex.printStackTrace();
        }
    }

    @Override
    public void prepare() {

        // A process-wide player setting, applied before the instance is created.
        AliPlayerGlobalSettings.setUseHttp2(false);
        // Each call creates a new player and replaces the reference held in the field.
        player = AliPlayerFactory.createAliLiveShiftPlayer(context.getApplicationContext());
        // The referrer stored earlier through setReferrer is copied into the config before any
        // source is loaded.
        PlayerConfig config = player.getConfig();
        //设置referrer
        config.mReferrer = referrer;
        player.setConfig(config);
        player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        // Listeners are attached before the data source is set, so onPrepared, onError and the
        // other callbacks reach this object on the first load.
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnCompletionListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnSeekLiveCompletionListener(this);
        player.setOnTimeShiftUpdaterListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnStateChangedListener(this);

        // Muting has to come after the player is created, because mute() does nothing while player
        // is null. Only the mute flag of the store for the current mode is read.
        if (mode == 0) {
            if (PlayerManager.getInstance(instanceId).isMute()) {
                setMuted(true);
            }
        } else {
            if (LivePlayerStore.getInstance(instanceId).isMute())
                setMuted(true);
        }

        // Paired with the unregister call in stop().
        screenHelper.register();

        // Without data, the player is created but not prepared. setReferrer or seekTo with a time
        // of 0 or less can load it later, once data is set.
        Object data = getData();
        if (data != null) {
            if (data instanceof LiveShift) {
                LiveShift liveShift = (LiveShift) data;
                player.setDataSource(liveShift);

            } else {
                LiveShift liveShift = new LiveShift();
                liveShift.setUrl(data.toString());
                player.setDataSource(liveShift);
            }

            player.prepare();
            playing = false;
        }
    }

    @Override
    public void stop(boolean cleanUI) {

        // After this call every method except prepare() is a no-op. cleanUI also resets the store
        // to IDLE, but only when a player existed.
        try {
            if (player != null) {
                //释放player，之后不可以再重复使用
                player.stop();
                player.release();
                player = null;
                screenHelper.unregister();
                playing = false;
                if (cleanUI) {
                    if (mode == 0) {
                        PlayerManager.getInstance(instanceId).setState(PlayerManager.PlayState.IDLE);
                    } else {
                        LivePlayerStore.getInstance(instanceId).setState(PlayerManager.PlayState.IDLE);
                    }
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void seekTo(long time) {
        //seek 过程中不重复调用；time 不大于 0 时重新加载数据源
        if (seeking) {
            return;
        }
        // The flag stays set until onSeekLiveCompletion or onPrepared clears it. Here it is
        // cleared only when there is no player or the player throws. For example, seekTo(120)
        // calls seekToLiveTime(120), and a second seekTo made before the completion callback
        // returns at once.
        seeking = true;
        try {
            if (player != null) {

                if (time > 0) {
                    player.seekToLiveTime(time);
                } else {
                    // A time of 0 or less reloads the source instead of seeking. In that case the
                    // seek flag is cleared by onPrepared.
                    applySource();
                }
            } else {
                seeking = false;
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
            seeking = false;
        }
    }

    @Override
    public void setEventsEnabled(boolean enabled) {
        // Passing true sets the helper's listener to null, so screen callbacks stop reaching this
        // player while the helper stays registered.
        if (enabled) {

            screenHelper.setListener(null);
        } else {
            screenHelper.setListener(this);
        }
    }

    @Override
    public void setLooping(boolean looping) {
    }

    @Override
    public void setSpeed(float speed) {
    }


    //视频源播放完成
    @Override
    public void onCompletion() {

        if (mode == 0) {
            PlayerManager.getInstance(instanceId).setState(PlayerManager.PlayState.PLAYBACK_COMPLETED);
        } else {
            LivePlayerStore.getInstance(instanceId).setState(PlayerManager.PlayState.PLAYBACK_COMPLETED);
        }
    }

    //播放失败，错误信息
    @Override
    public void onError(ErrorInfo errorInfo) {

        Objects.toString(errorInfo.getCode());
        // A 403 calls onAccessDenied while errorCount is 0, 1 or 2. So three 403s in a row each
        // notify the store, and a fourth one, arriving with the count at 3, falls through to
        // ERROR.
        if (errorInfo.getCode() == ErrorCode.ERROR_NETWORK_HTTP_403 && errorCount <= 2) {

            if (mode == 0) {
                PlayerManager.getInstance(instanceId).onAccessDenied();
            } else {
                LivePlayerStore.getInstance(instanceId).onAccessDenied();
            }
            errorCount++;
        } else if (errorInfo.getCode() == ErrorCode.ERROR_NETWORK_HTTP_404 && errorCount == 0) {
            applySource();
            errorCount = 1;//不再自动刷新
        } else {
            if (mode == 0) {
                PlayerManager.getInstance(instanceId).setState(PlayerManager.PlayState.ERROR);
            } else {
                LivePlayerStore.getInstance(instanceId).setState(PlayerManager.PlayState.ERROR);
            }
            // Resetting the count lets the next run of errors retry from the start.
            errorCount = 0;
        }
    }

    @Override
    public void onInfo(InfoBean infoBean) {

        // In mode 0 every info event is forwarded unchanged. In other modes only buffered-position
        // and current-position events become listener calls, and all other codes are dropped.
        if (mode == 0) {
            if (PlayerManager.getInstance(instanceId).getListener() != null)
                PlayerManager.getInstance(instanceId).getListener().onInfo(infoBean);
        } else {
            if (LivePlayerStore.getInstance(instanceId).getListener() != null) {
                if (infoBean.getCode() == InfoCode.BufferedPosition) {
                    LivePlayerStore.getInstance(instanceId).getListener().onBufferedPosition((int) infoBean.getExtraValue());
                } else if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    // Position and live edge are both scaled by 1000, and the position is clamped
                    // to the edge. For example, times 50 and 48 give position 48000 and edge
                    // 48000.
                    long position = getPosition() * 1000L;
                    long edge = getLiveEdge() * 1000L;
                    if (position > edge)
                        position = edge;
                    LivePlayerStore.getInstance(instanceId).getListener().onProgress((int) position, position, edge);
                }
            }
        }
    }

    @Override
    public void onPrepared() {
        // The seek guard is cleared here as well, because a seek to 0 or less reloads the source
        // and finishes here rather than in onSeekLiveCompletion.
        seeking = false;
        errorCount = 0;//准备成功后重置错误计数
        if (mode == 0) {
            PlayerManager.getInstance(instanceId).setState(PlayerManager.PlayState.PREPARED);
            PlayerManager.getInstance(instanceId).onPrepared();
        } else {
            LivePlayerStore.getInstance(instanceId).setState(PlayerManager.PlayState.PREPARED);
            LivePlayerStore.getInstance(instanceId).onPrepared();
        }
    }

    @Override
    public void onSeekComplete() {

    }

    /**
     * Guards seekTo against overlapping seeks.
     */
    public boolean seeking;

    //seek操作完成
    @Override
    public void onSeekLiveCompletion(long time) {
        seeking = false;
        if (mode == 0) {
            if (PlayerManager.getInstance(instanceId).getListener() != null)
                PlayerManager.getInstance(instanceId).getListener().onSeekComplete();
        } else {
            if (LivePlayerStore.getInstance(instanceId).getListener() != null)
                LivePlayerStore.getInstance(instanceId).getListener().onSeekComplete();
        }
    }

    @Override
    public void onStateChanged(int state) {

        // Only states 5 and 3 are handled. State 5 clears playing, and state 3 reports PLAYING to
        // the store without changing playing.
        if (state == 5) { //停止播放
            playing = false;
        } else if (state == 3) {

            if (mode == 0) {
                PlayerManager.getInstance(instanceId).setState(PlayerManager.PlayState.PLAYING);
            } else {
                LivePlayerStore.getInstance(instanceId).setState(PlayerManager.PlayState.PLAYING);
            }
        }
    }

    //更新当前直播时间范围
    @Override
    public void onUpdater(long liveTime, long rangeStart, long rangeEnd) {

        // Stores the window reported by the player, then calls updateTimeShift, which also starts
        // or restarts the one-second refresh loop.
        this.liveTime = liveTime;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        updateTimeShift(rangeStart, rangeEnd);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

        // Size changes reach only PlayerManager. In other modes they are ignored.
        if (mode == 0) {
            PlayerManager.getInstance(instanceId).onVideoSizeChanged(width, height);
        }
    }

    @Override
    public void setReferrer(String referrer) {
        // With no player, the referrer is only stored for the next prepare(). With a player, it is
        // stopped, reconfigured and prepared again on the current data.
        this.referrer = referrer;
        if (player != null) {
            player.stop();

            PlayerConfig config = player.getConfig();
            config.mReferrer = referrer;
            player.setConfig(config);

            //重新设置数据源并准备
            Object data = getData();
            if (data != null) {
                if (data instanceof LiveShift) {
                    LiveShift liveShift = (LiveShift) data;
                    player.setDataSource(liveShift);
                } else {
                    LiveShift liveShift = new LiveShift();
                    liveShift.setUrl(data.toString());
                    player.setDataSource(liveShift);
                }

                player.prepare();
                playing = false;
            }
        }
    }

    @Override
    public void setSurface(Surface surface) {
        try {
            if (player != null) {
                // Errors from the player are printed and ignored.
                player.setSurface(surface);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void start() {
        try {
            if (player != null) {
                // The store gets PLAYING right away here, and again from onStateChanged when the
                // player reports state 3.
                player.start();
                playing = true;

                if (mode == 0) {
                    PlayerManager.getInstance(instanceId).setState(PlayerManager.PlayState.PLAYING);
                } else {
                    LivePlayerStore.getInstance(instanceId).setState(PlayerManager.PlayState.PLAYING);
                }

            }
        } catch (IllegalStateException ex) {

            ex.printStackTrace();
        }
    }


    /**
     * Holds its player through a WeakReference, so queued messages do not keep the player
     * reachable. Once the player has been collected, messages are ignored. Message 0 reruns
     * updateTimeShift with the last stored window.
     */
    public static class PlayerHandler extends Handler {

        public final WeakReference owner;

        public PlayerHandler(TimeShiftPlayer player) {
            owner = new WeakReference<>(player);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            TimeShiftPlayer player = (TimeShiftPlayer) owner.get();
            if (player != null) {
                switch (message.what) {
                    case 0: {
                        player.updateTimeShift(player.rangeStart, player.rangeEnd);
                    }
                    break;
                }
            }
        }
    }

    public final PlayerHandler positionHandler = new PlayerHandler(this);

    /**
     * Removing pending messages first keeps at most one refresh queued, so calls from onUpdater
     * and from the handler do not pile up.
     */
    public final void scheduleUpdate() {
        positionHandler.removeMessages(0);
        positionHandler.sendEmptyMessageDelayed(0, 1000);
    }

    public final void updateTimeShift(long start, long end) {

        // Without a player the method returns before scheduleUpdate, so the loop ends on the first
        // tick after stop() has set player to null.
        if (null == player) return;
        liveTime = player.getCurrentLiveTime();
        currentTime = player.getCurrentTime();
        this.rangeEnd = end;
        this.rangeStart = start;

        long current = this.liveEdge;
        // liveEdge is moved to liveTime plus 10% of the window whenever it is less than 5% of the
        // window ahead of liveTime. For example, with window 0 to 1000, liveTime 500 and liveEdge
        // -1, the gap is -501 < 50, so liveEdge becomes 600. At liveTime 560 the gap is 40 < 50,
        // so it becomes 660.
        if ((current - this.liveTime) < (end - start) * 0.05) {
            this.liveEdge = (long) (this.liveTime + (end - start) * 0.1);
        }

        scheduleUpdate();
    }

    public final void mute() {

        try {
            if (player != null) {
                player.setVolume(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void unmute() {

        try {
            if (player != null) {
                if (context != null) {
                    AudioManager am = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
                    if (am == null) {
                        return;
                    }
                    // Restores the volume from the device's music stream level plus 0.5. For
                    // example, level 6 of a maximum 15 gives 0.4 + 0.5 = 0.9. Nothing happens
                    // without a player, a context or an AudioManager.
                    float currentVolume = (float) am.getStreamVolume(AudioManager.STREAM_MUSIC) / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) + 0.5f;
                    player.setVolume(currentVolume);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
