/*
 * Stand-in for the ROM certificate manager's enrollment callback.
 */
package com.huawei.security.hccm.common.callback;

public interface EnrollCertificateCallback {
    void onSuccess();

    void onError(int errorCode);
}
