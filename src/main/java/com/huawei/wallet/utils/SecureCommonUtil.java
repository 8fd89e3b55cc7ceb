package com.huawei.wallet.utils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.huawei.wallet.commonbase.log.LogC;

import java.io.Serializable;
import java.security.SecureRandom;

/**
 * A shared strong random source, and intent extras read so that a malformed extra from another
 * app (bad parcel, wrong class) gives the default instead of crashing.
 */
public final class SecureCommonUtil {
    private static final String TAG = "SecureCommonUtil";

    private static volatile SecureRandom secureRandom;

    private SecureCommonUtil() {
    }

    /**
     * One SecureRandom for the process, created on first use.
     */
    public static SecureRandom getSecureRandom() {
        if (secureRandom == null) {
            synchronized (SecureCommonUtil.class) {
                if (secureRandom == null) {
                    secureRandom = new SecureRandom();
                }
            }
        }
        return secureRandom;
    }


    private static Bundle extras(Intent intent) {
        if (intent == null) {
            return null;
        }
        try {
            return intent.getExtras();
        } catch (RuntimeException e) {
            LogC.e(TAG, "getExtras failed: " + e.getClass().getSimpleName(), false);
            return null;
        }
    }

    /**
     * The extra under key when it is of the type asked for, else the default.
     */
    private static <T> T extra(Intent intent, String key, Class<T> type, T defaultValue) {
        Bundle bundle = extras(intent);
        if (bundle == null || key == null) {
            return defaultValue;
        }
        try {
            Object value = bundle.get(key);
            return type.isInstance(value) ? type.cast(value) : defaultValue;
        } catch (RuntimeException e) {
            LogC.e(TAG, "get extra failed: " + e.getClass().getSimpleName(), false);
            return defaultValue;
        }
    }

    public static String getStringExtra(Intent intent, String key) { return extra(intent, key, String.class, null); }
    public static String getExtraString(Intent intent, String key) { return getStringExtra(intent, key); }
    public static String getSafeStringExtra(Intent intent, String key) { return getStringExtra(intent, key); }
    public static String getString(Intent intent, String key) { return getStringExtra(intent, key); }

    public static int getIntExtra(Intent intent, String key, int defaultValue) { return extra(intent, key, Integer.class, defaultValue); }

    public static long getLongExtra(Intent intent, String key, long defaultValue) { return extra(intent, key, Long.class, defaultValue); }
    public static long getSafeLongExtra(Intent intent, String key, long defaultValue) { return getLongExtra(intent, key, defaultValue); }
    public static long getLong(Intent intent, String key, long defaultValue) { return getLongExtra(intent, key, defaultValue); }

    public static boolean getBooleanExtra(Intent intent, String key, boolean defaultValue) { return extra(intent, key, Boolean.class, defaultValue); }
    public static boolean getBoolean(Intent intent, String key, boolean defaultValue) { return getBooleanExtra(intent, key, defaultValue); }

    public static byte[] getByteArrayExtra(Intent intent, String key) { return extra(intent, key, byte[].class, null); }
    public static Bundle getBundleExtra(Intent intent, String key) { return extra(intent, key, Bundle.class, null); }
    public static Parcelable getParcelableExtra(Intent intent, String key) { return extra(intent, key, Parcelable.class, null); }
    public static Serializable getObjectExtra(Intent intent, String key) { return extra(intent, key, Serializable.class, null); }
}
