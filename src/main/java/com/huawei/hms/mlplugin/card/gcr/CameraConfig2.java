/*
 * Gives the decode path camera facts, namely orientation and preview size, from the CameraManager,
 * and a framing rectangle computed from the screen size and density of a weakly held Context.
 */
package com.huawei.hms.mlplugin.card.gcr;

import app.support.DisplayUtils2;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import com.huawei.hms.ml.camera.CameraManager;

import java.lang.ref.WeakReference;

public class CameraConfig2 {
    /**
     * Weak, so this object does not keep the Context alive; get() returns null once the Context
     * has been collected.
     */
    private WeakReference<Context> contextRef;
    private CameraManager cameraManager;

    public CameraConfig2(Context context, CameraManager cameraManager) {
        this.contextRef = new WeakReference<>(context);
        this.cameraManager = cameraManager;
    }

    public int getOrientation() {
        return cameraManager.getCameraOrientation();
    }

    public Rect getFramingRect() {
        Point screenSize = DisplayUtils2.getScreenSize(contextRef.get());
        float density = DisplayUtils2.getDensity(contextRef.get());
        return DisplayUtils2.getFramingRect(screenSize, 0.63084f, density);
    }

    public Point getPreviewSize() {
        return cameraManager.getCameraSize();
    }
}
