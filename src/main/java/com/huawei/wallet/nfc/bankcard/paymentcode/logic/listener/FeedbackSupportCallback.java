/*
 * Callback interface with one no-argument method, onFeedback.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.logic.listener;

public interface FeedbackSupportCallback {
    void onFeedback();
}
