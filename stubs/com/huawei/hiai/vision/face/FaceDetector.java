/*
 * Stand-in for the on-device AI engine's face detector. The engine is not part of this build:
 * detect() answers SERVICE_NOT_CONNECTED and no face is found.
 */
package com.huawei.hiai.vision.face;

import android.content.Context;

import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.common.VisionCallback;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.face.Face;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FaceDetector extends VisionBase {
    public FaceDetector(Context context) {
        super(context);
    }

    public JSONObject detect(Frame frame, VisionCallback<List<Face>> callback) {
        return assemblerResultCode(SERVICE_NOT_CONNECTED);
    }

    public List<Face> convertResult(JSONObject result) {
        return new ArrayList<>();
    }
}
