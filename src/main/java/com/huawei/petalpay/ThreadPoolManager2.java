/*
 * Provides one shared cached thread pool, created when SingletonHolder.instance is first read,
 * which starts threads on demand and reuses idle ones.
 */
package com.huawei.petalpay;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadPoolManager2 {
    public final ExecutorService executor;

    public ThreadPoolManager2() {
        PetalPayLogger.logWithTag("ThreadPoolManager", "ThreadPool init!", false);
        this.executor = Executors.newCachedThreadPool(new TimelineCallback2());
    }

    public static final class SingletonHolder {
        public static final ThreadPoolManager2 instance = new ThreadPoolManager2();
    }

    public static final class TimelineCallback2 implements ThreadFactory {
        public final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public final Thread newThread(Runnable runnable) {
            // getAndIncrement starts at 1, so threads are named PetalPay-Message-1, then -2, and
            // so on; the atomic counter keeps names unique when several threads are created at
            // once.
            int andIncrement = threadCount.getAndIncrement();
            PetalPayLogger.logDebug("newThreadPool : PetalPay-Message-" + andIncrement);
            return new Thread(runnable, "PetalPay-Message-" + andIncrement);
        }
    }
}
