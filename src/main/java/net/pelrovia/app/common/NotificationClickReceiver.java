/*
 * Turns a tapped-notification broadcast with the action "notification_clicked" into an activity
 * launch. It forwards the broadcast's "url" string and "remoteid" int (-1 when absent).
 * LinkActivity is chosen while ActivityStack reports the app is exiting; otherwise MainActivity is
 * chosen.
 */
package net.pelrovia.app.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.session.ActivityStack;
import com.selveno.bdelements.activity.LinkActivity;

import net.pelrovia.app.MainActivity;

public class NotificationClickReceiver extends BroadcastReceiver {
    private Intent openIntent;

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("notification_clicked")){
            // 自定义打开的Activity
            String url = intent.getStringExtra("url");
            int remoteId = intent.getIntExtra("remoteid",-1);
            if (ActivityStack.getInstance().isExiting()){
                openIntent = new Intent(context,LinkActivity.class);
            }else{
                openIntent = new Intent(context,MainActivity.class);
            }
            openIntent.putExtra("url",url);
            openIntent.putExtra("remoteid",remoteId);
            // A receiver's context is not an activity, so NEW_TASK is needed to start one from
            // here; RESET_TASK_IF_NEEDED lets an existing task be brought to the front in its
            // reset state.
            openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(openIntent);
        }
    }
}
