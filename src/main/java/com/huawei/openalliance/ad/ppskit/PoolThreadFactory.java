package com.huawei.openalliance.ad.ppskit;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池的线程工厂。
 */
public class PoolThreadFactory implements ThreadFactory {
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final ThreadGroup group;
    private final String namePrefix;
    private final int priority;


    public PoolThreadFactory(String threadPoolName) {
        this(threadPoolName, Thread.NORM_PRIORITY);
    }


    /**
     * 构造线程工厂类
     *
     * @param threadPoolName 线程池的名称
     * @param priority 线程的优先级
     */
    public PoolThreadFactory(String threadPoolName, int priority) {
        this.priority = priority;
        group = new ThreadGroup(threadPoolName);
        namePrefix = threadPoolName + "-pool-thread-";
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(group, runnable, namePrefix + threadNumber.getAndIncrement(), 0);
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }
        if (thread.getPriority() != priority) {
            // 设置优先级
            thread.setPriority(priority);
        }
        return thread;
    }
}
