package com.huawei.oto.util.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device has a usable network.
 */
public final class NetWorkUtil {
    private NetWorkUtil() {
    }

    /** True while the active network is connected. */
    public static boolean isActiveNetworkConnected(Context context) {
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True while the active network is connected or connecting. */
    public static boolean isActiveNetworkAvaliable(Context context) {
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isActiveNetworkAvaliable(context);
    }
}
