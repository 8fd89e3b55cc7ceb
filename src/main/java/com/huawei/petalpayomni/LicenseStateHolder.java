package com.huawei.petalpayomni;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The omni checkout's per-order caches: the order JSON and the checkout state, both keyed by the
 * cache key that the service hands to the pay activity.
 */
public final class LicenseStateHolder {
    public static final Map<String, String> orderInfoMap = new ConcurrentHashMap<>();

    public static final Map<String, InnerParams> innerParamsMap = new ConcurrentHashMap<>();

    private LicenseStateHolder() {
    }

    /**
     * The state of the key, created on first use; an empty key gets a state that is not kept.
     */
    public static InnerParams getInnerParams(String cacheKey) {
        if (TextUtils.isEmpty(cacheKey)) {
            return new InnerParams();
        }
        return innerParamsMap.computeIfAbsent(cacheKey, key -> new InnerParams());
    }
}
