/*
 * Stand-in for the on-device AI engine's input image. The engine is not part of this build, so
 * nothing reads the image back.
 */
package com.huawei.hiai.vision.common;

import android.graphics.Bitmap;

public class VisionImage {
    private VisionImage() {
    }

    public static VisionImage fromBitmap(Bitmap bitmap) {
        return new VisionImage();
    }
}
