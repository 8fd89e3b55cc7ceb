package com.huawei.hvi.ability.util.concurrent;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import androidx.annotation.MainThread;

import com.huawei.hvi.ability.component.log.Logger;

import java.util.concurrent.Executor;

/**
 * 封装Android提供的AsyncTask，用于异步处理工作，完成界面更新。<br/>
 * AsyncTaskBase虽然提供管理异步任务的执行线程池的能力，但强烈推荐<b>不要</b>修改AsyncTaskBase使用的默认线程池！<br/>
 * <p>优点：<br/>不需要手动管理异步请求与线程池;<br/>
 * <p>缺点：<br/>需要进一步了解AsyncTask使用方式;<br/>
 * <p>使用说明：<br/>根据基类提供的submit函数提交异步任务，异步结果使用publishCallbackResult函数发布到主线程进行处理。
 *
 * <pre>
 * 构造执行结果：
 * public AsyncTaskBase&#x3C;String, Integer, String&#x3E; downloadTask = new AsyncTaskBase&#x3C;String, Integer, String&#x3E;() {
 *
 *      &#064;Override
 *      public String onExecute(String... strings) {
 *    return "result";
 *      }
 *
 *      &#064;Override
 *      public void onCallbackResult(String result) {
 *    tvResult.setText(result);
 *      }
 * };
 *
 * 提交任务
 * downloadTask.submit(&quot;abc.zip&quot;, &quot;xyz.zip&quot;, &quot;123.zip&quot;);
 * </pre>
 *
 */
public abstract class AsyncTaskBase<Params, Progress, Result>
    extends AsyncTask<PriorityAndParamsWrapper<Params>, Progress, Result> {

    private static final String TAG = "AsyncTaskBase";
    // AsyncTaskBase结果投递Handler
    private final Handler mainHandler = new MainHandler();

    /**
     * Accepts tasks, it can be used in the main thread only.
     *
     * @param params parameters needed in the task
     * @return the current instance
     */
    @MainThread
    public final AsyncTaskBase<Params, Progress, Result> submit(Params... params) {
        // Priority 5 is the normal level. An AsyncTask executes only once, so a second submit on
        // the same instance throws IllegalStateException.
        final Executor executor = ThreadPoolUtil.getExecutor(null, 5);
        return (AsyncTaskBase<Params, Progress, Result>) executeOnExecutor(executor,
            PriorityAndParamsWrapper.create(5, params));
    }

    /**
     * Submits tasks with a specified queue identify, which belong to some executor group in the util class. peared tasks
     * in a specified queue should be paralleled.
     * it can be used in the main thread only.
     *
     * @param queue an identify should be accepted by the ThreadPoolUtil.getExecutor(), must not be null. tasks which
     * @param params parameters needed in the task
     * @return the current instance
     */
    @MainThread
    public final AsyncTaskBase<Params, Progress, Result> submitWithGroup(String queue, Params... params) {
        final Executor executor = ThreadPoolUtil.getExecutor(queue, 5);
        return (AsyncTaskBase<Params, Progress, Result>) executeOnExecutor(executor,
            PriorityAndParamsWrapper.create(5, params));
    }

    /**
     * submit an urgent task, which will be inserted to the head of the top priority executor.<br/>
     * it can be used in the main thread only.
     *
     * @param params parameters needed in the task
     * @return the current instance
     */
    @MainThread
    public final AsyncTaskBase<Params, Progress, Result> emergencySubmit(Params... params) {
        // Priority 10 selects the emergency executor and is carried into the wrapper.
        final Executor executor = ThreadPoolUtil.getExecutor(null, 10);
        return (AsyncTaskBase<Params, Progress, Result>) executeOnExecutor(executor,
            PriorityAndParamsWrapper.create(10, params));
    }

    @MainThread
    public final AsyncTaskBase<Params, Progress, Result> backgroundSubmit(Params... params) {
        // Priority 1 is the only value that lowers the worker thread to background priority in
        // doInBackground.
        final Executor executor = ThreadPoolUtil.getExecutor(null, 1);
        return (AsyncTaskBase<Params, Progress, Result>) executeOnExecutor(executor,
            PriorityAndParamsWrapper.create(1, params));
    }

    /**
     * 使用默认线程池执行异步任务，异步结果由onCallbackResult函数返回！
     *
     * @param aynsParams 异步任务参数
     * @return 异步任务执行结果
     */
    @Override
    protected final Result doInBackground(PriorityAndParamsWrapper<Params>... aynsParams) {
        // The submit methods always pass exactly one wrapper, so only the first element is read.
        if (null == aynsParams || aynsParams.length <= 0) {
            Logger.e(TAG, "params is null, or zero length");
            return null;
        }
        // set appropriate priority of current thread
        Process.setThreadPriority((1 == aynsParams[0].getPriority())
            ? Process.THREAD_PRIORITY_BACKGROUND
            : Process.THREAD_PRIORITY_DEFAULT);

        // The result also goes through AsyncTask's own onPostExecute. publishCallbackResult is a
        // separate channel.
        return onExecute(aynsParams[0].getParams());

    }

    /**
     * 异步任务执行，应当由子类实现！<br/>
     *
     * @param params 异步参数
     * @return 异步执行结果
     */
    public abstract Result onExecute(Params... params);

    /**
     * 异步结果发布
     *
     * @param result 异步执行结果
     */
    public final void publishCallbackResult(Result result) {
        // Cancellation is checked here and again on delivery, because the task can be cancelled
        // while the message is queued.
        if (isCancelled()) {
            Logger.i(TAG, "asyncTask already canceled");
            return;
        }
        // Can be called from the worker thread. The handler is bound to the main looper, so
        // onCallbackResult runs on the UI thread.
        mainHandler.obtainMessage(AsyncTaskBase.MainHandler.MESSAGE_WHAT_CALLBACK_RESULT,
            new AsyncTaskCallbackResult<Result>(this, result)).sendToTarget();
    }

    // 异步执行结果处理，由派生类实现！<br/>
    // 该函数运行在UI线程，请勿做耗时操作！
    public void onCallbackResult(Result result) {
    }

    /**
     * Bundles the task with its result so one static handler can dispatch to the right instance.
     */
    static class AsyncTaskCallbackResult<Result> {
        final AsyncTaskBase task;

        final Result result;

        AsyncTaskCallbackResult(AsyncTaskBase task, Result result) {
            this.task = task;
            this.result = result;
        }
    }

    /**
     * Static, so the handler itself keeps no outer task; the message holds the task only until it
     * is handled.
     */
    static class MainHandler extends Handler {
        // 异步任务执行结果完成标志
        private static final int MESSAGE_WHAT_CALLBACK_RESULT = 0x3A;

        MainHandler() {
            // The explicit main looper lets a task be constructed on any thread.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_WHAT_CALLBACK_RESULT:
                    // The message id is compared only within this handler; other payload types are
                    // dropped.
                    if (null == msg.obj || !(msg.obj instanceof AsyncTaskCallbackResult)) {
                        Logger.e(TAG, "callback obj is null");
                        break;
                    }
                    AsyncTaskCallbackResult callbackResult = (AsyncTaskCallbackResult) msg.obj;
                    if (null == callbackResult.task) {
                        Logger.e(TAG, "asyncTask in result is null");
                        return;
                    }
                    // A cancelled task never receives onCallbackResult, even if it was published
                    // before the cancel.
                    if (callbackResult.task.isCancelled()) {
                        Logger.i(TAG, "asyncTask already canceled");
                        return;
                    }

                    // 派发给子类进行处理
                    callbackResult.task.onCallbackResult(callbackResult.result);
                    break;
                default:
                    break;
            }
        }
    }

}
