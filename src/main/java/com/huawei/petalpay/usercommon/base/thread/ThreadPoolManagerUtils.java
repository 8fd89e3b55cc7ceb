/*
 * Hands PetalPayRunnable tasks to ThreadPoolManager.getInstance(), either with no routing details
 * or under a named pool and task id.
 */
package com.huawei.petalpay.usercommon.base.thread;

import com.huawei.petalpay.userapi.impl.common.thread.ThreadPoolManager;

public class ThreadPoolManagerUtils {
    public static void execute(PetalPayRunnable runnable) {
        ThreadPoolManager.getInstance().execute(runnable);
    }

    public static void execute(String taskPool, String taskId, PetalPayRunnable runnable) {
        ThreadPoolManager.getInstance().execute(taskPool, taskId, runnable);
    }
}
