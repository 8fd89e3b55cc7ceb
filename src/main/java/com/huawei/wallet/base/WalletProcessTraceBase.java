/*
 * Contract for storing a prefix under a process key and resetting prefixes.
 */
package com.huawei.wallet.base;

public interface WalletProcessTraceBase {
    void resetProcessPrefix();

    void setProcessPrefix(String processKey, String prefix);
}
