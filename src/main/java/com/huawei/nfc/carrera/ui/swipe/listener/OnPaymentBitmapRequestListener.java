/*
 * Callback for a payment bitmap request: failure, or the transaction date, card number and
 * bitmaps.
 */
package com.huawei.nfc.carrera.ui.swipe.listener;

import android.graphics.Bitmap;

public interface OnPaymentBitmapRequestListener {
    void onRequestFailed();

    void onRequestSuccess(String transDate, String cardNo, Bitmap[] bitmaps);
}
