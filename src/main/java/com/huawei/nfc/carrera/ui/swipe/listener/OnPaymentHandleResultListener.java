/*
 * Callback that delivers a payment result code with the transaction date, card number and bitmaps.
 */
package com.huawei.nfc.carrera.ui.swipe.listener;

import android.graphics.Bitmap;

public interface OnPaymentHandleResultListener {
    void onResult(int resultCode, String transDate, String cardNo, Bitmap[] bitmaps);
}
