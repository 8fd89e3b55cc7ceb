/*
 * Stand-in for the platform vendor's secure-utility library: SHA-256 of a file or stream as
 * lower-case hex.
 */
package com.huawei.secure.android.common.encrypt.hash;

import com.huawei.secure.android.common.util.HexUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FileSHA256 {
    private FileSHA256() {
    }

    /** Hex digest of the file, or null when it cannot be read. */
    public static String c(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return digest(in);
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** Hex digest of what the stream holds, or "" on a read failure. The stream is not closed. */
    public static String e(InputStream in) {
        if (in == null) {
            return "";
        }
        try {
            return digest(in);
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    private static String digest(InputStream in) throws IOException, NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            md.update(buffer, 0, n);
        }
        return HexUtil.b(md.digest());
    }
}
