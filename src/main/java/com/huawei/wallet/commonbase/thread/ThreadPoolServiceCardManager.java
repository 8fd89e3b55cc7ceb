/*
 * Lazily creates one shared pool manager whose executor depends on
 * ThreadPoolFactory.SERVICE_CARD_POOL_SIZE; the parent redirects this executor's rejections to the
 * factory under id 10020.
 */
package com.huawei.wallet.commonbase.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class ThreadPoolServiceCardManager extends ThreadPoolRejectedManager {
    public volatile static ThreadPoolServiceCardManager instance = null;

    public static final byte[] lock = new byte[0];

    public static ThreadPoolServiceCardManager getInstance() {
        if (instance == null) {
            // Double-checked locking; the volatile field lets a thread that skips the lock see a
            // fully built instance.
            synchronized (lock) {
                if (instance == null) {
                    instance = new ThreadPoolServiceCardManager();
                }
            }
        }
        return instance;
    }

    public ThreadPoolServiceCardManager() {
        super("ThreadPoolServiceCardManager", 10020, "serviceCard-rejected");
        if (ThreadPoolFactory.SERVICE_CARD_POOL_SIZE == 5) {
            poolName = "serviceCard_5";
            // A fixed pool queues without bound, so it rejects tasks only after shutdown.
            this.executor = Executors.newFixedThreadPool(5);
        } else {
            poolName = "serviceCard_5-10";
            // With 5 core threads, 10 max and a 5-slot queue, tasks 1–5 start core threads and
            // 6–10 wait in the queue. Tasks 11–15 add threads, and a 16th concurrent task is
            // aborted, which triggers the parent's fallback.
            ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 10,
                    3000, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<>(5));
            executor.setRejectedExecutionHandler(new ThreadPoolExecutor.AbortPolicy());
            this.executor = executor;
        }
    }
}
