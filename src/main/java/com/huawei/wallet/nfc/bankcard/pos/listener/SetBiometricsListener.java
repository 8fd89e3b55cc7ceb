/*
 * Result callback for a biometrics setting change, with code and flags.
 */
package com.huawei.wallet.nfc.bankcard.pos.listener;

public interface SetBiometricsListener {
    void onSetFail(int code, boolean enabled, boolean changed);

    void onSetSuccess(int code, boolean enabled, boolean changed);
}
