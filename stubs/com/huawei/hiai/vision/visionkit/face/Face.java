/*
 * Stand-in for the on-device AI engine's detected face.
 */
package com.huawei.hiai.vision.visionkit.face;

import com.huawei.hiai.vision.visionkit.common.BoundingBox;

public class Face {
    private BoundingBox faceRect;
    private float probability;

    public BoundingBox getFaceRect() {
        return faceRect;
    }

    public float getProbability() {
        return probability;
    }
}
