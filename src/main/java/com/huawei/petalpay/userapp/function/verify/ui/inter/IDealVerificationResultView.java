package com.huawei.petalpay.userapp.function.verify.ui.inter;

import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

/**
 * 待验证页面的操作接口
 */
public interface IDealVerificationResultView extends IBaseView {

    /**
     * @param businessTypes 业务类型
     * @param requestNo     请求号
     * @param delayResult   结果回调
     */
    boolean verifyByRequestNo(String businessTypes, String requestNo,
                              VerifyResultCall<String> delayResult);

    /**
     * @param businessTypes 业务类型
     * @param codType       验证码类型
     * @param delayResult   结果回调
     */
    boolean verifyByCodeType(String businessTypes, int codType,
                             VerifyResultCall<String> delayResult);


    /**
     * 处理验证结果
     *
     * @param responseCode 响应码
     * @param responseMsg  响应信息
     */
    void dealVerifyResult(String responseCode, String responseMsg);

    /**
     * 验证成功
     *
     * @param responseCode 响应码
     * @param errorMsg     错误信息
     */
    void onVerifySuccess(String responseCode, String errorMsg);

    /**
     * 验证失败
     *
     * @param responseCode 响应码
     * @param errorMsg     错误信息
     */
    void onVerifyFailed(String responseCode, String errorMsg);

    /**
     * 验证取消
     *
     * @param responseCode 响应码
     * @param errorMsg     错误信息
     */
    void onVerifyCancel(String responseCode, String errorMsg);
}
