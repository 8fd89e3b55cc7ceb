package com.huawei.openalliance.ad.ppskit.utils;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.handlers.InsAppInfoProvider;

/**
 * Keeps the installed-apps answer of the ad service.
 */
public final class InsAppUtils {
    private InsAppUtils() {
    }

    /** Stores the encoded list answered and when it was made. */
    public static void saveInsApps(Context context, String insApps) {
        InsAppInfoProvider store = InsAppInfoProvider.getInstance(context);
        store.putService("INS_APPS_ENCODED", insApps);
        store.putService("LABEL_GEN_TIME", String.valueOf(System.currentTimeMillis()));
    }
}
