package com.huawei.wallet.business.paychange.function.account.unfreeze.view;

import com.huawei.wallet.business.paychange.base.response.GetCodeResponse;
import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;
import com.huawei.wallet.business.paychange.function.account.unfreeze.response.UnfreezeAccountResponse;

/**
 * 展示view的接口
 */
public interface UnfreezeAccountViewInterface extends MultiBaseViewInterface {
    /**
     * 显示otp码弹框
     */
    int MSG_SHOW_OTP_DIALOG = 3000;

    /**
     * 调用获取code 失败
     *
     * @param getCodeResponse GetCodeResponse
     */
    void onAccountResumeCodeFail(GetCodeResponse getCodeResponse);

    /**
     * 解冻账号成功
     *
     * @param transactionId 交易流水号
     * @param jumpUrl       第二个返回值
     */
    void onUnfreezeAccountSuccess(String transactionId, String jumpUrl);

    /**
     * opt验证成功
     */
    void onOtpVerifyResumeSuccess();

    /**
     * opt验证失败
     *
     * @param resultCode OtpVerify结果码
     * @param iResultMsg OtpVerify结果信息
     */
    void onOtpVerifyResumeFail(int resultCode, String iResultMsg);

    /**
     * 调用解冻接口失败
     *
     * @param response UnfreezeAccountResponse
     */
    void onUnfreezeAccountFail(UnfreezeAccountResponse response);

    /**
     * 解冻Code获取成功
     *
     * @param transactionId 交易流水号
     * @param codeId        otp的参数
     */
    void onAccountResumeCodeSuccess(String transactionId, String codeId);
}
