/*
 * Stand-in for the ML kit's opened camera lens.
 */
package com.huawei.hms.mlsdk.common.lens;

import android.hardware.Camera;

public class LensResponse {
    private Camera lens;
    private int quadrant;

    public Camera getLens() {
        return lens;
    }

    public void setLens(Camera lens) {
        this.lens = lens;
    }

    public int getQuadrant() {
        return quadrant;
    }
}
