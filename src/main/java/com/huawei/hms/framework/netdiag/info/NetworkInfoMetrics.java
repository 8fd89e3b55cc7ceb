/*
 * Read-only view of one network sample: type, detailed state and timestamp.
 */
package com.huawei.hms.framework.netdiag.info;

import android.net.NetworkInfo;

public interface NetworkInfoMetrics
{
    int getNetworkType();
    NetworkInfo.DetailedState getDetailedState();
    long getTimeStamp();
}
