package com.huawei.wallet.licenseanalyzed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;

import androidx.arch.core.util.Function;

import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common contract for license recognizers: analyze returns the recognized card paired with a
 * bitmap.
 */
public interface LicenseAnalyzedStrategy {

    String TAG = LicenseAnalyzedStrategy.class.getSimpleName();

    // Angles tried in turn when the image is not recognized in its original orientation
    static int[] ROTATION_ANGLES = { -90, 180, 90 };

    Pair analyze(Context context, Bitmap bitmap);

    /**
     * Only a resultCode of exactly 0 counts as success. A missing or non-numeric code returns
     * false.
     */
    default boolean isResultOk(JSONObject decectResult) {
        try {
            if (decectResult.getInt("resultCode") == 0) {
                return true;
            } else {
                return false;
            }
        } catch (JSONException e) {
            LogC.error(TAG, "getDriverResult JSONException", false);
            return false;
        }
    }

    /**
     * Delegates to the card-recognition manager that Router hands out. detectionMethod reports whether a candidate bitmap holds
     * a recognizable card.
     */
    default Bitmap bitmapObjectAnalyzed(Bitmap bitmap, Function<Bitmap, Boolean> detectionMethod) {
        return Router.getVelteFenManager().bitmapObjectAnalyzed(bitmap, detectionMethod);
    }

}
