package com.huawei.wallet.logic.account;

/**
 * check pwd callback
 */
public interface AccountCheckPwdCallback {
    /**
     * on pwd verified
     */
    void onPasswordVerified();

    /**
     * on pwd check failed
     * @param errorCode error code
     */
    void onPasswordCheckFailed(int errorCode);
}
