package com.huawei.openalliance.ad.ppskit.utils;

import android.content.Context;

/**
 * Facts about the environment the kit runs in.
 */
public final class AppEnvUtils {
    private AppEnvUtils() {
    }

    /** The kit runs inside the app here, so it may broadcast whenever it has a context. */
    public static boolean canSendBroadcast(Context context) {
        return context != null;
    }
}
