package com.huawei.openalliance.ad.ppskit;

/**
 * Stand-in for the report of the ad UI engine's version: it goes to the ad server, which cannot be
 * reached, so it is logged and dropped.
 */
public final class UiEngineInfoReporter {
    private static final String TAG = "UiEngineInfoReporter";

    private UiEngineInfoReporter() {
    }

    public static void reportEngineVersion(String engineVersion) {
        AdLogger.info(TAG, "ui engine %s not reported: no ad server", engineVersion);
    }
}
