/*
 * Callback that triggers a payment, or starts a request whose outcome arrives through
 * OnPaymentHandleResultListener.
 */
package com.huawei.nfc.carrera.ui.swipe.listener;

public interface OnSwipCardPaymentListener {
    void onPayment();

    void onRequestStart(OnPaymentHandleResultListener listener);
}
