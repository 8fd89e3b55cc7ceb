/*
 * Wraps each submission path of the base pool manager so that a task the base refuses with
 * RejectedExecutionException goes to ThreadPoolFactory instead of failing the caller. Every
 * override follows the same pattern. It tries the base method first, and on rejection passes the
 * same task to the factory keyed by poolId, with the named variants prefixing the name with
 * namePrefix. Other exceptions still reach the caller.
 */
package com.huawei.wallet.commonbase.thread;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public class ThreadPoolRejectedManager extends ThreadPoolBaseManager {
    /**
     * Joined to the task name with an underscore, and only on the fallback path: prefix
     * "serviceCard-rejected" and name "sync" give "serviceCard-rejected_sync".
     */
    public String namePrefix;

    public int poolId;

    public ThreadPoolRejectedManager(String poolName, int poolId, String namePrefix) {
        super(poolName);
        this.poolId = poolId;
        this.namePrefix = namePrefix;
    }

    @Override
    public void execute(Runnable runnable) {
        try {
            super.execute(runnable);
        } catch (RejectedExecutionException e) {
            // execute has no result, so the rejection is absorbed and the caller cannot tell which
            // pool ran the task.
            ThreadPoolFactory.execute(this.poolId, runnable);
        }

    }

    @Override
    public void executeWithName(String name, String callerInfo, Runnable runnable) {
        try {
            super.executeWithName(name, callerInfo, runnable);
        } catch (RejectedExecutionException e) {
            ThreadPoolFactory.executeByType(
                    this.poolId,
                    namePrefix + "_" + name,
                    callerInfo,
                    runnable);
        }
    }

    @Override
    public Future<?> submit(Runnable runnable) {
        try {
            return super.submit(runnable);
        } catch (RejectedExecutionException e) {
            // The caller receives whatever Future the fallback returns in place of the base one.
            return ThreadPoolFactory.submit(this.poolId, runnable);
        }
    }

    @Override
    public Future<?> submitWithName(String name, String callerInfo, Runnable runnable) {
        try {
            return super.submitWithName(name, callerInfo, runnable);
        } catch (RejectedExecutionException e) {
            return ThreadPoolFactory.submitByType(
                    this.poolId,
                    namePrefix + "_" + name,
                    callerInfo,
                    runnable);
        }
    }

    @Override
    public Future<?> submitCallable(Callable task) {
        try {
            return super.submitCallable(task);
        } catch (RejectedExecutionException e) {
            // No name is involved here, so the fallback is keyed by the pool id alone.
            return ThreadPoolFactory.submitCallableByType(this.poolId, task);
        }
    }
}
