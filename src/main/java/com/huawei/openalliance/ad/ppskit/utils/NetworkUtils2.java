package com.huawei.openalliance.ad.ppskit.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Pair;

/**
 * The device's network state: connection, Wi-Fi and the mobile operator.
 */
public final class NetworkUtils2 {
    private NetworkUtils2() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The phone type and the operator's country and network codes (the first three and the
     * remaining digits of the operator number); null where no operator is known.
     */
    public static Pair<Integer, Pair<String, String>> getOperatorInfo(Context context) {
        TelephonyManager manager = context == null ? null
                : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getNetworkOperator();
        if (operator == null || operator.length() < 4) {
            return null;
        }
        return new Pair<>(manager.getPhoneType(), new Pair<>(operator.substring(0, 3), operator.substring(3)));
    }
}
