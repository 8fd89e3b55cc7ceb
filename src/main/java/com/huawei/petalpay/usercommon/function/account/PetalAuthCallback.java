/*
 * Callback for account-open and login authorization. By default the two-flag onSuccess drops its
 * second flag and forwards to the one-flag form, so implementers override whichever they need.
 */
package com.huawei.petalpay.usercommon.function.account;

public interface PetalAuthCallback {
    default void onSuccess(boolean isOpen, boolean needGetTempToken) {
        onSuccess(isOpen);
    }

    default void onSuccess(boolean isOpen) {
    }

    void onFail(String errorCode, String errorMessage);

    default void onSuccessWithRealNameInfo(boolean isVerified, boolean needRealNameVerify, String realName,
                                           String certificateNum, String typeName) {
    }
}
