/*
 * Stores a process prefix and a sub-prefix for subclasses; setting builds the sub-prefix from both
 * parts, and resetting empties both.
 */
package com.huawei.dcep.base.network.base;

public abstract class BaseProcessTrace implements WalletProcessTraceBase {
    private String processPrefix = "";
    private String subProcessPrefix = "";

    @Override
    public void setProcessPrefix(String prefix, String prefixSub) {
        processPrefix = prefix;
        // The sub-prefix is the main prefix followed by prefixSub, e.g. "A" and "b" give "Ab".
        subProcessPrefix = processPrefix + prefixSub;
    }

    @Override
    public void resetProcessPrefix() {
        processPrefix = "";
        subProcessPrefix = "";
    }

    public String getProcessPrefix() {
        return processPrefix;
    }

    public String getSubProcessPrefix() {
        return subProcessPrefix;
    }
}
