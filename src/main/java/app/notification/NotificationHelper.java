/*
 * Registers a high-importance notification channel, builds ongoing notifications around a
 * caller-supplied RemoteViews, and reads a layout's text color so it can be compared with other
 * colors. getInstance hands out one shared helper holding the Context from its first call.
 * createChannel stores the id that getChannelId returns, while buildNotification takes its id as a
 * parameter.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.LinkedList;

import window.LiveModule;

public class NotificationHelper {

    public Context context;

    public String channelId;

    public static NotificationHelper instance;

    /**
     * Later calls ignore their Context argument; the first one stays in the shared instance.
     */
    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * The id is stored on every API level, but a channel is registered only from Android O, where
     * channels exist.
     */
    public void createChannel(String channelId, CharSequence name, String description) {
        this.channelId = channelId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(description);
            NotificationManager
                    notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Picks a builder path by API level: O and later bind the builder to channelId, N to N_MR1 use
     * setCustomContentView without a channel, and older levels use setContent. Each path sets the
     * LiveModule icon, current time, auto-cancel and ongoing.
     */
    public Notification buildNotification(String channelId, RemoteViews remoteViews) {
        Notification.Builder builder = null;
        int sysApiInt = Build.VERSION.SDK_INT;
        if (sysApiInt >= Build.VERSION_CODES.O) {
            BuildCompat.ensureNotificationSupport();

            // 构建 Notification.Builder
            builder = ChannelBuilders.createBuilder(context, channelId);
            builder
                    .setSmallIcon(LiveModule.getInstance().getIcon())
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setChannelId(channelId)
                    .setCustomContentView(remoteViews)
                    .setOngoing(true); // 设置为持续通知
        } else if (sysApiInt >= Build.VERSION_CODES.N) {
            builder = new Notification.Builder(context);
            builder
                    .setSmallIcon(LiveModule.getInstance().getIcon())
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setCustomContentView(remoteViews)
                    .setOngoing(true);
        } else {
            builder = new Notification.Builder(context);
            builder
                    .setSmallIcon(LiveModule.getInstance().getIcon())
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setContent(remoteViews)
                    .setOngoing(true);
        }
        Notification notif = builder.build();

        // FLAG_NO_CLEAR is added after build so clear-all actions do not remove the notification.
        notif.flags |= Notification.FLAG_NO_CLEAR;

        return notif;
    }

    /**
     * Breadth-first walk over nested ViewGroups: child groups are queued, and every TextView whose
     * color is not -1 overwrites the result, so the last one reached wins. Returns 0 when no
     * TextView qualifies.
     */
    public final int findTextColor(ViewGroup viewGroup) {
        LinkedList<ViewGroup> linkedList = new LinkedList<>();
        linkedList.add(viewGroup);
        int textColor = 0;
        while (linkedList.size() > 0) {
            ViewGroup teamGroup = linkedList.getFirst();
            for (int i = 0; i < teamGroup.getChildCount(); i++) {
                if (teamGroup.getChildAt(i) instanceof ViewGroup)
                    linkedList.add((ViewGroup) teamGroup.getChildAt(i));
                else if (teamGroup.getChildAt(i) instanceof TextView) {
                    TextView appName = (TextView) teamGroup.getChildAt(i);
                    int color = appName.getCurrentTextColor();
                    if (color != -1)
                        textColor = appName.getCurrentTextColor();
                }

            }
            // remove(Object) drops the first equal element, which is the group just processed at
            // the head.
            linkedList.remove(teamGroup);
        }
        return textColor;
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * Inflates the layout without a parent and prefers the view with id android.R.id.title;
     * without it, findTextColor's tree walk decides. The Context argument c is used, not the
     * stored one.
     */
    public int getTitleColor(Context c, int layout) {
        ViewGroup teamView = (ViewGroup) LayoutInflater.from(c).inflate(layout, null, false);
        int textColor;
        if (teamView.findViewById(android.R.id.title) != null) {
            TextView appName = (TextView) teamView.findViewById(android.R.id.title);
            textColor = appName.getCurrentTextColor();
        } else
            textColor = findTextColor(teamView);
        return textColor;
    }

    public boolean isSimilarColor(int baseColor, int color) {
        // OR-ing in 0xff000000 forces full alpha so only RGB counts. Example: 0x000000 against
        // 0x646464 differs by 100 per channel, distance sqrt(30000) ≈ 173.2, below 180, so
        // similar; black against white gives ≈ 441.7, not similar.
        int simpleBaseColor = baseColor | 0xff000000;
        int simpleColor = color | 0xff000000;
        int baseRed = Color.red(simpleBaseColor) - Color.red(simpleColor);
        int baseGreen = Color.green(simpleBaseColor) - Color.green(simpleColor);
        int baseBlue = Color.blue(simpleBaseColor) - Color.blue(simpleColor);
        double value = Math.sqrt(baseRed * baseRed + baseGreen * baseGreen + baseBlue * baseBlue);
        return value < 180.0;
    }

}
