package com.huawei.hms.push.utils.ha;

/**
 * The analytics the push module reports through; the app registers one with PushAnalyticsCenter.
 */
public interface PushBaseAnalytics {
}
