package com.huawei.petalpay;

/**
 * StringResultListener
 *
 */
public interface StringResultListener {
    /**
     * onSuccess
     *
     * @param result result
     */
    void onSuccess(String result);

    /**
     * onFail
     *
     * @param errorMessage errorMessage
     */
    void onFail(String errorMessage);
}
