/*
 * Callback that delivers a single boolean supported flag to supportInfo.
 */
package com.huawei.protocol.listener;

public interface PetalPaySupportListener {
    void supportInfo(boolean supported);
}
