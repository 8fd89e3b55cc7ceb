/*
 * Delivers a repay result code with card type, card id and sequence value.
 */
package com.huawei.wallet.base.ridecode.callback;

public interface RideCodeRepayCallback {
    void onRepayResult(int resultCode, String cardType, String transCardId, String sequenceValue);
}
