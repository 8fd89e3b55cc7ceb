/*
 * Lazily creates one process-wide cached thread pool for HTTP request work and exposes it through
 * the ThreadPool interface. getInstance uses double-checked locking on a private lock with a
 * volatile field, so the pool is built only once. Tasks go straight to the executor, which creates
 * threads on demand and reuses idle ones. release shuts the pool down once; after that the
 * singleton still returns the same stopped executor, which rejects new tasks.
 */
package com.huawei.wallet.commonbase.thread;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class ThreadHttpRequestManager implements ThreadPool {
    private static final byte[] lock = new byte[0];
    private static volatile ThreadHttpRequestManager instance = null;
    private final ExecutorService executor;

    private ThreadHttpRequestManager() {
        String str = "commonbase:ThreadHttpRequestManager";
        LogC.i(str, "ThreadPool init!", false);
        this.executor = Executors.newCachedThreadPool();
    }

    public static ThreadHttpRequestManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ThreadHttpRequestManager();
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

    public void release() {
        String str = "commonbase:ThreadHttpRequestManager";
        LogC.i(str, "ThreadPool release!", false);
        ExecutorService executorService = this.executor;
        if (executorService != null && !executorService.isShutdown()) {
            this.executor.shutdown();
        }
    }
}
