// Stand-in for the event reporting SDK (com.huawei.hianalytics.core.common.config): whether event
// collection is on. Nothing here turns it off, so it is on.
package com.huawei.hianalytics.core.common.config;

public final class AnalyticsConfig {
    private static final AnalyticsConfig INSTANCE = new AnalyticsConfig();

    private AnalyticsConfig() {
    }

    public static AnalyticsConfig getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return true;
    }
}
