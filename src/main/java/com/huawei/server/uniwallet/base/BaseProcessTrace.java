/*
 * Holds a process prefix and a sub-process prefix built from it. setProcessPrefix sets both
 * together, and resetProcessPrefix returns both to empty strings.
 */
package com.huawei.server.uniwallet.base;

/**
 * 记录流程前缀与子流程前缀的基类
 */
public abstract class BaseProcessTrace implements WalletProcessTraceBase {
    private String processPrefix = "";

    private String subProcessPrefix = "";

    /**
     * 获取process prefix
     *
     * @return process prefix信息
     */
    public String getProcessPrefix() {
        return processPrefix;
    }

    /**
     * 获取子流程prefix
     *
     * @return 子流程prefix信息
     */
    public String getSubProcessPrefix() {
        return subProcessPrefix;
    }

    @Override
    public void resetProcessPrefix() {
        processPrefix = "";
        subProcessPrefix = "";
    }

    @Override
    public void setProcessPrefix(String pre1, String pre2) {
        processPrefix = pre1;
        // The sub-prefix is the new process prefix followed by pre2, e.g. "A" and "B" give "AB".
        subProcessPrefix = processPrefix + pre2;
    }

}
