/*
 * A registered instance rewrites one static flag on each connectivity broadcast, and any code
 * reads that flag through isConnected without a reference to the receiver.
 */
package com.brivito.magicvideo.videomaster.reversevideoapp.Ads.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Keeps, from each connectivity change broadcast, whether the device is online.
 */
public class ConnectivityChangeReceiver extends BroadcastReceiver {

    /**
     * Starts false, so the app counts as offline until the first broadcast arrives.
     */
    private static boolean connected = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        connected = networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isConnected() {
        return connected;
    }
}
