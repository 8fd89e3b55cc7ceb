package com.huawei.hms.framework.netdiag.info;

/**
 * System control interface by module
 */
public interface SystemControlMetrics {
    long getSysControlTimeStamp();

    /**
     * These return derived codes, not raw flags; SystemControlImpl holds the mappings.
     */
    int getSysControlMode();

    int getControlPolicyMode();

    int getHwControlMode();
}
