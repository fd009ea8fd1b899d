/*
 * Receives Umeng push messages and turns each one into a system notification whose tap and
 * dismissal are broadcast to NotificationClickReceiver. onMessage reads the message fields from
 * the "body" object nested inside the intent's "body" JSON string, then hands the result to
 * showNotification. showNotification fetches the photo URL as the large icon, falling back to the
 * app logo. It uses the current epoch second as both the notification id and the PendingIntent
 * request code.
 */
package net.pelrovia.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import cn.com.mivetia.bdy.basic.entity.item.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.message.UmengMessageService;

import java.io.IOException;
import java.net.URL;

import net.pelrovia.app.R;
import net.pelrovia.app.common.NotificationClickReceiver;

public class UmengNotificationService extends UmengMessageService {

    @Override
    public void onMessage(Context context, Intent intent) {
        // The nested "body" object is read twice: once mapped onto Message, and once as a
        // JSONObject so photo and url can be set from specific keys.
        JSONObject result=JSON.parseObject(intent.getStringExtra("body"));
        Message message= JSON.parseObject(result.getJSONObject("body").toJSONString(),Message.class);
        JSONObject msg=result.getJSONObject("body");
        // The value stored under "phone" becomes the photo URL that showNotification downloads.
        message.setPhoto(msg.getString("phone"));
        message.setUrl(msg.getString("url"));
        showNotification(context,message,intent);
    }

    public void showNotification(Context context, Message message, Intent intent) {
        String channelId;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Whole seconds cast to int; two messages in the same second share an id, so the later
        // notification replaces the earlier one and, through FLAG_UPDATE_CURRENT, its pending
        // intents.
        int id = (int) ((System.currentTimeMillis() / 1000));
        Bitmap bitmap;
        try {
            // This is a blocking read on the calling thread. A null decode is turned into an
            // IOException, and a malformed URL also throws an IOException, so both fall back to
            // the logo; a good image is scaled to 120x150 and the source bitmap is recycled.
            Bitmap source = BitmapFactory.decodeStream(new URL(message.getPhoto()).openStream());
            if (source == null) throw new IOException("Photo could not be decoded");
            bitmap = Bitmap.createScaledBitmap(source, 120, 150, true);
            source.recycle();
        } catch (IOException e) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo);
        }
        Intent clickIntent = new Intent(this, NotificationClickReceiver.class);
        clickIntent.putExtra("url", message.getUrl());
        clickIntent.setAction("notification_clicked");
        // The tap and delete intents share request code id but differ by action, so they are
        // distinct PendingIntents; the receiver tells them apart by action.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, id, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Intent cancelIntent = new Intent(this, NotificationClickReceiver.class);
        cancelIntent.setAction("notification_cancelled");
        PendingIntent deleteIntent = PendingIntent.getBroadcast(context, id, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Notification channels exist from Android 8.0 on; the channel id is the package name, and
        // creating an existing channel again is allowed, so this runs for every message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = context.getResources().getString(R.string.app_name) + "通知";
            channelId = getPackageName();
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
            Notification.Builder builder = new Notification.Builder(context, channelId);
            builder.setSmallIcon(R.mipmap.logo)
                    .setWhen(System.currentTimeMillis())
                    .setLargeIcon(bitmap).setContentTitle(message.getTitle())
                    .setContentText(message.getText())
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent)
                    .setDeleteIntent(deleteIntent);
            manager.notify(id, builder.build());
        } else {
            // Before Android 8.0 the builder takes no channel; the notification content is the
            // same as in the branch above.
            Notification.Builder builder = new Notification.Builder(context);
            builder.setSmallIcon(R.mipmap.logo)
                    .setWhen(System.currentTimeMillis())
                    .setLargeIcon(bitmap).setContentTitle(message.getTitle())
                    .setContentText(message.getText()).setAutoCancel(true)
                    .setContentIntent(contentIntent)
                    .setDeleteIntent(deleteIntent);
            manager.notify(id, builder.build());
        }
    }
}
