// Stand-in for com.caldenex.foundation.android.utils.network.NetworkMonitor (the partner's banking
// module): whether the phone is online.
package com.caldenex.foundation.android.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkMonitor {
    private static final NetworkMonitor INSTANCE = new NetworkMonitor();
    private static Context context;

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public boolean isConnected() {
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
