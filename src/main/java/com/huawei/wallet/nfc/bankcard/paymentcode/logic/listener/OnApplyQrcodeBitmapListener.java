/*
 * Single-method callback delivering a SeedResultCode, a string and an array of Bitmaps together.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.logic.listener;

import android.graphics.Bitmap;

public interface OnApplyQrcodeBitmapListener {
    void onBitmapResult(SeedResultCode seedResultCode, String str, Bitmap[] bitmapArr);
}
