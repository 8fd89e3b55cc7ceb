package com.huawei.hms.fwkcom.utils;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IOUtils {
    private IOUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // Closing is best effort.
        }
    }

    /**
     * The whole asset, or an empty array when it cannot be read.
     */
    public static byte[] readAssetsFile(AssetManager assets, String fileName) {
        InputStream in = null;
        try {
            in = assets.open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        } catch (IOException e) {
            return new byte[0];
        } finally {
            closeQuietly(in);
        }
    }

    public static void copyAssetFile(AssetManager assets, String assetName, File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assets.open(assetName);
            out = new FileOutputStream(dest);
            copy(in, out);
        } finally {
            closeQuietly(out);
            closeQuietly(in);
        }
    }

    public static boolean deleteFileIfExisted(File file) {
        return file != null && file.exists() && file.delete();
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }

    public static FileInputStream openInputStream(File file) throws IOException {
        return new FileInputStream(file);
    }

    /** Opens the file for writing, making its parent folders first. */
    public static FileOutputStream openOutputStream(File file, boolean append) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.isDirectory()) {
            throw new IOException("cannot create folder " + parent);
        }
        return new FileOutputStream(file, append);
    }

    public static String toString(InputStream in, String encoding) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toString(encoding);
    }
}
