/*
 * Holds a saliency result as flat float arrays of object masks and rectangles plus an object
 * count, and copies the arrays on each get and set so callers never share the stored arrays.
 */
package com.huawei.hiai.vision.visionkit.image.detector;

import com.google.gson.annotations.SerializedName;

/**
 * saliency result
 *
 *
 */
public class SaliencyResult {

    @SerializedName("objectMasks")
    private float[] mObjectMasks;

    @SerializedName("objectRects")
    private float[] mObjectRects;

    /**
     * Starts at 1 and has no setter, so only deserialization of objectNum can change it.
     */
    @SerializedName("objectNum")
    private int mObjectNum = 1;

    /**
     * Empty arrays mean the getters return zero-length copies before any data is set.
     */
    public SaliencyResult() {
        mObjectMasks = new float[0];
        mObjectRects = new float[0];
    }

    public float[] getObjectMasks() {
        return mObjectMasks.clone();
    }

    public float[] getObjectRects() {
        return mObjectRects.clone();
    }

    public int getObjectNum() {
        return mObjectNum;
    }

    /**
     * Null becomes an empty array, so getObjectRects returns a zero-length array rather than null.
     */
    public void setObjectRects(float[] objectRects) {
        mObjectRects = objectRects != null ? objectRects.clone() : new float[0];
    }

    public void setObjectMasks(float[] objectMasks) {
        mObjectMasks = objectMasks != null ? objectMasks.clone() : new float[0];
    }

}
