/*
 * Callback through which QuerySupportedDrivingRunnable reports whether driving licenses are
 * supported.
 */
package com.huawei.wallet.driving.logic;

/**
 * 查询本机是否支持驾驶证的回调
 */
public interface QuerySupportedDrivingCallback {
    void onSupportResult(boolean isSupportDriving);
}
