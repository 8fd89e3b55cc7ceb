/*
 * Singleton pool for background tasks that runs on a fixed-size executor sized by
 * ThreadPoolFactory.BACKGROUND_POOL_SIZE (4 or 6); task naming, logging and usage reporting come
 * from ThreadPoolBaseManager.
 */
package com.huawei.wallet.commonbase.thread;

import java.util.concurrent.Executors;

/**
 * ThreadPool for background task
 *
 */
class ThreadPoolBackgroundManager extends ThreadPoolBaseManager {
    /**
     * lock of instance.
     */
    public static final byte[] LOCK = new byte[0];

    public static volatile ThreadPoolBackgroundManager instance = null;

    public ThreadPoolBackgroundManager() {
        super("ThreadPoolBackgroundManager");
        int poolSize = ThreadPoolFactory.BACKGROUND_POOL_SIZE;
        executor = Executors.newFixedThreadPool(poolSize);
        // Gives "background_4" or "background_6", which is embedded in every task thread name.
        poolName = "background_" + poolSize;
    }

    /**
     * get singleton instance of TheadPoolBackgroundManager
     *
     * @return TheadPoolBackgroundManager
     */
    public static ThreadPoolBackgroundManager getInstance() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second check inside the lock stops two racing callers from each building a pool.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ThreadPoolBackgroundManager();
                }
            }
        }
        return instance;
    }
}
