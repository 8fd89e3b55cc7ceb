/*
 * Callback that delivers a balance as a String, not as a number.
 */
package com.huawei.protocol.listener;

public interface PetalPayBalanceListener {
    void returnBalance(String balance);
}
