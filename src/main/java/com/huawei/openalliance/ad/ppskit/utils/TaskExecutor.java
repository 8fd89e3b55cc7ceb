package com.huawei.openalliance.ad.ppskit.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The kit's background threads: a worker pool for general tasks, one I/O thread and one log
 * thread, so that file and log work keeps its order.
 */
public final class TaskExecutor {
    private static final ExecutorService WORKER = Executors.newFixedThreadPool(4, factory("PPS-Worker"));

    private static final ExecutorService IO = Executors.newSingleThreadExecutor(factory("PPS-IO"));

    private static final ExecutorService LOG = Executors.newSingleThreadExecutor(factory("PPS-Log"));

    /** Queue number of the I/O thread in scheduleTask. */
    private static final int QUEUE_IO = 0;

    private TaskExecutor() {
    }

    private static ThreadFactory factory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return runnable -> {
            Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
    }

    private static void run(ExecutorService executor, Runnable task) {
        if (task != null) {
            executor.execute(task);
        }
    }

    public static void execute(Runnable task) {
        run(WORKER, task);
    }

    public static void executeInBackground(Runnable task) {
        run(WORKER, task);
    }

    public static void executeOnWorker(Runnable task) {
        run(WORKER, task);
    }

    public static void runOnWorkerThread(Runnable task) {
        run(WORKER, task);
    }

    public static void submit(Runnable task) {
        run(WORKER, task);
    }

    public static void submitTask(Runnable task) {
        run(WORKER, task);
    }

    public static void runOnIoThread(Runnable task) {
        run(IO, task);
    }

    public static void runOnLogThread(Runnable task) {
        run(LOG, task);
    }

    /**
     * Runs the task on the queue the number names: 0 the I/O thread, any other the worker pool.
     * Whether the caller waits is not the queue's concern: no call here blocks.
     */
    public static void scheduleTask(Runnable task, int queue, boolean wait) {
        run(queue == QUEUE_IO ? IO : WORKER, task);
    }
}
