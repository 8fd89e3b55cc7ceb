package com.huawei.hms.hatool;

/**
 * 持有注册的上报实现；未注册时为null，上报不启用
 */
public final class AnalyticsManager {
    private static final AnalyticsManager INSTANCE = new AnalyticsManager();

    private volatile AnalyticsCore analyticsCore;

    private AnalyticsManager() {
    }

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    public AnalyticsCore getAnalyticsCore() {
        return analyticsCore;
    }

    public void setAnalyticsCore(AnalyticsCore core) {
        this.analyticsCore = core;
    }

    public boolean isEnabled() {
        return analyticsCore != null;
    }
}
