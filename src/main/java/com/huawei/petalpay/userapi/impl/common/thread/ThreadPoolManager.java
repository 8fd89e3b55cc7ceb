/*
 * Provides one process-wide cached thread pool for background work. Callers reach it through
 * getInstance, whose holder class builds it on first use. The execute and submit methods hand
 * tasks straight to the pool, and PetalThreadFactory names each new thread. After release shuts
 * the pool down, the same instance stays in place, so later tasks are rejected rather than run.
 */
package com.huawei.petalpay.userapi.impl.common.thread;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * PetalPay中统一的线程池
 */
public final class ThreadPoolManager {
    private static final String PREFIX = "Petal_Pay";
    private static final String TAG = "ThreadPoolManager";
    private static final String UNDERLINE = "_";

    private final ExecutorService threadPoolExecutor;

    private ThreadPoolManager() {
        LogPetalPay.info(TAG, "ThreadPool init!", false);
        // A cached pool starts a new thread whenever no idle one is free and reuses idle threads,
        // so the number of concurrent threads has no fixed upper limit.
        threadPoolExecutor = Executors.newCachedThreadPool(new PetalThreadFactory());
    }

    /**
     * 在线程池中执行runnable
     *
     * @param runnable 想要在线程池执行的runnable
     */
    public void execute(Runnable runnable) {
        threadPoolExecutor.execute(runnable);
    }

    /**
     * 在线程池中执行runnable
     *
     * @param fromClass 调用方
     * @param runReason 执行原因
     * @param runnable 想要在线程池执行的runnable
     */
    public void execute(String fromClass, String runReason, Runnable runnable) {
        // The composed name only goes to the log and the task runs on an ordinary pool thread; for
        // example, fromClass "Pay" and runReason "init" log "execute_Petal_Pay_Pay_init".
        String poolName = PREFIX + UNDERLINE + fromClass + UNDERLINE + runReason;
        LogPetalPay.info(TAG, "execute_" + poolName, false);
        threadPoolExecutor.execute(runnable);
    }

    /**
     * 提交一个有返回值的任务,任务会立刻被执行
     *
     * @param runnable 想要执行的runnable
     * @return Future<> 任务的异步计算结果
     */
    public Future<?> submit(final Runnable runnable) {
        return threadPoolExecutor.submit(runnable);
    }

    /**
     * 获取单例
     *
     * @return 单例
     */
    public static ThreadPoolManager getInstance() {
        return ThreadPoolMangerHolder.INSTANCE;
    }

    /**
     * 释放
     */
    public void release() {
        LogPetalPay.info(TAG, "ThreadPool release!", false);
        if (threadPoolExecutor != null && !threadPoolExecutor.isShutdown()) {
            threadPoolExecutor.shutdown();
        }
    }

    /**
     * 单例管理
     */
    public static class ThreadPoolMangerHolder {
        private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

        private ThreadPoolMangerHolder() {
        }
    }

    /**
     * 建立线程工厂传递给线程池
     */
    public static class PetalThreadFactory implements ThreadFactory {
        /**
         * The counter starts at 1 and is never reset, so threads are named Petal_Pay_1,
         * Petal_Pay_2 and so on for the life of the process.
         */
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            int poolNumber = this.counter.getAndIncrement();
            LogPetalPay.info(TAG, "newThreadPool : " + PREFIX + UNDERLINE + poolNumber, false);
            return new Thread(runnable, PREFIX + UNDERLINE + poolNumber);
        }
    }
}
