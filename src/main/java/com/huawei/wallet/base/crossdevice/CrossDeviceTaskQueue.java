/*
 * A singleton serial executor. Posted tasks wait in two FIFO queues and run one at a time on a
 * pool thread, with the priority queue emptied first. Adding a task submits a drain unless one is
 * already scheduled. The drain runs tasks until both queues are empty, then clears the scheduled
 * flag under the lock and reschedules if anything arrived meanwhile. The static lock guards both
 * queues, the flag and singleton creation. currentTaskId shows the running task's id, and -1 when
 * the drain has finished.
 */
package com.huawei.wallet.base.crossdevice;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.util.LinkedList;
import java.util.Queue;

public class CrossDeviceTaskQueue {
    public static volatile CrossDeviceTaskQueue instance;

    public static final byte[] lock = new byte[1];

    public Queue<CrossDeviceTask> normalQueue = new LinkedList<>();

    public Queue<CrossDeviceTask> priorityQueue = new LinkedList<>();

    public volatile boolean scheduled = false;

    /**
     * Set before each runnable starts and reset to -1 once both queues are found empty.
     */
    public volatile long currentTaskId = -1L;

    public static class CrossDeviceTask {
        public long taskId;

        public Runnable runnable;

        public CrossDeviceTask(long taskId, Runnable runnable) {
            this.taskId = taskId;
            this.runnable = runnable;
        }
    }

    public static CrossDeviceTaskQueue getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CrossDeviceTaskQueue();
                }
            }
        }
        return instance;
    }

    public void postTask(boolean isPriority, long taskId, @NonNull Runnable runnable) {
        addTask(isPriority, new CrossDeviceTask(taskId, runnable));
    }

    public void addTask(boolean isPriority, @NonNull CrossDeviceTask crossDeviceTask) {
        synchronized (lock) {
            if (isPriority) {
                this.priorityQueue.add(crossDeviceTask);
            } else {
                this.normalQueue.add(crossDeviceTask);
            }
        }
        // Called outside the lock. scheduleDrain checks the flag again under the lock, so at most
        // one drain is submitted per scheduled period.
        scheduleDrain();
    }

    /**
     * Both queues are polled again before every task, so a priority task added mid-drain runs
     * next. Loops once per task until both queues are empty.
     */
    public final void runNextTask() {
        while (true) {
            CrossDeviceTask poll;
            synchronized (lock) {
                poll = this.priorityQueue.poll();
                if (poll == null) {
                    poll = this.normalQueue.poll();
                }
            }
            if (poll == null) {
                break;
            }
            this.currentTaskId = poll.taskId;
            // Runs on the pool thread while the lock is not held, so other threads can add tasks
            // during a long runnable. An exception ends the loop, and drainQueue's finally block
            // then runs.
            poll.runnable.run();
        }
        this.currentTaskId = -1L;
    }

    public long getCurrentTaskId() {
        return this.currentTaskId;
    }

    public boolean isScheduled() {
        return this.scheduled;
    }

    public final void drainQueue() {
        try {
            runNextTask();
        } finally {
            // scheduled is cleared under the lock once the drain ends, and a new drain is submitted
            // if tasks remain. Tasks added meanwhile are picked up by the running drain or that one.
            synchronized (lock) {
                this.scheduled = false;
                if (!this.priorityQueue.isEmpty() || !this.normalQueue.isEmpty()) {
                    // scheduleDrain takes the same lock again, which is fine because Java monitors
                    // are reentrant. With scheduled now false, it submits exactly one new drain.
                    scheduleDrain();
                }
            }
        }
    }

    public final void scheduleDrain() {
        // The unlocked read is a fast path. The volatile flag is read again under the lock so two
        // callers cannot both submit a drain.
        if (!this.scheduled) {
            synchronized (lock) {
                if (!this.scheduled) {
                    this.scheduled = true;
                    ThreadPoolFactory.executeByType(10010, "CrossDeviceTaskQueue", "dealTask", new Runnable() {
                        @Override
                        public final void run() {
                            CrossDeviceTaskQueue.this.drainQueue();
                        }
                    });
                }
            }
        }
    }
}
