package com.huawei.petalpay.userapp.function.unionpay.callback;

/**
 * 共同回调
 */
public interface CommonUnionCallback {
    /**
     * 成功后回调
     */
    void onComplete();

    /**
     * 如果出现错误，回调
     *
     * @param errorMsg 错误信息
     * @param errorCode 错误码
     */
    void onError(String errorMsg, String errorCode);
}
