// Stand-in for the mobile-services SDK's analytics tracker. Analytics are not reported here, so
// there is no analytics instance.
package com.huawei.hms.analytics;

import com.huawei.hianalytics.process.HiAnalyticsInstance;

public final class Tracker {
    private static final Tracker INSTANCE = new Tracker();

    public static Tracker getInstance() {
        return INSTANCE;
    }

    public HiAnalyticsInstance getAnalyticsInstance() {
        return null;
    }
}
