/*
 * Shows a looping background video behind a card of hot articles and reads each article's title
 * and abstract aloud in turn. The article list and start index arrive as intent extras and are
 * loaded in setContentLayout. position is the shared cursor that the speech callbacks advance.
 * With system TTS, prepareSpeech creates the engine once and its init callback speaks the current
 * article. Each finished utterance slides the text card in and speaks the next article, wrapping
 * to the first after the last. When useRemoteVoice is set, the remote branch calls
 * startRemotePlayback instead, and the lifecycle callbacks stop VoicePlayer, the video and the
 * speech engine.
 */
package com.selveno.bdelements.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdelements.ElementConfig;
import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.DigitalServices;
import com.selveno.bdviews.text.FontTextView;

import java.util.ArrayList;
import java.util.List;

import app.util2.TtsSpeaker;

import toast.ToastUtil;

import statusbar.StatusBarUtil;

import voice.VoicePlayListener;
import voice.VoicePlayer;

/**
 * 热点播报
 */
public class HotVoiceReadActivity extends BaseActivity implements View.OnClickListener {
    public FontTextView titleView;
    public FontTextView contentView;
    public ImageView backButton;
    public VideoView videoView;
    public LinearLayout textBackground;
    /**
     * Raw list read from the "hot" extra; each item is cast to DigitalServices when read.
     */
    public List articles;
    /**
     * Index of the article shown and spoken; the onDone handler advances it and resets it to 0
     * after the last article.
     */
    public int position = 0;

    /**
     * Created lazily in onDone and reused for every slide, which is why its listeners are cleared
     * before each run.
     */
    public ValueAnimator animator;
    public TtsSpeaker ttsHelper;
    /**
     * Lets the TTS init callback speak only once; it is cleared after the first successful speak
     * but stays true after a failed init, so a later prepareSpeech call still speaks.
     */
    public boolean pendingSpeak = true;
    //是否使用VoicePlayer代替系统TTS
    public boolean useRemoteVoice = ElementConfig.getInstance().isEnabled();

    /**
     * Opens the reader at the first article, because no position extra is set and setContentLayout
     * defaults it to 0.
     */
    public static void launch(Context context, ArrayList data) {
        Intent intent = new Intent(context, HotVoiceReadActivity.class);
        intent.putExtra("hot", data);
        context.startActivity(intent);
    }

    /**
     * The position is used as a list index without a bounds check, so it must lie in 0..size-1.
     */
    public static void launchAtPosition(Context context, ArrayList data, int position) {
        Intent intent = new Intent(context, HotVoiceReadActivity.class);
        intent.putExtra("hot", data);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    public void loadData() {
        // Skipped for a null or empty list; the spoken text joins title and abstract with a comma,
        // e.g. "Rain" and "Heavy tonight" give "Rain,Heavy tonight".
        if (articles != null && articles.size() > 0) {
            if (useRemoteVoice) {
                String text = ((DigitalServices) articles.get(position)).getArticleTitle() + "," + ((DigitalServices) articles.get(position)).getAbstracts();
                startRemotePlayback(text);
            } else {
                String content = ((DigitalServices) articles.get(position)).getArticleTitle() + "," + ((DigitalServices) articles.get(position)).getAbstracts();
                // prepareSpeech does nothing while an engine already exists, so this speaks only
                // when the engine is first created or after a failed init.
                prepareSpeech(content);
            }
        }
    }

    @Override
    public void initViews() {
        // Uses the views that setContentLayout assigned, so that method must have run first.
        backButton.setOnClickListener(this);
        playVideo();
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_hot_voice_read);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        backButton = this.findViewById(R.id.hot_voice_read_back);
        titleView = this.findViewById(R.id.hot_voice_read_title);
        contentView = this.findViewById(R.id.hot_voice_read_content);
        textBackground = this.findViewById(R.id.hot_voice_read_text_bg);
        videoView = this.findViewById(R.id.hot_bg);
        Intent intent = this.getIntent();
        // Null when the extra is absent, which is why every read below and in loadData checks for
        // null and empty first.
        articles = intent.getParcelableArrayListExtra("hot");
        position = intent.getIntExtra("position", 0);
        if (articles != null && articles.size() > 0) {
            titleView.setText(((DigitalServices) articles.get(position)).getArticleTitle());
            contentView.setText(((DigitalServices) articles.get(position)).getAbstracts());
        }
    }

    public final void playVideo() {
        // A shared URI from ElementConfig takes precedence; otherwise the bundled raw video is
        // played.
        if (ElementConfig.getInstance().getShareUri() != null) {
            videoView.setVideoURI(ElementConfig.getInstance().getShareUri());
        } else {
            videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.hot_voice_person));
        }
        videoView.start();
        // Restarting on completion makes the video loop until stopPlayback in onStop; onRestart
        // calls playVideo to start it again.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.start();
            }
        });
    }

    public final void prepareSpeech(final String text) {
        if (ttsHelper == null) {
            // The init callback runs once the engine is ready and speaks the text captured from
            // this first call, so later calls made while the helper exists change nothing.
            ttsHelper = new TtsSpeaker(this, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        if (pendingSpeak) {
                            speakText(text);
                            pendingSpeak = false;
                        }
                    } else {
                        ToastUtil.show("语音转换初始化失败");
                        // Clearing the helper lets the next prepareSpeech call, from onResume or
                        // onRestart, build a fresh engine.
                        ttsHelper = null;
                    }
                }
            });
        }
    }

    public final void speakText(String text) {
        // The listener is installed before the first speak so that each onDone chains on to the
        // next article.
        ttsHelper.setProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {

            }

            @Override
            public void onDone(String utteranceId) {
                // Utterance callbacks arrive off the UI thread, so the view updates and the
                // animator run through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // True while a next article exists; e.g. with 3 articles, positions 0 and
                        // 1 advance and position 2 wraps to 0.
                        if (articles.size() > position + 1) {
                            if (animator == null) {
                                animator = ValueAnimator.ofFloat(0, 1f);
                                animator.setDuration(200);
                            }

                            // Because the animator is reused, old listeners must go first;
                            // otherwise update listeners would pile up and each end would set the
                            // text several times.
                            animator.removeAllUpdateListeners();
                            animator.removeAllListeners();
                            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    float value = (float) animation.getAnimatedValue();
                                    int width = titleView.getWidth();
                                    // reverse() drives value from 1 to 0, so with a title width of
                                    // 600 the title's translation goes 600, then 300 at 0.5, then
                                    // 0, sliding it in from the right; the content ends at its own
                                    // width minus the title width.
                                    contentView.setTranslationX(contentView.getWidth() - width * (1 - value));
                                    titleView.setTranslationX(titleView.getWidth() - width * (1 - value));
                                }
                            });
                            animator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    // Reads position when the 200 ms animation ends, after the
                                    // increment below, so the card switches to the new article
                                    // once the slide finishes.
                                    titleView.setText(((DigitalServices) articles.get(position)).getArticleTitle());
                                    contentView.setText(((DigitalServices) articles.get(position)).getAbstracts());
                                }
                            });
                            animator.reverse();

                            // Incremented before speaking, so both the next utterance and the end
                            // listener use the new article.
                            position++;
                            ttsHelper.speak(((DigitalServices) articles.get(position)).getArticleTitle() + "," + ((DigitalServices) articles.get(position)).getAbstracts());
                        } else {
                            if (animator == null) {
                                animator = ValueAnimator.ofFloat(0, 1f);
                                animator.setDuration(200);
                            }
                            // Wrapping to 0 keeps the reading looping until onDestroy stops the
                            // engine.
                            position = 0;

                            animator.removeAllUpdateListeners();
                            animator.removeAllListeners();
                            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    float value = (float) animation.getAnimatedValue();
                                    int width = titleView.getWidth();
                                    contentView.setTranslationX(contentView.getWidth() - width * (1 - value));
                                    titleView.setTranslationX(titleView.getWidth() - width * (1 - value));
                                }
                            });
                            animator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    titleView.setText(((DigitalServices) articles.get(position)).getArticleTitle());
                                    contentView.setText(((DigitalServices) articles.get(position)).getAbstracts());
                                }
                            });
                            animator.reverse();
                            ttsHelper.speak(((DigitalServices) articles.get(position)).getArticleTitle() + "," + ((DigitalServices) articles.get(position)).getAbstracts());
                        }
                    }
                });
            }

            @Override
            public void onError(String utteranceId) {
                ToastUtil.show("播放失败");
            }
        });
        ttsHelper.speak(text);
    }

    public final void startRemotePlayback(String text) {
        // Installs a listener with no overridden callbacks on the shared VoicePlayer, then stops
        // any current playback.
        VoicePlayer.getInstance().setListener(new VoicePlayListener() {});
        VoicePlayer.getInstance().stop();
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            // Stops VoicePlayer before finishing so that no audio outlives the screen.
            VoicePlayer.getInstance().stop();
            finish();
        }
    }

    @Override
    public void onPause() {
        // Only VoicePlayer is stopped here; system TTS keeps speaking until onDestroy.
        VoicePlayer.getInstance().stop();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        VoicePlayer.getInstance().stop();
        // The helper is null when TTS was never started or its init failed.
        if (ttsHelper != null) {
            ttsHelper.stopSpeaking();
        }
        super.onDestroy();

    }

    @Override
    public void onRestart() {
        playVideo();
        // Android follows onRestart with onResume, which runs the same branch again; the second
        // prepareSpeech call is a no-op while the helper exists.
        if (articles != null && articles.size() > 0) {
            if (useRemoteVoice) {
                String text = ((DigitalServices) articles.get(position)).getArticleTitle() + "," + ((DigitalServices) articles.get(position)).getAbstracts();
                startRemotePlayback(text);
            } else {
                String text = ((DigitalServices) articles.get(position)).getArticleTitle() + "," + ((DigitalServices) articles.get(position)).getAbstracts();
                prepareSpeech(text);
            }
        }
        super.onRestart();
    }

    @Override
    public void onResume() {
        if (articles != null && articles.size() > 0) {
            if (useRemoteVoice) {
                String text = ((DigitalServices) articles.get(position)).getArticleTitle() + "," + ((DigitalServices) articles.get(position)).getAbstracts();
                startRemotePlayback(text);
            } else {
                String text = ((DigitalServices) articles.get(position)).getArticleTitle() + "," + ((DigitalServices) articles.get(position)).getAbstracts();
                prepareSpeech(text);
            }
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        // Stops the looping video; onRestart starts it again through playVideo.
        videoView.stopPlayback();
        VoicePlayer.getInstance().stop();
        super.onStop();
    }
}
