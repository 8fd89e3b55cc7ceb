/*
 * Common contract for the singleton pool managers: run or submit tasks, expose the underlying
 * ExecutorService, and shut it down through release.
 */
package com.huawei.wallet.commonbase.thread;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public interface ThreadPool {
    void execute(Runnable runnable);

    ExecutorService getThreadPoolExecutor();

    void release();

    Future<?> submit(Runnable runnable);

    Future<?> submit(Callable callable);
}
