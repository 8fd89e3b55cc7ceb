package com.huawei.openalliance.ad.ppskit.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Checks a cached file (given by its path) against what the ad server promised: its size and its
 * SHA-256.
 */
public final class FileCheckUtils {
    private FileCheckUtils() {
    }

    /** Whether the file exists, is not empty and is at most maxSize bytes. */
    public static boolean isFileSizeValid(Context context, String path, long maxSize) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0 && file.length() <= maxSize;
    }

    /** Whether the file's SHA-256 (hex, any case) is the expected one. */
    public static boolean isSha256Valid(Context context, String path, String sha256) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(sha256) || !new File(path).isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return sha256.equalsIgnoreCase(hex.toString());
        } catch (IOException | NoSuchAlgorithmException e) {
            return false;
        }
    }
}
