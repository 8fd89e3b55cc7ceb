/*
 * Stand-in for the ML kit's camera lens request.
 */
package com.huawei.hms.mlsdk.common.lens;

import com.huawei.hms.common.size.Size;

public class LensRequest {
    private int lensType;

    public void setLensType(int lensType) {
        this.lensType = lensType;
    }

    public int getLensType() {
        return lensType;
    }

    public void setFps(int fps) {
    }

    public void setDisplaySize(Size size) {
    }

    public void setFocusMode(String focusMode) {
    }

    public void setFlashMode(String flashMode) {
    }
}
