/*
 * Mutable record of one probe, filled through setters by TcpConnectQuery and UdpDnsQuery and read
 * back through DetectMetrics.
 */
package com.huawei.hms.framework.netdiag.info;

/**
 * detect interface implement class.
 */
public class DetectImpl implements DetectMetrics {
    /**
     * The query classes set 0 for success, 1 for I/O failure, 2 for timeout, and UdpDnsQuery 3 for
     * an unusable answer; 0 is also the unset default.
     */
    private int statusCode;
    private long totalTime;
    private long diagTimeStamp;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setDiagTimeStamp(long diagTimeStamp) {
        this.diagTimeStamp = diagTimeStamp;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public long getTotalTime() {
        return totalTime;
    }

    @Override
    public long getDiagTimeStamp() {
        return diagTimeStamp;
    }

    @Override
    public String toString() {
        return "DetectImpl{" +
                "statusCode=" + statusCode +
                ", totalTime=" + totalTime +
                ", diagTimeStamp=" + diagTimeStamp + 
                '}';
    }
}
