/*
 * Singleton pool for HTTP tasks. Its constructor chooses between a fixed pool of 10 threads and a
 * bounded pool that grows to 20 threads and rejects work once it is full, depending on
 * ThreadPoolFactory.HTTP_POOL_SIZE.
 */
package com.huawei.wallet.commonbase.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * ThreadPool for http task
 *
 */
class ThreadPoolHttpManager extends ThreadPoolRejectedManager {

    /**
     * lock of instance.
     */
    public static final byte[] LOCK = new byte[0];

    public static volatile ThreadPoolHttpManager instance = null;

    public ThreadPoolHttpManager() {
        super("ThreadPoolHttpManager", 10020 ,"http-rejected");
        // HTTP_POOL_SIZE is 10 in the reduced setting; otherwise it is 20, and the bounded pool
        // below is used.
        if (ThreadPoolFactory.HTTP_POOL_SIZE == 10) {
            executor = Executors.newFixedThreadPool(10);
            poolName = "http_10";
        } else {
            // Threads beyond the core 10 are added only when the 5-slot queue is full: 10 tasks
            // run, the next 5 wait, tasks 16 to 25 add threads up to 20, and a 26th concurrent
            // task is rejected. Extra threads exit after 3000 ms of idleness.
            ThreadPoolExecutor poolExecutor = new ThreadPoolExecutor(10,
                    ThreadPoolFactory.HTTP_MAX_POOL_SIZE, ThreadPoolFactory.DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS,
                    new LinkedBlockingDeque<>(ThreadPoolFactory.HTTP_QUEUE_CAPACITY));
            // AbortPolicy makes execute and submit throw RejectedExecutionException to the caller
            // when the pool and queue are both full.
            poolExecutor.setRejectedExecutionHandler(new ThreadPoolExecutor.AbortPolicy());
            executor = poolExecutor;
            poolName = "http_10-20";
        }
    }

    /**
     * get singleton instance of ThreadPoolHttpManager
     *
     * @return ThreadPoolHttpManager
     */
    public static ThreadPoolHttpManager getInstance() {
        // Same double-checked locking as the other pool singletons, so only one pool is ever
        // created.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ThreadPoolHttpManager();
                }
            }
        }
        return instance;
    }
}
