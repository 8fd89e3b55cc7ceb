/*
 * Routes tasks to one of several shared executors or to named, lazily created group pools, and
 * also posts work to the main thread, a shared scheduler or per-group pools. Every submit path
 * goes through submitTask, which picks an executor with chooseExecutor, wraps the task in
 * PriorityRunnable, and returns a SubmitCancelable whose future may be null when nothing was
 * accepted. Group pools live in GROUP_POOLS and are created or removed only while GROUP_LOCK is
 * held. Main-thread and scheduled work is wrapped the same way as pooled work, but skips
 * PriorityRunnable and its wait logging.
 */
package com.huawei.hvi.ability.util.concurrent;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread pool of application process
 *
 */
public final class ThreadPoolUtil {
    private static final String TAG = "ThreadPoolUtil";

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CPU_POOL_SIZE = CPU_COUNT;
    /**
     * Clamped to 2..4: with 8 CPUs min(7,4)=4, so 4 threads; with 2 CPUs min(1,4)=1, and
     * max(2,1)=2.
     */
    private static final int GROUP_POOL_SIZE = Math.max(2, Math.min(CPU_POOL_SIZE - 1, 4));
    /**
     * Emergency tasks
     */
    private static final ThreadPoolExecutor EMERGENCY_POOL = new ThreadPoolExecutor(2, Integer.MAX_VALUE,
        60L, TimeUnit.SECONDS,
        new SynchronousQueue<Runnable>(),
        new PriorityGroupedThreadFactory(Thread.MAX_PRIORITY, null));

    /**
     * Normal tasks
     */
    private static final ThreadPoolExecutor NORMAL_POOL = new ThreadPoolExecutor(CPU_POOL_SIZE, CPU_POOL_SIZE,
        0L, TimeUnit.SECONDS,
        new LinkedBlockingQueue<Runnable>(),
        new PriorityGroupedThreadFactory(Thread.NORM_PRIORITY, null));

    /**
     * Background thread pool
     */
    private static final ThreadPoolExecutor BACKGROUND_POOL = new ThreadPoolExecutor(2, 2,
        0L, TimeUnit.SECONDS,
        new LinkedBlockingQueue<Runnable>(),
        new PriorityGroupedThreadFactory(Thread.MIN_PRIORITY, null));

    /**
     * Scheduled thread pool
     */
    private static final ScheduledThreadPoolExecutor SCHEDULED_POOL = new ScheduledThreadPoolExecutor(CPU_POOL_SIZE);

    /**
     * Bound to the main looper, so postToMain and postToMainDelayed run their tasks on the UI
     * thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static final Map<String, ThreadPoolExecutor> GROUP_POOLS = new HashMap<String, ThreadPoolExecutor>();

    private static final Object GROUP_LOCK = new Object();

    private ThreadPoolUtil() {
    }

    /**
     * Submit a normal priority and nameless task to the default thread pool
     *
     * @param task target task
     * @return cancellation information
     */
    public static Cancelable submit(Runnable task) {
        return submitTask(task, Thread.NORM_PRIORITY, null);
    }

    /**
     * Submit a normal priority task to the grouped thread pool
     *
     * @param groupName grouped thread pool name
     * @param task target task
     * @return cancellation information
     */
    public static Cancelable submitWithGroup(String groupName, Runnable task) {
        return submitTask(task, Thread.NORM_PRIORITY, groupName);
    }

    /**
     * Shutdown the grouped thread pool
     *
     * @param groupName grouped thread pool name
     */
    public static void shutdownGroup(String groupName) {
        // The map entry is removed under the lock, but shutdown runs outside it; a later call for
        // the same name builds a fresh pool. Tasks already queued on the old pool still run, and
        // submits that had already picked it are rejected and caught in submitTask.
        ThreadPoolExecutor executor;
        synchronized (GROUP_LOCK) {
            executor = GROUP_POOLS.remove(groupName);
        }

        if (executor != null) {
            executor.shutdown();
            Logger.i(TAG, "group thread pool shutdown:" + groupName);
        }
    }

    /**
     * Submit emergency task
     *
     * @param task target task
     * @return cancellation information
     */
    public static Cancelable emergencySubmit(Runnable task) {
        return submitTask(task, Thread.MAX_PRIORITY, null);
    }

    /**
     * Submit background task
     *
     * @param task target task
     * @return cancellation information
     */
    public static Cancelable backgroundSubmit(Runnable task) {
        return submitTask(task, Thread.MIN_PRIORITY, null);
    }

    /**
     * Post to main thread for execution
     *
     * @param task target task
     * @return cancellation information
     */
    public static Cancelable postToMain(Runnable task) {
        // The wrapped instance is both posted and passed to PostCancelable, so cancelling refers
        // to exactly the object in the queue.
        Runnable realTask = AutoReleaseRunnable.wrap(LifecycleRunnable.wrapIfBound(task));
        MAIN_HANDLER.post(realTask);
        return PostCancelable.of(MAIN_HANDLER, realTask);
    }

    /**
     * Post to main thread for execution after specified milliseconds
     *
     * @param task target task
     * @param delayMs delay sending time
     * @return cancellation information
     */
    public static Cancelable postToMainDelayed(Runnable task, long delayMs) {
        Runnable realTask = AutoReleaseRunnable.wrap(LifecycleRunnable.wrapIfBound(task));
        MAIN_HANDLER.postDelayed(realTask, delayMs);
        return PostCancelable.of(MAIN_HANDLER, realTask);
    }

    /**
     * Schedule task
     *
     * @param task target task
     * @param delay delay execution time
     * @param unit time unit
     * @return cancellation information
     */
    public static Cancelable schedule(Runnable task, long delay, TimeUnit unit) {
        Runnable realTask = AutoReleaseRunnable.wrap(LifecycleRunnable.wrapIfBound(task));
        // The future comes from the scheduler itself, so cancel(true) on it also interrupts a
        // running task.
        ScheduledFuture<?> future = SCHEDULED_POOL.schedule(realTask, delay, unit);
        return SubmitCancelable.of(future);
    }

    /**
     * Schedule task at a fixed time interval
     *
     * @param task target task
     * @param initialDelay initial delay time
     * @param period interval execution time
     * @param unit time unit
     * @return cancellation information
     */
    public static Cancelable scheduleAtFixedRate(Runnable task, long initialDelay, long period, TimeUnit unit) {
        Runnable realTask = AutoReleaseRunnable.wrap(LifecycleRunnable.wrapIfBound(task));
        // Cancelling the returned future stops all later repetitions.
        ScheduledFuture<?> future = SCHEDULED_POOL.scheduleAtFixedRate(realTask, initialDelay, period, unit);
        return SubmitCancelable.of(future);
    }

    static ThreadPoolExecutor getExecutor(String group, int priority) {
        return chooseExecutor(group, priority);
    }

    /**
     * Get the grouped thread pool
     *
     * @param group group name
     * @param poolSize thread pool size
     * @param priority thread priority
     * @return a thread pool
     */
    public static ThreadPoolExecutor getGroupedThreadPool(@NonNull String group, int poolSize, int priority) {
        // Zero or negative sizes fall back to GROUP_POOL_SIZE; priority -1 is the sentinel that
        // chooseExecutor passes for the default.
        int size = poolSize;
        if (poolSize <= 0) {
            size = GROUP_POOL_SIZE;
        }

        int poolPriority = priority;
        if (priority == -1) {
            poolPriority = Thread.NORM_PRIORITY;
        }

        synchronized (GROUP_LOCK) {

            // Only the first call for a group decides its size and priority; later calls get the
            // existing pool whatever they pass. The map key is the raw group name, and only the
            // thread names are lowercased.
            ThreadPoolExecutor executor = GROUP_POOLS.get(group);
            if (executor == null) {
                executor = new ThreadPoolExecutor(size, size,
                    30L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(),
                    new PriorityGroupedThreadFactory(poolPriority, group));
                // Combined with the 30-second keep-alive, this lets every thread of an idle group
                // exit, so unused groups hold no threads.
                executor.allowCoreThreadTimeOut(true);

                GROUP_POOLS.put(group, executor);
            }

            return executor;
        }

    }

    private static ThreadPoolExecutor chooseExecutor(String group, int priority) {
        // A non-empty group wins over priority, and such pools always use the default size and
        // normal priority; priorities other than MAX and MIN go to NORMAL_POOL.
        if (!StringUtils.isEmpty(group)) {
            return getGroupedThreadPool(group, -1, -1);
        }

        if (priority == Thread.MAX_PRIORITY) {
            return EMERGENCY_POOL;
        }

        if (priority == Thread.MIN_PRIORITY) {
            return BACKGROUND_POOL;
        }

        return NORMAL_POOL;
    }

    private static Cancelable submitTask(Runnable task, int priority, String group) {
        // A null task or a rejected one yields a SubmitCancelable with a null future, which
        // reports itself as canceled and whose cancel only logs.
        if (task == null) {
            Logger.e(TAG, "submit: Task is null, priority:" + PriorityGroupedThreadFactory.priorityName(priority)
                + ", group:" + group);
            return SubmitCancelable.of(null);
        }

        ThreadPoolExecutor executor = chooseExecutor(group, priority);

        // Snapshot of tasks already waiting, taken before this one is added, so it is only used in
        // the slow-start log; for EMERGENCY_POOL it is always 0.
        int waitNum = executor.getQueue().size();
        long enqueueTime = System.currentTimeMillis();

        PriorityRunnable priorityRunnable = new PriorityRunnable(task, priority, waitNum, enqueueTime);

        try {
            Future<?> future = executor.submit(priorityRunnable);
            return SubmitCancelable.of(future);
        } catch (RejectedExecutionException e) {
            Logger.e(TAG, "submit: Task is rejected, priority:" + PriorityGroupedThreadFactory.priorityName(priority)
                + ", group:" + group);
            return SubmitCancelable.of(null);
        }
    }

    static class PriorityRunnable implements Runnable {
        private static long MAX_WAIT_MS = 1000;

        private final Runnable task;
        private final int threadPriority;
        private int queueSize;
        private long enqueueTime;

        PriorityRunnable(Runnable task, int taskPriority, int queueSize, long enqueueTime) {
            // Wrapping happens at construction, on the submitting thread, not when the task runs.
            this.task = AutoReleaseRunnable.wrap(LifecycleRunnable.wrapIfBound(task));

            // Only MIN maps to the Android background level; MAX and NORM both map to the default
            // level.
            this.threadPriority = taskPriority == Thread.MIN_PRIORITY ? Process.THREAD_PRIORITY_BACKGROUND
                : Process.THREAD_PRIORITY_DEFAULT;
            this.queueSize = queueSize;
            this.enqueueTime = enqueueTime;
        }

        @Override
        public void run() {
            if (this.task == null) {
                Logger.w(TAG, "inner runnable is null");
                return;
            }

            long currTime = System.currentTimeMillis();
            long waitTime = currTime - this.enqueueTime;
            // With enqueueTime 5000 and a start at 6200, the wait is 1200 ms, above 1000, so the
            // warning is logged with the queue length seen at submit.
            if (waitTime > MAX_WAIT_MS) {
                Thread currThread = Thread.currentThread();
                Logger.w(TAG, "wait too long in queue, wait time:" + waitTime + ", waitNum:" + queueSize
                    + ", tName:" + currThread.getName() + ", tPry:" + currThread.getPriority());
            }

            // Applied on every run, just before the task, so the task starts at the Android
            // priority matching how it was submitted.
            Process.setThreadPriority(threadPriority);

            this.task.run();
        }
    }

    static class PriorityGroupedThreadFactory implements ThreadFactory {
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;
        private final int priority;

        PriorityGroupedThreadFactory(int targetPriority, String group) {
            this.priority = targetPriority;

            String groupName = "def";
            if (group != null) {
                groupName = StringUtils.str2LowerCase(group);
            }

            // For MIN priority with no group, threads are named x-back-def-1, x-back-def-2 and so
            // on; group "Video" at normal priority gives x-norm-video-1.
            namePrefix = "x-" + priorityName(targetPriority) + "-" + groupName + "-";
        }

        @Override
        public Thread newThread(@NonNull Runnable task) {
            Thread thread = new Thread(task, namePrefix + threadNumber.getAndIncrement());
            // Threads are forced to be non-daemon, and the Java priority is MIN only for MIN; MAX
            // and NORM factories both produce NORM-priority threads.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }

            if (priority == Thread.MIN_PRIORITY) {
                thread.setPriority(Thread.MIN_PRIORITY);
            } else {
                thread.setPriority(Thread.NORM_PRIORITY);
            }

            return thread;
        }

        /**
         * Short labels used in thread names and log lines: emrg, back or norm, with every
         * unmatched value treated as norm.
         */
        static String priorityName(int priority) {
            if (priority == Thread.MAX_PRIORITY) {
                return "emrg";
            }

            if (priority == Thread.MIN_PRIORITY) {
                return "back";
            }

            return "norm";
        }
    }

    /**
     * Future wrapping suitable for submit tasks
     */
    static final class SubmitCancelable implements Cancelable {
        private Future<?> future;

        private SubmitCancelable(@Nullable Future<?> future) {
            this.future = future;
        }

        static SubmitCancelable of(@Nullable Future<?> future) {
            return new SubmitCancelable(future);
        }

        @Override
        public void cancel() {
            // A null future means the task was never accepted, so there is nothing to cancel.
            if (future == null) {
                Logger.e(TAG, "future not set, cannot cancel");
                return;
            }

            this.future.cancel(true);
        }

        @Override
        public boolean isCanceled() {
            if (future == null) {
                Logger.e(TAG, "future not set, same as canceled");
                return true;
            }

            return this.future.isCancelled();
        }
    }
}
