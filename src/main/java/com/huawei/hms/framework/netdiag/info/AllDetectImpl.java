/*
 * Holds one TCP and one DNS probe result and exposes them through AllDetectMetrics; each metrics
 * getter returns the very object its DetectImpl getter returns.
 */
package com.huawei.hms.framework.netdiag.info;

public class AllDetectImpl extends AllDetectMetrics {
    /**
     * Both fields start as empty results with zero status, time and timestamp, so the getters
     * return null only after a setter stores null.
     */
    private DetectImpl tcpDiagInfo = new DetectImpl();
    private DetectImpl dnsDiagInfo = new DetectImpl();

    @Override
    public DetectMetrics getTcpDiagMetrics() {
        return getTcpDiagInfo();
    }

    @Override
    public DetectMetrics getDnsDiagMetrics() {
        return getDnsDiagInfo();
    }

    public void setTcpDiagInfo(DetectImpl tcpDiagInfo) {
        this.tcpDiagInfo = tcpDiagInfo;
    }

    public void setDnsDiagInfo(DetectImpl dnsDiagInfo) {
        this.dnsDiagInfo = dnsDiagInfo;
    }

    public DetectImpl getTcpDiagInfo() {
        return tcpDiagInfo;
    }

    public DetectImpl getDnsDiagInfo() {
        return dnsDiagInfo;
    }

    @Override
    public String toString() {
        return "AllDetectImpl{tcpDiagInfo=" + tcpDiagInfo + ", dnsDiagInfo=" + dnsDiagInfo + "}";
    }
}
