package com.huawei.pay.util;

import android.content.Context;

import com.huawei.pay.utils.DensityUtils;

/**
 * Network state and server error texts for the pay screens.
 */
public final class NetUtil {
    private NetUtil() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return DensityUtils.isNetworkAvailable(context);
    }

    public static String getErrorMessage(Context context, String errorCode) {
        return DensityUtils.getErrorMessage(context, errorCode);
    }
}
