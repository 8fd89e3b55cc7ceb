package com.huawei.hms.scankit.postprocess.httpmanager;

/**
 * Only onSuccess must be implemented. onFailure, onError, onStart and onFinish do nothing by
 * default.
 */
public abstract class HttpRequestCallback<T> {

    /**
     * success
     *
     * @param result
     * @param extra   other data translated
     */
    public abstract void onSuccess(T result, Object extra);

    /**
     * failure
     *
     * @param reason  fail reason
     * @param erroMsg error msg
     */
    public void onFailure(String reason, String erroMsg, T extra) {
    }


    /**
     * err
     */
    public void onError(Throwable throwable) {
    }

    /**
     * onStart
     */
    public void onStart() {
    }

    /**
     * onFinish
     */
    public void onFinish() {
    }
}
