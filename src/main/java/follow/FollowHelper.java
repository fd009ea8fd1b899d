/*
 * Inflates the followed_toast layout and shows it as a short toast in the centre of the screen.
 */
package follow;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.selveno.bdregion.R;

/**
 * Shows the "followed" toast after a region follow succeeds.
 */
public class FollowHelper {

    public static void onFollowed(Activity activity) {
        // Inflated with no parent, so layout params on the layout's root view are not applied.
        View view = activity.getLayoutInflater().inflate(R.layout.followed_toast, null);
        Toast toast = new Toast(activity.getApplicationContext());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
