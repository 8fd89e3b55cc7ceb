/*
 * Abstract getters for the TCP and DNS probe results of one diagnosis.
 */
package com.huawei.hms.framework.netdiag.info;

/**
 * alldetect metrics base class
 */
public abstract class AllDetectMetrics {
    public abstract DetectMetrics getTcpDiagMetrics();
    public abstract DetectMetrics getDnsDiagMetrics();
}
