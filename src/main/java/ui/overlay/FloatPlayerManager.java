/*
 * Manages one floating overlay window, tagged "audioPlayer", that hosts a FloatPlayerView. Every
 * play method first runs prepareForPlay, which builds the window once, shows it and marks
 * ForegroundTracker as paused; it then hands the request to the view. stopPlayer hides the window
 * and clears that flag, and release stops the view and broadcasts an empty selection. The static
 * helpers check the overlay permission and send the user to its system settings page.
 */
package ui.overlay;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.view.WindowManager;

import app.util.DisplayUtils;
import app.util2.ForegroundTracker;

import com.selveno.bdelements.view.floatplayer.FloatPlayerView;
import com.selveno.bdviews.dialog.MyAlertDialog;

import event.ContentSelectedEvent;

import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.ViewStateListener;

public class FloatPlayerManager {

    private static FloatPlayerManager instance;

    private final Context appContext;
    private FloatPlayerView playerView;

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context is passed.
     */
    public static FloatPlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new FloatPlayerManager(context);
        }
        return instance;
    }

    public FloatPlayerManager(Context context) {
        // Only the application context is kept, so this long-lived singleton does not hold an
        // Activity.
        appContext = context.getApplicationContext();
        playerView = new FloatPlayerView(appContext);
    }

    public final void showPlayer() {
        if (playerView == null) {
            playerView = new FloatPlayerView(appContext);

        }
        // The window is built only once per tag. Later calls find it and skip building, and the
        // other methods show or hide that same window by its tag.
        if (FloatWindow.get("audioPlayer") == null) {
            int margin = DisplayUtils.dpToPx(appContext, 12.0F);
            FloatWindow.with(appContext.getApplicationContext())
                    .setTag("audioPlayer")
                    .setView(playerView)
                    .setWidth(WindowManager.LayoutParams.WRAP_CONTENT)
                    .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                    .setX(margin)
                    .setY(DisplayUtils.dpToPx(appContext, 500.0F))
                    .setDesktopShow(true)
                    .setMoveType(3, margin, margin)
                    .setViewStateListener(new ViewStateListener() {
                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onHide() {
                        }

                        @Override
                        public void onDismiss() {
                        }

                        @Override
                        public void onMoveAnimStart() {
                        }

                        @Override
                        public void onPositionUpdate(int screenWidth, int screenHeight) {
                            // Position updates from the window resume the view, and the end of a
                            // move animation pauses it.
                            playerView.resume();
                        }

                        @Override
                        public void onMoveAnimEnd() {
                            playerView.pause();
                        }

                    })
                    .build();
        }
    }

    public void stopPlayer() {
        // The window is hidden only if it exists, but the foreground flag is cleared in either
        // case.
        if (FloatWindow.get("audioPlayer") != null) {
            FloatWindow.get("audioPlayer").hide();
        }
        ForegroundTracker.getInstance().setPaused(false);
    }

    public long getPlayTime(){
      return  playerView.getPlayTime();
    }
    public ContentSelectedEvent getPlaying(){
        return playerView.getPlaying();
    }
    public void prepareForPlay() {
        // showPlayer runs first so that the window exists by the time show is called.
        showPlayer();
        if (FloatWindow.get("audioPlayer") != null) {
            FloatWindow.get("audioPlayer").show();
        }

        // Paired with stopPlayer, which sets this flag back to false.
        ForegroundTracker.getInstance().setPaused(true);
    }

    public void play(String guidePage, String guideIndex, String contentId, String contentType,
                     Integer contentIndex, Long currentPosition, Integer onAir) {
        prepareForPlay();
        playerView.playOrdered(guidePage, guideIndex, contentId, contentType, contentIndex, currentPosition, onAir);
    }
    public void play(String guidePage, String guideIndex, String contentId, String contentType) {
        prepareForPlay();
        // This overload uses playLiveShift with a duration of 0 and isArticle set to true.
        playerView.playLiveShift(guidePage, guideIndex, contentId, contentType,0L,true);
    }
    public void playWithDuration(String guidePage, String guideIndex, String contentId, String contentType,long duration,boolean isArticle) {
        prepareForPlay();
        playerView.playLiveShift(guidePage, guideIndex, contentId, contentType,duration,isArticle);
    }

    public void playWithId(String guidePage, String guideIndex, String contentId, String contentType, Integer sceneId) {
        prepareForPlay();
        playerView.playArticle(guidePage, guideIndex, contentId, contentType, sceneId);
    }
    public void showCover(String title,String label, Bitmap bitmap) {
        prepareForPlay();
        playerView.playCover(title,label,bitmap);
    }
    public void release() {
        playerView.resetPlayer();
        playerView.stopPlayer();
        // An empty id with index -1 is posted on the default EventBus for subscribers of
        // ContentSelectedEvent.
        EventBus.getDefault().post(new ContentSelectedEvent("",-1));
    }
    public static boolean canDrawOverlays(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public static boolean checkOverlayPermission(Context context) {
        // The dialog is only shown, and the method returns false at once. It does not wait for the
        // user, and a later grant is not reported back, so callers must check again.
        if (!canDrawOverlays(context)) {
            new MyAlertDialog.Builder(context)
                    .setTitle("提示") // 设置标题
                    .setMessage("请开启悬浮窗权限，以使用悬浮窗播放功能")
                    .setConfirmButton("去开启", new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View view) {
                            // 打开系统设置页面，引导用户开启悬浮窗权限
                            openOverlaySettings(context);

                        }
                    })
                    .setCancelButton("取消", new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View view) {

                        }
                    })
                    .create()
                    .show(); // 显示对话框
            return false;
        }
        return true;
    }

    public static void openOverlaySettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        // The package URI makes the settings screen open on this app's own overlay permission.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }


}
