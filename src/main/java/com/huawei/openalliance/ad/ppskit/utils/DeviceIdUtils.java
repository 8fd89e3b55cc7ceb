/*
 * Returns the device's Android ID after an access check, using two caches: a persisted value in
 * PrefStore and an in-memory static field. getAndroidId reads the persisted value first and falls
 * back to fetchAndroidId, which queries the system settings and writes the result to both caches.
 */
package com.huawei.openalliance.ad.ppskit.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.AdLogger;

/**
 * ANDROID ID获取工具
 */
public abstract class DeviceIdUtils {
    private static final String TAG = "IdUtils";

    /**
     * In-memory copy of the last lookup; it may hold null when the system returned nothing.
     */
    private static String androidId = null;

    private static String fetchAndroidId(final Context context, PrefStore prefStore) {
        if (context == null) {
            return "";
        }
        if (AdLogger.isDebugEnabled()) {
            AdLogger.debug(TAG, "no cached androidID, direct get.");
        }

        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }

        // Stays null if the settings query throws, so the failure is cached as a miss below.
        String aid = null;
        try {
            // 获取AndroidId
            aid = Settings.Secure.getString(context.getContentResolver(),
                    "android_id");
        } catch (RuntimeException e) {
            AdLogger.warn(TAG, "getAndroidID RuntimeException:"
                    + e.getClass().getSimpleName());
        } catch (Exception e) {
            AdLogger.warn(TAG, "getAndroidID Exception:"
                    + e.getClass().getSimpleName());
        }

        if (prefStore == null) {
            prefStore = PrefStore.getInstance(context);
        }
        // 缓存返回结果
        androidId = aid;
        // A null or empty result is persisted as "NOT_FOUND", so later getAndroidId calls return
        // null without querying again; this caller still gets the raw value, possibly null.
        prefStore.setCachedAndroidId(TextUtils.isEmpty(aid) ? "NOT_FOUND" : androidId);
        return aid;
    }

    /**
     * 获取设备ANDROID ID
     */
    public static String getAndroidId(final Context context, final String permName) {
        if (context == null) {
            return null;
        }
        if (!ReceiverUtils.isAccessAllowed(context, permName)){
            return null;
        }
        final PrefStore prefStore = PrefStore.getInstance(context);
        String aid = prefStore.getCachedAndroidId();
        if (!TextUtils.isEmpty(aid)) {
            // The marker is matched case-insensitively; a match means an earlier lookup found no
            // ID, so null is returned instead of the marker.
            boolean notFound = "NOT_FOUND".equalsIgnoreCase(aid);
            if (AdLogger.isDebugEnabled() && !notFound) {
                AdLogger.debug(TAG, "use cached androidID.");
            }
            return (notFound) ? null : aid;
        }
        return fetchAndroidId(context, prefStore);
    }
}
