package com.huawei.hvi.ability.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Free space checks on the data partition.
 */
public final class StorageUtils {
    private StorageUtils() {
    }

    /**
     * Bytes available to the app at the path, or at its nearest existing parent.
     */
    public static long getDataAvailableSizeUp(String path) {
        File file = StringUtils.isEmpty(path) ? Environment.getDataDirectory() : new File(path);
        while (file != null && !file.exists()) {
            file = file.getParentFile();
        }
        if (file == null) {
            return 0L;
        }
        try {
            return new StatFs(file.getPath()).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0L;
        }
    }

    public static boolean isHaveStorageSize(long size) {
        return getDataAvailableSizeUp(Environment.getDataDirectory().getPath()) > size;
    }
}
