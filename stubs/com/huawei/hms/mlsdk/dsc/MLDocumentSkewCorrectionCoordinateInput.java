/*
 * Stand-in for the ML kit's document corners to correct.
 */
package com.huawei.hms.mlsdk.dsc;

import android.graphics.Point;

import java.util.List;

public class MLDocumentSkewCorrectionCoordinateInput {
    public MLDocumentSkewCorrectionCoordinateInput(List<Point> points) {
    }
}
