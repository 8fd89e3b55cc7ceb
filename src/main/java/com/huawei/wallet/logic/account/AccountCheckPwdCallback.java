package com.huawei.wallet.logic.account;

/**
 * check pwd callback
 */
public interface AccountCheckPwdCallback {
    /**
     * on pwd verified
     */
    default void onPasswordVerified() {
        onCheckPwdSuccess();
    }

    default void onCheckPwdSuccess() {
    }

    /**
     * on pwd check failed
     * @param errorCode error code
     */
    default void onPasswordCheckFailed(int errorCode) {
        onCheckPwdError(errorCode);
    }

    default void onCheckPwdError(int errorCode) {
    }
}
