package com.huawei.wallet.business.paychange.function.account.unfreeze.presenter;

import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.paychange.base.module.OtpInfo;

/**
 * In UnfreezeAccountPresenter each call returns at once. The result arrives later through view
 * callbacks on a worker thread.
 */
public interface UnfreezeAccountPresenterInterface {

    /**
     * 获取恢复账户验证码
     *
     * @param mobileNo 需要接收短信的手机号
     * @param bankId6  银行ID
     * @param trxNo    交易ID
     * @param codeType 验证码类型
     */
    void requestResumeCode(String mobileNo, String bankId6, String trxNo, CoinConstants.OtpType codeType);

    /**
     * 验证OTP，校验验证码是否匹配
     *
     * @param otpInfo       待验证的OTP信息
     * @param transactionId 交易ID
     */
    void verifyOtp(OtpInfo otpInfo, String transactionId);

    /**
     * 恢复账户申请
     *
     * @param clientPass     客户端口令
     * @param clientPassType 客户端口令类型
     */
    void applyResume(String clientPass, int clientPassType);
}
