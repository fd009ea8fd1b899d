/*
 * Turns touch gestures on a video control panel into player actions. On a tiny floating window,
 * one finger drags the window and two fingers resize it. On other window types, a horizontal swipe
 * previews a seek, and a vertical swipe on the right or left third changes media volume or window
 * brightness. onDown snapshots the video view's position and size and clears the mode flags; the
 * first onScroll of a gesture picks a mode and later onScroll calls apply it. onTouch on ACTION_UP
 * commits a pending seek, resets the volume and brightness baselines and schedules the overlays to
 * hide, so it must see the same touch stream as the gesture callbacks.
 */
package app.gesture;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selveno.bdplayer.R;
import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdplayer.pannel.DigitalControlPanel;
import com.selveno.bdplayer.view.VideoView;
import app.player2.PlayerUtils;
import playback.PlayerManager;

public class FullScreenGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    public DigitalControlPanel panel;
    public LinearLayout operationLayout;
    public ProgressBar operationProgress;
    public ImageView operationImage;
    public AudioManager audioManager;
    public int maxVolume;
    /**
     * -1 means no baseline yet: adjustVolume reads the current stream volume into it on its first
     * call in a drag, and onTouch puts -1 back on ACTION_UP.
     */
    public int initialVolume = -1;
    /**
     * Same scheme for window brightness: any negative value means the baseline has not been read
     * in this drag.
     */
    public float initialBrightness = -1f;
    public SeekBar seekBar;
    public LinearLayout progressTimeLayout;
    public TextView progressTimeText;
    public String videoName;
    /**
     * scrollStart stays true from onDown until the first onScroll chooses a mode; since onDown
     * clears all three mode flags, at most one of seekMode, volumeMode and brightnessMode is true
     * during a gesture.
     */
    public boolean seekMode;
    public boolean scrollStart;
    public boolean volumeMode;
    public boolean brightnessMode;
    public float pinchStartDistance; // 初始距离
    /**
     * Position of the video view captured in onDown; a tiny-window drag adds the finger's raw
     * displacement to it.
     */
    public float gestureStartX, gestureStartY;
    /**
     * Size of the video view at onDown, the reference for pinch scaling and for normalising swipe
     * distances.
     */
    public float targetWidth;
    public float targetHeight;
    /**
     * Seek target computed while swiping; it reaches the seek bar and panel only on ACTION_UP.
     */
    public int seekPosition;

    /**
     * Hides both overlays; onTouch posts it 500 ms after a finger lifts and onDown cancels it, so
     * a new touch within that delay keeps them shown.
     */
    public final Runnable hideOperationRunnable = new Runnable() {
        @Override
        public void run() {
            if (operationLayout != null) {
                operationLayout.setVisibility(View.GONE);
            }
            if (getProgressTimeLayout(FullScreenGestureListener.this) != null) {
                getProgressTimeLayout(FullScreenGestureListener.this).setVisibility(View.GONE);
            }
        }
    };

    public FullScreenGestureListener(DigitalControlPanel panel) {
        this.panel = panel;
        // findViewById returns null for views absent from the panel's layout, which is why every
        // use of these fields below is null-checked.
        operationLayout = panel.findViewById(R.id.llOperation);
        operationProgress = panel.findViewById(R.id.pbOperation);
        operationImage = panel.findViewById(R.id.imgOperation);
        audioManager = (AudioManager) panel.getContext().getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        seekBar = panel.findViewById(R.id.bottom_seek_progress);
        progressTimeLayout = panel.findViewById(R.id.llProgressTime);
        progressTimeText = panel.findViewById(R.id.tvProgressTime);
        videoName = panel.getName();
    }
    public static LinearLayout getProgressTimeLayout(FullScreenGestureListener listener) {
        return listener.progressTimeLayout;
    }

    /*-----------------外置提示层的操作-----------------*/
    public final void adjustVolume(float fraction) {
        if (operationProgress != null) {
            // The bar runs at 100 steps per volume step so fractional volumes still move it.
            operationProgress.setMax(maxVolume * 100);
        }
        if (initialVolume == -1) {
            initialVolume = 0;
            initialVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (operationImage != null) {
                operationImage.setImageResource(R.mipmap.bdplayer_volume);
            }
            if (operationLayout != null) {
                operationLayout.setVisibility(View.VISIBLE);
            }
        }
        // fraction is a share of the whole range: with maxVolume 15, a baseline of 5 and fraction
        // 0.2 the result is 5 + 3 = 8, shown as 800 on a bar of 1500; truncation to int happens
        // only when the stream is set.
        float newVolume = initialVolume + maxVolume * fraction;
        if (newVolume > maxVolume) newVolume = maxVolume;
        else if (newVolume < 0) newVolume = 0;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) newVolume, 0);
        // Passes the player's own current volume back to it right after the system stream volume
        // changes.
        PlayerManager.getInstance(videoName).setVolume(PlayerManager.getInstance(videoName).getVolume());
        if (operationProgress != null) {
            operationProgress.setProgress((int) (newVolume * 100));
        }
    }
    public final void adjustBrightness(float fraction) {
        if (operationProgress != null) {
            operationProgress.setMax(100);
        }
        // A negative screenBrightness means the window follows the system setting, so that case
        // starts from 0.5; the 0.01 floor then lifts tiny positive values to the same minimum the
        // result is clamped to.
        if (initialBrightness < 0) {
            initialBrightness = ((Activity) panel.getContext()).getWindow().getAttributes().screenBrightness;
            if (initialBrightness <= 0) {
                initialBrightness = 0.5f;
            }
            if (initialBrightness < 0.01f) {
                initialBrightness = 0.01f;
            }
            if (operationImage != null) {
                operationImage.setImageResource(R.mipmap.bdplayer_brightness);
            }
            if (operationLayout != null) {
                operationLayout.setVisibility(View.VISIBLE);
            }
        }
        WindowManager.LayoutParams attributes = ((Activity) panel.getContext()).getWindow().getAttributes();
        // The fraction is added directly: from 0.5, a fraction of 0.3 gives 0.8, shown as 80 of
        // 100; the 0.01 floor keeps the value above zero.
        attributes.screenBrightness = initialBrightness + fraction;
        if (attributes.screenBrightness > 1.0f) {
            attributes.screenBrightness = 1.0f;
        } else if (attributes.screenBrightness < 0.01f) {
            attributes.screenBrightness = 0.01f;
        }
        ((Activity) panel.getContext()).getWindow().setAttributes(attributes);
        if (operationProgress != null) {
            operationProgress.setProgress((int) (attributes.screenBrightness * 100));
        }
    }
    public final boolean dragTinyWindow(VideoView target, MotionEvent e1, MotionEvent e2) {
        ViewGroup parent = (ViewGroup) target.getParent();
        int parentWidth = parent.getWidth();
        int parentHeight = parent.getHeight();

        if (e2.getAction() == MotionEvent.ACTION_MOVE) {
            // Raw screen coordinates give the finger's displacement regardless of where the moved
            // views now sit.
            float newX = gestureStartX + e2.getRawX() - e1.getRawX();
            float newY = gestureStartY + e2.getRawY() - e1.getRawY();

            if (newX < 0) newX = 0;
            // If the window is larger than its parent this bound is negative and, applied after
            // the zero check, wins.
            if (newX > parentWidth - target.getWidth()) {
                newX = parentWidth - target.getWidth();
            }
            if (newY < 0) newY = 0;
            if (newY > parentHeight - target.getHeight()) {
                newY = parentHeight - target.getHeight();
            }
            target.setY(newY);
            target.setX(newX);
        }
        // Returns true for every action so the scroll counts as handled.
        return true;
    }
    public final boolean pinchZoom(VideoView target, MotionEvent e1, MotionEvent e2) {
        // Only two-finger move events resize; others are reported handled and ignored.
        if (e2.getPointerCount() != 2 || e2.getAction() != MotionEvent.ACTION_MOVE) {
            return true;
        }
        float x = e2.getX(0) - e2.getX(1);
        float y = e2.getY(0) - e2.getY(1);
        float currentDistance = (float) Math.sqrt(x * x + y * y);
        // onDown resets the baseline to 0, so the first two-finger move of each gesture records
        // the starting finger distance.
        if (pinchStartDistance == 0) {
            pinchStartDistance = currentDistance;
        } else if (Math.abs(currentDistance - pinchStartDistance) >= 2) {
            float scale = currentDistance / pinchStartDistance;
            if (Math.abs(scale) > 0.05) {
                ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
                float height = targetHeight * scale;
                float width = targetWidth * scale;
                // Both sides were scaled by the same factor, so this equals targetWidth /
                // targetHeight, the shape at onDown.
                float videoAspectRatio = width / height;
                // The minimum width is the width at a height of 400; tinyMinHeight below is the
                // height at a width of 400.
                float tinyMinWidth = videoAspectRatio * 400;
                if (width < tinyMinWidth) {
                    width = tinyMinWidth;
                }
                ViewGroup hostView = (ViewGroup) target.getParent();
                int hostWidth = hostView.getWidth();
                if (width > hostWidth) {
                    width = hostWidth;
                }
                float tinyMinHeight = 400 / videoAspectRatio;
                if (height < tinyMinHeight) {
                    height = tinyMinHeight;
                }
                int hostHeight = hostView.getHeight();
                if (height > hostHeight) {
                    height = hostHeight;
                }

                // Example: 640x360 at onDown, finger distances 200 then 300 give scale 1.5 and
                // 960x540; in a 1080x1920 host the ratio 1.78 exceeds 0.56, so height is
                // recomputed from width, 960 / 1.78 = 540, keeping the shape after clamping.
                if (videoAspectRatio > (float) hostWidth / hostHeight) {
                    height = width / videoAspectRatio;
                } else {
                    width = height * videoAspectRatio;
                }
                layoutParams.width = (int) width;
                layoutParams.height = (int) height;
                target.requestLayout();
            }
        }
        return true;
    }
    /**
     * Pulls the window back inside its parent with the same bounds as a drag; onTouch calls it on
     * ACTION_UP for tiny windows.
     */
    public final void keepInBounds(VideoView target) {
        float newX = target.getX();
        float newY = target.getY();

        if (newX < 0) newX = 0;
        ViewGroup parent = (ViewGroup) target.getParent();
        int parentWidth = parent.getWidth();
        if (newX > parentWidth - target.getWidth()) {
            newX = parentWidth - target.getWidth();
        }
        if (newY < 0) newY = 0;
        int parentHeight = parent.getHeight();
        if (newY > parentHeight - target.getHeight()) {
            newY = parentHeight - target.getHeight();
        }

        target.setY(newY);
        target.setX(newX);
    }

    /*-----------------手势操作-----------------*/
    public final void adjustSeek(float deltaX) {
        // The preview happens only while PLAYING or PAUSED; in other states nothing is shown and
        // seekPosition keeps its previous value.
        if (seekBar != null && (PlayerManager.getInstance(videoName).getState() == PlayerManager.PlayState.PLAYING || PlayerManager.getInstance(videoName).getState() == PlayerManager.PlayState.PAUSED)) {
            long maxProgress = panel.getMax();
            // deltaX is the offset since touch down and is added to the bar's current progress,
            // which this method leaves untouched. Example: a 640-pixel swipe on a 1920-wide view
            // with max 600000 adds 640 / 1920 × 600000 × 0.3 = 60000, so a full-width swipe covers
            // 30% of the length.
            int newProgress = seekBar.getProgress() + (int) (deltaX / targetWidth * maxProgress * 0.3);
            seekPosition = newProgress;
            if (newProgress > maxProgress) {
                seekPosition = (int) maxProgress;
            } else if (newProgress < 0) {
                seekPosition = 0;
            }
            if (progressTimeLayout != null) {
                progressTimeLayout.setVisibility(View.VISIBLE);
            }
            if (progressTimeText != null) {
                // Shows target and total, both formatted as milliseconds.
                progressTimeText.setText(PlayerUtils.formatMillis(seekPosition)+"/"+PlayerUtils.formatMillis(panel.getMax()));
            }
        }
    }
    @Override
    public boolean onDown(MotionEvent e) {
        VideoView target = panel.getTarget();
        // Without a video view there is nothing to move or measure, so the gesture is declined.
        if (target == null) {
            return false;
        }
        // Resets per-gesture state and snapshots the view, which later onScroll calls and the
        // pinch baseline depend on.
        pinchStartDistance = 0;
        gestureStartX = target.getX();
        gestureStartY = target.getY();
        targetWidth = target.getWidth();
        targetHeight = target.getHeight();
        if (operationLayout != null) {
            // Cancels a pending hide so overlays from the previous gesture stay up if this one
            // continues adjusting.
            operationLayout.getHandler().removeCallbacks(hideOperationRunnable);
        }
        scrollStart = true;
        seekMode = false;
        volumeMode = false;
        brightnessMode = false;
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // A confirmed single tap is forwarded as a click on the panel.
        panel.performClick();
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        // Toggles pause and resume only while the view is in a playback state, using
        // PlayerManager's playing flag for this video name.
        if (panel.getTarget().isInPlaybackState()) {
            if (PlayerManager.getInstance(videoName).isPlaying()) {
                panel.getTarget().pause();
            } else {
                panel.getTarget().resume();
            }
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Keeps the default, which treats a fling as unhandled.
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        // GestureDetector can deliver a null first event, leaving no down point to work from.
        if (e1 == null || e2 == null) {
            return false;
        }
        VideoView target = panel.getTarget();
        if (target == null) {
            return false;
        }
        // On a tiny window, one finger drags and two fingers pinch; other pointer counts fall
        // through to false.
        if (target.getWindowType() == VideoView.WindowType.TINY) {
            if (e2.getPointerCount() == 1) {
                return dragTinyWindow(target, e1, e2);
            }
            if (e2.getPointerCount() == 2) {
                return pinchZoom(target, e1, e2);
            }
        } else {
            if (e2.getPointerCount() == 1) {
                // x and y are the down point in view coordinates; rawX and rawY are the current
                // finger position on screen.
                float x = e1.getX();
                float y = e1.getY();
                int rawX = (int) e2.getRawX();
                int rawY = (int) e2.getRawY();
                if (scrollStart) {
                    // Only the first scroll event decides the mode, and ties go to seek; a
                    // vertical start in the middle third sets no mode, so the rest of that gesture
                    // is consumed without effect.
                    seekMode = Math.abs(dx) >= Math.abs(dy);
                    if (!seekMode) {
                        // right third of the view adjusts volume, left third brightness
                        if (x > targetWidth * 2.0 / 3.0) {
                            volumeMode = true;
                            brightnessMode = false;
                        } else if (x < targetWidth / 3.0) {
                            brightnessMode = true;
                            volumeMode = false;
                        }
                    }
                    scrollStart = false;
                }
                if (seekMode) {
                    // Horizontal offset of the finger from where the gesture began.
                    adjustSeek(rawX - x);
                } else if (brightnessMode) {
                    // Brightness and volume change only in FULLSCREEN; in other non-tiny window
                    // types the scroll is consumed with no change.
                    if (panel.getTarget() != null && panel.getTarget().getWindowType() != VideoView.WindowType.FULLSCREEN) return true;
                    // Moving up gives a positive fraction. Example: targetHeight 1080, down at y
                    // 800, finger now at rawY 530: (800 − 530) × 2 / 1080 = 0.5, so a swipe of
                    // half the view's height gives a fraction of 1.
                    adjustBrightness((y - rawY) * 2 / targetHeight);
                }else if(volumeMode){
                    if (panel.getTarget() != null && panel.getTarget().getWindowType() != VideoView.WindowType.FULLSCREEN) return true;
                    adjustVolume((y - rawY) * 2 / targetHeight);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Clearing the baselines makes the next drag read the volume and brightness afresh.
            initialVolume = -1;
            if (operationLayout != null) {
                operationLayout.postDelayed(hideOperationRunnable, 500);
            }
            initialBrightness = -1;
            // seekMode still holds the choice made during this gesture; the stored target is put
            // on the bar and the panel is told tracking stopped, as if the bar itself was
            // released.
            if (seekMode) {
                if (seekBar != null) {
                    seekBar.setProgress(seekPosition);
                    panel.onStopTrackingTouch(seekBar);
                }
            }
            // After a tiny window is dragged or resized, it is pulled back inside its parent.
            if (v instanceof AbsControlPanel) {
                VideoView target = ((AbsControlPanel) v).getTarget();
                if (target != null) {
                    if (target.getWindowType() == VideoView.WindowType.TINY) {
                        keepInBounds(target);
                    }
                }
            }
        }
        // Returning false leaves the event unconsumed, so other touch handling on the view still
        // runs.
        return false;
    }

}
