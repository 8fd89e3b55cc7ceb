package com.huawei.openalliance.ad.ppskit;

import android.os.Bundle;

/**
 * Reads a bundle from another process safely: a missing bundle, a missing key or a value that
 * cannot be unparcelled gives the default (null, 0 or false, or the one the caller names). Also
 * builds a bundle to send.
 */
public class BundleWrapper {
    private static final String TAG = "BundleWrapper";

    private final Bundle bundle;

    public BundleWrapper() {
        this(new Bundle());
    }

    public BundleWrapper(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle toBundle() {
        return bundle;
    }

    public void putString(String key, String value) {
        if (bundle != null) {
            bundle.putString(key, value);
        }
    }

    public void put(String key, int value) {
        if (bundle != null) {
            bundle.putInt(key, value);
        }
    }

    public void put(String key, long value) {
        if (bundle != null) {
            bundle.putLong(key, value);
        }
    }

    public void put(String key, boolean value) {
        if (bundle != null) {
            bundle.putBoolean(key, value);
        }
    }

    public String optString(String key, String defaultValue) {
        String value = getString(key);
        return value == null ? defaultValue : value;
    }

    public int optInt(String key, int defaultValue) {
        try {
            return bundle == null ? defaultValue : bundle.getInt(key, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public boolean optBoolean(String key, boolean defaultValue) {
        try {
            return bundle == null ? defaultValue : bundle.getBoolean(key, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public String getString(String key) {
        try {
            return bundle == null ? null : bundle.getString(key);
        } catch (RuntimeException e) {
            AdLogger.warn(TAG, "getString %s: %s", key, e.getClass().getSimpleName());
            return null;
        }
    }

    public int getInt(String key) {
        try {
            return bundle == null ? 0 : bundle.getInt(key);
        } catch (RuntimeException e) {
            AdLogger.warn(TAG, "getInt %s: %s", key, e.getClass().getSimpleName());
            return 0;
        }
    }

    public long getLong(String key) {
        try {
            return bundle == null ? 0L : bundle.getLong(key);
        } catch (RuntimeException e) {
            AdLogger.warn(TAG, "getLong %s: %s", key, e.getClass().getSimpleName());
            return 0L;
        }
    }

    public boolean getBoolean(String key) {
        try {
            return bundle != null && bundle.getBoolean(key);
        } catch (RuntimeException e) {
            AdLogger.warn(TAG, "getBoolean %s: %s", key, e.getClass().getSimpleName());
            return false;
        }
    }
}
