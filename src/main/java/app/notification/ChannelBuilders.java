/*
 * Wraps the channel-aware Notification.Builder constructor, which exists only from API 26, for
 * callers on that path.
 */
package app.notification;

import android.app.Notification;
import android.content.Context;

public abstract class ChannelBuilders {

    public static Notification.Builder createBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

}
