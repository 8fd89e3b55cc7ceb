/*
 * Passes swipe-card payment view events on to the manager. A channel click opens the pay-mode
 * window, and a request start hands the result listener to the manager, which then fetches a
 * payment code. Each event is only logged when no manager was given.
 */
package com.huawei.wallet.member.silvermerchant;

import com.huawei.nfc.carrera.ui.swipe.listener.OnPaymentHandleResultListener;
import com.huawei.nfc.carrera.ui.swipe.listener.OnSwipCardPaymentListener;
import com.huawei.wallet.commonbase.log.LogC;

public class SilverMerchantOnSwipePaymentListener implements OnSwipCardPaymentListener {
    public static final String LOG_TAG = SilverMerchantOnSwipePaymentListener.class.getSimpleName();
    public SilverMerchantPaymentCodeManager paymentCodeManager;

    public SilverMerchantOnSwipePaymentListener(SilverMerchantPaymentCodeManager manager) {
        this.paymentCodeManager = manager;
    }

    @Override
    public void onPayment() {
        LogC.info(LOG_TAG, "onChannelClick");
        if (this.paymentCodeManager != null) {
            this.paymentCodeManager.showPayModeWindow();
        }
    }

    /**
     * The listener passed here is the one the manager stores and later calls back with the fetched
     * auth code.
     */
    @Override
    public void onRequestStart(OnPaymentHandleResultListener paymentListener) {
        LogC.info(LOG_TAG, "onRequestStart");
        if (this.paymentCodeManager != null) {
            this.paymentCodeManager.openPaymentCodeWithListener(paymentListener);
        }
    }
}
