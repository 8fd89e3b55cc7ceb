package com.huawei.openalliance.ad.ppskit.utils;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.AdLogger;

import java.util.List;

/**
 * Stand-in for the report of ad types a request got no ad for: reports go to the ad server,
 * which cannot be reached, so they are logged and dropped.
 */
public final class AdRequestTracker {
    private static final String TAG = "AdRequestTracker";

    private AdRequestTracker() {
    }

    public static void report(Context context, int adStyle, List<String> emptyAdTypes, String requestId) {
        if (emptyAdTypes != null && !emptyAdTypes.isEmpty()) {
            AdLogger.info(TAG, "request %s, style %s: no ad for %s (not reported)", requestId, adStyle, emptyAdTypes);
        }
    }

    /** As {@link #report(Context, int, List, String)}, for a request answered at the given time. */
    public static void report(Context context, int adStyle, List<String> emptyAdTypes, String requestId, long time) {
        if (emptyAdTypes != null && !emptyAdTypes.isEmpty()) {
            AdLogger.info(TAG, "request %s, style %s at %s: no ad for %s (not reported)", requestId, adStyle, time,
                    emptyAdTypes);
        }
    }
}
