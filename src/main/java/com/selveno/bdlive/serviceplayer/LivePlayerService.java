/*
 * Plays audio live streams in a foreground service with a custom notification, moving through a
 * playlist of NotificationData items and driving AudioLiveMediaHelper. A bound client begins with
 * LocalBinder.playPlaylist, which stores the list, shows the notification, routes player events
 * back into the service and requests an auth code. When auth succeeds, playItem prepares the
 * stream, and the helper's onPrepared callback starts it. Notification buttons are pending
 * intents: play and pause go to separate services, previous and next go through a broadcast
 * receiver, and close comes back here as STOP_PLAYING. The playing flag, currentIndex, authCode
 * and streamToken are shared by all these paths, and playPlaylist must run before any method that
 * reads the playlist.
 */
package com.selveno.bdlive.serviceplayer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import app.live.presenter.AuthObserver;
import app.notification.NotificationData;
import app.notification.NotificationHelper;
import app.util2.ForegroundTracker;

import com.aliyun.player.source.LiveShift;
import com.selveno.bdlive.R;

import app.stream.LiveStream;

import window.LiveModule;

import toast.ToastUtil;

import java.io.IOException;
import java.net.URL;
import java.util.List;

public class LivePlayerService extends Service {
    public final String tag = "PlayerService";
    public AudioLiveMediaHelper mediaHelper;
    public AudioLiveBroadCastReceiver broadcastReceiver;
    public NotificationManager notificationManager;
    public NotificationHelper notificationHelper;
    public Notification notification;
    public PendingIntent playIntent;
    public PendingIntent pauseIntent;
    public RemoteViews notificationViews;
    /**
     * Raw list of NotificationData that playPlaylist sets; it stays null until then, and its items
     * are cast directly wherever they are read.
     */
    public List playlist;
    public AuthObserver urlResolver;
    public PlaybackListener playbackListener;
    /**
     * Tracks whether the notification shows the pause button. resume and pause act only when this
     * value changes.
     */
    public boolean playing;
    /**
     * Index of the current item in playlist; the navigation methods wrap it at both ends.
     */
    public int currentIndex = 0;
    /**
     * Source given to the last playPlaylist call; resolveAndPlay reuses the held auth code only
     * when it is asked for this same source.
     */
    public String lastSource;
    /**
     * Last value passed to loadIcon, which showNotification fills with the item title; a different
     * title makes showNotification rebuild the RemoteViews.
     */
    public String iconUrl;
    /**
     * Passed to getOrCreateProcessor to build each item's stream URLs.
     */
    public String authCode;
    /**
     * Given to the media helper as the player referrer.
     */
    public String streamToken;
    /**
     * Counts auth retries; error retries only while this is below 2.
     */
    public int retryCount = 0;
    /**
     * Set from usesDarkLayout in showNotification; true selects the default play and pause icons
     * and false selects the black ones.
     */
    public boolean lightTheme = true;
    public PendingIntent stopIntent;
    /**
     * True between onBind and onUnbind; it decides whether STOP_PLAYING stops only playback or the
     * whole service.
     */
    public boolean bound = false;

    public LivePlayerService() {
    }

    /**
     * Steps back one item and wraps from index 0 to the last one. Items whose text ends with the
     * off-air suffix are skipped by recursing. If every item is off air, nothing is played.
     */
    public final void playPrevious() {
        // With fewer than two items there is nowhere to move. The allOffAir check guarantees at
        // least one playable item, which is what ends the recursion below.
        if (this.playlist.size() < 2 || this.allOffAir()) {
            return;
        }

        // Example: with 3 items, index 0 wraps to 2 and index 2 moves to 1.
        if (this.currentIndex == 0) {
            this.currentIndex = this.playlist.size() - 1;
        } else {
            int currentIndex = this.currentIndex - 1;
            this.currentIndex = currentIndex;
        }
        NotificationData data = (NotificationData) this.playlist.get(this.currentIndex);
        // Skip items marked as off air
        if (data.getText().endsWith("(停播)")) {
            playPrevious();
        } else {
            playItem(data);
        }
    }

    /**
     * Points the button at pauseIntent, shows the pause icon for the current theme and reposts
     * notification 1; repeat calls do nothing while playing is true.
     */
    public void resume() {
        if (!this.playing) {
            this.playing = true;
            this.notificationViews.setOnClickPendingIntent(R.id.iv_music_play, this.pauseIntent);
            this.notificationViews.setImageViewResource(R.id.iv_music_play, this.lightTheme ? com.selveno.bdplayer.R.mipmap.audio_pause_btn : com.selveno.bdlive.R.mipmap.audio_pause_btn_black);
            this.notificationManager.notify(1, this.notification);
            if (this.playbackListener != null) {
                this.playbackListener.onStart();
            }

        }
    }

    /**
     * Steps forward one item and wraps from the last index to 0, skipping off-air items the same
     * way playPrevious does. Nothing is played when every item is off air.
     */
    public final void playNext() {
        if (this.playlist.size() < 2 || this.allOffAir()) {
            return;
        }

        // Example: with 3 items, index 2 wraps to 0.
        if (this.currentIndex == this.playlist.size() - 1) {
            this.currentIndex = 0;
        } else {
            this.currentIndex++;
        }
        NotificationData data = (NotificationData) this.playlist.get(this.currentIndex);
        // Skip items marked as off air
        if (data.getText().endsWith("(停播)")) {
            playNext();
        } else {
            playItem(data);
        }
    }

    public final void registerControlReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selveno.bdlive.broadcasts.PLAY_LAST");
        filter.addAction("com.selveno.bdlive.broadcasts.PLAY_NEXT");
        if (Build.VERSION.SDK_INT >= 33) {
            // On API 33 and later a receiver export flag is required; the notification's own
            // intents reach a receiver that is not exported.
            registerReceiver(this.broadcastReceiver, filter, android.content.Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.broadcastReceiver, filter);
        }
        // The receiver comes from getInstance, so setting its listener here replaces any earlier
        // one and routes the previous and next buttons to this service.
        this.broadcastReceiver.setOnControlListener(new AudioLiveBroadCastReceiver.ControlListener() {
            @Override
            public void onPlayLast() {
                LivePlayerService.this.playPrevious();
            }

            @Override
            public void onPlayNext() {
                LivePlayerService.this.playNext();
            }
        });
    }

    /**
     * Sets up the stream the same way playItem does but leaves the notification and listener
     * alone; it is used after a fresh auth that followed a player error.
     */
    public final void startPlayback() {
        NotificationData data = (NotificationData) this.playlist.get(this.currentIndex);
        LiveStream stream = data.getOrCreateProcessor(this.authCode);
        // A LiveShift descriptor is built only when the item allows time shift and LiveModule is
        // ready; prepare then receives timeShift true and installs a TimeShiftPlayer.
        if (data.isEnabled() && LiveModule.getInstance().isInitialized()) {
            LiveShift item = new LiveShift();
            item.setUrl(stream.getTimeShiftUrl());
            item.setTimeLineUrl(stream.getTimeLineUrl());
            item.setFormat("m3u8");
            item.setTitle(stream.getTitle());
            this.mediaHelper.prepare(item, data.isEnabled(), this.streamToken);
        } else {
            // A plain URL is passed otherwise: the time-shift URL when the item is enabled but
            // LiveModule is not ready, and the live URL when the item is not enabled.
            this.mediaHelper.prepare(data.isEnabled() ? stream.getTimeShiftUrl() : stream.getUrl(), data.isEnabled(), this.streamToken);
        }

    }

    /**
     * Example for a time-shifted item: startTime 5000 and time 30000 ms give the player 5030. A
     * plain item gets the millisecond value unchanged.
     */
    public final void seekTo(long time) {
        NotificationData data = (NotificationData) this.playlist.get(this.currentIndex);
        if (data.isEnabled()) {
            // Time-shifted streams seek in seconds from the stream start
            this.mediaHelper.seekTo(data.getOrCreateProcessor(this.authCode).getStartTime() + time / 1000L);
        } else {
            this.mediaHelper.seekTo(time);
        }
    }

    /**
     * The RemoteViews are rebuilt only when the title differs from the last icon key, so a bitmap
     * already set is kept when the same item is shown again.
     */
    public void showNotification(NotificationData data) {
        if (this.iconUrl == null || !this.iconUrl.equals(data.getTitle())) {
            this.notificationViews = new RemoteViews(this.getPackageName(), R.layout.live_notify_player_layout);
            this.loadIcon(data.getTitle());
        }

        this.notificationViews.setImageViewResource(R.id.iv_music_play, com.selveno.bdplayer.R.mipmap.audio_pause_btn);
        this.notificationViews.setOnClickPendingIntent(R.id.iv_music_play, this.pauseIntent);
        this.notificationViews.setOnClickPendingIntent(R.id.iv_music_close, this.stopIntent);
        this.notificationViews.setTextViewText(R.id.text_title, data.getText());
        // startForeground with id 1 makes this the service's notification; resume, pause and
        // playItem later repost the same id.
        this.notification = this.notificationHelper.buildNotification(this.notificationHelper.getChannelId(), this.notificationViews);
        if (Build.VERSION.SDK_INT >= 29) {
            // The typed overload exists from API 29.
            this.startForeground(1, this.notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        } else {
            this.startForeground(1, this.notification);
        }

        // usesDarkLayout reads this.notification, so it must run after the notification is built
        // here. The black icons replace the defaults only when the check returns false.
        boolean isLightNotificationTheme = this.usesDarkLayout();
        this.lightTheme = isLightNotificationTheme;
        if (!isLightNotificationTheme) {
            this.notificationViews.setImageViewResource(R.id.iv_music_play, com.selveno.bdlive.R.mipmap.audio_pause_btn_black);
            this.notificationViews.setImageViewResource(R.id.iv_music_last_song, com.selveno.bdlive.R.mipmap.audio_next_btn_black);
            this.notificationViews.setImageViewResource(R.id.iv_music_next_song, com.selveno.bdlive.R.mipmap.audio_next_btn_black);
            this.notificationViews.setImageViewResource(R.id.iv_music_close, com.selveno.bdviews.R.mipmap.close_black);
        }

    }

    /**
     * Destroys the helper's player entry, removes the notification and ends the service, then
     * clears the resumed flag that onBind set.
     */
    public void stopPlayback() {
        this.mediaHelper.destroy();
        this.stopForeground(true);
        this.stopSelf();
        ForegroundTracker.getInstance().setResumed(false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Marks the service as bound so that STOP_PLAYING keeps it alive; each bind returns a new
        // LocalBinder.
        ForegroundTracker.getInstance().setResumed(true);
        this.bound = true;
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The helper is a process-wide singleton; initPlayer installs its player here so that
        // later prepare calls find one.
        this.mediaHelper = AudioLiveMediaHelper.getInstance(this);
        this.mediaHelper.initPlayer();
        this.notificationHelper = NotificationHelper.getInstance(this);
        this.notificationViews = new RemoteViews(this.getPackageName(), R.layout.live_notify_player_layout);
        // The play and pause buttons start separate services, while the close button targets this
        // service with an action that onStartCommand checks.
        Intent startIntent = new Intent(this, LiveStartService.class);
        // FLAG_IMMUTABLE is required on API 31 and later.
        this.playIntent = PendingIntent.getService(this, 0, startIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Intent pauseIntent = new Intent(this, LivePauseService.class);
        this.pauseIntent = PendingIntent.getService(this, 0, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Intent stopIntent = new Intent(this, LivePlayerService.class).setAction("STOP_PLAYING");
        this.stopIntent = PendingIntent.getService(this, 0, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        this.broadcastReceiver = AudioLiveBroadCastReceiver.getInstance();
        this.playing = false;
        this.notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        this.registerControlReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made by registerControlReceiver in onCreate.
        this.unregisterReceiver(this.broadcastReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "STOP_PLAYING".equals(intent.getAction())) {
            // While bound only playback stops; otherwise the whole service shuts down
            if (this.bound) {
                this.mediaHelper.stopPlayer();
                this.stopForeground(true);
            } else {
                this.stopPlayback();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        this.bound = false;
        return super.onUnbind(intent);
    }

    /**
     * Prepares the item's stream with the same choice as startPlayback, updates the title and
     * reposts notification 1, then reports the item's index and whether it is time-shifted.
     * Playback itself starts from the helper's onPrepared callback.
     */
    public final void playItem(NotificationData data) {
        LiveStream stream = data.getOrCreateProcessor(this.authCode);
        if (data.isEnabled() && LiveModule.getInstance().isInitialized()) {
            LiveShift item = new LiveShift();
            item.setUrl(stream.getTimeShiftUrl());
            item.setTimeLineUrl(stream.getTimeLineUrl());
            item.setFormat("m3u8");
            item.setTitle(stream.getTitle());
            this.mediaHelper.prepare(item, data.isEnabled(), this.streamToken);
        } else {
            this.mediaHelper.prepare(data.isEnabled() ? stream.getTimeShiftUrl() : stream.getUrl(), data.isEnabled(), this.streamToken);
        }

        this.notificationViews.setTextViewText(R.id.text_title, data.getText());
        this.notificationManager.notify(1, this.notification);
        if (this.playbackListener != null) {
            // indexOf matches with equals, so if the list holds the same item twice the first
            // index is reported.
            this.playbackListener.onItemChanged(this.playlist.indexOf(data), data.isEnabled());
        }

    }

    /**
     * Action 1 plays the current item and updates the notification; action 2 only restarts the
     * stream. The held auth code is reused only for action 1 with the same source and a non-null
     * code, so the error path, which always passes 2, always requests a fresh code.
     */
    public final void resolveAndPlay(String source, int action) {
        if (action != 1 || !source.equals(this.lastSource) || this.authCode == null) {
            if (this.urlResolver == null) {
                this.urlResolver = new AuthObserver(this, null, new AuthObserver.AuthCallback() {
                    @Override
                    public void onAuthSuccess(String authCode, String streamToken, String appId, String channelName, String userId) {
                        LivePlayerService.this.authCode = authCode;
                        LivePlayerService.this.streamToken = streamToken;
                        if (action == 1) {
                            LivePlayerService.this.playCurrent();
                        } else if (action == 2) {
                            LivePlayerService.this.startPlayback();
                        }

                    }

                    @Override
                    public void finish() {
                    }

                    @Override
                    public void error(int code, String msg) {
                        // Counting from 0, the request is retried twice before the failure toast
                        // is shown.
                        if (LivePlayerService.this.retryCount < 2) {
                            LivePlayerService.this.resolveAndPlay(source, action);
                            LivePlayerService.this.retryCount = LivePlayerService.this.retryCount + 1;
                        } else {
                            ToastUtil.show("获取鉴权码失败");
                        }

                    }
                });
            }

            this.urlResolver.requestAuth(source);
        } else {
            this.playCurrent();
        }

    }

    // True when the system notification title color is not close to black
    public boolean usesDarkLayout() {
        int foreColor = this.notificationHelper.getTitleColor(this.getApplicationContext(), this.notification.contentView.getLayoutId());
        return !this.notificationHelper.isSimilarColor(-16777216, foreColor);
    }

    /**
     * iconUrl is set before the download, so a repeat call for the same URL does nothing. The
     * fetch runs on a new thread, and an IOException falls back to the module's bitmap. No notify
     * is issued here, so the image appears on the next repost.
     */
    public final void loadIcon(final String url) {
        if (url != null && !url.equals(this.iconUrl)) {
            this.iconUrl = url;
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeStream((new URL(url)).openStream());
                        LivePlayerService.this.notificationViews.setImageViewBitmap(R.id.iv_music_icon, bitmap);
                    } catch (IOException e) {
                        LivePlayerService.this.notificationViews.setImageViewBitmap(R.id.iv_music_icon, LiveModule.getInstance().getBitmap());
                    }

                }
            })).start();
        }

    }

    /**
     * Mirror of resume: points the button at playIntent, shows the play icon and reposts
     * notification 1, acting only while playing is true.
     */
    public void pause() {
        if (this.playing) {
            this.playing = false;
            this.notificationViews.setOnClickPendingIntent(R.id.iv_music_play, this.playIntent);
            this.notificationViews.setImageViewResource(R.id.iv_music_play, this.lightTheme ? com.selveno.bdplayer.R.mipmap.audio_play_btn : com.selveno.bdlive.R.mipmap.audio_play_btn_black);
            this.notificationManager.notify(1, this.notification);
            if (this.playbackListener != null) {
                this.playbackListener.onPause();
            }

        }
    }

    public final void playCurrent() {
        this.playItem((NotificationData) this.playlist.get(this.currentIndex));
    }

    /**
     * Returns true for an empty list, but both callers check the size first and short-circuit
     * before calling this.
     */
    private boolean allOffAir() {
        for (Object item : this.playlist) {
            if (!((NotificationData) item).getText().endsWith("(停播)")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Implemented by the bound client. For time-shifted items, onProgress values are relative to
     * the stream start.
     */
    public interface PlaybackListener {
        void onStart();

        void onPause();

        void onItemChanged(int index, boolean timeShift);

        void onProgress(long position, long duration, long bufferPosition);
    }

    public class LocalBinder extends Binder {
        public LocalBinder() {
        }

        /**
         * The actions match the filter in registerControlReceiver. They differ by action, so they
         * remain two separate pending intents even though both use request code 0.
         */
        public final void setSkipIntents() {
            Intent lastIntent = new Intent("com.selveno.bdlive.broadcasts.PLAY_LAST");
            PendingIntent lastPendingIntent = PendingIntent.getBroadcast(LivePlayerService.this, 0, lastIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            LivePlayerService.this.notificationViews.setOnClickPendingIntent(R.id.iv_music_last_song, lastPendingIntent);
            Intent nextIntent = new Intent("com.selveno.bdlive.broadcasts.PLAY_NEXT");
            PendingIntent nextPendingIntent = PendingIntent.getBroadcast(LivePlayerService.this, 0, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            LivePlayerService.this.notificationViews.setOnClickPendingIntent(R.id.iv_music_next_song, nextPendingIntent);
        }

        /**
         * Updates the notification first, then stops the player rather than pausing it.
         */
        public void pausePlayback() {
            LivePlayerService.this.pause();
            LivePlayerService.this.mediaHelper.stopPlayer();
        }

        public void seek(long time) {
            LivePlayerService.this.seekTo(time);
        }

        public void setPlaybackListener(PlaybackListener listener) {
            LivePlayerService.this.playbackListener = listener;
        }

        /**
         * An out-of-range index does nothing. The listener set here captures datas and source, so
         * later player events refer to this list and source.
         */
        public void playPlaylist(List datas, int index, String source) {
            if (index >= 0 && index <= datas.size() - 1) {
                LivePlayerService.this.playlist = datas;
                LivePlayerService.this.currentIndex = index;
                LivePlayerService.this.lastSource = source;
                NotificationData data = (NotificationData) datas.get(index);
                LivePlayerService.this.showNotification(data);
                LivePlayerService.this.mediaHelper.setOnMediaHelperListener(new AudioLiveMediaHelper.MediaHelperListener() {
                    @Override
                    public void onPrepared() {
                        // Clearing playing first lets resume pass its guard and refresh the
                        // notification even if it already showed pause.
                        LivePlayerService.this.playing = false;
                        LivePlayerService.this.resume();
                        LivePlayerService.this.mediaHelper.start();
                    }

                    @Override
                    public void onStart() {
                        LivePlayerService.this.resume();
                    }

                    @Override
                    public void onPause() {
                        LivePlayerService.this.pause();
                    }

                    @Override
                    public void onError() {
                        // A player error asks for a fresh auth code and then restarts only the
                        // stream.
                        LivePlayerService.this.resolveAndPlay(source, 2);
                    }

                    @Override
                    public void onProgress(long position, long duration, long bufferPosition) {
                        NotificationData data = (NotificationData) datas.get(LivePlayerService.this.currentIndex);
                        boolean enableTime = data.isEnabled();
                        if (LivePlayerService.this.playbackListener != null) {
                            if (enableTime) {
                                // Buffering updates arrive with duration -1, so this guard drops
                                // them for time-shifted items.
                                if (duration > 0L && position >= 0L) {
                                    // Report time-shifted positions relative to the stream start
                                    long timeToSeek = data.getOrCreateProcessor(LivePlayerService.this.authCode).getStartTime() * 1000L;
                                    LivePlayerService.this.playbackListener.onProgress(position - timeToSeek, duration - timeToSeek, bufferPosition * 1000L - timeToSeek);
                                }
                            } else {
                                LivePlayerService.this.playbackListener.onProgress(position, duration, bufferPosition);
                            }
                        }

                    }

                    @Override
                    public void onComplete() {
                        // On completion, playNext moves to the next item that is not off air.
                        LivePlayerService.this.playNext();
                    }
                });
                // The skip buttons are wired before auth begins; resolveAndPlay with action 1 then
                // plays the chosen index.
                this.setSkipIntents();
                LivePlayerService.this.resolveAndPlay(source, 1);
            }

        }

        /**
         * Updates the notification state first, then tells the player to start.
         */
        public void resumePlayback() {
            LivePlayerService.this.resume();
            LivePlayerService.this.mediaHelper.start();
        }

        public void stopService() {
            LivePlayerService.this.stopPlayback();
        }
    }
}
