package com.huawei.hms.ads;

import android.content.Context;

import com.huawei.openalliance.ad.processor.EventProcessor;

/**
 * Sends an ad's praise and play-progress events to the ad event processor.
 */
public final class ProgressReporter {
    private ProgressReporter() {
    }

    /** Reports that the user praised the ad. */
    public static void report(Context context, Object adContent) {
        EventProcessor.reportEvent(context, adContent, "praise", null, null, null, null);
    }

    /** Reports how far the video played (ms) and how much of it was skipped (ms). */
    public static void reportProgress(Context context, Object contentRecord, long playedTime, long skipTime) {
        EventProcessor.reportEvent(context, contentRecord, "playProgress", playedTime, skipTime, null, null);
    }
}
