/*
 * Callback that reports whether a verification step succeeded or failed.
 */
package com.huawei.wallet.business.privatra.impl.view.inter;

public interface PrivaTraVerifyCallback {
    void onVerifySuccess();

    void onVerifyFailed();
}
