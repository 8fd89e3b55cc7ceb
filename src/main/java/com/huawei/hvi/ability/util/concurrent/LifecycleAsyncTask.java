/*
 * Binds an async task to an androidx Lifecycle so its callbacks stop once the owner is destroyed.
 * With a lifecycle, the task is registered in a static map keyed by id, and an observer removes
 * that entry on ON_DESTROY. The proxy given to the inner InnerWorkAsyncTask holds only the id and
 * looks the task up on every callback. After removal, each callback is skipped and execute yields
 * null. Without a lifecycle, the proxy keeps a direct reference and always calls through.
 */
package com.huawei.hvi.ability.util.concurrent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.huawei.hvi.ability.component.log.Logger;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 绑定了生命周期的异步线程实现
 *
 * 注意：线程处理函数(onExecute)是在后台执行的，这里函数里面不要引用可能释放了绑定的上下文的外部变量
 *
 */
public abstract class LifecycleAsyncTask<Params, Progress, Result> extends AutoAsyncTaskBase<Params, Progress, Result> {
    private static final String TAG = "LifecycleAsyncTask";

    /**
     * Ids start at 0 and grow with each bound task; -1 marks a task created without a lifecycle.
     */
    private static final AtomicLong idCounter = new AtomicLong(0);
    /**
     * Bound tasks keyed by id. An entry lives from construction until its lifecycle reaches
     * ON_DESTROY, and it is the only route the proxy uses to reach a bound task.
     */
    private static final ConcurrentHashMap<Long, Object> tasks = new ConcurrentHashMap<>();

    private final long taskId;

    /**
     * 构造函数
     *
     * @param lifecycle 生命周期，用于控制异步线程是否释放
     */
    public LifecycleAsyncTask(Lifecycle lifecycle) {
        if (lifecycle != null) {
            taskId = idCounter.getAndIncrement();
            // The observer keeps only the id, so the lifecycle does not reference the task itself.
            lifecycle.addObserver(new InnerLifecycleObserver(taskId));
            tasks.put(taskId, this);

            Logger.i(TAG, "register task:" + taskId);
        } else {
            taskId = -1;
            Logger.i(TAG, "lifecycle is null");
        }

        InnerWorkAsyncTask.AsyncTaskProxy<Params, Progress, Result> proxy = new LifecycleAsyncTaskWrapper<>(this, lifecycle != null, taskId);
        innerTask = new InnerWorkAsyncTask<>(proxy);
    }

    static class LifecycleAsyncTaskWrapper<Params, Progress, Result> implements InnerWorkAsyncTask.AsyncTaskProxy<Params, Progress, Result> {
        private final LifecycleAsyncTask<Params, Progress, Result> task;
        private final long taskId;

        LifecycleAsyncTaskWrapper(LifecycleAsyncTask<Params, Progress, Result> task, boolean separateLifecycle, long taskId) {
            this.taskId = taskId;
            // When separateLifecycle is true, the direct reference stays null and getTask must go
            // through the map. When false, the task itself is kept, because no observer will ever
            // remove it.
            this.task = separateLifecycle ? null : task;
        }

        @Override
        public Result execute(Params... params) {
            // Returns null without running onExecute once a bound task's map entry is gone.
            LifecycleAsyncTask<Params, Progress, Result> task = getTask();
            if (task != null) {
                return task.onExecute(params);
            }
            return null;
        }

        @Override
        public void preExecute() {
            LifecycleAsyncTask<Params, Progress, Result> task = getTask();
            if (task != null) {
                task.onPreExecute();
            }
        }

        @Override
        public void postExecute(Result result) {
            LifecycleAsyncTask<Params, Progress, Result> task = getTask();
            if (task != null) {
                task.onPostExecute(result);
            }
        }

        @Override
        public void updateProgress(Progress... progresses) {
            LifecycleAsyncTask<Params, Progress, Result> task = getTask();
            if (task != null) {
                task.onProgressUpdate(progresses);
            }
        }

        @Override
        public void callbackResult(Result ret) {
            LifecycleAsyncTask<Params, Progress, Result> task = getTask();
            if (task != null) {
                task.onCallbackResult(ret);
            }
        }

        /**
         * Tries the direct reference first, then the map lookup. The unchecked cast is needed
         * because the map stores values as Object.
         */
        private LifecycleAsyncTask<Params, Progress, Result> getTask() {
            LifecycleAsyncTask<Params, Progress, Result> res = this.task;
            if (res == null) {
                res = (LifecycleAsyncTask<Params, Progress, Result>) LifecycleAsyncTask.tasks.get(taskId);
            }
            return res;
        }
    }

    static class InnerLifecycleObserver implements LifecycleObserver {
        private final long taskId;

        InnerLifecycleObserver(long taskId) {
            this.taskId = taskId;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            Logger.i(TAG, "remove async task id:" + taskId);
            tasks.remove(taskId);
        }
    }
}
