/*
 * Stand-in for the ML kit's analytics reporter. Analytics are a service that is not rebuilt:
 * logging counts as forbidden and nothing is reported.
 */
package com.huawei.hms.mlkit.common.ha;

import android.content.Context;
import android.os.Bundle;

public final class HianalyticsLogProvider {
    private static final HianalyticsLogProvider INSTANCE = new HianalyticsLogProvider();

    private HianalyticsLogProvider() {
    }

    public static HianalyticsLogProvider getInstance() {
        return INSTANCE;
    }

    public boolean sdkForbiddenHiLog(Context context) {
        return true;
    }

    public HianalyticsLog logBegin(Context context, Bundle bundle) {
        return new HianalyticsLog();
    }

    public void logEnd(HianalyticsLog log) {
    }

    public void initTimer(String key) {
    }

    public void reportAndCancelTimer(String key) {
    }
}
