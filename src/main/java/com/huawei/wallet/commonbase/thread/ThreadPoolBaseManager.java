/*
 * Shared base for the wallet thread pools; each subclass sets executor and poolName in its
 * constructor. executeWithName and submitWithName wrap a task so that it renames its thread, logs
 * its start with the caller's thread, and keeps runningCount current. executeWithName also records
 * the running task name in taskNames, calls reportNearlyFull, and reports tasks that run longer
 * than the threshold. The nearly-full report sends taskNames as its source, so it lists only tasks
 * started through executeWithName.
 */
package com.huawei.wallet.commonbase.thread;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.report.WalletHiAnalytics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

class ThreadPoolBaseManager {

    public static final String MONITOR_LONG_TASK_TAG = "ThreadPoolMonitorLongTask";

    public static final String MONITOR_NEARLY_FULL_TAG = "ThreadPoolMonitorNearlyFull";

    public static final String SEPARATOR = "_";

    public static final String THREAD_NAME_PREFIX = "t_wallet";

    /**
     * Tasks taking strictly more than 3000 ms trigger a long-task event.
     */
    public static final long LONG_TASK_THRESHOLD_MS = 3 * 1000;

    /**
     * With a maximum of 6 threads, 5 active gives 0.83 and triggers a report; 4 active gives 0.67
     * and does not.
     */
    public static final double NEARLY_FULL_RATIO = 0.8;

    public String poolName;

    public ExecutorService executor;

    public String tag;

    /**
     * Incremented when a task starts running, not when it is queued. It goes back down even if the
     * runnable throws.
     */
    public AtomicInteger runningCount = new AtomicInteger(0);

    /**
     * sequence appended to task names, so that every task name is unique
     */
    public AtomicInteger taskSequence = new AtomicInteger(0);

    /**
     * Copy-on-write so that the join in reportNearlyFull can iterate while tasks on other threads
     * add or remove names.
     */
    public CopyOnWriteArrayList<String> taskNames = new CopyOnWriteArrayList<>();

    public ThreadPoolBaseManager(String tag) {
        this.tag = tag;
        LogC.infoWithFlag(tag, "ThreadPool init!", false);
    }

    public static String getTag(ThreadPoolBaseManager pool) {
        return pool.tag;
    }

    public static void checkPoolUsage(ThreadPoolBaseManager pool) {
        pool.reportNearlyFull();
    }

    @Deprecated
    public void execute(Runnable runnable) {
        executeWithName("default", "default", runnable);
    }

    public void executeWithName(String group, String name, Runnable runnable) {
        // Captured on the calling thread before queueing, so each log line links the task to the
        // thread that submitted it.
        String tid = Thread.currentThread().getName() + SEPARATOR + android.os.Process.myTid();
        // Taken at submit time; startTime minus this gives how long the task waited in the queue.
        long start = System.currentTimeMillis();
        executor.execute(new Runnable() {
            private boolean isSameName(String taskName, String element) {
                return TextUtils.equals(element, taskName);
            }

            @Override
            public void run() {
                // For example, "t_wallet_background_6_2_sync_load_15" for the second running task,
                // group "sync", name "load", and sequence 15; only the sequence part makes the
                // name unique.
                String taskName = THREAD_NAME_PREFIX + SEPARATOR + poolName
                        + SEPARATOR + runningCount.incrementAndGet()
                        + SEPARATOR + group
                        + SEPARATOR + name
                        + SEPARATOR + taskSequence.incrementAndGet();
                // The name is not reset afterwards, so an idle pool thread keeps its last task's
                // name.
                Thread.currentThread().setName(taskName);
                taskNames.add(taskName);
                long startTime = System.currentTimeMillis();
                LogC.infoWithFlag(tag, "execute_"
                        + taskName + SEPARATOR + tid, false);
                // Runs after this task has started, so the active count includes the current
                // thread.
                checkPoolUsage(ThreadPoolBaseManager.this);
                try {
                    runnable.run();
                } catch (RuntimeException e) {
                    runningCount.decrementAndGet();
                    taskNames.removeIf(element -> isSameName(taskName, element));
                    throw e;
                }
                long cost = System.currentTimeMillis() - startTime;
                // For example, "execute_to_end_in_4200_queue_15_" followed by the task name and
                // caller thread for a task that waited 15 ms and ran 4200 ms.
                String desc = "execute_to_end_in_" + cost
                        + "_queue_" + (startTime - start) + SEPARATOR + taskName + SEPARATOR + tid;
                LogC.infoWithFlag(tag, desc, false);
                if (cost > LONG_TASK_THRESHOLD_MS) {
                    LinkedHashMap<String, String> longtaskMap = new LinkedHashMap<>();
                    longtaskMap.put("log_time", String.valueOf(System.currentTimeMillis()));
                    longtaskMap.put("desc", desc);
                    longtaskMap.put("duration", String.valueOf(cost));
                    longtaskMap.put("channel", tag);
                    longtaskMap.put("issue_name", group + SEPARATOR + name);
                    WalletHiAnalytics.reportOperationEvent(
                            0, MONITOR_LONG_TASK_TAG, longtaskMap);
                }
                runningCount.decrementAndGet();
                taskNames.removeIf(element -> isSameName(taskName, element));
            }
        });
    }

    /**
     * shutdown lets queued tasks finish but refuses new ones; calling it again has no effect.
     */
    public void release() {
        LogC.infoWithFlag(tag, "ThreadPool release!", false);
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
        }
    }

    /**
     * Returns the tasks that never started; if the executor is null or already shut down, an empty
     * list comes back.
     */
    public List<Runnable> releaseNow() {
        LogC.infoWithFlag(tag, "ThreadPool release Now!", false);
        if (executor != null && !executor.isShutdown()) {
            return executor.shutdownNow();
        }
        return new ArrayList<>();
    }

    @Deprecated
    public Future<?> submit(Runnable runnable) {
        return submitWithName("default", "default", runnable);
    }

    /**
     * Unlike executeWithName, this does not track taskNames, check usage or report long tasks; the
     * finally block always decrements the count, and submit stores any exception in the returned
     * Future.
     */
    public Future<?> submitWithName(String group, String name, Runnable runnable) {
        String tid = Thread.currentThread().getName() + SEPARATOR + android.os.Process.myTid();
        return executor.submit(new Runnable() {
            @Override
            public void run() {
                String taskName = THREAD_NAME_PREFIX + SEPARATOR + poolName
                        + SEPARATOR + runningCount.incrementAndGet()
                        + SEPARATOR + group
                        + SEPARATOR + name
                        + SEPARATOR + taskSequence.incrementAndGet();
                Thread.currentThread().setName(taskName);
                LogC.infoWithFlag(tag, "submit_"
                        + taskName + SEPARATOR + tid, false);
                try {
                    runnable.run();
                } finally {
                    runningCount.decrementAndGet();
                }
            }
        });
    }

    /**
     * submit callable object into thread pool
     *
     * @param callable callable object
     * @return Future object
     */
    public Future<?> submitCallable(Callable callable) {
        LogC.infoWithFlag(tag, "submit callable", false);
        return executor.submit(callable);
    }

    public final void reportNearlyFull() {
        // Only a ThreadPoolExecutor exposes the sizes needed, so any other executor is never
        // measured.
        if (executor instanceof ThreadPoolExecutor) {
            ThreadPoolExecutor poolExecutor = (ThreadPoolExecutor) executor;
            int poolCount = poolExecutor.getMaximumPoolSize();
            int activeCount = poolExecutor.getActiveCount();
            double ratio = (double) activeCount / (double) poolCount;
            if (ratio >= NEARLY_FULL_RATIO) {
                LinkedHashMap<String, String> fullMap = new LinkedHashMap<>();
                fullMap.put("log_time", String.valueOf(System.currentTimeMillis()));
                fullMap.put("source", String.join("\n", taskNames));
                fullMap.put("desc", tag);
                // The report puts core size, maximum size, current size, active count and queue
                // length into generic event fields.
                fullMap.put("issue_id", String.valueOf(poolExecutor.getCorePoolSize()));
                fullMap.put("issue_name", String.valueOf(poolExecutor.getMaximumPoolSize()));
                fullMap.put("issue_type", String.valueOf(poolExecutor.getPoolSize()));
                fullMap.put("issue_provider", String.valueOf(poolExecutor.getActiveCount()));
                fullMap.put("channel", String.valueOf(poolExecutor.getQueue().size()));
                WalletHiAnalytics.reportOperationEvent(
                        0, MONITOR_NEARLY_FULL_TAG, fullMap);
            }
        }
    }

    public ExecutorService getThreadPoolExecutor() {
        return executor;
    }

    /**
     * Runs the task with the "default" group and name.
     */
    public void c(Runnable runnable) {
        execute(runnable);
    }
}
