/*
 * Stand-in for the bank card capture plugin's result: the card number and its image, or an
 * error code.
 */
package com.huawei.hms.mlplugin.card.bcr;

import android.graphics.Bitmap;

public class MLBcrCaptureResult {
    /** The camera could not be started. */
    public static final int INIT_CAMERA_FAILED = 10101;

    private final int errorCode;

    MLBcrCaptureResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getNumber() {
        return null;
    }

    public Bitmap getNumberBitmap() {
        return null;
    }

    public Bitmap getOriginalBitmap() {
        return null;
    }
}
