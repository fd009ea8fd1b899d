/*
 * Keeps one shared LivePlayerStore entry, keyed by this class's tag, for audio live playback and
 * forwards the events of its player to a single MediaHelperListener. initPlayer must run first,
 * because the control methods that check the player field return without acting until it sets that
 * field. prepare picks a time-shift player or a plain ExoPlayer from the source type, and it
 * reuses the current player when that type has not changed. destroy stops playback, clears the
 * remembered source type and removes the store entry under the same key.
 */
package com.selveno.bdlive.serviceplayer;

import android.content.Context;

import com.selveno.bdplayer.player.ExoPlayer;

import app.player.TimeShiftPlayer;

import playback.LivePlayerStore;

import listener.ElementLoader;
import listener.PlaybackCallback;
import listener.PlayerStateListener;

import window.LiveModule;

public class AudioLiveMediaHelper {
    /**
     * Created on the first getInstance call, so the context passed in that first call decides
     * which application context is held.
     */
    public static AudioLiveMediaHelper instance;
    public final String tag = "AudioLiveMediaHelper";
    /**
     * Only the application context is kept, so the singleton never holds a reference to the
     * calling activity or service.
     */
    public final Context context;
    /**
     * There is one listener at a time, and each forwarding callback checks it for null, so events
     * are dropped while it is unset.
     */
    public MediaHelperListener listener;
    public LivePlayerStore player;
    /**
     * 0 means nothing has been prepared yet, and destroy sets it back to 0; 1 means time-shift and
     * 2 means plain; prepare compares the new type against this value.
     */
    public int sourceType = 0;

    public AudioLiveMediaHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The class lock makes creation happen only once across threads, and later calls ignore their
     * context argument.
     */
    public static AudioLiveMediaHelper getInstance(Context context) {
        synchronized(AudioLiveMediaHelper.class) {
            if (instance == null) {
                instance = new AudioLiveMediaHelper(context);
            }
        }

        return instance;
    }

    public void releasePlayer() {
        if (this.player != null) {
            this.player.release();
        }
    }

    /**
     * Gets the store entry for this class's tag and installs a plain ExoPlayer. Autoplay is off,
     * so playback waits for an explicit start, which the service issues from onPrepared.
     */
    public void initPlayer() {
        this.player = LivePlayerStore.getInstance("AudioLiveMediaHelper");
        this.player.setAutoPlay(false);
        this.player.setPlayer(new ExoPlayer(this.context, "AudioLiveMediaHelper", 1));
        this.player.setStateListener(new PlayerStateListener() {
            @Override
            public void start() {
                if (AudioLiveMediaHelper.this.listener != null) {
                    AudioLiveMediaHelper.this.listener.onStart();
                }

            }

            @Override
            public void complete() {
                if (AudioLiveMediaHelper.this.listener != null) {
                    AudioLiveMediaHelper.this.listener.onComplete();
                }

            }

            @Override
            public void pause() {
                if (AudioLiveMediaHelper.this.listener != null) {
                    AudioLiveMediaHelper.this.listener.onPause();
                }

            }

            @Override
            public void prepared() {
                if (AudioLiveMediaHelper.this.listener != null) {
                    AudioLiveMediaHelper.this.listener.onPrepared();
                }

            }
        });
        this.player.setErrorListener(new PlaybackCallback() {
            @Override
            public void onError() {
                if (AudioLiveMediaHelper.this.listener != null) {
                    AudioLiveMediaHelper.this.listener.onError();
                }

            }
        });
        // Both progress callbacks reuse onProgress and put -1 in the fields that carry no data.
        // Byte progress fills position and duration, while buffering fills only the third
        // argument, so 40 percent arrives as (-1, -1, 40).
        this.player.setProgressListener(new ElementLoader() {
            @Override
            public void onProgress(int loadingState, long bytesRead, long totalBytes) {
                if (AudioLiveMediaHelper.this.listener != null) {
                    AudioLiveMediaHelper.this.listener.onProgress(bytesRead, totalBytes, -1L);
                }

            }

            @Override
            public void onInfo(int state, int errorCode) {
            }

            @Override
            public void onBufferingUpdate(int percent) {
                if (AudioLiveMediaHelper.this.listener != null) {
                    AudioLiveMediaHelper.this.listener.onProgress(-1L, -1L, percent);
                }

            }

            @Override
            public void onSeekComplete() {
            }
        });
    }

    /**
     * Looks the entry up by tag instead of using the player field, so this method has no null
     * check.
     */
    public void setLooping(boolean loop) {
        LivePlayerStore.getInstance("AudioLiveMediaHelper").setLooping(loop);
    }

    public void stopPlayer() {
        if (this.player != null) {
            this.player.stop();
        }
    }

    public void seekTo(long position) {
        if (this.player != null) {
            this.player.seekTo(position);
        }
    }

    /**
     * Example: a plain stream (sourceType 2) followed by a time-shift request gives st = 1, so the
     * old player is removed and a new one is built. A second time-shift call keeps that player and
     * only resets it. When LiveModule is not initialized, a time-shift request gets an ExoPlayer,
     * but sourceType still becomes 1.
     */
    public void prepare(Object source, boolean timeShift, String authCode) {
        if (this.player != null) {
            // 1 = time-shift source, 2 = plain source; the player is only swapped when the type changes
            int st = timeShift ? 1 : 2;
            if (st == this.sourceType) {
                this.player.reset(true);
                // The reused player gets the new referrer here; the swap branch sets the referrer
                // on each new player before installing it.
                this.player.getPlayer().setReferrer(authCode);
            } else {
                this.player.removePlayer();
                if (timeShift && LiveModule.getInstance().isInitialized()) {
                    TimeShiftPlayer timeShiftPlayer = new TimeShiftPlayer(this.context, "AudioLiveMediaHelper", 1);
                    timeShiftPlayer.setReferrer(authCode);
                    this.player.setPlayer(timeShiftPlayer);
                } else {
                    ExoPlayer exoPlayer = new ExoPlayer(this.context, "AudioLiveMediaHelper", 1);
                    exoPlayer.setReferrer(authCode);
                    this.player.setPlayer(exoPlayer);
                }
            }

            this.sourceType = st;
            this.player.setDataSource(source, null);
            this.player.prepare();
        }

    }

    public void start() {
        if (this.player != null) {
            this.player.start();
        }

    }

    public void pause() {
        if (this.player != null) {
            this.player.pause();
        }

    }

    /**
     * Resetting sourceType to 0 means the next prepare takes the swap branch whatever its type.
     */
    public void destroy() {
        if (this.player != null) {
            this.player.stop();
            this.sourceType = 0;
            LivePlayerStore.remove("AudioLiveMediaHelper", this.context);
        }

    }

    public void setOnMediaHelperListener(MediaHelperListener listener) {
        this.listener = listener;
    }

    /**
     * Fired from the listeners set in initPlayer; in onProgress, -1 marks a value that was not
     * supplied.
     */
    public interface MediaHelperListener {
        void onPrepared();

        void onStart();

        void onPause();

        void onError();

        void onProgress(long position, long duration, long bufferPosition);

        void onComplete();
    }
}
