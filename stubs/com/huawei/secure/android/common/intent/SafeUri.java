/*
 * Stand-in for the platform vendor's secure-utility library: Uri query reads that return the
 * default instead of throwing on opaque or malformed URIs.
 */
package com.huawei.secure.android.common.intent;

import android.net.Uri;

public final class SafeUri {
    private SafeUri() {
    }

    public static String getQueryParameter(Uri uri, String key) {
        try {
            return uri == null ? null : uri.getQueryParameter(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static boolean getBooleanQueryParameter(Uri uri, String key, boolean defaultValue) {
        try {
            return uri == null ? defaultValue : uri.getBooleanQueryParameter(key, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
