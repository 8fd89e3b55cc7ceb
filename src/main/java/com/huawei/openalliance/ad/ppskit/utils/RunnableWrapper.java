package com.huawei.openalliance.ad.ppskit.utils;

import com.huawei.openalliance.ad.ppskit.AdLogger;

/**
 * Runs a task so that an exception it throws is logged instead of ending the thread.
 */
public class RunnableWrapper implements Runnable {
    private static final String TAG = "RunnableWrapper";

    private final Runnable task;

    public RunnableWrapper(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task == null) {
            return;
        }
        try {
            task.run();
        } catch (Throwable t) {
            AdLogger.warn(TAG, "task failed: %s", t.getClass().getSimpleName());
        }
    }
}
