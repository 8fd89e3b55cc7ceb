package com.huawei.wallet.commonbase.utils;

import com.huawei.wallet.commonbase.log.LogC;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams and other resources, logging instead of throwing.
 */
public final class CloseUtil {
    private static final String TAG = "CloseUtil";

    private CloseUtil() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            LogC.e(TAG, "close failed: " + e.getClass().getSimpleName(), false);
        }
    }

    public static void close(Closeable closeable) { closeQuietly(closeable); }
}
