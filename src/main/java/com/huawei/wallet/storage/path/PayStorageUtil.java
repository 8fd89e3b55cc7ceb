package com.huawei.wallet.storage.path;

import android.content.Context;

/**
 * Where the payment features keep their files under the app's data folders.
 */
public class PayStorageUtil extends StorageUtil {
    public static final String PAY_DIR = "/pay/";

    public static final String CARD_BIN_FILE = "cardbin";

    public static final String HEAD_BITMAP_DIR = "/pay/head/";

    public static String getCacheDirPath(Context context) {
        return getDataCacheDirPath(context, PAY_DIR);
    }

    public static String getCardBinFilePath(Context context) {
        return getDataFilesDirPath(context, PAY_DIR) + CARD_BIN_FILE;
    }

    public static String getHeadBitmapDir(Context context) {
        return getDataFilesDirPath(context, HEAD_BITMAP_DIR);
    }
}
