/*
 * Stand-in for the on-device AI engine's card recognizer. The engine is not part of this build:
 * detect() leaves the card empty and answers SERVICE_NOT_CONNECTED. convertResult() reads a
 * result object of the callers' form ({"resultCode": 0, "common_text": card JSON}) back into the
 * configured card kind, and gives null for any other result.
 */
package com.huawei.hiai.vision.text;

import android.content.Context;

import com.google.gson.Gson;
import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.common.VisionCallback;
import com.huawei.hiai.vision.common.VisionImage;
import com.huawei.hiai.vision.visionkit.text.Card;
import com.huawei.hiai.vision.visionkit.text.DriverLicense;
import com.huawei.hiai.vision.visionkit.text.DrivingPermit;
import com.huawei.hiai.vision.visionkit.text.Passport;
import com.huawei.hiai.vision.visionkit.text.config.VisionCardConfiguration;

import org.json.JSONObject;

public class CardDetector extends VisionBase {
    private VisionCardConfiguration configuration;

    public CardDetector(Context context) {
        super(context);
    }

    public void setVisionConfiguration(VisionCardConfiguration configuration) {
        this.configuration = configuration;
    }

    public int detect(VisionImage image, Card card, VisionCallback<Card> callback) {
        return SERVICE_NOT_CONNECTED;
    }

    public Card convertResult(JSONObject result) {
        if (result == null || result.optInt("resultCode", -1) != 0 || !result.has("common_text")
            || configuration == null) {
            return null;
        }
        Class<? extends Card> type;
        switch (configuration.getCardType()) {
            case 1:
                type = Passport.class;
                break;
            case 2:
                type = DriverLicense.class;
                break;
            case 3:
                type = DrivingPermit.class;
                break;
            default:
                return null;
        }
        return new Gson().fromJson(result.optString("common_text"), type);
    }
}
