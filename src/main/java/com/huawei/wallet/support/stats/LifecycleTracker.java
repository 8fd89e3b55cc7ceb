package com.huawei.wallet.support.stats;

import android.app.Activity;

import com.huawei.wallet.logic.bi.AppStartHianalytics;

/**
 * The page-time reports of AppStartHianalytics under the name these callers use.
 */
public final class LifecycleTracker {
    private LifecycleTracker() {
    }

    public static void onResume(Activity activity) {
        AppStartHianalytics.onResume(activity);
    }

    public static void onPause() {
        AppStartHianalytics.onPause();
    }
}
