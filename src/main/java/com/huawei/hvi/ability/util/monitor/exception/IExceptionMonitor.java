package com.huawei.hvi.ability.util.monitor.exception;

/**
 * A watcher of uncaught exceptions: it handles those it says it can.
 */
public interface IExceptionMonitor {
    boolean canHandle(Thread thread, Throwable exception);

    void doHandle(Thread thread, Throwable exception);
}
