package com.huawei.support.widget;

/**
 * How a text layout draws its field: an underline, or a bubble around it (the shape_mode index).
 */
public enum HwShapeMode {
    LINEAR,
    BUBBLE
}
