/*
 * Static helpers for stream and file housekeeping: closing streams, readers, writers and cursors
 * without throwing, copying or reading whole streams, and deleting files or directory trees. The
 * delete and the shared-preferences wipe both walk directories depth-first, handling children
 * before the directory itself, and both skip files that isProtectedFile matches. No state is
 * shared between calls, and the alias methods at the end only forward to the main ones.
 */
package com.huawei.wallet.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.secure.android.common.util.IOUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

public class IOUtils {
    public static final int BUFFER_SIZE = 4096;
    public static final String TAG = "IoUtils";

    /**
     * Cursor.close declares no checked IOException, so no catch is needed here; a null cursor is
     * ignored.
     */
    public static void closeCursor(Cursor closeable) {
        if (closeable != null) {
            closeable.close();
        }
    }

    public static void deleteQuietly(File file) {
        // Null or missing files are ignored; a failed delete is only logged, never thrown.
        if (file != null && file.exists() && !file.delete()) {
            LogC.j("IOUtils", "deleteQuietly exception", false);
        }
    }

    public static void deleteQuietly(String path) {
        if (path != null) {
            deleteQuietly(new File(path));
        }
    }

    /**
     * Returns true for null; otherwise it returns only whether this top-level file or directory
     * was deleted, and child results are ignored. A protected file is skipped and yields false. A
     * directory that still holds one cannot be deleted, so a folder with new_message.db and two
     * other files loses the two others but returns false.
     */
    public static boolean deleteRecursively(File deletedFile) {
        if (deletedFile == null) {
            return true;
        }
        boolean isDeleteResult = false;
        if (deletedFile.isFile() && !isProtectedFile(deletedFile)) {
            isDeleteResult = deletedFile.delete();
        } else if (deletedFile.isDirectory()) {
            File[] fileList = deletedFile.listFiles();
            if (fileList == null || fileList.length == 0) {
                isDeleteResult = deletedFile.delete();
            } else {
                int length = fileList.length;
                for (int i = 0; i < length; i++) {
                    deleteRecursively(fileList[i]);
                }
                // Children go first because File.delete fails on a directory that is not empty.
                if (deletedFile.delete()) {
                    isDeleteResult = true;
                }
            }
        }
        return isDeleteResult;
    }

    /**
     * For each non-protected .xml file, clears and commits the shared preferences of the same
     * name, then hands the file to IOUtil.i; other files are left alone. Directories are recursed
     * first and then handed to IOUtil.i themselves. context must be non-null once an .xml file is
     * reached.
     */
    public static void clearSharedPreferencesFiles(File deletedFile, Context context) {
        if (deletedFile == null) {
            return;
        }
        int count;
        if (deletedFile.isFile() && !isProtectedFile(deletedFile)) {
            String fileName = deletedFile.getName();
            if (fileName.endsWith(".xml")) {
                // Cuts at the last .xml to get the preferences name, e.g. settings.xml gives
                // settings and a.b.xml gives a.b.
                String prefsFileName = fileName.substring(0, fileName.lastIndexOf(".xml"));
                SharedPreferences prefs = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.clear();
                editor.commit();
                IOUtil.i(deletedFile);
            }
        } else if (deletedFile.isDirectory()) {
            File[] fileList = deletedFile.listFiles();
            if (fileList == null || fileList.length == 0) {
                IOUtil.i(deletedFile);
                return;
            }
            count = fileList.length;
            for (int i = 0; i < count; i++) {
                clearSharedPreferencesFiles(fileList[i], context);
            }
            IOUtil.i(deletedFile);
        }
    }

    // Files that must survive a data wipe
    public static boolean isProtectedFile(File protectedFile) {
        // Only regular files match, so directories are never protected and the delete helpers
        // still descend into them.
        return protectedFile != null && protectedFile.isFile() && !TextUtils.isEmpty(protectedFile.getName()) && (protectedFile.getName().startsWith("at.privatra.sdk") || protectedFile.getName().contains("new_message.db"));
    }

    /**
     * Returns null for a null stream or when any read fails, and bytes read before the failure are
     * dropped. The input stream is not closed.
     */
    public static String readStreamToString(InputStream inputStream) {
        String str = null;
        if (inputStream == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            while (true) {
                int i = inputStream.read(buffer);
                if (i == -1) {
                    // Decoding happens once, after all bytes are collected, so a multi-byte UTF-8
                    // character split across two 1024-byte reads still decodes correctly.
                    return baos.toString("UTF-8");
                }
                baos.write(buffer, 0, i);
            }
        } catch (IOException e) {
            LogC.e("IoUtils", "readStream io error");
        } finally {
            try {
                baos.close();
            } catch (IOException e2) {
                LogC.e("IoUtils", "close io error");
            }
        }
        return str;
    }

    public static void closeInputStream(InputStream input, String filePath) {
        if (input != null) {
            try {
                input.close();
            } catch (IOException e) {
                LogC.e("IoUtils", "closeInputStream IOException");
            }
        }
    }

    public static void closeDataOutputStream(DataOutputStream outputStream, String filePath) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                LogC.e("IoUtils", "closeDataOutputStream IOException");
            }
        }
    }

    /**
     * Null is ignored and an IOException is logged, not thrown; the typed overloads and the alias
     * methods below all forward here.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LogC.j("IOUtils", "closeQuietly IOException", false);
            }
        }
    }

    public static void closeQuietly(InputStream input) {
        closeQuietly((Closeable) input);
    }

    public static void closeQuietly(OutputStream output) {
        closeQuietly((Closeable) output);
    }

    public static void closeQuietly(Reader input) {
        closeQuietly((Closeable) input);
    }

    public static void closeQuietly(Writer output) {
        closeQuietly((Closeable) output);
    }

    public static long copy(InputStream in, OutputStream out) throws IOException {
        return copy(in, out, new byte[BUFFER_SIZE]);
    }

    /**
     * Counts in a long so streams over 2 GB do not overflow; e.g. 10000 bytes with a 4096-byte
     * buffer often arrive as writes of 4096, 4096 and 1808. Neither stream is closed. The buffer
     * must be non-empty, because reading into an empty array returns 0 and never -1.
     */
    public static long copy(InputStream input, OutputStream output, byte[] buffer) throws IOException {
        long count = 0;
        while (true) {
            int n = input.read(buffer);
            if (-1 == n) {
                return count;
            }
            output.write(buffer, 0, n);
            count += (long) n;
        }
    }

    /**
     * The whole content is held in memory at once, and the input is left open.
     */
    public static byte[] readStreamToBytes(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copy(input, output);
        return output.toByteArray();
    }

    public static InputStream toInputStream(byte[] buffer) throws IOException {
        // ByteArrayInputStream reads the given array directly, so later changes to buffer show
        // through in the stream.
        return new ByteArrayInputStream(buffer);
    }

    // Other names under which callers close streams and delete files.
    public static void closeStream(Closeable closeable) { closeQuietly(closeable); }
    public static void closeReader(Closeable closeable) { closeQuietly(closeable); }
    public static void closeOutputStream(Closeable closeable) { closeQuietly(closeable); }
    public static void closeOutputQuietly(Closeable closeable) { closeQuietly(closeable); }
    public static void closeInputStream(InputStream input) { closeQuietly(input); }
    public static boolean deleteDirectory(File file) { return deleteRecursively(file); }
    public static void deleteSharedPrefFiles(File file, Context context) { clearSharedPreferencesFiles(file, context); }
}
