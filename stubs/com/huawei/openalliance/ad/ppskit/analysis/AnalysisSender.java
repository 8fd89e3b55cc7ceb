/*
 * Stand-in for the ad SDK's analysis record sender; analytics are not rebuilt, so reports are dropped (the content record is taken as any object because it is not read).
 */
package com.huawei.openalliance.ad.ppskit.analysis;

import android.content.Context;

public class AnalysisSender {
    private AnalysisSender() {
    }

    public static void send(Context context, Object contentRecord, AnalysisRecord analysis, boolean checkDiscard, boolean reportNow) {
    }
}
