/*
 * Reports the outcome of a security-code request as error code and message.
 */
package com.huawei.petalpay.usercommon.function.security.listener;

public interface GetSecurityCodeCallback {
    void onResult(String errorCode, String errorMsg);
}
