package com.selveno.baiduvoice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import speech.asr.NetworkStateListener;

/**
 * Tells the voice recognizer the network type whenever connectivity changes: -1 when there is no
 * connection, else the ConnectivityManager type (wifi, mobile, ...).
 */
public class NetworkReceiver extends BroadcastReceiver {

    private NetworkStateListener networkStateListener;

    public void setNetworkStateListener(NetworkStateListener networkStateListener) {
        this.networkStateListener = networkStateListener;
    }

    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (networkStateListener != null) {
            networkStateListener.onNetworkStateChanged(getNetworkType(context));
        }
    }
}
