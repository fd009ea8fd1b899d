/*
 * Wraps an Android MediaPlayer behind the PlayerBase operations and mirrors its lifecycle into a
 * shared state store chosen by scene: when scene is 0 every state change and forwarded callback
 * goes to PlayerManager.getInstance(sceneKey), otherwise to LivePlayerStore.getInstance(sceneKey).
 * prepare() has to run first, since it creates the MediaPlayer, registers this object as each of
 * its listeners, copies mute, looping and speed from the store, sets the data source and starts
 * asynchronous preparation. MediaPlayer then calls back into onPrepared, onCompletion, onError and
 * the others, which become store states or are passed to the store's listener. stop() releases the
 * player and can reset the store to IDLE.
 */
package app.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.view.Surface;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import screen.ScreenHelper;
import playback.LivePlayerStore;
import playback.PlayerManager;
import playback.PlayerManager.PlayState;

/**
 * MediaPlayer适配器（scene为0时使用PlayerManager，否则使用LivePlayerStore）
 */

public class MediaPlayerAdapter extends PlayerBase implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener,ScreenHelper.ScreenHelperListener {

    /**
     * Null until the first prepare(), which creates a fresh instance each time; most methods check
     * it for null before use.
     */
    public MediaPlayer player;
    /**
     * When non-null, prepare() sends it as a referer header together with the map from
     * getExtras(); set through setReferrer().
     */
    public String referer ;
    /**
     * 0 routes states and callbacks to PlayerManager; any other value routes them to
     * LivePlayerStore.
     */
    public int scene;//播放场景
    /**
     * Selects the shared store instance, so adapters with the same key and scene report into the
     * same store.
     */
    public final String sceneKey;//播放场景key
    /**
     * Used only by restoreVolume() to read the system music volume; while it is null, unmuting
     * leaves the gain unchanged.
     */
    public Context context;
    /**
     * Optional; registered in prepare() and unregistered in stop() when present.
     */
    public ScreenHelper playbackHelper;

    /**
     * Only records key and scene; no MediaPlayer exists until prepare().
     */
    public MediaPlayerAdapter(String key, int scene) {
        this.sceneKey = key;
        this.scene = scene;
    }


    /**
     * PLAYING is stored only after player.start() returns, so an IllegalStateException from a
     * player that is not ready is caught before the state changes and the store keeps its previous
     * state.
     */
    @Override
    public void start() {
        try {
            if (player != null) {
                player.start();
                if(this.scene==0){
                    PlayerManager.getInstance(this.sceneKey).setState(PlayState.PLAYING);
                }else{
                    LivePlayerStore.getInstance(this.sceneKey).setState(PlayState.PLAYING);
                }


            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as start(): PAUSED is stored only when player.pause() did not throw.
     */
    @Override
    public void pause() {
        try {
            if (player != null) {
                player.pause();
                if(this.scene==0){
                    PlayerManager.getInstance(this.sceneKey).setState(PlayState.PAUSED);
                }else{
                    LivePlayerStore.getInstance(this.sceneKey).setState(PlayState.PAUSED);
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepare() {
        try {
            // PREPARING is set before any setup, so listeners see it even if a later step fails
            // and the catch block switches to ERROR.
            if(this.scene==0){
                PlayerManager.getInstance(this.sceneKey).setState(PlayState.PREPARING);
            }else{
                LivePlayerStore.getInstance(this.sceneKey).setState(PlayState.PREPARING);
            }

            // Each call replaces the field with a new instance; releasing an earlier one is left
            // to stop().
            player = new MediaPlayer();
            // 设置指定的流媒体播放器
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // 设置监听prepared
            player.setOnPreparedListener(this);
            //设置播放结束监听
            player.setOnCompletionListener(this);
            //设置缓冲监听
            player.setOnBufferingUpdateListener(this);
            player.setScreenOnWhilePlaying(true);
            //设置seek监听
            player.setOnSeekCompleteListener(this);
            //设置错误监听
            player.setOnErrorListener(this);
            //设置信息监听
            player.setOnInfoListener(this);
            //设置视频尺寸变化监听
            player.setOnVideoSizeChangedListener(this);

            // Registered on every prepare(); stop() holds the matching unregister().
            if (playbackHelper != null) {
                playbackHelper.register();//注册监听系统事件
            }
            // Mute and looping are applied only when the store asks for them; a fresh player
            // already has full gain and no looping, so false needs no call.
            if(this.scene==0){
                if(PlayerManager.getInstance(this.sceneKey).isMute())
                    setMuted(true);
                if(PlayerManager.getInstance(this.sceneKey).isLooping())
                    setLooping(true);
            }else{
                if(LivePlayerStore.getInstance(this.sceneKey).isMute())
                    setMuted(true);
                if(LivePlayerStore.getInstance(this.sceneKey).isLooping())
                    setLooping(true);
            }
            // Headers stay null without a referer, which selects the plain setDataSource(String)
            // branch. Example: referer set and getExtras() returning null gives a new map holding
            // only the referer entry; otherwise the entry is put into the map getExtras()
            // returned.
            Map<String, String> headers = null;
            String mReferer = this.referer;
            if (mReferer != null) {
                headers = getExtras();
                if (headers == null) {
                    headers = new HashMap<>();
                }
                headers.put("referer", mReferer);
            }

            // An AssetFileDescriptor is played from its start offset and length within the file;
            // any other non-null object is used through toString() as a path or URI; with null
            // data no source is set and the player stays idle, so the later calls throw into the
            // catch that stores ERROR.
            Object data = getData();
            if (data instanceof AssetFileDescriptor) {
                AssetFileDescriptor afd = (AssetFileDescriptor) data;
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } else if (data != null && headers != null) {
                // The two-argument setDataSource(String, Map) is looked up by reflection and
                // invoked with the header map; lookup or invocation failures land in the catch
                // below.
                Method method = MediaPlayer.class.getDeclaredMethod("setDataSource", String.class, Map.class);
                method.invoke(player, data.toString(), headers);
            } else if (data != null) {
                player.setDataSource(data.toString());
            }
            // Speed is applied once a data source is set, while the player is initialized.
            PlaybackParams params = player.getPlaybackParams();
            // The store's speed is copied in, so a speed chosen before preparation carries over to
            // each new player.
            if(this.scene==0){
                params.setSpeed(PlayerManager.getInstance(this.sceneKey).getSpeed());
            }else{
                params.setSpeed(LivePlayerStore.getInstance(this.sceneKey).getSpeed());
            }
            player.setPlaybackParams(params);
            // Returns at once; the outcome arrives later through onPrepared() or onError().
            player.prepareAsync();
        }catch (Exception e) {
            // Any setup failure, including reflection and IO errors, ends in ERROR; the partly
            // configured player stays in the field.
            e.printStackTrace();
            if(this.scene==0){
                PlayerManager.getInstance(this.sceneKey).setState(PlayState.ERROR);
            }else{
                LivePlayerStore.getInstance(this.sceneKey).setState(PlayState.ERROR);
            }
        }
    }

    @Override
    public void stop(boolean isResetState) {
        // isResetState decides whether the store goes back to IDLE; with false it keeps its last
        // state, such as PLAYBACK_COMPLETED. Nothing happens when no player was ever prepared.
        try {
            if (player != null) {
                // The native player is released before the helper is unregistered, the reverse of
                // the order in prepare().
                player.release();
                if (playbackHelper != null) {//解除系统事件监听
                    playbackHelper.unregister();
                }

                if (isResetState) {
                    if(this.scene==0){
                        PlayerManager.getInstance(this.sceneKey).setState(PlayState.IDLE);
                    }else{
                        LivePlayerStore.getInstance(this.sceneKey).setState(PlayState.IDLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setVolume(int volume) {
        // The integer is passed unchanged as both left and right gain.
        float v = volume;
        player.setVolume(v, v);
    }

    @Override
    public void seekTo(long msec) {
        try {
            if (player != null) {
                // MediaPlayer.seekTo takes an int, so the millisecond position is narrowed here.
                player.seekTo((int) msec);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 both when no player exists and when the call throws, so a failure reads the
        // same as position zero.
        try {
            long time = 0;
            if (player != null) {
                time = player.getCurrentPosition();
            }
            return time;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public long getDuration() {
        // Returns 0 without a player or on an exception; MediaPlayer itself reports -1 when no
        // duration is available, and that value is passed through.
        try {
            long time = 0;
            if (player != null) {
                time = player.getDuration();
            }
            return time;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        // Any exception, including the one from a missing player, yields false.
        try {
            return player.isPlaying();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void setMuted(boolean isMuted) {
        // Unmuting does not bring back an earlier setVolume() value; it recomputes the gain from
        // the system music stream.
        if (isMuted) {
            muteVolume();
        } else {
            restoreVolume();
        }

    }

    @Override
    public void setEventsEnabled(boolean enabled) {
        if (playbackHelper != null) {
            if (enabled) {
                playbackHelper.setListener(null);
            } else {
                playbackHelper.setListener(this);
            }
        }
    }

    @Override
    public void setLooping(boolean looping) {
        // Applies at once when a player exists; prepare() also copies the store's looping flag
        // into each new player.
        try {
            if (player != null) {
                player.setLooping(looping);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Only forwarded to the store's listener as a percentage; buffering never changes the
        // stored state.
        if(this.scene==0){
            if(PlayerManager.getInstance(this.sceneKey).getListener()!=null)
                PlayerManager.getInstance(this.sceneKey).getListener().onBufferingUpdate(percent);
        }else{
            if(LivePlayerStore.getInstance(this.sceneKey).getListener()!=null)
                LivePlayerStore.getInstance(this.sceneKey).getListener().onBufferingUpdate(percent);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {


        // With looping on, MediaPlayer does not report completion, so PLAYBACK_COMPLETED is stored
        // only for playback that is not looping.
        if(this.scene==0){
            PlayerManager.getInstance(this.sceneKey).setState(PlayState.PLAYBACK_COMPLETED);
        }else{
            LivePlayerStore.getInstance(this.sceneKey).setState(PlayState.PLAYBACK_COMPLETED);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not call onCompletion
        // afterwards. The store is moved to ERROR.
        if(this.scene==0){
            // what and extra are not kept; only the state change reaches the store.
            PlayerManager.getInstance(this.sceneKey).setState(PlayState.ERROR);
        }else{
            LivePlayerStore.getInstance(this.sceneKey).setState(PlayState.ERROR);
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {


        // The info codes are passed unchanged to the store's listener when one is set.
        if(this.scene==0){
            if(PlayerManager.getInstance(this.sceneKey).getListener()!=null)
                PlayerManager.getInstance(this.sceneKey).getListener().onInfo(what,extra);

        }else{
            if(LivePlayerStore.getInstance(this.sceneKey).getListener()!=null)
                LivePlayerStore.getInstance(this.sceneKey).getListener().onInfo(what,extra);
        }

        // false tells MediaPlayer the info was not consumed here.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if(this.scene==0){
            // PREPARED is stored before the store's onPrepared() runs, so code reacting there
            // already sees that state.
            PlayerManager.getInstance(this.sceneKey).setState(PlayState.PREPARED);
            PlayerManager.getInstance(this.sceneKey).onPrepared();
        }else{
            LivePlayerStore.getInstance(this.sceneKey).setState(PlayState.PREPARED);
            LivePlayerStore.getInstance(this.sceneKey).onPrepared();
        }


    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if(this.scene==0){
            if(PlayerManager.getInstance(this.sceneKey).getListener()!=null)
                PlayerManager.getInstance(this.sceneKey).getListener().onSeekComplete();
        }else{
            if(LivePlayerStore.getInstance(this.sceneKey).getListener()!=null)
                LivePlayerStore.getInstance(this.sceneKey).getListener().onSeekComplete();
        }

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Only the scene-0 store receives size changes; for other scenes they are dropped.
        if(this.scene==0){
            PlayerManager.getInstance(this.sceneKey).onVideoSizeChanged(width,height);
        }

    }

    @Override
    public void setSpeed(float speed) {
        // Changes only the speed field of the current params; there is no null check or catch
        // here, so a player from prepare() is a precondition.
        PlaybackParams params = player.getPlaybackParams();
        params.setSpeed(speed);
        player.setPlaybackParams(params);
    }

    @Override
    public void setReferrer(String referer) {
        // Takes effect at the next prepare(), where the header map is built.
        this.referer = referer;
    }

    @Override
    public void setSurface(Surface surface) {
        try {
            // Before prepare() there is no player and the surface is not kept for later.
            if (player != null) {
                player.setSurface(surface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void muteVolume() {
        try {
            // Zero gain on both channels; the system stream volume itself is untouched.
            if (player != null)
                player.setVolume(0, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void restoreVolume() {
        try {
            if (player != null && context != null) {
                AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (mAudioManager != null) {
                    // Gain is current over maximum music volume, e.g. 6 of 15 gives 0.4 on both
                    // channels.
                    float volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 1.0f
                            / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    player.setVolume(volume, volume);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
