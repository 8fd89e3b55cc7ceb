/*
 * Contract for setting and clearing a two-part trace prefix.
 */
package com.huawei.dcep.base.network.base;

public interface WalletProcessTraceBase {
    void setProcessPrefix(String prefix, String prefixSub);
    void resetProcessPrefix();
}
