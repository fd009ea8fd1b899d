/*
 * Turns touches on a video control panel into player actions, with the GestureDetector callbacks
 * and the OnTouchListener sharing one set of fields. onDown records the target video view's
 * position and size and clears the mode flags. onScroll then either drags or pinch-resizes a TINY
 * window, or, in FULLSCREEN, uses the first scroll step to pick seeking, brightness or volume for
 * the rest of the gesture. Seeking only previews its result in seekTarget and the time label.
 * onTouch applies that result to the seek bar on ACTION_UP, clears the captured volume and
 * brightness, and pulls a tiny window back inside its parent.
 */
package com.selveno.bdarticles.view;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import app.player2.PlayerUtils;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.view.player.BottomView;
import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdviews.text.FontTextView;

import playback.PlayerManager;

import log.LogUtil;

public class VideoGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    /**
     * The panel whose target VideoView is moved, resized or controlled; it also holds the
     * progress, seek and time-label views found in the constructor.
     */
    public AbsControlPanel panel;

    // 触摸操作时开始的值，只用于音量与亮度控制
    public int startVolume = -1;
    /**
     * -1 means "not captured yet": each adjust method reads the current value on its first call in
     * a gesture, and ACTION_UP in onTouch sets both back to -1.
     */
    public float startBrightness = -1;
    // 触摸开始时窗口的坐标
    public float startX, startY;
    // 触摸开始时窗口的宽高
    public float startWidth, startHeight;
    // 触摸开始的双指距离
    public float startPinchDistance;
    public ProgressBar progressBar;
    public AudioManager audioManager;
    /**
     * Highest STREAM_MUSIC index, read once; volume targets are clamped to 0..maxVolume.
     */
    public int maxVolume;
    // 视频进度控制
    public SeekBar seekBar;
    public LinearLayout progressTimeLayout;
    public FontTextView progressTimeText;
    public String mediaName;

    /**
     * True until the first onScroll of a gesture, which fixes the scroll mode for the rest of that
     * gesture.
     */
    public boolean firstScroll;
    // 是否是水平滚动
    public boolean horizontalScroll;
    // 亮度模式
    public boolean brightnessMode;
    // 音量模式
    public boolean volumeMode;
    // 滑动后的目标进度
    public int seekTarget;

    /**
     * All views are looked up in the panel's layout, so a missing id there leaves that field null.
     */
    public VideoGestureListener(BottomView view) {
        this.panel = view;
        // 音量与亮度进度条
        progressBar = panel.findViewById(R.id.pbOperation);
        audioManager = (AudioManager) panel.getContext().getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        seekBar = panel.findViewById(R.id.progress);
        progressTimeLayout = panel.findViewById(R.id.llProgressTime);
        progressTimeText = panel.findViewById(R.id.tvProgressTime);
        mediaName = view.getName();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the finger lift is handled here; returning false below leaves the event unconsumed
        // for the view's own handling.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 触摸后值重置
            startVolume = -1;
            startBrightness = -1;
            // The seek that was only previewed during the scroll is applied now: the bar gets
            // seekTarget, and the panel is told that tracking stopped, as after a manual drag of
            // the bar.
            if (horizontalScroll && seekBar != null) {
                seekBar.setProgress(seekTarget);
                panel.onStopTrackingTouch(seekBar);
            }

            if (v instanceof AbsControlPanel) {
                VideoView window = ((AbsControlPanel) v).getTarget();
                if (window != null && window.getWindowType() == VideoView.WindowType.TINY) {
                    // A dragged or resized tiny window may sit partly outside its parent;
                    // snapWindow pulls it back in.
                    snapWindow(window);
                }
            }
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Start geometry comes from the target view, not the touch: moveWindow offsets from
        // startX/startY, while resizeWindow and the fullscreen thirds and ratios use
        // startWidth/startHeight.
        View view = panel.getTarget();
        if (view == null) return false;
        // 0 tells resizeWindow to capture the pinch distance on the next two-finger move.
        startPinchDistance = 0;
        startX = view.getX();
        startY = view.getY();
        startWidth = view.getWidth();
        startHeight = view.getHeight();

        firstScroll = true;
        horizontalScroll = false;
        brightnessMode = false;
        volumeMode = false;
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // The detector calls this only after ruling out a double tap, so a double tap does not
        // also click the panel.
        panel.performClick();
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        LogUtil.log("onDoubleTap: " + PlayerManager.getInstance(mediaName).getState());
        // Play and pause are toggled only for the VideoView that is currently active, with the
        // playing state read from the PlayerManager for this media name.
        if (panel.getTarget().isCurrentVideoView()) {
            if (PlayerManager.getInstance(mediaName).isPlaying()) {
                panel.getTarget().pause();
            } else {
                panel.getTarget().start();
            }
        }
        return true;
    }

    //fling:甩动的动作，拖动之后快速的抬。
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Defers to the default behaviour, so a fling triggers nothing extra.
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        final VideoView window = panel.getTarget();
        if (window == null) return false;
        // Tiny window: one finger drags and two fingers pinch-resize; other pointer counts fall
        // through to return false.
        if (window.getWindowType() == VideoView.WindowType.TINY) {
            if (e2.getPointerCount() == 1) {
                return moveWindow(window, e1, e2);
            } else if (e2.getPointerCount() == 2) {
                return resizeWindow(window, e1, e2);
            }
        } else if (window.getWindowType() == VideoView.WindowType.FULLSCREEN) {
            // 全屏只支持单指操作
            if (e2.getPointerCount() != 1) return false;
            // These locals shadow the fields: they hold the touch-down point in the view's own
            // coordinates, while offsetX/offsetY hold the current raw screen coordinates.
            float startX = e1.getX();
            float startY = e1.getY();
            int offsetX = (int) e2.getRawX();
            int offsetY = (int) e2.getRawY();
            if (firstScroll) {
                // Ties count as horizontal. A vertical swipe that starts in the right third of the
                // width adjusts volume, one in the left third adjusts brightness, and one in the
                // middle third does nothing.
                horizontalScroll = Math.abs(distanceX) >= Math.abs(distanceY);
                if (!horizontalScroll) {
                    if (startX > 2d * startWidth / 3) {
                        volumeMode = true;
                    } else if (startX < startWidth / 3d) {
                        brightnessMode = true;
                    }
                }
                firstScroll = false;
            }
            if (horizontalScroll) {
                seekPreview(offsetX - startX);
            } else if (brightnessMode) {
                // Moving up by half the view height gives +1.0; e.g. startHeight 1000, startY 600,
                // offsetY 350 gives (600-350)*2/1000 = 0.5.
                adjustBrightness((startY - offsetY) * 2 / startHeight);
            } else if (volumeMode) {
                adjustVolume((startY - offsetY) * 2 / startHeight);
            }
            return true;
        }

        return false;
    }

    // 滑动快进
    public final void seekPreview(float delta) {
        // The preview runs only while the media is PLAYING or PAUSED; in any other state
        // seekTarget keeps its last value.
        if (PlayerManager.getInstance(mediaName).getState() != PlayerManager.PlayState.PLAYING
                && PlayerManager.getInstance(mediaName).getState() != PlayerManager.PlayState.PAUSED) return;
        // A full-width swipe moves 30 progress points from the bar's current progress, which
        // itself stays unchanged until ACTION_UP. E.g. width 1000, delta 500 and progress 40 give
        // 40 + 15 = 55.
        seekTarget = seekBar.getProgress() + (int) (delta / startWidth * 30);
        if (seekTarget > 100) {
            seekTarget = 100;
        } else if (seekTarget < 0) {
            seekTarget = 0;
        }
        // Progress is treated as a percentage of the duration: 55 of a 200000 ms clip gives 110000
        // ms.
        long targetPosition = seekTarget * PlayerManager.getInstance(mediaName).getDuration() / 100;
        // 更新进度时间的显示
        if (progressTimeLayout.getVisibility() == View.GONE) {
            progressTimeLayout.setVisibility(View.VISIBLE);
        }
        // 快进时间显示
        progressTimeText.setText(PlayerUtils.formatMillis(targetPosition) + "/" +
                PlayerUtils.formatMillis(PlayerManager.getInstance(mediaName).getDuration()));
    }

    /**
     * 调节音量
     */
    public final void adjustVolume(float delta) {
        // The max is scaled by 100 so the bar can show fractional volume: maxVolume 15 gives a max
        // of 1500.
        progressBar.setMax(maxVolume * 100);
        // The starting volume is read once per gesture. Later calls add delta to that base, not to
        // the latest value, because delta is measured from the touch-down point.
        if (startVolume == -1) {
            if (startVolume < 0) {
                startVolume = 0;
            }
            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        // A delta of 1.0 spans the whole range; e.g. maxVolume 15, start 6 and delta 0.4 give 12,
        // shown as progress 1200 of 1500.
        float targetVolume = startVolume + delta * maxVolume;
        if (targetVolume > maxVolume) {
            targetVolume = maxVolume;
        } else if (targetVolume < 0) {
            targetVolume = 0;
        }
        // The float is truncated to a whole index; flags 0 sets the volume without showing the
        // system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) targetVolume, 0);
        progressBar.setProgress((int) (100 * targetVolume));
    }

    /**
     * 调节亮度
     */
    public final void adjustBrightness(float delta) {
        progressBar.setMax(100);
        if (startBrightness < 0) {
            // The panel's context must be an Activity, or this cast fails.
            startBrightness = ((Activity) panel.getContext()).getWindow().getAttributes().screenBrightness;
            // A value of 0 or below, including -1 when the window follows the system brightness,
            // is replaced by a start of 0.5.
            if (startBrightness <= 0.00f) {
                startBrightness = 0.5f;
            }
            if (startBrightness < 0.01f) {
                startBrightness = 0.01f;
            }
        }
        WindowManager.LayoutParams lp = ((Activity) panel.getContext()).getWindow().getAttributes();
        // delta is added directly on the 0..1 brightness scale and the result clamped to 0.01..1;
        // e.g. start 0.5 and delta 0.3 give 0.8, shown as progress 80.
        lp.screenBrightness = startBrightness + delta;
        if (lp.screenBrightness > 1.0f) {
            lp.screenBrightness = 1.0f;
        } else if (lp.screenBrightness < 0.01f) {
            lp.screenBrightness = 0.01f;
        }
        ((Activity) panel.getContext()).getWindow().setAttributes(lp);
        progressBar.setProgress((int) (100 * lp.screenBrightness));
    }

    /**
     * 缩放窗口
     */
    public final boolean resizeWindow(VideoView window, MotionEvent e1, MotionEvent e2) {
        // Acts only on two-finger moves; the first such move just records the pinch distance as
        // the base.
        if (e2.getPointerCount() == 2 && e2.getAction() == MotionEvent.ACTION_MOVE) {
            float x = e2.getX(0) - e2.getX(1);
            float y = e2.getY(0) - e2.getY(1);
            float currentDistance = (float) Math.sqrt(x * x + y * y);
            if (startPinchDistance == 0) {
                startPinchDistance = currentDistance;
            } else if (Math.abs(currentDistance - startPinchDistance) >= 2) {
                // Scale is relative to the gesture's start, and the size is rebuilt from
                // startWidth/startHeight on every move, so successive moves don't compound.
                float scale = currentDistance / startPinchDistance;
                if (Math.abs(scale) > 0.05) {
                    ViewGroup.LayoutParams lp = window.getLayoutParams();
                    float targetHeight = startHeight * scale;
                    float targetWidth = startWidth * scale;
                    // 设置最小窗口大小 高度不得小于 400
                    float ratio = targetWidth / targetHeight;
                    if (targetWidth < 400 * ratio) {
                        targetWidth = 400 * ratio;
                    }
                    ViewGroup viewGroup = (ViewGroup) window.getParent();
                    if (targetWidth > viewGroup.getWidth()) {
                        targetWidth = viewGroup.getWidth();
                    }
                    if (targetHeight < 400 / ratio) {
                        targetHeight = 400 / ratio;
                    }
                    if (targetHeight > viewGroup.getHeight()) {
                        targetHeight = viewGroup.getHeight();
                    }
                    // A window relatively wider than the parent keeps its width and derives its
                    // height; otherwise it keeps its height. E.g. 640x360 scaled by 1.5 gives
                    // 960x540 in a 1080x1920 parent; 1.78 > 0.56, so height = 960/1.78 = 540.
                    if (ratio > (float) viewGroup.getWidth() / viewGroup.getHeight()) {
                        targetHeight = targetWidth / ratio;
                    } else {
                        targetWidth = targetHeight * ratio;
                    }
                    lp.width = (int) targetWidth;
                    lp.height = (int) targetHeight;
                    window.requestLayout();
                }
            }
        }
        return true;
    }

    public final boolean moveWindow(VideoView window, MotionEvent e1, MotionEvent e2) {
        ViewGroup viewGroup = (ViewGroup) window.getParent();
        int screenWidth = viewGroup.getWidth();
        int screenHeight = viewGroup.getHeight();
        if (e2.getAction() == MotionEvent.ACTION_MOVE) {
            // Raw coordinates are used because view-relative ones shift as the window moves under
            // the finger. Position = start position + finger travel since e1.
            float targetX = startX + e2.getRawX() - e1.getRawX();
            float targetY = startY + e2.getRawY() - e1.getRawY();
            // The clamps keep the window fully inside its parent; e.g. a parent 1080 wide and a
            // window 400 wide allow x from 0 to 680.
            if (targetX < 0) {
                targetX = 0;
            }
            if (targetX > screenWidth - window.getWidth()) {
                targetX = screenWidth - window.getWidth();
            }
            if (targetY < 0) {
                targetY = 0;
            }
            if (targetY > screenHeight - window.getHeight()) {
                targetY = screenHeight - window.getHeight();
            }
            window.setY(targetY);
            window.setX(targetX);
        }
        return true;
    }

    public final void snapWindow(VideoView window) {
        // Applies the same bounds as moveWindow, but to the window's current position after the
        // finger lifts.
        float targetX = window.getX();
        float targetY = window.getY();
        if (targetX < 0) {
            targetX = 0;
        }
        ViewGroup viewGroup = (ViewGroup) window.getParent();
        int screenWidth = viewGroup.getWidth();
        if (targetX > screenWidth - window.getWidth()) {
            targetX = screenWidth - window.getWidth();
        }
        if (targetY < 0) {
            targetY = 0;
        }
        int screenHeight = viewGroup.getHeight();
        if (targetY > screenHeight - window.getHeight()) {
            targetY = screenHeight - window.getHeight();
        }
        window.setY(targetY);
        window.setX(targetX);
    }
}
