package com.huawei.wallet.business.paychange.function.account.cancellation.presenter;

/**
 * The flow runs in this order: status check, then certificate photo, OTP and cancellation, each
 * only when the check requires it.
 */
public interface IPayChangeCancelAccountPresenter {
    /**
     * 检查账户注销状态
     */
    void startStatusCheck();
    
    /**
     * 获取otpcode
     * @param bankId 银行卡标识
     * @param trxNo 流水号
     */
    void requestOtpCode(String bankId, String trxNo);
    
    /**
     * 设置证件照片
     * @param picBase64 照片数据
     */
    void setCertificatePic(byte[] picBase64);
    
    /**
     * 需要证件照片时展示拍照页，否则进入otp校验
     */
    void proceedAfterCertificate();
    
    /**
     * 启动注销线程
     */
    void startCancelAccount();
    
    /**
     * 获取注销原因个数
     */
    void startLoadReasonNum();

    /**
     * Must be called before startCancelAccount so the password is included in the request.
     */
    void setPayPassword(String payPass, String passwdType);

    /**
     * Must be called before startCancelAccount so the OTP is included in the request.
     */
    void setOtpInput(String otpInput, String otpId);

    void proceedAfterOtp();
}
