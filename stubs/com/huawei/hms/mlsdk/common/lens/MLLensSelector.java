/*
 * Stand-in for the ML kit's camera lens selector. The camera is a device that is not rebuilt
 * here: no lens is ever selected (null), which callers report as a failure to open the camera.
 */
package com.huawei.hms.mlsdk.common.lens;

import android.content.Context;

public class MLLensSelector {
    public LensResponse selectLens(Context context, LensRequest request) {
        return null;
    }
}
