/*
 * Password verification result; a failure carries an error code.
 */
package com.huawei.wallet.nfc.bankcard.pos.listener;

public interface VerifyPasswordListener {
    void onVerifyFail(int errorCode);

    void onVerifySuccess();
}
