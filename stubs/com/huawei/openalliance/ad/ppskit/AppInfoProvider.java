package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.util.Pair;

/**
 * Stand-in for the ad service's record of the apps that call it: the service is not rebuilt, so
 * no app's info is known and every caller keeps its own values.
 */
public final class AppInfoProvider {
    private AppInfoProvider() {
    }

    /** The ad service's info on the package, or null when it has none (always, here). */
    public static Pair<String, Boolean> getAppInfo(Context context, String packageName) {
        return null;
    }
}
