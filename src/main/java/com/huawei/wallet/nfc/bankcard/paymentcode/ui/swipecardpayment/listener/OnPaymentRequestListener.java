/*
 * Reports a request's failure, or its success with two strings.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui.swipecardpayment.listener;

/**
 * 接口请求回调
 */
public interface OnPaymentRequestListener {
    void onRequestFailed();

    void onRequestSuccess(String str, String str2);
}
