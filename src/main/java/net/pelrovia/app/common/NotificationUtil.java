/*
 * Shows and updates a download-progress notification built on a custom RemoteViews layout, keyed
 * by a caller-chosen id. showNotification posts the notification once per id and keeps the built
 * Notification in a map. updateProgress looks that entry up, sets its progress bar and posts it
 * again, and cancel removes it from both the system and the map. totalLen is shared by all ids and
 * is overwritten by every showNotification call, so updateProgress scales against the most recent
 * total. getInstance lazily creates one shared instance from the first context it receives.
 */
package net.pelrovia.app.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import java.util.HashMap;
import java.util.Map;

import net.pelrovia.app.MainActivity;
import net.pelrovia.app.R;

public class NotificationUtil {

    private static NotificationUtil instance;
    private Context mContext;
    private NotificationManager manager;
    private Map<Integer, Notification> map = null;
    private int totalLen;

    public NotificationUtil(Context mContext) {
        this.mContext = mContext;
        manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        map = new HashMap<Integer, Notification>();
    }

    public static NotificationUtil getInstance(Context mContext) {
        if (instance == null) {
            instance = new NotificationUtil(mContext);
        }
        return instance;
    }

    public void showNotification(int notifyId,int totalLen) {
        this.totalLen = totalLen;
        // For an id already in the map nothing is posted again and its view is not reset; only
        // totalLen above changes.
        if (!map.containsKey(notifyId)) {
            Intent intent = new Intent(mContext,MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);

            RemoteViews rv = new RemoteViews(mContext.getPackageName(), R.layout.notification_contentview);
            // From Android 8.0 a channel is required. Its id is the package name, so every
            // notification here shares one channel, and creating a channel whose id already exists
            // does not add a second one.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                String CHANNEL_NAME = mContext.getResources().getString(R.string.app_name)+"通知";
                String CHANNEL_ID = mContext.getPackageName();
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,CHANNEL_NAME,NotificationManager.IMPORTANCE_HIGH);
                if(manager!=null){
                    manager.createNotificationChannel(notificationChannel);
                }
                Notification.Builder builder = new Notification.Builder(mContext,CHANNEL_ID);
                builder.setSmallIcon(R.mipmap.logo)
                        .setWhen(System.currentTimeMillis())
                        .setContentTitle("正在下载最新安装包...")
                        .setAutoCancel(false)
                        .setCustomContentView(rv)
                        .setContentIntent(pendingIntent);
                Notification notification = builder.build();
                manager.notify(notifyId, notification);
                map.put(notifyId,notification);
            }else{
                Notification.Builder builder = new Notification.Builder(mContext);
                builder.setSmallIcon(R.mipmap.logo)
                        .setWhen(System.currentTimeMillis())
                        .setContentTitle("正在下载最新安装包...")
                        .setAutoCancel(false)
                        .setContentIntent(pendingIntent);
                Notification notification = builder.build();
                // This path attaches the layout through the contentView field after build, and
                // updateProgress writes to that same field.
                notification.contentView = rv;
                manager.notify(notifyId, notification);
                map.put(notifyId,notification);
            }

        }
    }

    public void cancel(int notifyId) {
        manager.cancel(notifyId);
        map.remove(notifyId);
    }
    public void updateProgress(int notifyId,int progress){
        Notification notification = map.get(notifyId);
        if(notification!=null){
            // The bar is drawn against the shared totalLen, e.g. totalLen 200 and progress 50 fill
            // a quarter of it; notifying again with the same id replaces the posted notification.
            notification.contentView.setProgressBar(R.id.pBar,totalLen,progress,false);
            manager.notify(notifyId,notification);
        }
    }
}
