package com.huawei.hvi.ability.util.concurrent;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * WorkThread allocator, caching maximum 4 idle worker threads
 *
 */
public final class WorkerThreadFactory {
    private static final String TAG = "WorkerThreadFactory";

    private static final int DEF_MAX_IDLE_WORKER = 4;

    private static final ConcurrentLinkedQueue<WorkerThreadImpl> idleWorkers =
        new ConcurrentLinkedQueue<WorkerThreadImpl>();

    private static final ConcurrentHashMap<String, WorkerThreadImpl> activeWorkers =
        new ConcurrentHashMap<String, WorkerThreadImpl>();

    /**
     * Allocate a worker
     *
     * @param name unique name of worker
     * @return  if worker is empty, return null, otherwise return WorkerThread
     */
    public static WorkerThread allocWorker(String name) {
        if (StringUtils.isEmpty(name)) {
            Logger.w(TAG, "can not alloc by empty name");
            return null;
        }

        // Reuse a cached worker if there is one; otherwise start a new HandlerThread.
        WorkerThreadImpl workerThread = idleWorkers.poll();
        if (workerThread == null) {
            Logger.i(TAG, "no idle worker, alloc new one:" + name);
            workerThread = new WorkerThreadImpl();
        } else {
            Logger.i(TAG, "alloc worker from cache:" + name);
        }

        workerThread.setName(name);

        // Keyed by name, and releaseWorker looks the worker up by the same name.
        activeWorkers.put(name, workerThread);

        return new WorkerThread(workerThread, name);
    }

    /**
     * Release worker. If idle worker is reached the upper limit, worker will be destroyed
     *
     * @param name unique name of worker
     */
    public static void releaseWorker(String name) {
        if (StringUtils.isEmpty(name)) {
            Logger.w(TAG, "can not release by empty name");
            return;
        }

        WorkerThreadImpl thread = activeWorkers.remove(name);
        if (thread == null) {
            Logger.i(TAG, "release unknown worker:" + name);
            return;
        }

        // Reset first, so a cached or destroyed worker keeps no old name, pending messages or
        // processor.
        thread.reset();

        // At most DEF_MAX_IDLE_WORKER (4) workers are cached. Extra ones have their looper quit.
        if (idleWorkers.size() >= DEF_MAX_IDLE_WORKER) {
            Logger.i(TAG, "idle workers beyond limit, destroy:" + name);
            thread.destroy();
        } else {
            Logger.i(TAG, "cache idle worker:" + name);
            idleWorkers.add(thread);
        }
    }
}
