package com.huawei.hms.mlsdk.common;

/**
 * A point found in an image: x and y in pixels, z the depth where the analyzer gives one (else null).
 */
public class MLPosition {
    private final Float x;

    private final Float y;

    private final Float z;

    public MLPosition(Float x, Float y) {
        this(x, y, null);
    }

    public MLPosition(Float x, Float y, Float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Float getX() {
        return x;
    }

    public Float getY() {
        return y;
    }

    public Float getZ() {
        return z;
    }
}
