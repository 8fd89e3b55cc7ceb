/*
 * Ties an async task's lifetime to an optional holder. With a holder, the holder keeps the only
 * strong reference this code creates, and the inner task reaches the subclass through a weak
 * reference; without one, the inner task keeps it strongly. Every callback of the inner task goes
 * through the wrapper, which resolves the current task and silently skips the call once it has
 * been collected.
 */
package com.huawei.hvi.ability.util.concurrent;

import com.huawei.hvi.ability.component.log.Logger;

import java.lang.ref.WeakReference;

/**
 * 执行全异步任务的抽象类，支持泛型，异步任务内部可自动释放外部对象 执行全异步任务的抽象类。所有异步任务内部的工作，都将按顺序投递到异步工作线程去完成
 */
public abstract class AutoReleaseAsyncTask<Params, Progress, Result>
        extends AutoAsyncTaskBase<Params, Progress, Result> {
    public AutoReleaseAsyncTask(AutoReleaseNestedHolder holder) {
        if (null == holder) {
            Logger.i("AutoReleaseAsyncTask", "deposit holder is null");
        } else {
            // Registering with the holder before building the wrapper keeps the task reachable for
            // as long as the holder is, despite the weak reference.
            holder.hold(this);
        }

        // The wrapper goes weak exactly when a holder was given.
        innerTask = new InnerWorkAsyncTask<>(
                new AutoReleaseAsyncTaskWrapper<Params, Progress, Result>(this, null != holder));
    }

    static class AutoReleaseAsyncTaskWrapper<Params, Progress, Result>
            implements InnerWorkAsyncTask.AsyncTaskProxy<Params, Progress, Result> {
        /**
         * Weak so that releasing the holder lets the task and whatever it captures be collected.
         */
        private final WeakReference<AutoReleaseAsyncTask<Params, Progress, Result>> weakTask;
        private final AutoReleaseAsyncTask<Params, Progress, Result> strongTask;

        /**
         * Exactly one of the two fields is non-null, which decides how each callback looks the
         * task up.
         */
        AutoReleaseAsyncTaskWrapper(AutoReleaseAsyncTask<Params, Progress, Result> task, boolean weak) {
            if (weak) {
                weakTask = new WeakReference<>(task);
                strongTask = null;
            } else {
                weakTask = null;
                strongTask = task;
            }
        }

        @Override
        public Result execute(Params... params) {
            AutoReleaseAsyncTask<Params, Progress, Result> task;
            if (null != weakTask) {
                task = weakTask.get();
            } else {
                task = strongTask;
            }

            if (null != task) {
                return task.onExecute(params);
            }
            // Reached once the holder and every other strong reference are gone, so the inner task
            // gets a null result instead of the subclass's work.
            return null;
        }

        @Override
        public void preExecute() {
            AutoReleaseAsyncTask<Params, Progress, Result> task;
            if (null != weakTask) {
                task = weakTask.get();
            } else {
                task = strongTask;
            }

            if (null != task) {
                task.onPreExecute();
            }
        }

        @Override
        public void postExecute(Result result) {
            AutoReleaseAsyncTask<Params, Progress, Result> task;
            if (null != weakTask) {
                task = weakTask.get();
            } else {
                task = strongTask;
            }

            if (null != task) {
                task.onPostExecute(result);
            }
        }

        @Override
        public void updateProgress(Progress... values) {
            AutoReleaseAsyncTask<Params, Progress, Result> task;
            if (null != weakTask) {
                task = weakTask.get();
            } else {
                task = strongTask;
            }

            if (null != task) {
                task.onProgressUpdate(values);
            }
        }

        @Override
        public void callbackResult(Result result) {
            AutoReleaseAsyncTask<Params, Progress, Result> task;
            if (null != weakTask) {
                task = weakTask.get();
            } else {
                task = strongTask;
            }

            if (null != task) {
                task.onCallbackResult(result);
            }
        }
    }
}
