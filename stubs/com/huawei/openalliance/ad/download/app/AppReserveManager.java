/*
 * Stand-in for the ad SDK's app reservation manager. Reservations go to the app store service,
 * which is not rebuilt, so a reservation is dropped.
 */
package com.huawei.openalliance.ad.download.app;

import android.content.Context;

public final class AppReserveManager {
    private static final AppReserveManager INSTANCE = new AppReserveManager();

    private AppReserveManager() {
    }

    public static AppReserveManager getInstance(Context context) {
        return INSTANCE;
    }

    /** The app store service is not available: nothing is reserved. */
    public void reserve(AppDownloadTask task) {
    }
}
