/*
 * Lazily builds one process-wide cached thread pool for service-card work and exposes it through
 * the ThreadPool interface. The volatile instance field and the double-checked lock on a private
 * byte array ensure that only one pool is ever created. execute and both submit variants pass
 * tasks straight to that executor, which starts threads on demand and reuses idle ones.
 */
package com.huawei.wallet.commonbase.thread;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class ThreadServiceCardPoolManager implements ThreadPool {
    private static final byte[] lock = new byte[0];
    private static volatile ThreadServiceCardPoolManager instance = null;
    private final ExecutorService executor;

    private ThreadServiceCardPoolManager() {
        String str = "commonbase:ThreadServiceCardPoolManager";
        LogC.i(str, "ThreadPool init!", false);
        this.executor = Executors.newCachedThreadPool();
    }

    public static ThreadServiceCardPoolManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ThreadServiceCardPoolManager();
                }
            }
        }
        return instance;
    }

    public ExecutorService getThreadPoolExecutor() {
        return this.executor;
    }

    public void execute(Runnable command) {
        this.executor.execute(command);
    }

    public Future<?> submit(Callable task) {
        return this.executor.submit(task);
    }

    public Future<?> submit(Runnable task) {
        return this.executor.submit(task);
    }

    /**
     * Shutdown lets queued and running tasks finish, but the executor accepts no new ones; because
     * getInstance keeps returning this same object, later submissions are rejected.
     */
    public void release() {
        String str = "commonbase:ThreadServiceCardPoolManager";
        LogC.i(str, "ThreadPool release!", false);
        ExecutorService executorService = this.executor;
        if (executorService != null && !executorService.isShutdown()) {
            this.executor.shutdown();
        }
    }
}
