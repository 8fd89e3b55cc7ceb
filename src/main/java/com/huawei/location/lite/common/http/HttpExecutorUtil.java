/*
 * Provides one process-wide thread pool for HTTP work. The instance is created through a holder
 * class on the first getInstance call. Callers either submit runnables through execute, which logs
 * submission failures instead of throwing, or take the raw ExecutorService from getExecutor.
 * Threads get numbered names from NamedThreadFactory.
 */
package com.huawei.location.lite.common.http;

import androidx.annotation.NonNull;

import com.huawei.location.lite.common.log.LogLocation;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 对外提供的线程池工具
 */
public class HttpExecutorUtil {

    public final ThreadPoolExecutor executor;

    public static final String THREAD_POOL_NAME = "Loc-Http-Pool";//线程池名称
    public static final int CORE_POOL_SIZE = 10;//核心线程数
    public static final int MAX_POOL_SIZE = 100;//最大线程数
    public static final long KEEP_ALIVE_SECONDS = 60L;//线程存活的时间60s

    /**
     * The LinkedBlockingQueue has no capacity bound. Once the 10 core threads are busy, further
     * tasks wait in the queue instead of failing.
     */
    private HttpExecutorUtil() {
        //实例化线程池
        executor =
            new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(),
                new NamedThreadFactory(THREAD_POOL_NAME));
        // Core threads also end after 60 seconds without work, so an idle pool shrinks to zero
        // threads.
        executor.allowCoreThreadTimeOut(true);
    }

    public static HttpExecutorUtil getInstance() {
        return HttpExecutorUtil.HttpExecutorUtilHolder.getInstance();
    }

    /**
     * 定义线程名称
     */
    public static class NamedThreadFactory implements ThreadFactory {

        public final String namePrefix;// 线程名前缀
        /**
         * Starts at 1, so threads are named Loc-Http-Pool-1, Loc-Http-Pool-2 and so on. Because
         * the counter is atomic, names stay unique when threads are created concurrently.
         */
        public final AtomicInteger counter = new AtomicInteger(1);

        public NamedThreadFactory(String prefix) {
            this.namePrefix = prefix;
        }

        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, namePrefix + "-" + counter.getAndIncrement());
        }
    }

    /**
     * 单例初始化
     */
    public static class HttpExecutorUtilHolder {
        /**
         * JVM class initialization builds INSTANCE exactly once, on first access, even when
         * several threads call getInstance together.
         */
        public static final HttpExecutorUtil INSTANCE = new HttpExecutorUtil();

        public static HttpExecutorUtil getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 开启线程
     */
    public void execute(final Runnable runnable) {
        // Any Throwable from submission, such as a RejectedExecutionException, is logged and
        // swallowed. The caller gets no sign that the runnable never ran.
        try {
            getExecutor().execute(runnable);
        } catch (Throwable e) {
            LogLocation.error("ExecutorUtil", "ExecutorUtil fatal error", true);
        }
    }

    /**
     * 获取线程池
     */
    public ExecutorService getExecutor() {
        return executor;
    }
}
