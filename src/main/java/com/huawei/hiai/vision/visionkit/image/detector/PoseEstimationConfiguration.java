/*
 * Carries the width and height of an image as a configuration, serialized to the JSON keys width
 * and height, with TYPE naming this kind of extra information.
 */
package com.huawei.hiai.vision.visionkit.image.detector;

import com.google.gson.annotations.SerializedName;
import com.huawei.hiai.vision.visionkit.image.entity.BasicConfiguration;

/**
 * config
 *
 *
 */
public class PoseEstimationConfiguration extends BasicConfiguration {

    /**
     * Configuration of the extra information settings
     */
    public static final String TYPE = "IMAGE_SIZE";
    @SerializedName("height")
    private int mHeight;
    @SerializedName("width")
    private int mWidth;

    /**
     * The argument order is width then height; no range check is made, so zero or negative sizes
     * are stored as given.
     */
    public PoseEstimationConfiguration(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public void setWidth(int width) {
        mWidth = width;
    }
}
