/*
 * A collapsible audio bar that either plays a URL through the PlayerManager slot keyed
 * "AudioPlayerView" or reads text aloud through a TtsSpeaker. Loading audio releases the speaker,
 * and speaking releases the player. Construction inflates the layout, computes the collapsed and
 * expanded widths, and wires clicks, animators and player callbacks. show and close drive
 * expansion and visibility, plus an optional idle monitor that collapses the bar once five seconds
 * pass without a touch. Completion of audio or speech is reported to the PlayerListener set
 * through setListener.
 */
package com.selveno.bdplayer.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selveno.bdplayer.R;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CircleImageView;

import listener.CompleteCallback;
import listener.PlaybackCallback;
import focus.AudioFocusListener;
import focus.AudioFocusManager;
import playback.PlayerManager;
import app.player.PlayerBase;
import app.util2.TtsSpeaker;
import toast.ToastUtil;
import app.util.DisplayUtils;
import image.ImageLoader;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * <p>audio 标签封装的控件</p>
 */

public class AudioPlayerView extends LinearLayout implements View.OnClickListener {
    /**
     * Both animators run from 0 to 1 over 300 ms, and their update listeners map that progress
     * onto the container width.
     */
    public ValueAnimator showAnimator, hideAnimator;
    public CircleImageView coverView;
    public TextView titleView;
    public BaseImageView playButton, nextButton, closeButton;
    public VideoView videoView;
    public RelativeLayout container;

    /**
     * Set by startPlayback; when true, getPlayTime reports 0, and resumeOrStart reuses it for a
     * fresh start.
     */
    public boolean localSource;
    /**
     * Pixel width of the open container, recomputed by updateWidths; collapsedWidth is the
     * cover-only width the bar shrinks back to.
     */
    public int expandedWidth;
    public int collapsedWidth;

    public TtsSpeaker speechHelper;
    public Context context;
    /**
     * Per-utterance character limit from TextToSpeech; speakText cuts longer text into chunks of
     * this size.
     */
    public int maxSpeechLength;
    /**
     * Count of queued utterances not yet finished; onDone counts it down and reports completion at
     * zero.
     */
    public int pendingSegments = 0;
    public PlayerListener listener;

    //空闲逻辑用
    public boolean idleMonitoring = false;
    /**
     * Updated on every click and on setExpanded; the idle check measures elapsed time from it.
     */
    public long lastTouchTime;
    public ScheduledExecutorService scheduler;
    public Runnable idleCheckTask;
    /**
     * nextVisible and playVisible decide whether those buttons show when expanded and whether
     * their widths are added in updateWidths.
     */
    public boolean nextVisible = true;
    /**
     * Only setControlsVisible changes this, so it turns true as the show animation starts and
     * false only when the hide animation ends.
     */
    public boolean expanded = false;
    public boolean playVisible = true;

    public AudioPlayerView(Context context) {
        this(context, null);
    }

    public AudioPlayerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every constructor chains here, so init runs exactly once per instance.
     */
    public AudioPlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        inflate(context, R.layout.bdplayer_view_audio_player, this);

        container = findViewById(R.id.audio_player_container);
        coverView = findViewById(R.id.audio_player_cover);
        titleView = findViewById(R.id.audio_player_title);
        playButton = findViewById(R.id.audio_play_btn);
        nextButton = findViewById(R.id.audio_next_btn);
        closeButton = findViewById(R.id.audio_close_btn);
        videoView = findViewById(R.id.audio_player);
        // The collapsed width is the cover-picture width, read from an integer resource in dp and
        // converted to pixels.
        collapsedWidth = DisplayUtils.dpToPx(context, context.getResources().getInteger(R.integer.audio_width_pic));
        maxSpeechLength = TextToSpeech.getMaxSpeechInputLength();

        // 布局尺寸计算
        updateWidths();
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        coverView.setOnClickListener(this);

        registerAudioFocusListener();
        // Starts the cover rotation at once and builds the animators that setExpanded starts, so
        // it must run before any show or close call.
        setupAnimations();
        bindPlayerCallbacks();
    }

    /**
     * Sums the cover width, the body width, one button width for each visible play or next button,
     * and the margin. Hiding the next button therefore shrinks expandedWidth by one button width.
     */
    public final void updateWidths() {
        int width = collapsedWidth;
        width += DisplayUtils.dpToPx(context, context.getResources().getInteger(R.integer.audio_width_body));
        if (playVisible)
            width += DisplayUtils.dpToPx(context, context.getResources().getInteger(R.integer.audio_width_btn));
        if (nextVisible)
            width += DisplayUtils.dpToPx(context, context.getResources().getInteger(R.integer.audio_width_btn));
        width += DisplayUtils.dpToPx(context, DisplayUtils.dpToPx(context, context.getResources().getInteger(R.integer.audio_width_margin)));
        expandedWidth = width;
    }

    /**
     * Registers with the shared AudioFocusManager using a listener that overrides nothing;
     * releaseSpeech later calls release on the same manager.
     */
    public final void registerAudioFocusListener() {
        AudioFocusManager.getInstance().register(context, new AudioFocusListener() {
        });
    }

    //可见 下一首的按钮
    public void setNextVisible(boolean nextVisible) {
        // Only expandedWidth changes here; an already open container keeps its current width until
        // the next show animation.
        this.nextVisible = nextVisible;
        nextButton.setVisibility(nextVisible ? VISIBLE : GONE);
        updateWidths();
    }

    public void setPlayVisible(boolean playVisible) {
        this.playVisible = playVisible;
        playButton.setVisibility(playVisible ? VISIBLE : GONE);
        updateWidths();
    }

    /**
     * <p>设置空间扩展</p>
     *
     * @param expanded 是否扩展
     */
    public void setExpanded(boolean expanded) {
        // Returns when already in the requested state, so repeated taps on the cover do not
        // restart the show animation.
        if (this.expanded == expanded) return;
        // Counts as a touch, so the idle monitor waits a full five seconds after each expand or
        // collapse.
        lastTouchTime = System.currentTimeMillis();
        // Expanding shows the controls first and then widens. Collapsing shrinks first and hides
        // the controls only when the hide animation reaches 1.
        if (expanded) {
            //播放按钮可见，布局更新
            setControlsVisible(true);
            showAnimator.start();
        } else {
            hideAnimator.start();
        }
    }

    //04. 对空间的空闲时间进行获取
    public void startIdleMonitor() {
        // The guard keeps the check task from being scheduled twice on the same executor.
        if (idleMonitoring) return;
        idleMonitoring = true;
        lastTouchTime = System.currentTimeMillis();

        if (scheduler == null) {
            // A single background thread, created lazily and discarded by stopIdleMonitor, so a
            // restart after a stop gets a fresh executor.
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }

        if (idleCheckTask == null) {
            idleCheckTask = new Runnable() {
                @Override
                public void run() {
                    long now = System.currentTimeMillis();
                    // Collapses only if a touch was recorded, more than 5000 ms have passed, and
                    // the bar is expanded. With a touch at t, the first once-a-second check after
                    // t+5000 triggers it. The check runs on the executor thread, so setExpanded is
                    // posted to the main looper.
                    if (lastTouchTime > 0 && now - lastTouchTime > 5000 && expanded) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                setExpanded(false);
                            }
                        });
                    }
                }
            };
        }
        // 执行定时任务，每秒检查一次
        scheduler.scheduleWithFixedDelay(idleCheckTask, 1, 1, TimeUnit.SECONDS);
    }

    public void stopIdleMonitor() {
        if (!idleMonitoring) return;
        if (scheduler != null) {
            // shutdownNow cancels the periodic check, and both fields are cleared so the next
            // start builds new ones.
            scheduler.shutdownNow();
            scheduler = null;
            idleCheckTask = null;
        }
        idleMonitoring = false;
    }

    //掌管控件的可见性
    public final void setControlsVisible(boolean visible) {
        titleView.setVisibility(visible ? VISIBLE : GONE);
        // Play and next stay hidden while expanded if their visibility flags are off.
        playButton.setVisibility(visible && playVisible ? VISIBLE : GONE);
        nextButton.setVisibility(visible && nextVisible ? VISIBLE : GONE);
        closeButton.setVisibility(visible ? VISIBLE : GONE);
        this.expanded = visible;
    }

    /**
     * <p>播放动画</p>
     */
    public final void setupAnimations() {
        // 01. 播放时图片旋转
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.image_rotate);
        // A linear interpolator keeps the cover spinning at constant speed instead of easing in
        // and out.
        anim.setInterpolator(new LinearInterpolator());  // 设置动画速率
        coverView.startAnimation(anim);  // 开始动画

        // 02. 音频图片展开
        showAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
        showAnimator.addUpdateListener(animation -> {
            float progress = (Float) animation.getAnimatedValue();
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            // Example: collapsed 60 px, expanded 260 px, progress 0.5 gives 60 + 200 × 0.5 = 160
            // px.
            lp.width = (int) (collapsedWidth + (expandedWidth - collapsedWidth) * progress);
            container.requestLayout();
        });

        // 03. 音频展开的，收起来动画
        hideAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
        hideAnimator.addUpdateListener(animation -> {
            // Each hide frame is posted to the main looper and reads the animated value when it
            // runs.
            new Handler(Looper.getMainLooper()).post(() -> {
                float progress = (Float) animation.getAnimatedValue();
                ViewGroup.LayoutParams lp = container.getLayoutParams();
                lp.width = (int) (expandedWidth - (expandedWidth - collapsedWidth) * progress);
                container.requestLayout();
                // Only the final frame hides the controls, which also sets expanded to false.
                if (progress == 1) {
                    setControlsVisible(false);
                }
            });
        });
    }

    /**
     * <p>绑定音频稳定回调函数</p>
     */
    public final void bindPlayerCallbacks() {
        // Every manager call uses the key "AudioPlayerView", the same name given to the ExoPlayer
        // and to videoView, so all of them share one player slot.
        PlayerManager.getInstance("AudioPlayerView").setOnOrientationChangeListener(null);
        PlayerManager.getInstance("AudioPlayerView").setPlaybackCallback(new PlaybackCallback() {
            @Override
            public void onPrepared() {
                if (listener != null)
                    listener.onReady();
            }
        });
        // Audio completion is reported through onSpeechDone with a null id, while finished speech
        // passes an utterance id.
        PlayerManager.getInstance("AudioPlayerView").setCompleteCallback(new CompleteCallback() {
            @Override
            public void complete() {
                if (listener != null)
                    listener.onSpeechDone(null);
            }
        });
        videoView.setName("AudioPlayerView");
    }

    /**
     * <p>获取播放时间</p>
     */
    public long getPlayTime() {
        // Local sources always report position 0, so callers store no resume point for them.
        if (localSource) return 0;
        return PlayerManager.getInstance("AudioPlayerView").getCurrentPosition();
    }

    /**
     * <p>初始化文本转换语音音频</p>
     */
    public void initSpeech() {
        // Keeps one speaker at a time. On success, onInit attaches the progress listener and
        // notifies onSpeechStart; on failure it shows a toast and clears the field so a later call
        // can retry.
        if (speechHelper != null) return;
        AudioPlayerView.this.speechHelper = new TtsSpeaker(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    setSpeechListener();
                    if (listener != null)
                        listener.onSpeechStart();
                } else {
                    ToastUtil.show("语音转换初始化失败");
                    AudioPlayerView.this.speechHelper = null;
                }
            }
        });
    }

    //关闭操作
    public void close() {
        // Collapses, releases the player, shuts down speech and audio focus, notifies the
        // listener, stops the idle monitor, then hides the view.
        setExpanded(false);
        stopPlayer();
        releaseSpeech();
        if (listener != null) listener.close();
        stopIdleMonitor();
        setVisibility(GONE);
    }

    // 显示并展开控件，按需开启或关闭空闲自动收起
    public void show(boolean autoCollapse) {
        // Expanding does nothing if already expanded; the idle monitor is then started or stopped
        // to match autoCollapse.
        setExpanded(true);
        setVisibility(VISIBLE);
        if (autoCollapse && !idleMonitoring)
            startIdleMonitor();
        else if (!autoCollapse && idleMonitoring)
            stopIdleMonitor();
    }

    /**
     * <p>暂停播放</p>
     */
    public void pausePlayback() {
        // The player is kept for resumeOrStart, but the speaker is shut down, so initSpeech is
        // needed before speaking again.
        PlayerManager.getInstance("AudioPlayerView").pause();
        releaseSpeech();
    }

    /**
     * @param url      文件的地址
     * @param referer  播放文件时，备注用，我这边是页面地址，可以空着
     * @param title    标题
     * @param cover    封面图
     * @param local    是否为本地资源
     * @param playTime 播放时间
     */
    public void showWithBitmap(String url, String referer, String title, Bitmap cover, boolean local, long playTime) {
        coverView.setImageBitmap(cover);
        load(url, referer, title, local, playTime);
    }

    /**
     * @param url      文件的地址
     * @param referer  播放文件时，备注用，我这边是页面地址，可以空着
     * @param title    标题
     * @param cover    封面图
     * @param local    是否为本地资源
     * @param playTime 播放时间
     */
    public void showWithCover(String url, String referer, String title, String cover, boolean local, long playTime) {
        // The loading image serves as both the placeholder and the error image.
        ImageLoader.load(context, cover, coverView, com.selveno.bdviews.R.mipmap.pic_loading, com.selveno.bdviews.R.mipmap.pic_loading);
        load(url, referer, title, local, playTime);
    }

    public void load(String url, String referer, String title, boolean local, long playTime) {
        releaseSpeech();
        // An unselected play button means playing: onClick pauses when unselected and starts when
        // selected.
        playButton.setSelected(false);
        titleView.setText(title);
        startPlayback(url, referer, local, playTime);
    }


    /**
     * <p>语音播放</p>
     */
    public void speak(String title, String cover, Bitmap mediaBitmap) {
        // Replaces whatever is queued, tagging the utterances with the id "speech".
        speakText(title, cover, mediaBitmap, false, "speech");
    }

    public void speakText(String title, String cover, Bitmap mediaBitmap, boolean append, String id) {
        // The cover parameter holds the text to speak. Spaces, newlines and tabs are removed
        // before its length is measured for splitting.
        cover = cover.replace(" ", "").replace("\n", "").replace("\t", "");//删除所有空格
        stopPlayer();
        playButton.setSelected(false);
        coverView.setImageBitmap(mediaBitmap);
        titleView.setText(title);
        // Title and image update even without a speaker, but nothing is spoken until initSpeech
        // has succeeded.
        if (speechHelper == null) return;

        if (cover.length() > maxSpeechLength) {
            // Ceiling division. Example: 9000 characters with a limit of 4000 gives 3 chunks:
            // 0–4000, 4000–8000 and 8000–9000.
            int totalParts = (cover.length() + maxSpeechLength - 1) / maxSpeechLength;
            // Appending adds to the outstanding count; otherwise the count restarts at the new
            // chunk total.
            pendingSegments = append ? pendingSegments + totalParts : totalParts;
            for (int i = 0; i < totalParts; i++) {
                String part;
                if (i < totalParts - 1) {
                    part = cover.substring(i * maxSpeechLength, (i + 1) * maxSpeechLength);
                } else {
                    part = cover.substring(i * maxSpeechLength);
                }
                // The first chunk of a non-append call flushes the queue, and the remaining chunks
                // queue behind it.
                if (i == 0 && !append)
                    speechHelper.speakFlush(part, id);
                else
                    speechHelper.speakAdd(part, id);
            }
        } else {
            // Text within the limit goes as a single utterance, counted as one.
            pendingSegments = append ? pendingSegments + 1 : 1;
            if (append)
                speechHelper.speakAdd(cover, id);
            else
                speechHelper.speakFlush(cover, id);
        }
    }

    /**
     * Releases any current player and registers a fresh ExoPlayer in the shared slot before
     * videoView is pointed at the URL.
     */
    public final void startPlayback(String url, String referer, boolean local, long playTime) {
        //记录是否为本地资源
        this.localSource = local;
        //释放播放器
        PlayerManager.getInstance("AudioPlayerView").release();
        //设置新的播放器
        ExoPlayer mp = new ExoPlayer(context, "AudioPlayerView");
        // The referrer is optional and set only when given.
        if (referer != null)
            mp.setReferrer(referer);
        PlayerManager.getInstance("AudioPlayerView").setPlayer(mp);
        videoView.setUp(url);
        // Local files start from the beginning; remote ones seek to playTime first.
        if (local)
            videoView.start();
        else
            videoView.seekAndStart(playTime);    //跳到上一次播放的地方
    }

    /**
     * After this release, resumeOrStart finds no usable player and reloads from the URL.
     */
    public final void stopPlayer() {
        PlayerManager.getInstance("AudioPlayerView").release();
    }

    /**
     * <p>设置语音进度监听</p>
     */

    public final void setSpeechListener() {
        // Runs only after TTS init succeeds, since it is called from onInit.
        speechHelper.setProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {

            }

            @Override
            public void onDone(String utteranceId) {
                // The listener fires once, when the last queued chunk finishes, and gets that
                // chunk's id.
                pendingSegments--;
                if (pendingSegments == 0 && listener != null) {
                    listener.onSpeechDone(utteranceId);
                }
            }

            @Override
            public void onError(String utteranceId, int errorCode) {
                // The failure toast is posted to the main looper so it shows on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("播放失败");
                    }
                });
            }

            // The deprecated single-argument overload must be implemented and does nothing here.
            @Override
            public void onError(String utteranceId) {

            }
        });
    }

    //释放播放 语音
    public final void releaseSpeech() {
        if (speechHelper != null) {
            speechHelper.shutdown();
            speechHelper = null;
        }
        // Audio focus is released even when no speaker exists.
        AudioFocusManager.getInstance().release();
    }

    //恢复播放，无可用播放器时重新加载
    public void resumeOrStart(String url, String referer, long playTime) {
        PlayerBase currentPlayer = PlayerManager.getInstance("AudioPlayerView").getPlayer();

        // A player that still holds data is resumed and videoView re-pointed at the URL; otherwise
        // playback restarts using the last localSource.
        if (currentPlayer != null && currentPlayer.getData() != null) {
            PlayerManager.getInstance("AudioPlayerView").resume();
            videoView.setUp(url);
            currentPlayer.setReferrer(referer);
        } else
            startPlayback(url, referer, localSource, playTime);
    }

    /**
     * <p>设置播放监听</p>
     */
    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Any click counts as a touch for the idle monitor.
        lastTouchTime = System.currentTimeMillis();
        if (view == playButton) {
            if (playButton.isSelected())
                videoView.start();
            else
                videoView.pause();
            // The selection flips after the action, so the next tap does the opposite.
            playButton.setSelected(!playButton.isSelected());
        } else if (view == nextButton) {
            if (listener != null)
                listener.next();
        } else if (view == closeButton) {
            close();
        } else if (view == coverView) {
            // Tapping the cover expands the bar and does nothing if it is already expanded.
            setExpanded(true);
        }
    }

    /**
     * <p>视频播放必要的回调</p>
     */
    public interface PlayerListener {
        /**
         * Fires when TTS init succeeds.
         */
        void onSpeechStart();

        /**
         * Called with a null id when audio completes, or with the id of the last finished
         * utterance.
         */
        void onSpeechDone(String id);

        void next();

        void close();

        /**
         * Called when the shared player reports it is prepared.
         */
        void onReady();
    }
}
