package com.huawei.dcep.function.account.setting.pwd.resetpwd.view;

/**
 * DcepResetPwdInterface
 */
public interface DcepResetPwdInterface {
    /**
     * onStart
     */
    void onStart();

    /**
     * no network error
     */
    void netWorkUnConnected();

    /**
     * get smsCode success callback
     *
     * @param contextNo contextNo
     */
    void smsCodeSuccessCallBack(String contextNo);

    /**
     * get smsCode failed callback
     *
     * @param errCodeDesc errCodeDesc
     */
    void smsCodeFailedCallBack(String errCodeDesc);

    /**
     * verify smsCode success callback
     *
     * @param contextNo contextNo
     */
    void verifySmsCodeSuccessCallBack(String contextNo);

    /**
     * verify smsCode failed callback
     *
     * @param message message
     */
    void verifySmsCodeFailedCallBack(String message);
}
