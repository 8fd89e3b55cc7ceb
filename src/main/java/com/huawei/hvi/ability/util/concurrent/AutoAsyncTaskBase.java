package com.huawei.hvi.ability.util.concurrent;

import androidx.annotation.MainThread;

/**
 * 封装Android提供的AsyncTask，用于异步处理工作，完成界面更新。<br/>
 * AsyncTaskBase虽然提供管理异步任务的执行线程池的能力，但强烈推荐<b>不要</b>修改AsyncTaskBase使用的默认线程池！<br/>
 * <p/>
 * 优点：<br/>
 * <li>不需要手动管理异步请求与线程池;<br/>
 * <li>防止AsyncTask误持有外部对象造成泄露;<br/>
 */
abstract class AutoAsyncTaskBase<Params, Progress, Result> {
    /**
     * Assigned by subclasses. While it is null, every submit and publish call is a silent no-op.
     */
    protected InnerWorkAsyncTask<Params, Progress, Result> innerTask;

    /**
     * Accepts tasks, it can be used in the main thread only.
     *
     * @param params parameters needed in the task
     * @return the current instance
     */
    @MainThread
    public final AutoAsyncTaskBase<Params, Progress, Result> submit(Params... params) {
        // Returns this, not the inner task, so chained calls stay on the wrapper type.
        if (null != innerTask) {
            innerTask.submit(params);
        }
        return this;
    }

    /**
     * Submits tasks with a specified queue identify, which belong to some executor group in the util class. peared
     * tasks in a specified queue should be paralleled. it can be used in the main thread only.
     *
     * @param queue an identify should be accepted by the ThreadPoolUtil.getExecutor(), must not be null. tasks which
     * @param params parameters needed in the task
     * @return the current instance
     */
    @MainThread
    public final AutoAsyncTaskBase<Params, Progress, Result> submitWithGroup(String queue, Params... params) {
        if (null != innerTask) {
            innerTask.submitWithGroup(queue, params);
        }
        return this;
    }

    /**
     * submit an urgent task, which will be inserted to the head of the top priority executor.
     *
     * @param params parameters needed in the task
     * @return the current instance
     */
    @MainThread
    public final AutoAsyncTaskBase<Params, Progress, Result> emergencySubmit(Params... params) {
        if (null != innerTask) {
            innerTask.emergencySubmit(params);
        }
        return this;
    }

    @MainThread
    public final AutoAsyncTaskBase<Params, Progress, Result> backgroundSubmit(Params... params) {
        if (null != innerTask) {
            innerTask.backgroundSubmit(params);
        }
        return this;
    }

    @MainThread
    protected void onPreExecute() {
    }

    public abstract Result onExecute(Params... params);

    @MainThread
    protected void onProgressUpdate(Progress... values) {
    }

    @MainThread
    protected void onPostExecute(Result result) {
    }

    @MainThread
    public void onCallbackResult(Result result) {
    }

    /**
     * Forwards to the inner task, which runs the progress callback.
     */
    protected final void publishProgress(Progress... values) {
        if (null != innerTask) {
            innerTask.publish(values);
        }
    }

    public final void publishCallbackResult(Result result) {
        if (null != innerTask) {
            innerTask.publishCallbackResult(result);
        }
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        // Without an inner task there is nothing to cancel, so this reports false; isCancelled
        // reports false the same way.
        return null != innerTask && innerTask.cancel(mayInterruptIfRunning);
    }

    public final boolean isCancelled() {
        return null != innerTask && innerTask.isCancelled();
    }
}
