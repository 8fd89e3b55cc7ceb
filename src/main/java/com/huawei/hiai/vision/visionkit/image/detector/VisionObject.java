/*
 * Pairs a rectangle with a tracking id; MultiobjectDetectResult drops any object whose rectangle
 * is null.
 */
package com.huawei.hiai.vision.visionkit.image.detector;

import android.graphics.Rect;

/**
 * vision object
 *
 *
 */
public class VisionObject {
    private Rect mObjectRect = null;
    private int mTrackingId;

    public VisionObject(Rect mObjectRect, int trackingId) {
        initRect(mObjectRect);
        mTrackingId = trackingId;
    }

    public VisionObject(Rect objectRect) {
        initRect(objectRect);
        // The one-argument form gives tracking id 0.
        mTrackingId = 0;
    }

    /**
     * Both branches store the argument as is, so a null rectangle leaves mObjectRect null and a
     * non-null Rect is kept by reference.
     */
    private void initRect(Rect objectRect) {
        if (objectRect != null) {
            this.mObjectRect = objectRect;
        } else {
            mObjectRect = null;
        }
    }

    /**
     * get ObjectRect
     *
     * @return Rect
     */
    public Rect getObjectRect() {
        return mObjectRect;
    }

    /**
     * get TrackingId
     *
     * @return int
     */
    public int getTrackingId() {
        return mTrackingId;
    }
}
