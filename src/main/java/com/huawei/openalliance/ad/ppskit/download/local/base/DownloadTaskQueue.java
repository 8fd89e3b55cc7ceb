/*
 * Holds local download tasks in a concurrent queue without duplicates and finds them by task id
 * with a linear scan. Adds are deduplicated under a lock on the queue, while lookups iterate
 * without one.
 */
package com.huawei.openalliance.ad.ppskit.download.local.base;

import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.AdLogger;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DownloadTaskQueue<T extends LocalDownloadTask> {

    private static final String TAG = "LocalDownloadQueue";

    private Queue<T> queue = new ConcurrentLinkedQueue<>();

    public void addTask(T task) {
        if (task == null) {
            return;
        }
        boolean isAdded = false;
        synchronized (queue) {
            // The check and the offer happen under the queue's lock, so two concurrent adds of an
            // equal task cannot both pass the contains test; a duplicate leaves isAdded false.
            if (!queue.contains(task)) {
                isAdded = queue.offer(task);
            }
        }
        AdLogger.debugFormat(TAG, " tasi is offe=%s", isAdded);
    }

    public T findTask(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            return null;
        }
        if (AdLogger.isDebugEnabled()) {
            AdLogger.debugFormat(TAG, "findTask, workingQueue.size:%s",
                    queue.size());
        }
        return findTaskInQueue(queue, taskId);
    }

    private T findTaskInQueue(Queue<T> queue, String taskId) {
        if (AdLogger.isDebugEnabled()) {
            AdLogger.debugFormat(TAG, "findTaskFromQueue, taskId:%s", taskId);
        }
        if (TextUtils.isEmpty(taskId)) {
            return null;
        }
        // Returns the first task whose id equals taskId, or null if none matches;
        // ConcurrentLinkedQueue iteration is weakly consistent and does not throw on concurrent
        // changes.
        for (T task : queue) {
            if (taskId.equals(task.getTaskId())) {
                return task;
            }
        }
        return null;
    }

    public boolean removeTask(T task) {
        boolean removed = false;
        // Returns true only when a non-null task was found in the queue at the time of the check.
        if (task != null && queue.contains(task)) {
            removed = true;
            queue.remove(task);
        }
        return removed;
    }

}
