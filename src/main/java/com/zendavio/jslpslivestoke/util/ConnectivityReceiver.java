/*
 * Reports network state from the active NetworkInfo of the application's ConnectivityManager.
 * onReceive passes each broadcast's result to the one static listener, which
 * LauncherActivity.setConnectivityListener replaces.
 */
package com.zendavio.jslpslivestoke.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Tells whether the device is online, and tells the registered listener when that changes. */
public class ConnectivityReceiver extends BroadcastReceiver {
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(isConnected());
        }
    }

    public static boolean isConnected() {
        // LauncherActivity.onCreate must have run first, because getInstance returns the instance
        // stored there.
        ConnectivityManager cm = (ConnectivityManager) LauncherActivity.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as online.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
