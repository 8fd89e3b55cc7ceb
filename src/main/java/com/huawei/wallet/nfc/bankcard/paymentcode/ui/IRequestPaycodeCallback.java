/*
 * Delivers a received pay code, or a start position with its code, to a listener.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui;

public interface IRequestPaycodeCallback {
    void onCodeReceived(String tokenReferenceId, String code);

    void onPositionReceived(float startX, float startY, int topOffset, String code);
}
