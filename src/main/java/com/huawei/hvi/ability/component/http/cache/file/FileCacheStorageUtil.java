package com.huawei.hvi.ability.component.http.cache.file;

import com.huawei.hvi.ability.util.AppContext;

import java.io.File;

/**
 * Where the HTTP file cache lives: "http" under the app's cache directory.
 */
public final class FileCacheStorageUtil {
    private FileCacheStorageUtil() {
    }

    /** The cache directory, made when missing; the app's cache directory itself when it cannot be made. */
    public static File getCacheDirectory() {
        File base = AppContext.getContext().getCacheDir();
        File dir = new File(base, "http");
        if (!dir.exists() && !dir.mkdirs()) {
            return base;
        }
        return dir;
    }
}
