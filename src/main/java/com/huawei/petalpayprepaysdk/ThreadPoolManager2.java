/*
 * Provides one shared cached thread pool for the SDK's background tasks. Its threads are named
 * "PetalPay-Message-N", numbered from 1 upward.
 */
package com.huawei.petalpayprepaysdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadPoolManager2 {
    public final ExecutorService executor;
    public ThreadPoolManager2() {
        PayUtils.logInfo("ThreadPoolManager", "ThreadPool init!", false);
        // A cached pool has no upper bound on threads: a task with no idle thread available gets a
        // new one, and idle threads are reused and later discarded.
        executor = Executors.newCachedThreadPool(new MessageThreadFactory());
    }

    public static class ThreadPoolHolder {
        public static final ThreadPoolManager2 instance = new ThreadPoolManager2();
    }

    public static class MessageThreadFactory implements ThreadFactory {
        public final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            final String threadNamePrefix = "PetalPay-Message-";
            // getAndIncrement hands out each number once, even when threads are created
            // concurrently.
            int currentNumber = threadNumber.getAndIncrement();
            PayUtils.logInfo("petalpay_sdk", "newThreadPool : " + threadNamePrefix + currentNumber, false);
            return new Thread(runnable, threadNamePrefix + currentNumber);
        }
    }
}
