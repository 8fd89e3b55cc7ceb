package com.huawei.server.uniwallet.base;

/**
 * Keeps a process prefix and a sub-process prefix that is built from it.
 */
public interface WalletProcessTraceBase {
    /**
     * 重置process前缀以及子流程前缀
     */
    void resetProcessPrefix();

    /**
     * 设置process前缀以及子流程前缀
     *
     * @param processPrefix 流程前缀
     * @param subProcessPrefix 追加在流程前缀之后组成子流程前缀的部分
     */
    void setProcessPrefix(String processPrefix, String subProcessPrefix);
}
