/*
 * Callback for a request to open the payment code right away.
 */
package com.huawei.nfc.carrera.ui.swipe;

public interface SwipePaymentCodeOpenNowContr {
    void onPaymentCodeOpenNow();
}
