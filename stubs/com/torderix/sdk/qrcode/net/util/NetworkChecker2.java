// Stand-in for com.torderix.sdk.qrcode.net.util.NetworkChecker2 (the partner's ride-code SDK):
// whether the phone is online.
package com.torderix.sdk.qrcode.net.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkChecker2 {
    private NetworkChecker2() {
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
