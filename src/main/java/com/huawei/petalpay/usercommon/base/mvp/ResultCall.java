package com.huawei.petalpay.usercommon.base.mvp;

/**
 * General Callback
 *
 */
public interface ResultCall<T> {
    /**
     * General callback
     *
     * @param t result
     */
    void onResult(T t);
}
