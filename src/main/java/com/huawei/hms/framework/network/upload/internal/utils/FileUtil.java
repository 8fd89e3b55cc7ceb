package com.huawei.hms.framework.network.upload.internal.utils;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

/**
 * File helpers of the upload module.
 */
public final class FileUtil {
    private static final String TAG = "FileUtil";

    private FileUtil() {
    }

    /** Closes the stream or file if there is one; a failure to close is only logged. */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Log.w(TAG, "close failed: " + e.getMessage());
        }
    }
}
