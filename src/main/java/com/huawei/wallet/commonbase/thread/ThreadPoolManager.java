package com.huawei.wallet.commonbase.thread;

import java.util.concurrent.Executors;

/**
 * global common thread pool for wallet, backed by a cached thread pool.
 *
 * @deprecated recommend use background thread pool, because the common thread pool creates threads without limit.
 *
 */
@Deprecated
public final class ThreadPoolManager extends ThreadPoolBaseManager {
    /**
     * lock of instance.
     */
    public static final byte[] LOCK = new byte[0];

    public static volatile ThreadPoolManager instance = null;

    public ThreadPoolManager() {
        super("ThreadPoolManager");
        // Threads are created without limit and idle ones are reclaimed. Its maximum is
        // Integer.MAX_VALUE, so the nearly-full ratio stays near zero.
        executor = Executors.newCachedThreadPool();
        poolName = "common_00";
    }

    /**
     * get singleton instance of ThreadPoolManager
     *
     * @return ThreadPoolManager
     */
    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    public static ThreadPoolManager k() {
        return getInstance();
    }
}
