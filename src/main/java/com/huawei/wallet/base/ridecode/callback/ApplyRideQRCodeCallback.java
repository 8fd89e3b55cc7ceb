/*
 * Extends BaseCallback; its one method delivers card id, QR string, integer code type and a
 * Bitmap.
 */
package com.huawei.wallet.base.ridecode.callback;

import android.graphics.Bitmap;

import com.huawei.nfc.carrera.logic.cardinfo.callback.BaseCallback;


public interface ApplyRideQRCodeCallback extends BaseCallback {
    void applyRideQRCodeCallback(String transCardId, String qrCode, int codeType, Bitmap QRImg);
}
