/*
 * Single-method callback fired once a Privatra verification step succeeds.
 */
package com.huawei.wallet.bankcard.privatra.view.inter;

public interface PrivaTraVerifyCallback {
    void onVerifySuccess();
}
