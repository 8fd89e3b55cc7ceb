/*
 * Bridges swipe-card payment UI events to the payment code manager passed to the constructor. A
 * request start asks the manager to open the payment code and report back through the given result
 * listener. A channel tap asks the manager to show the gift window. Each event is logged under
 * event_01 first, and when the manager is null both callbacks only log.
 */
package com.huawei.wallet.member.walmart;

import com.huawei.nfc.carrera.ui.swipe.listener.OnPaymentHandleResultListener;
import com.huawei.nfc.carrera.ui.swipe.listener.OnSwipCardPaymentListener;
import com.huawei.wallet.member.util.MemberLog;

class WalmartOnSwipePaymentListener implements OnSwipCardPaymentListener {
    public static final String TAG = "WalmartOnSwipePaymentListener";
    public WalmartPaymentCodeManager paymentCodeManager;

    public WalmartOnSwipePaymentListener(WalmartPaymentCodeManager walmartPaymentCodeManager) {
        this.paymentCodeManager = walmartPaymentCodeManager;
    }

    @Override
    public void onRequestStart(OnPaymentHandleResultListener onPaymentHandleResultListener) {
        MemberLog.logInfo(TAG, "event_01", "onRequestStart");
        WalmartPaymentCodeManager walmartPaymentCodeManager = this.paymentCodeManager;
        if (walmartPaymentCodeManager != null) {
            walmartPaymentCodeManager.openPaymentCodeWithListener(onPaymentHandleResultListener);
        }
    }

    @Override // com.huawei.nfc.carrera.ui.swipe.listener.OnSwipCardPaymentListener
    public void onPayment() {
        MemberLog.logInfo(TAG, "event_01", "onChannelClick");
        WalmartPaymentCodeManager walmartPaymentCodeManager = this.paymentCodeManager;
        if (walmartPaymentCodeManager != null) {
            walmartPaymentCodeManager.showGiftWindow();
        }
    }
}
