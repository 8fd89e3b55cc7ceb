package com.huawei.openalliance.ad.ppskit.utils;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * File helpers of the kit: existence, directories, deletion, text reading and writing.
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).isFile();
    }

    public static boolean makeDirs(File dir) {
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    /** Deletes a file, or a directory with all it holds. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    /** Deletes the files in the directory (and below) last changed more than maxAgeMs ago. */
    public static void deleteExpiredFiles(String dirPath, long maxAgeMs) {
        File[] files = dirPath == null ? null : new File(dirPath).listFiles();
        if (files == null) {
            return;
        }
        long oldest = System.currentTimeMillis() - maxAgeMs;
        for (File file : files) {
            if (file.isDirectory()) {
                deleteExpiredFiles(file.getPath(), maxAgeMs);
            } else if (file.lastModified() < oldest) {
                file.delete();
            }
        }
    }

    /** The file's text (UTF-8), or null where it cannot be read. */
    public static String readFileAsString(String path) {
        if (!isFileExist(path)) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean writeString(File file, String text, boolean append) {
        if (file == null || text == null) {
            return false;
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8)) {
            writer.write(text);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** A size in bytes as the user reads it, e.g. "1.2 MB". */
    public static String formatSize(Context context, long bytes) {
        return Formatter.formatFileSize(context, bytes);
    }
    /** Whether the file's SHA-256 is the given one (letter case ignored). */
    public static boolean checkSha256(String sha256, File file) {
        if (sha256 == null || file == null || !file.isFile()) {
            return false;
        }
        return sha256.equalsIgnoreCase(DigestUtil.getFileSha256(file));
    }
}
