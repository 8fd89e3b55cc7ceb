/*
 * Read-only view of one probe: status code, elapsed time and start timestamp.
 */
package com.huawei.hms.framework.netdiag.info;

/**
 * detect interface
 */

public interface DetectMetrics {
    int getStatusCode();
    long getTotalTime();
    long getDiagTimeStamp();
}
