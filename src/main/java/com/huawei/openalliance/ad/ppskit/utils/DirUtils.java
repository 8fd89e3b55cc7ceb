package com.huawei.openalliance.ad.ppskit.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Paths of the kit's directories: canonical where the path decides what may be touched.
 */
public final class DirUtils {
    private DirUtils() {
    }

    /** The canonical path (".." and links resolved), or the absolute one where that fails. */
    public static String getCanonicalPath(File file) {
        if (file == null) {
            return null;
        }
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            return file.getAbsolutePath();
        }
    }

    public static String getPath(File file) {
        return getCanonicalPath(file);
    }

    /** The app's files directory. */
    public static String getDirPath(Context context) {
        return context == null ? null : getCanonicalPath(context.getFilesDir());
    }

    /** The app's cache directory. */
    public static String getCacheDirPath(Context context) {
        return context == null ? null : getCanonicalPath(context.getCacheDir());
    }
}
