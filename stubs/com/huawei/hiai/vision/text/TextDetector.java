/*
 * Stand-in for the on-device AI engine's text recognizer. The engine is not part of this build:
 * detect() leaves the text empty and answers SERVICE_NOT_CONNECTED.
 */
package com.huawei.hiai.vision.text;

import android.content.Context;

import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.common.VisionCallback;
import com.huawei.hiai.vision.common.VisionImage;
import com.huawei.hiai.vision.visionkit.text.Text;
import com.huawei.hiai.vision.visionkit.text.config.VisionTextConfiguration;

public class TextDetector extends VisionBase {
    public TextDetector(Context context) {
        super(context);
    }

    public void setVisionConfiguration(VisionTextConfiguration configuration) {
    }

    public int detect(VisionImage image, Text text, VisionCallback<Text> callback) {
        return SERVICE_NOT_CONNECTED;
    }
}
