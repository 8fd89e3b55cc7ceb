/*
 * Keeps one process-wide PushBaseAnalytics reference in a lazily created singleton: register
 * replaces the stored object and getPushAnalytics returns it, or null if register was never
 * called.
 */
package com.huawei.hms.push.utils.ha;

public class PushAnalyticsCenter {
    private PushBaseAnalytics pushAnalytics;

    public static PushAnalyticsCenter getInstance() {
        return InstanceHolder.instance;
    }

    public PushBaseAnalytics getPushAnalytics() {
        return pushAnalytics;
    }

    public void register(PushBaseAnalytics pushAnalytics) {
        this.pushAnalytics = pushAnalytics;
    }

    static class InstanceHolder {
        private static PushAnalyticsCenter instance = new PushAnalyticsCenter();
    }
}
