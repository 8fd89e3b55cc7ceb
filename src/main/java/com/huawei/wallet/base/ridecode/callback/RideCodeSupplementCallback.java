/*
 * Receives a single integer result when a ride code supplement finishes.
 */
package com.huawei.wallet.base.ridecode.callback;

public interface RideCodeSupplementCallback {
    void onSupplementResult(int i);
}
