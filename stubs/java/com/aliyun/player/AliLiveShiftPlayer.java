// Stand-in for the Aliyun player SDK's AliLiveShiftPlayer (not served by Maven Central). It plays
// the LiveShift's URL through media3's ExoPlayer and reports to the Aliyun-style listeners; it
// cannot move within a time-shift window, a live-time seek goes back to the live edge.
package com.aliyun.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import androidx.annotation.OptIn;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.LiveShift;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps a media3 ExoPlayer behind the Aliyun live-shift player calls. prepare() releases any
 * earlier ExoPlayer and builds a new one for the source URL, sending a referer header when the
 * config has one. start and pause only switch play-when-ready, and the player then reports these
 * states itself. The first READY state is reported as PREPARED, and the ExoPlayer callbacks are
 * passed on to whichever Aliyun listeners are set.
 */
@OptIn(markerClass = UnstableApi.class)
public class AliLiveShiftPlayer implements Player.Listener {

    public interface OnTimeShiftUpdaterListener {
        void onUpdater(long liveTime, long rangeStart, long rangeEnd);
    }

    public interface OnSeekLiveCompletionListener {
        void onSeekLiveCompletion(long time);
    }

    /** Player states reported to OnStateChangedListener: 2 prepared, 3 started, 4 paused, 5 stopped. */
    public static final int PREPARED = 2;
    public static final int STARTED = 3;
    public static final int PAUSED = 4;
    public static final int STOPPED = 5;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExoPlayer player;
    private PlayerConfig config = new PlayerConfig();
    private LiveShift source;
    private Surface surface;
    private float volume = 1f;
    private boolean prepared;
    private IPlayer.ScaleMode scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FIT;
    private IPlayer.OnPreparedListener onPreparedListener;
    private IPlayer.OnErrorListener onErrorListener;
    private IPlayer.OnInfoListener onInfoListener;
    private IPlayer.OnCompletionListener onCompletionListener;
    private IPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private IPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;
    private IPlayer.OnStateChangedListener onStateChangedListener;
    private OnTimeShiftUpdaterListener onTimeShiftUpdaterListener;
    private OnSeekLiveCompletionListener onSeekLiveCompletionListener;

    AliLiveShiftPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    public void setScaleMode(IPlayer.ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    public void setDataSource(LiveShift source) {
        this.source = source;
    }

    public void prepare() {
        releasePlayer();
        prepared = false;
        Map<String, String> headers = new HashMap<>();
        if (config.mReferrer != null) {
            headers.put("referer", config.mReferrer);
        }
        HttpDataSource.Factory http = new DefaultHttpDataSource.Factory().setDefaultRequestProperties(headers);
        player = new ExoPlayer.Builder(context)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(context).setDataSourceFactory(http))
                .build();
        player.addListener(this);
        player.setVolume(volume);
        if (surface != null) {
            player.setVideoSurface(surface);
        }
        player.setPlayWhenReady(false);
        player.setMediaItem(MediaItem.fromUri(source == null || source.getUrl() == null ? "" : source.getUrl()));
        player.prepare();
    }

    public void start() {
        if (player != null) {
            player.setPlayWhenReady(true);
            notifyState(STARTED);
        }
    }

    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
            notifyState(PAUSED);
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
            notifyState(STOPPED);
        }
    }

    public void release() {
        releasePlayer();
    }

    private void releasePlayer() {
        if (player != null) {
            player.removeListener(this);
            player.release();
            player = null;
        }
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        if (player != null) {
            player.setVideoSurface(surface);
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (player != null) {
            player.setVolume(Math.min(1f, volume));
        }
    }

    /** Seconds since the epoch of the live edge. */
    public long getCurrentLiveTime() {
        return System.currentTimeMillis() / 1000;
    }

    /** Seconds since the epoch of the played moment. */
    public long getCurrentTime() {
        if (player == null) {
            return getCurrentLiveTime();
        }
        long behind = 0;
        long duration = player.getDuration();
        if (duration > 0) {
            behind = Math.max(0, duration - player.getCurrentPosition()) / 1000;
        }
        return getCurrentLiveTime() - behind;
    }

    public void seekToLiveTime(long time) {
        if (player != null) {
            player.seekToDefaultPosition();
        }
        handler.post(() -> {
            if (onSeekLiveCompletionListener != null) {
                onSeekLiveCompletionListener.onSeekLiveCompletion(time);
            }
        });
    }

    private void notifyState(int state) {
        if (onStateChangedListener != null) {
            onStateChangedListener.onStateChanged(state);
        }
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_READY && !prepared) {
            prepared = true;
            notifyState(PREPARED);
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared();
            }
            if (onTimeShiftUpdaterListener != null) {
                long now = getCurrentLiveTime();
                // This stub always reports a fixed one-hour range ending at the device clock's
                // current second, rather than a time-shift window taken from the stream.
                onTimeShiftUpdaterListener.onUpdater(now, now - 3600, now);
            }
        } else if (state == Player.STATE_ENDED) {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion();
            }
        }
        if (player != null && onInfoListener != null) {
            onInfoListener.onInfo(new InfoBean(InfoCode.BufferedPosition, player.getBufferedPosition()));
            onInfoListener.onInfo(new InfoBean(InfoCode.CurrentPosition, player.getCurrentPosition()));
        }
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        if (reason == Player.DISCONTINUITY_REASON_SEEK && onSeekCompleteListener != null) {
            onSeekCompleteListener.onSeekComplete();
        }
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        if (onVideoSizeChangedListener != null) {
            onVideoSizeChangedListener.onVideoSizeChanged(videoSize.width, videoSize.height);
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        ErrorCode code = ErrorCode.ERROR_UNKNOWN;
        if (error.getCause() instanceof HttpDataSource.InvalidResponseCodeException) {
            int status = ((HttpDataSource.InvalidResponseCodeException) error.getCause()).responseCode;
            if (status == 403) {
                code = ErrorCode.ERROR_NETWORK_HTTP_403;
            } else if (status == 404) {
                code = ErrorCode.ERROR_NETWORK_HTTP_404;
            }
        }
        if (onErrorListener != null) {
            onErrorListener.onError(new ErrorInfo(code, error.getMessage()));
        }
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnErrorListener(IPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(IPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnSeekCompleteListener(IPlayer.OnSeekCompleteListener l) {
        onSeekCompleteListener = l;
    }

    public void setOnVideoSizeChangedListener(IPlayer.OnVideoSizeChangedListener l) {
        onVideoSizeChangedListener = l;
    }

    public void setOnStateChangedListener(IPlayer.OnStateChangedListener l) {
        onStateChangedListener = l;
    }

    public void setOnTimeShiftUpdaterListener(OnTimeShiftUpdaterListener l) {
        onTimeShiftUpdaterListener = l;
    }

    public void setOnSeekLiveCompletionListener(OnSeekLiveCompletionListener l) {
        onSeekLiveCompletionListener = l;
    }
}
