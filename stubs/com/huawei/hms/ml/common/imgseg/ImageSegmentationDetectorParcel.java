/*
 * Stand-in for the ML kit's image segmentation result; the empty one means nothing found.
 */
package com.huawei.hms.ml.common.imgseg;

public class ImageSegmentationDetectorParcel {
}
