/*
 * Receives the outcome of camera-based ID-card recognition, reported per card side; the STATE_
 * constants give the idle, success, failed and canceled codes.
 */
package com.huawei.wallet.base.bundle.ocr;

import android.graphics.Bitmap;

/**
 * IDCallBack
 *
 */
public interface IDCallBack {
    int STATE_IDLE = 0;
    int STATE_SUCCESS = 1;
    int STATE_FAILED = -1;
    int STATE_CANCELED = -2;

    void onRecSuccess(int side, EXIDCardResult result);

    void onRecFailed(int side, Bitmap idcardImage);

    void onRecCanceled(int side);

    void onCameraDenied();
}
