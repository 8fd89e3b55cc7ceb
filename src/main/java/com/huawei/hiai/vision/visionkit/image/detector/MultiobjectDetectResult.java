package com.huawei.hiai.vision.visionkit.image.detector;

import java.util.ArrayList;
import java.util.List;

/**
 * multiobject detect result
 *
 *
 */
public class MultiobjectDetectResult {
    private List<VisionObject> mVisionObjects = new ArrayList<>();

    /**
     * Add Vision object
     *
     * @param visionObject : VisionObject
     */
    public void addVisionObject(VisionObject visionObject) {
        // Objects with a null rect are dropped silently, so every stored object has a rect.
        if (visionObject.getObjectRect() != null) {
            mVisionObjects.add(visionObject);
        }
    }

    /**
     * Add Vision objects
     *
     * @param visionObjects : List<VisionObject>
     */
    public void addVisionObjects(List<VisionObject> visionObjects) {
        for (VisionObject tempVisionObject : visionObjects) {
            addVisionObject(tempVisionObject);
        }
    }

    /**
     * get Vision Objects
     *
     * @return List<VisionObject>
     */
    public List<VisionObject> getVisionObjects() {
        // When nothing is stored, a fresh empty list is returned, so adding to it does not change
        // this result. Otherwise the stored list itself is returned.
        if (mVisionObjects == null || mVisionObjects.isEmpty()) {
            return new ArrayList<>();
        }
        return mVisionObjects;
    }

}
