/*
 * Model of one detected plate: four corner points and a confidence, mapped by Gson from JSON keys
 * of the same names, with plain getters and setters that make no checks on the values.
 */
package com.huawei.hiai.vision.visionkit.image.detector;

import android.graphics.PointF;

import com.google.gson.annotations.SerializedName;

/**
 * A class of plate model
 *
 *
 */
public class Plate {
    /**
     * Corners are listed clockwise from the top left: topLeft, topRight, bottomRight, bottomLeft.
     */
    @SerializedName("topLeft")
    private PointF topLeft;
    @SerializedName("topRight")
    private PointF topRight;
    @SerializedName("bottomRight")
    private PointF bottomRight;
    @SerializedName("bottomLeft")
    private PointF bottomLeft;
    /**
     * Stays 0 when the JSON has no confidence key, since a primitive float keeps its default.
     */
    @SerializedName("confidence")
    private float confidence;

    /**
     * get Bottom Left
     *
     * @return PointF
     */
    public PointF getBottomLeft() {
        // Returns the stored PointF itself, so changing its x or y changes this plate too.
        return bottomLeft;
    }

    /**
     * get Bottom Right
     *
     * @return PointF
     */
    public PointF getBottomRight() {
        return bottomRight;
    }

    /**
     * get Confidence
     *
     * @return float
     */
    public float getConfidence() {
        return confidence;
    }

    /**
     * get Top Left
     *
     * @return PointF
     */
    public PointF getTopLeft() {
        return topLeft;
    }

    /**
     * get Top Right
     *
     * @return PointF
     */
    public PointF getTopRight() {
        return topRight;
    }

    /**
     * Setters store the given PointF reference as is; null is accepted and later returned by the
     * matching getter.
     */
    public void setBottomLeft(PointF bottomLeft) {
        this.bottomLeft = bottomLeft;
    }

    public void setBottomRight(PointF bottomRight) {
        this.bottomRight = bottomRight;
    }

    public void setConfidence(float confidence) {
        this.confidence = confidence;
    }

    public void setTopLeft(PointF topLeft) {
        this.topLeft = topLeft;
    }

    public void setTopRight(PointF topRight) {
        this.topRight = topRight;
    }
}
