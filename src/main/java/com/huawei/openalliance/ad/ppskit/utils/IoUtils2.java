package com.huawei.openalliance.ad.ppskit.utils;

import java.io.Closeable;
import com.huawei.openalliance.ad.ppskit.AdLogger;

import java.io.IOException;

/**
 * Closes streams without letting a failed close escape.
 */
public final class IoUtils2 {
    private IoUtils2() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            AdLogger.warn("IoUtils2", "close failed: %s", e.getClass().getSimpleName());
        }
    }
}
