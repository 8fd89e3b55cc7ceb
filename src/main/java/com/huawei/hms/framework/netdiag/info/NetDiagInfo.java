/*
 * Abstract access point for one snapshot of the system control, network, signal and TCP/DNS metric
 * groups.
 */
package com.huawei.hms.framework.netdiag.info;

public abstract class NetDiagInfo {
    public abstract SystemControlMetrics getSystemControlMetrics();

    public abstract NetworkInfoMetrics getNetworkInfoMetrics();

    public abstract SignalInfoMetrics getSignalInfoMetrics();

    public abstract AllDetectMetrics getAllDetectMetrics();
}
