/*
 * Project task type that ThreadPoolManagerUtils accepts for execution.
 */
package com.huawei.petalpay.usercommon.base.thread;

public interface PetalPayRunnable extends Runnable {
    @Override
    void run();
}
