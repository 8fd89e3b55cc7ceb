package com.huawei.petalpay.userapp.function.verify.ui.inter;

/**
 * 验证结果回调接口
 */
public interface VerifyResultCall<T> {
    /**
     * 延迟结果回调
     *
     * @param result   结果
     * @param errorMsg 错误信息
     */
    void onResult(T result, T errorMsg);
}
