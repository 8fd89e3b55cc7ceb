/*
 * Callback delivering a supported flag and a balance string in one call.
 */
package com.huawei.protocol.listener;

public interface PetalPaySupportAndBalanceListener {
    void onSupportPetalPayInfo(boolean supported, String balance);
}
