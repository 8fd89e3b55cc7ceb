/*
 * Wraps a Runnable so it can be switched off: run() checks a stop flag and either logs and does
 * nothing or runs the wrapped task.
 */
package com.huawei.server.dics;

import com.huawei.wallet.commonbase.log.LogC;

/**
 * @Desc: 批量数据轮询线程
 */
public class BatchDicLoopTask implements Runnable {
    public static final String TAG = "BatchDicLoopTask";

    public Runnable task;

    /**
     * volatile so a setStopped call on one thread is seen by run() on a pool thread; the flag is
     * checked only at the start, so a task already running is not interrupted.
     */
    public volatile boolean stopped = false;

    public BatchDicLoopTask(Runnable task) {
        this.task = task;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
        LogC.infoWithFlag(TAG, "setStop " + stopped, false);
    }

    @Override
    public void run() {
        if (stopped) {
            LogC.infoWithFlag(TAG, "isStop true", false);
        } else {
            if (task != null) {
                task.run();
            }
        }
    }
}
