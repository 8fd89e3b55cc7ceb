package com.huawei.pay.utils;

import com.huawei.pay.util.PathUtil;

/**
 * The pay app's download folder (PathUtil) under the name the settings screen imports.
 */
public final class FileUtil {
    private FileUtil() {
    }

    public static String getDownloadDir() {
        return PathUtil.getDownloadDir();
    }
}
