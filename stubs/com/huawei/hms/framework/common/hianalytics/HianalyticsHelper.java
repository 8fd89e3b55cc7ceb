// Stand-in for the mobile-services SDK's analytics reporter: reporting is off and nothing is sent.
package com.huawei.hms.framework.common.hianalytics;

import android.content.Context;

import com.huawei.hms.framework.common.ExecutorsUtils;
import com.huawei.hms.framework.common.Logger;

import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class HianalyticsHelper {
    private static final HianalyticsHelper INSTANCE = new HianalyticsHelper();
    private final ExecutorService executor = ExecutorsUtils.newCachedThreadPool("Hianalytics");

    public static HianalyticsHelper getInstance() {
        return INSTANCE;
    }

    public boolean isEnableReport(Context context) {
        return false;
    }

    public ExecutorService getReportExecutor() {
        return executor;
    }

    public void onEvent(Map<String, String> data, String type) {
        Logger.v("HianalyticsHelper", "event not reported: " + type);
    }

    public void reportException(Throwable t, String type) {
        Logger.v("HianalyticsHelper", "exception not reported: " + type);
    }
}
