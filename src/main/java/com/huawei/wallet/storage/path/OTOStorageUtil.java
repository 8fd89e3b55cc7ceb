/*
 * Builds OTO storage paths under "/oto/" in the app's files directory, preferring external
 * storage.
 */
package com.huawei.wallet.storage.path;

import android.content.Context;

public final class OTOStorageUtil extends StorageUtil {
    public static final String downloadSubdir = "download";
    public static final String imageSubdir = "image";
    public static final String otoDir = "/oto/";

    public static String getOtoBasePath(Context context) {
        return getFilesDirPath(context, otoDir);
    }

    /**
     * otoDir ends with a slash, so the result is, for example, "<filesDir>/oto/image".
     */
    public static String getImagePath(Context context) {
        return getOtoBasePath(context) + "image";
    }

    public static String getDownloadPath(Context context) {
        return getOtoBasePath(context) + "download";
    }
}
