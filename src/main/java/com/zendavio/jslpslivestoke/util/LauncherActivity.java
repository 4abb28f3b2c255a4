package com.zendavio.jslpslivestoke.util;

import android.app.Application;

/** The application object; the login screens register their connectivity listener through it. */
public class LauncherActivity extends Application {
    private static LauncherActivity mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized LauncherActivity getInstance() {
        return mInstance;
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }
}
