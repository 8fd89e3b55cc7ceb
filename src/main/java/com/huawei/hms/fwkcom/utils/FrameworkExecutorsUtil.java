/*
 * Builds thread pools whose worker threads get a readable name and a crash hook. Each factory
 * method wraps a new NamedThreadFactory around a standard java.util.concurrent executor.
 * NamedThreadFactory numbers its threads and installs an uncaught-exception handler that logs the
 * failure and hands it to CrashHandler. Every call creates its own factory, so two pools built
 * with the same prefix both start counting at 1.
 */
package com.huawei.hms.fwkcom.utils;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.trace.CrashHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 框架线程创建
 *
 */
public class FrameworkExecutorsUtil {
    private static final String TAG = "kac_fwk_util";
    /**
     * 默认线程空闲超时时间,单位s
     */
    private static final long DEFAULT_KEEP_ALIVE_TIME = 60;

    /**
     * 创建一个可调度的线程池
     * @param coreThreadCount 核心线程数量
     * @param threadNamePrefix 线程名称前缀
     * @return ScheduledThreadPoolExecutor
     */
    public static ScheduledThreadPoolExecutor newScheduledThreadExecutor(int coreThreadCount, String threadNamePrefix) {
        // Scheduled tasks run inside futures, so an exception from a task stays in its future and
        // never reaches the factory's uncaught-exception handler; a negative coreThreadCount
        // throws IllegalArgumentException.
        return new ScheduledThreadPoolExecutor(coreThreadCount, new NamedThreadFactory(threadNamePrefix));
    }

    /**
     * 创建只有一个线程的线程池
     * @param threadNamePrefix 线程名称前缀
     * @return ExecutorService
     */
    public static ExecutorService newSingleThreadExecutor(String threadNamePrefix) {
        // One worker and an unbounded queue make tasks run one at a time in submission order; the
        // zero keep-alive has no effect because core threads do not time out here.
        return new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(),
                new NamedThreadFactory(threadNamePrefix));
    }

    /**
     * 创建固定数量线程池
     * @param coreThreadCount 核心线程数量
     * @param threadNamePrefix 线程名称前缀
     * @return ExecutorService
     */
    public static ExecutorService newThreadExecutor(int coreThreadCount, String threadNamePrefix) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                coreThreadCount,
                coreThreadCount,
                DEFAULT_KEEP_ALIVE_TIME,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(),
                new NamedThreadFactory(threadNamePrefix));

        // Lets even core threads exit after 60 idle seconds, so an unused pool shrinks to zero
        // threads; with the unbounded queue it never grows past coreThreadCount, which must be
        // positive.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public static class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger mThreadNumber = new AtomicInteger(1);
        private final String mNamePrefix;

        /**
         * 构造函数
         *
         * @param namePrefix 线程名称前缀
         */
        public NamedThreadFactory(String namePrefix) {
            mNamePrefix = namePrefix + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // getAndIncrement keeps numbers unique under concurrent creation: prefix "io" gives
            // io-thread-1, then io-thread-2.
            Thread thread = new Thread(r, mNamePrefix + mThreadNumber.getAndIncrement());
            thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable ex) {
                    // ex.getMessage() may be null, and then the log shows "null".
                    Logger.e(TAG, thread.getName() + " : " + ex.getMessage());
                    CrashHandler.getInstance().saveCrashData(ex, "fwkit", null, null, thread.getName());
                }
            });
            return thread;
        }
    }
}
