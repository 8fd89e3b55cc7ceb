/*
 * Holds initialization options, at present only a thread pool core size.
 */
package com.huawei.membership.sdk.contracts;

/**
 * 初始化设置项
 */
public final class APIOptions {

    private int coreThread = 0;

    public int getCoreThread() {
        return coreThread;
    }

    /**
     * 设置线程池数量
     * 默认0个
     *
     * @param coreThread
     * coreThread
     */
    public void setCoreThread(int coreThread) {
        // Negative values are ignored and the old count stays, so setCoreThread(-3) on a new
        // object leaves it at 0.
        if (coreThread >= 0) {
            this.coreThread = coreThread;
        }
    }
}
