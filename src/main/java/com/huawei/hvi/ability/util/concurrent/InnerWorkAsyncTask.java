/*
 * Adapts AsyncTaskBase to a pluggable AsyncTaskProxy. Every hook of the task (pre-execute,
 * execute, progress, post-execute and result callback) is forwarded unchanged to the proxy given
 * at construction. The value returned by the proxy's execute becomes the task result.
 */
package com.huawei.hvi.ability.util.concurrent;

/**
 * 内部实现的AsyncTask
 *
 *      所有回调都转发给代理处理
 *
 */
final class InnerWorkAsyncTask<Params, Progress, Result> extends AsyncTaskBase<Params, Progress, Result> {

    private final AsyncTaskProxy<Params, Progress, Result> proxy;

    InnerWorkAsyncTask(AsyncTaskProxy<Params, Progress, Result> proxy) {
        this.proxy = proxy;
    }

    /**
     * Lets package code that holds this task report progress through the inherited
     * publishProgress.
     */
    void publish(Progress... progresses) {
        publishProgress(progresses);
    }

    @Override
    public Result onExecute(Params... params) {
        return proxy.execute(params);
    }

    @Override
    protected void onProgressUpdate(Progress... progresses) {
        proxy.updateProgress(progresses);
    }

    @Override
    public void onCallbackResult(Result ret) {
        proxy.callbackResult(ret);
    }

    @Override
    protected void onPreExecute() {
        proxy.preExecute();
    }

    @Override
    protected void onPostExecute(Result result) {
        proxy.postExecute(result);
    }

    interface AsyncTaskProxy<Params, Progress, Result> {
        Result execute(Params... params);

        void preExecute();

        void postExecute(Result result);

        void updateProgress(Progress... progresses);

        void callbackResult(Result ret);
    }
}
