/*
 * Stand-in for the platform vendor's secure-utility library: unzips an archive into a
 * directory, refusing entries whose names would land outside it.
 */
package com.huawei.secure.android.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtil {
    private ZipUtil() {
    }

    public static boolean unZip(String zipFile, String targetDir, boolean replace) throws SecurityCommonException {
        List<File> files = E(zipFile, targetDir, replace);
        return files != null && !files.isEmpty();
    }

    /**
     * Unzips zipFile into targetDir and returns its files there; replace overwrites files already
     * in the directory, else they are kept. The archive stays (callers read it again). A missing
     * archive or a write failure gives an empty list.
     */
    public static List<File> E(String zipFile, String targetDir, boolean replace) throws SecurityCommonException {
        List<File> files = new ArrayList<>();
        if (zipFile == null || targetDir == null || !new File(zipFile).isFile()) {
            return files;
        }
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile))) {
            String root = new File(targetDir).getCanonicalPath();
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(root, entry.getName());
                String path = out.getCanonicalPath();
                if (!path.equals(root) && !path.startsWith(root + File.separator)) {
                    throw new SecurityCommonException("zip entry outside target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("cannot create " + parent);
                }
                if (replace || !out.exists()) {
                    copy(zis, out, buffer);
                }
                files.add(out);
            }
        } catch (IOException e) {
            LogsUtil.e("ZipUtil", "unzip failed: " + e.getMessage());
            files.clear();
        }
        return files;
    }

    private static void copy(InputStream in, File target, byte[] buffer) throws IOException {
        try (OutputStream out = new FileOutputStream(target)) {
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
