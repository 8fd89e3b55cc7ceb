/*
 * Stand-in for the platform vendor's secure-utility library: file path checks that reject
 * paths climbing out of their directory.
 */
package com.huawei.secure.android.common.util;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class FileUtil {
    private FileUtil() {
    }

    /** False for an empty path or one whose URL-decoded form has a ".." segment. */
    public static boolean c(String path) throws UnsupportedEncodingException {
        if (path == null || path.isEmpty()) {
            return false;
        }
        String decoded;
        try {
            decoded = URLDecoder.decode(path, "UTF-8").replace('\\', '/');
        } catch (IllegalArgumentException e) {
            return false;
        }
        for (String segment : decoded.split("/")) {
            if ("..".equals(segment)) {
                return false;
            }
        }
        return true;
    }

    /** False for an empty path or one whose canonical form differs from its plain absolute form. */
    public static boolean e(String path) throws IOException {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        return file.getCanonicalPath().equals(file.toPath().toAbsolutePath().normalize().toString())
                && c(path);
    }

    public static boolean filePathIsValid(String path) throws IOException {
        return e(path);
    }
}
