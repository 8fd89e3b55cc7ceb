package com.huawei.petalpay.usercommon.function.security.ui.inter;

/**
 * 验证申请成功回调结果
 *
 */
public interface VerifyIView {
    /**
     * 验证KENID成功
     *
     * @param transactionId 交易id
     * @param verifyToken   回调标识
     */
    void verifySuccess(String transactionId, String verifyToken,int accessType);

    /**
     * 验证失败
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    void verifyFail(String errorCode, String errorMsg);
}
