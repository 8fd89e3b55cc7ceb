package com.megvii.lv5;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.megvii.lv5.sdk.manager.MegLiveDetectConfig;
import com.megvii.lv5.sdk.manager.MegLiveDetectPrivateConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/** Helpers of the detection screens: language, parameters and the delta description. */
public final class LivenessUtils {
    private LivenessUtils() {
    }

    /** Shows the screen in the host's language (and region, when given); an empty language keeps the system's. */
    @SuppressWarnings("deprecation")
    public static void setLanguage(Context context, String language, String region) {
        if (context == null || TextUtils.isEmpty(language)) {
            return;
        }
        Locale locale = TextUtils.isEmpty(region) ? new Locale(language) : new Locale(language, region);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static DetectParams createParams(MegLiveDetectConfig config) {
        DetectParams params = new DetectParams();
        if (config != null) {
            params.bizToken = config.getBizToken();
            params.language = config.getLanguage();
            params.region = config.getRegion();
            params.host = config.getHost();
            params.mode = config.getMode();
        }
        return params;
    }

    public static DetectParams createParams(MegLiveDetectPrivateConfig config) {
        DetectParams params = new DetectParams();
        if (config != null) {
            params.bizToken = config.getBiztoken();
            params.language = config.getLanguage();
        }
        return params;
    }

    /** The description sent with a delta: the business token and the host app. */
    public static String buildDeltaInfo(Context context, String bizToken) {
        JSONObject info = new JSONObject();
        try {
            info.put("biz_token", bizToken);
            info.put("package_name", context.getPackageName());
        } catch (JSONException e) {
            return "{}";
        }
        return info.toString();
    }
}
