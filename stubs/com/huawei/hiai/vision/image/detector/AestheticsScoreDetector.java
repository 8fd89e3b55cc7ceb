/*
 * Stand-in for the on-device AI engine's photo aesthetics scorer. The engine is not part of
 * this build: detect() answers SERVICE_NOT_CONNECTED and there is no score (null).
 */
package com.huawei.hiai.vision.image.detector;

import android.content.Context;

import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.common.VisionCallback;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.image.detector.AestheticsScore;

import org.json.JSONObject;

public class AestheticsScoreDetector extends VisionBase {
    public AestheticsScoreDetector(Context context) {
        super(context);
    }

    public JSONObject detect(Frame frame, VisionCallback<AestheticsScore> callback) {
        return assemblerResultCode(SERVICE_NOT_CONNECTED);
    }

    public AestheticsScore convertResult(JSONObject result) {
        return null;
    }
}
