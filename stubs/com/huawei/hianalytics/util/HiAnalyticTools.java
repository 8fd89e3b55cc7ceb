// Stand-in for the event reporting SDK (com.huawei.hianalytics): turns on the SDK's debug log.
package com.huawei.hianalytics.util;

import android.content.Context;

import com.huawei.hianalytics.core.log.HiLog;

public final class HiAnalyticTools {
    private HiAnalyticTools() {
    }

    public static void enableLog(Context context) {
        HiLog.setDebug(true);
    }
}
