/*
 * Stand-in for the ML kit's document corner detection result; a non-zero result code is a
 * failure and leaves no corners.
 */
package com.huawei.hms.mlsdk.dsc;

import android.graphics.Point;

public class MLDocumentSkewDetectResult {
    private final int resultCode;

    public MLDocumentSkewDetectResult(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Point getLeftTopPosition() {
        return null;
    }

    public Point getRightTopPosition() {
        return null;
    }

    public Point getLeftBottomPosition() {
        return null;
    }

    public Point getRightBottomPosition() {
        return null;
    }
}
