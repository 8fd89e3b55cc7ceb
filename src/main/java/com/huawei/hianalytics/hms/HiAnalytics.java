/*
 * Static facade that forwards analytics calls to one lazily fetched AnalyticsInstance. Event and
 * clear calls go through only when that instance exists and AnalyticsConfig reports analytics
 * enabled, while initialize needs just the instance.
 */
package com.huawei.hianalytics.hms;

import android.content.Context;

import com.huawei.hianalytics.core.common.config.AnalyticsConfig;
import com.huawei.hianalytics.core.common.log.Logger;
import com.huawei.hianalytics.core.instance.AnalyticsInstance;

import java.util.LinkedHashMap;

public abstract class HiAnalytics {
    private static AnalyticsInstance service = null;

    public static void onEvent(int i, String str, LinkedHashMap<String, String> linkedHashMap) {
        if (getService() != null && AnalyticsConfig.getInstance().isEnabled()) {
            // Only event types 0 and 1 reach the service; any other type is logged and dropped.
            if (i == 1 || i == 0) {
                service.onEvent(i, str, linkedHashMap);
                return;
            }
            Logger.log("hmsSdk", "Data type no longer collects range.type: " + i);
        }
    }

    @Deprecated
    public static void initialize(Context context, String str, String str2) {
        if (getService() != null) {
            service.initialize(context, str, str2);
        }
    }

    public static void clearData() {
        if (getService() != null && AnalyticsConfig.getInstance().isEnabled()) {
            service.clearData(-1);
        }
    }

    /**
     * Asks ServiceProvider, not the AnalyticsConfig flag that the other methods check.
     */
    public static boolean isAnalyticsEnabled() {
        return ServiceProvider.getInstance().isEnabled();
    }

    /**
     * Caches the first non-null instance from ServiceProvider; a null result is fetched again on
     * the next call.
     */
    private static synchronized AnalyticsInstance getService() {
        AnalyticsInstance instance;
        synchronized (HiAnalytics.class) {
            if (service == null) {
                service = ServiceProvider.getInstance().getAnalyticsService();
            }
            instance = service;
        }
        return instance;
    }
}
