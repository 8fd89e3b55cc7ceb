package com.huawei.hianalytics.hms;

import com.huawei.hianalytics.core.instance.AnalyticsInstance;

/**
 * Holds the registered analytics service; while none is registered it is null and analytics is
 * not enabled.
 */
public final class ServiceProvider {
    private static final ServiceProvider INSTANCE = new ServiceProvider();

    private volatile AnalyticsInstance analyticsService;

    private ServiceProvider() {
    }

    public static ServiceProvider getInstance() {
        return INSTANCE;
    }

    public AnalyticsInstance getAnalyticsService() {
        return analyticsService;
    }

    public void setAnalyticsService(AnalyticsInstance service) {
        this.analyticsService = service;
    }

    public boolean isEnabled() {
        return analyticsService != null;
    }
}
