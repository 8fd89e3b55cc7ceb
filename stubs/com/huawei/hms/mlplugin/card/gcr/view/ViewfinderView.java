/*
 * Stand-in for the general card plugin's viewfinder overlay; with no camera it draws nothing.
 */
package com.huawei.hms.mlplugin.card.gcr.view;

import android.content.Context;
import android.view.View;

import com.huawei.hms.ml.camera.CameraManager;

public class ViewfinderView extends View {
    public ViewfinderView(Context context, CameraManager cameraManager, boolean isPreview) {
        super(context);
    }
}
