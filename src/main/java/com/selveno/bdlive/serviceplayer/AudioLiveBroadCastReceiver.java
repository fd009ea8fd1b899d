/*
 * Routes two notification broadcasts to one listener. onReceive compares the Intent action with
 * PLAY_LAST and PLAY_NEXT and calls the matching method; any other action is ignored. getInstance
 * hands out one shared object, so a listener set on it is seen wherever that same object receives
 * broadcasts.
 */
package com.selveno.bdlive.serviceplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the previous/next buttons of the live audio notification and hands them to the
 * player service.
 */
public class AudioLiveBroadCastReceiver extends BroadcastReceiver {

    public static final String PLAY_LAST = "com.selveno.bdlive.broadcasts.PLAY_LAST";
    public static final String PLAY_NEXT = "com.selveno.bdlive.broadcasts.PLAY_NEXT";

    public interface ControlListener {
        void onPlayLast();

        void onPlayNext();
    }

    /**
     * Created lazily in getInstance, under the class lock because the method is static
     * synchronized.
     */
    private static AudioLiveBroadCastReceiver instance;

    private ControlListener controlListener;

    public static synchronized AudioLiveBroadCastReceiver getInstance() {
        if (instance == null) {
            instance = new AudioLiveBroadCastReceiver();
        }
        return instance;
    }

    public void setOnControlListener(ControlListener controlListener) {
        this.controlListener = controlListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no listener set, a button press is dropped quietly instead of failing.
        if (controlListener == null || intent == null) {
            return;
        }
        if (PLAY_LAST.equals(intent.getAction())) {
            controlListener.onPlayLast();
        } else if (PLAY_NEXT.equals(intent.getAction())) {
            controlListener.onPlayNext();
        }
    }
}
