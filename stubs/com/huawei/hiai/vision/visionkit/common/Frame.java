/*
 * Stand-in for the on-device AI engine's input camera frame. The engine is not part of this
 * build, so nothing reads the frame back.
 */
package com.huawei.hiai.vision.visionkit.common;

import android.content.Context;

public class Frame {
    public void setYuvBytes(byte[] nv21, int width, int height, Context context) {
    }
}
