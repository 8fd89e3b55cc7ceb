/*
 * Stand-in for the ML kit's document correction result; a non-zero result code is a failure
 * and leaves no corrected image.
 */
package com.huawei.hms.mlsdk.dsc;

import android.graphics.Bitmap;

public class MLDocumentSkewCorrectionResult {
    private final int resultCode;

    public MLDocumentSkewCorrectionResult(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Bitmap getCorrected() {
        return null;
    }
}
