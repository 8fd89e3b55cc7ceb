/*
 * Stand-in for the platform vendor's secure-utility library: quiet close and delete helpers.
 */
package com.huawei.secure.android.common.util;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

public final class IOUtil {
    private IOUtil() {
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LogsUtil.e("IOUtil", "close failed");
            }
        }
    }

    public static void c(InputStream in) {
        close(in);
    }

    public static void d(OutputStream out) {
        close(out);
    }

    public static void e(Reader reader) {
        close(reader);
    }

    public static void f(Writer writer) {
        close(writer);
    }

    /** Deletes the file or empty directory, logging when that fails. */
    public static void i(File file) {
        if (file != null && file.exists() && !file.delete()) {
            LogsUtil.e("IOUtil", "delete failed");
        }
    }
}
