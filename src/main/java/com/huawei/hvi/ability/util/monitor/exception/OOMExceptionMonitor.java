package com.huawei.hvi.ability.util.monitor.exception;

import com.huawei.hvi.ability.component.log.Logger;

/**
 * On an uncaught OutOfMemoryError, logs the live threads (thread leaks are a common cause).
 */
public class OOMExceptionMonitor implements IExceptionMonitor {
    private static final String TAG = "OOMExceptionMonitor";

    @Override
    public boolean canHandle(Thread thread, Throwable exception) {
        return exception instanceof OutOfMemoryError;
    }

    @Override
    public void doHandle(Thread thread, Throwable exception) {
        Logger.e(TAG, "OutOfMemoryError in thread " + (thread == null ? null : thread.getName()));
        ThreadsPrinter.printThreads(false);
    }
}
