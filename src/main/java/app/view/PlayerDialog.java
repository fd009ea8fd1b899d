package app.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;

import playback.PlayerManager;

/**
 * Full-window dialog playing one video under the player key "PlayerDialog"; its close button
 * reports to the BackCallback, which releases the player and dismisses the dialog.
 */
public class PlayerDialog extends Dialog {
    public static final String PLAYER_KEY = "PlayerDialog";
    public final String videoUrl;
    public final VideoView videoView;
    public BackCallback backCallback;

    public PlayerDialog(Context context, String videoUrl) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.videoUrl = videoUrl;
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView closeButton = new TextView(context);
        closeButton.setText("关闭");
        closeButton.setTextColor(Color.WHITE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        closeButton.setPadding(padding, padding, padding, padding);
        closeButton.setOnClickListener(v -> {
            if (backCallback != null) backCallback.onBack();
        });
        root.addView(closeButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        setContentView(root);
    }

    public void setNoOnclickListener(BackCallback backCallback) {
        this.backCallback = backCallback;
    }

    /**
     * Builds a new player for the dialog's key and starts the video; called after each show.
     */
    public void setupPlayer() {
        PlayerManager.getInstance(PLAYER_KEY).setPlayer(new ExoPlayer(getContext(), PLAYER_KEY));
        videoView.setName(PLAYER_KEY);
        videoView.setUp(videoUrl);
        videoView.start();
    }

    public interface BackCallback {
        void onBack();
    }
}
