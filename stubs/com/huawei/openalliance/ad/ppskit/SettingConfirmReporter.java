package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

/**
 * Stand-in for the report that the user confirmed the ad settings: it goes to the ad server,
 * which cannot be reached, so it is logged and dropped.
 */
public class SettingConfirmReporter {
    private static final String TAG = "SettingConfirmReporter";

    private final Context context;

    public SettingConfirmReporter(Context context) {
        this.context = context;
    }

    public void report() {
        AdLogger.info(TAG, "setting confirm of %s not reported: no ad server", context.getPackageName());
    }
}
