/*
 * Finds the provider name prefix once and caches it. The app's own manifest meta-data entry
 * hms_provider_prefix is preferred, then the same key through RomPropertiesReader, then the fixed
 * default.
 */
package com.huawei.hms.fwkcom.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.huawei.hms.app.CoreApplication;
import com.huawei.hms.fwkcom.eventlog.Logger;

/**
 * get provider prefix
 *
 */
public class ProviderUtil {
    private static final String TAG = "ProviderUtil";

    private static final String DEFAULT_PREFIX = "com.huawei.hms";

    private static final String PROVIDER_PREFIX_KEY = "hms_provider_prefix";

    /**
     * Cache for getProviderPrefix; the first non-null result is kept for the life of the process.
     */
    private static String providerPrefix = null;

    private static String getKeyValue(String key) {
        String value = DEFAULT_PREFIX;

        Context context = CoreApplication.getCoreBaseContext();
        PackageManager packageManager = context.getPackageManager();
        // In this and the next two early returns, the RomPropertiesReader result is returned
        // unchanged, even when it is null.
        if (packageManager == null) {
            value = RomPropertiesReader.getPropertiesValue(key, null);
            return value;
        }

        try {
            ApplicationInfo info =
                packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info == null) {
                value = RomPropertiesReader.getPropertiesValue(key, null);
                return value;
            }

            if (info.metaData == null) {
                value = RomPropertiesReader.getPropertiesValue(key, null);
                return value;
            }

            // getString uses the rom value only when the key is absent from meta-data; if both are
            // missing, the default prefix is used.
            value = info.metaData.getString(key, RomPropertiesReader.getPropertiesValue(key, null));
            if (value == null) {
                value = DEFAULT_PREFIX;
                Logger.w(TAG, "get value from metaData is null");
            }
        } catch (Exception exception) {
            Logger.w(TAG, "get value from meta-data exception");
            value = RomPropertiesReader.getPropertiesValue(key, null);

            if (value == null) {
                value = DEFAULT_PREFIX;
                Logger.w(TAG, "get value from rom.properties is null");
            }
        }

        return value;
    }

    public static String getProviderPrefix() {
        // No lock is taken; concurrent first calls may each compute the value, and a null result
        // is looked up again next time.
        if (providerPrefix != null) {
            return providerPrefix;
        }
        providerPrefix = getKeyValue(PROVIDER_PREFIX_KEY);
        return providerPrefix;
    }
}
