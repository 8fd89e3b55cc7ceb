/*
 * Looks up DialogFlags by string key in one static concurrent map, reached through a lazily
 * created singleton.
 */
package com.huawei.petalpay;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.concurrent.ConcurrentHashMap;

public final class GuideParamManager {

    public static final ConcurrentHashMap<String, DialogFlags> guideParamCache = new ConcurrentHashMap<>();

    @Nullable
    public final DialogFlags getGuideParam(String cacheKey) {
        // Null or empty keys are logged and answered with null, since ConcurrentHashMap.get throws
        // on a null key.
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError("GuideParamManager", "getGuideParam, but cacheKey is empty", false);
            return null;
        }
        return guideParamCache.get(cacheKey);
    }

    public static final class SingletonHolder {
        public static final GuideParamManager instance = new GuideParamManager();
    }
}
