/*
 * Base for the ride-code background jobs. run() logs start and end around the subclass's
 * executeAction, which does the work on whatever thread runs the task.
 */
package com.huawei.wallet.transportationcard.function.ridecode.task;

import com.huawei.wallet.commonbase.log.LogC;

public abstract class RideCodeBaseTask implements Runnable {

    public void run(){
        LogC.i(getTaskName(),getTaskName() + " is run");
        executeAction();
        LogC.i(getTaskName(),getTaskName() + " is end");
    }

    protected abstract void executeAction();

    /**
     * Defaults to the runtime class name, so log lines show the concrete task.
     */
    protected String getTaskName(){
        return getClass().getSimpleName();
    }

}
