/*
 * Stand-in for the ML kit's image segmentation input frame.
 */
package com.huawei.hms.ml.common.imgseg;

import android.graphics.Bitmap;

public class ImageSegmentationDetectorFrameParcel {
    public ImageSegmentationDetectorFrameParcel(byte[] bytes, int width, int height, int quadrant, int formatType,
        int frameWidth, int frameHeight, Bitmap bitmap, int itemIdentity) {
    }
}
