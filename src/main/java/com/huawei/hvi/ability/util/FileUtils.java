package com.huawei.hvi.ability.util;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helpers; a failure is logged and reported through the result.
 */
public final class FileUtils {
    private static final String TAG = "FileUtils";

    private FileUtils() {
    }

    public static boolean isFileExists(String path) {
        return !StringUtils.isEmpty(path) && new File(path).isFile();
    }

    public static boolean isFolderExists(String path) {
        return !StringUtils.isEmpty(path) && new File(path).isDirectory();
    }

    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }

    /**
     * The canonical path, or the absolute one when it cannot be resolved; null for no file.
     */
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

    /**
     * Text of an asset file as UTF-8; null when it cannot be read.
     */
    public static String getJsonFromFile(Context context, String assetPath) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetPath);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.w(TAG, "read asset failed: " + assetPath);
            return null;
        } finally {
            CloseUtils.close(in);
        }
    }

    public static boolean copyFile(String srcPath, String destPath) {
        if (!isFileExists(srcPath) || StringUtils.isEmpty(destPath)) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcPath);
            out = new FileOutputStream(destPath);
            copy(in, out);
            return true;
        } catch (IOException e) {
            Log.w(TAG, "copy file failed");
            return false;
        } finally {
            CloseUtils.close(in);
            CloseUtils.close(out);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
