package com.huawei.petalpay.userapp.function.unionpay.callback;

/**
 * 风险检查回调
 */
public interface IRiskCheckCallback {
    /**
     * 风险检查成功回调
     *
     * @param isSuccess 成功
     * @param requestId 请求id
     */
    void riskSuccessCallback(boolean isSuccess, int requestId);

    /**
     * 当风险检查失败时回调
     *
     * @param errorMsg 错误信息
     * @param errorCode 错误码
     */
    void onRiskCheckFailure(String errorMsg, String errorCode);
}
