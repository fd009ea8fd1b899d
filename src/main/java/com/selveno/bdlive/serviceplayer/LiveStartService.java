package com.selveno.bdlive.serviceplayer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the play/pause button of the live audio notification: resumes the live audio player
 * and ends.
 */
public class LiveStartService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AudioLiveMediaHelper.getInstance(this).start();
        // This stops only for this startId, so a start that arrived later keeps the service alive.
        stopSelf(startId);
        // The service is not restarted if killed, so a lost tap is not replayed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
