package com.huawei.pay.utils;

import android.content.Context;

import com.huawei.pay.util.NetUtil;

/**
 * The network check (NetUtil) under the name the settings screens import.
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetUtil.isNetworkAvailable(context);
    }
}
