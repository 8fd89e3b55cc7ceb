/*
 * Stand-in for the on-device AI engine's aesthetics score result (the score the engine gives a photo).
 */
package com.huawei.hiai.vision.visionkit.image.detector;

public class AestheticsScore {
    private float score;

    public float getScore() {
        return score;
    }
}
