/*
 * Base of the ride-code tasks. run() logs the start and end under the subclass's simple name
 * around the subclass's execute(), so a task can be handed to any Runnable executor.
 */
package com.huawei.wallet.transportationridecode.task;

import com.huawei.wallet.commonbase.log.LogC;

/**
 * ride code base task
 */
public abstract class RideCodeBaseTask implements Runnable {
    public String getTaskName() {
        return getClass().getSimpleName();
    }

    public abstract void execute();

    @Override
    public void run() {
        LogC.i(getTaskName(), getTaskName() + " is run");
        execute();
        LogC.i(getTaskName(), getTaskName() + " is end");
    }
}
