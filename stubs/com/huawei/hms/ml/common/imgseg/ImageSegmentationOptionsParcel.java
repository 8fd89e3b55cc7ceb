/*
 * Stand-in for the ML kit's image segmentation options sent to the model.
 */
package com.huawei.hms.ml.common.imgseg;

public class ImageSegmentationOptionsParcel {
}
