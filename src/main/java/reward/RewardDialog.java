/*
 * Shows a dialog built from the mission_complete_toast layout with the given title and content,
 * then posts a dismiss to the main looper two seconds later.
 */
package reward;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.selveno.bdintegral.R;

/**
 * Short reward notice ("提交成功" / "积分+5") that closes itself after two seconds.
 */
public class RewardDialog {

    public static void show(Context context, String title, String content) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.mission_complete_toast);
        ((TextView) dialog.findViewById(R.id.title)).setText(title);
        ((TextView) dialog.findViewById(R.id.content)).setText(content);
        dialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The user or the closing activity may already have dismissed the dialog within
                // those two seconds, so it is dismissed only while still showing.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, 2000);
    }
}
