package com.huawei.hms.framework.netdiag.info;

/**
 * Network signal strength collection interface.
 */
public interface SignalInfoMetrics {
    /**
     * Read-only view of Wi-Fi and mobile signal strength with a timestamp.
     */
    int getWifiSignalStrength();

    int getMobileSignalStrength();

    long getSignalTimeStamp();
}
