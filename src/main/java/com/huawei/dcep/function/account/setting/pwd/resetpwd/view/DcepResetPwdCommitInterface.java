package com.huawei.dcep.function.account.setting.pwd.resetpwd.view;

/**
 * Results of the payment password reset request, delivered to the confirm screen.
 */
public interface DcepResetPwdCommitInterface {
    /**
     * network disconnected
     */
    void netWorkUnConnected();

    /**
     * reset payment password failed
     *
     * @param errorMessage errorMessage
     */
    void resetPwdFailedCallBack(String errorMessage);

    /**
     * reset payment password succeeded
     */
    void resetPwdSuccessCallBack();
}
