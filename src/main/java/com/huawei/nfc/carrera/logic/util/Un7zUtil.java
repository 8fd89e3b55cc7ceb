package com.huawei.nfc.carrera.logic.util;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.utils.SeekableInMemoryByteChannel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Unpacks the app's 7z assets ("name.7z") into one folder under the app's files. */
public class Un7zUtil {
    private static final String TAG = "Un7zUtil";
    private static final String DIR = "un7z";

    public static String getUnzipDir(Context context) {
        return new File(context.getFilesDir(), DIR).getPath();
    }

    public static String getDecompressDir(Context context) {
        return getUnzipDir(context);
    }

    public static String getUn7zDir(Context context) {
        return getUnzipDir(context);
    }

    /** Unpacks assets/name.7z; entries that would leave the folder are refused. */
    public static synchronized boolean decompress7zFile(Context context, String name) {
        File root = new File(getUnzipDir(context));
        try (InputStream in = context.getAssets().open(name + ".7z");
             SevenZFile archive = new SevenZFile(new SeekableInMemoryByteChannel(readAll(in)))) {
            String rootPath = root.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[8192];
            for (SevenZArchiveEntry entry = archive.getNextEntry(); entry != null; entry = archive.getNextEntry()) {
                File target = new File(root, entry.getName());
                if (!target.getCanonicalPath().startsWith(rootPath)) {
                    LogC.e(TAG, "entry outside the folder", false);
                    return false;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    for (int n = archive.read(buffer); n > 0; n = archive.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            LogC.e(TAG, "decompress " + name + " failed", false);
            return false;
        }
    }

    public static boolean unzip(Context context, String name) {
        return decompress7zFile(context, name);
    }

    public static boolean unzipAsset(Context context, String name) {
        return decompress7zFile(context, name);
    }

    public static boolean un7zFile(Context context, String name) {
        return decompress7zFile(context, name);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
