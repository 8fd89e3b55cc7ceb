/*
 * Lazily creates one shared holder of a cached thread pool and hands each submitted Runnable to
 * it. getInstance holds the class monitor twice, once as a static synchronized method and once in
 * the block, which Java treats as one reentrant lock, so only one instance is ever built.
 */
package com.huawei.wallet.applog.bean;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ReportApiThreadPoolManager {
    private static ReportApiThreadPoolManager instance = null;
    private ExecutorService executor = null;

    private ReportApiThreadPoolManager() {
        // A cached pool reuses idle threads and adds new ones as needed, so tasks passed to
        // execute do not wait behind each other.
        this.executor = Executors.newCachedThreadPool();
    }

    public static synchronized ReportApiThreadPoolManager getInstance() {
        ReportApiThreadPoolManager reportApiThreadPoolManager;
        synchronized (ReportApiThreadPoolManager.class) {
            if (instance == null) {
                instance = new ReportApiThreadPoolManager();
            }
            reportApiThreadPoolManager = instance;
        }
        return reportApiThreadPoolManager;
    }

    public void execute(Runnable runnable) {
        this.executor.execute(runnable);
    }
}
