/*
 * Builds the paths for the card store download. getFileDir returns the app files directory plus
 * /passFile/, ending in a slash, so the name constants can be appended directly. getFileSplice
 * adds a trailing slash to turn a name into a folder path.
 */
package com.huawei.wallet.pass.cardstore.passsdk.util;

import android.content.Context;

/**
 * 会员卡工具类封装一些常用方法
 */

public class PassCardStoreUtil {
    public static final String NORMAL_FILENAME = "common.hwpass";

    public static final String ZIP_SUFFIX = "cardStore.zip";

    public static final String CARDSTORE_NAME = "cardstore";


    public static String getFileSplice(String hwPassName) {
        return hwPassName + "/";
    }

    public static String getFileDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/" + "passFile" + "/";
    }
}
