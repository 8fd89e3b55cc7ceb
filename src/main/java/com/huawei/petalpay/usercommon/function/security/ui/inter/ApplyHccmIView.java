package com.huawei.petalpay.usercommon.function.security.ui.inter;

/**
 * 桌面指纹申请接口
 *
 */
public interface ApplyHccmIView {

    /**
     * 申请证书成功
     *
     * @param errorCode 错误信息
     */
    void hccmRequestCertificateSuccess(int errorCode);

    /**
     * Carries no error code, unlike the two certificate result callbacks.
     */
    void hccmneedRegister();

    /**
     * 申请证书失败
     *
     * @param errorCode 错误码
     */
    void hccmRequestCertificateFail(int errorCode);
}
