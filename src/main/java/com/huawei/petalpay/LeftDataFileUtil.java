/*
 * Keeps one UTF-8 string in petal_leftData.txt in the app's internal files directory. Both
 * operations stop on a null context or when the path check fails. writeLeftData replaces the whole
 * file. readLeftData returns "" in every failure case, so a missing file and a stored empty string
 * look the same to callers.
 */
package com.huawei.petalpay;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.common.util.IOUtils;
import com.huawei.secure.android.common.util.FileUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public final class LeftDataFileUtil {
    /**
     * The result of FileUtil.e on the canonical path decides; an IOException while resolving the
     * path gives false.
     */
    public static boolean isLeftDataPathSafe(Context context) {
        try {
            String canonicalPath = context.getFilesDir().getCanonicalPath();
            return FileUtil.e(canonicalPath + File.separator + "petal_leftData.txt");
        } catch (IOException e) {
            LogUtil3.logError("FileUtil", "filePath check out err", false);
            return false;
        }
    }

    public static void writeLeftData(Context context, String str) {
        if (context == null) {
            LogUtil3.logError("FileUtil", "write str but context is null", false);
            return;
        }
        if (TextUtils.isEmpty("petal_leftData.txt")) {
            LogUtil3.logError("FileUtil", "write str filePath is empty", false);
            return;
        }
        if (!isLeftDataPathSafe(context)) {
            return;
        }
        File file = new File(context.getFilesDir(), "petal_leftData.txt");
        Writer writer = null;
        try {
            try {
                // FileOutputStream without append truncates the file, so earlier content is
                // replaced.
                writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file),
                    StandardCharsets.UTF_8));
                writer.write(str);
            } catch (FileNotFoundException e) {
                LogUtil3.logError("FileUtil", "write str file not found", false);
            } catch (IOException e) {
                LogUtil3.logError("FileUtil", "write str io err", false);
            }
        } finally {
            // The buffered text reaches the file when the writer is closed here in finally, which
            // also runs after a write error.
            IOUtils.closeQuietly(writer);
        }
    }

    public static String readLeftData(Context context) {
        if (context == null) {
            LogUtil3.logError("FileUtil", "read str but context is null", false);
            return "";
        }
        if (TextUtils.isEmpty("petal_leftData.txt")) {
            LogUtil3.logError("FileUtil", "read str filePath is empty", false);
            return "";
        }
        if (!isLeftDataPathSafe(context)) {
            return "";
        }
        File file = new File(context.getFilesDir(), "petal_leftData.txt");
        // A missing file is logged and gives "" without opening a stream.
        if (!file.exists()) {
            LogUtil3.logError("FileUtil", "read str file is not exists", false);
            return "";
        }
        BufferedReader bufferedReader = null;
        try {
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file),
                    StandardCharsets.UTF_8));
                StringBuilder sb = new StringBuilder();
                // readLine drops line terminators and lines are joined without a separator, so a
                // file holding "a\nb" reads back as "ab".
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (null == readLine) {
                        return sb.toString();
                    }
                    sb.append(readLine);
                }
            } catch (FileNotFoundException e) {
                LogUtil3.logError("FileUtil", "read str file  not found", false);
                return "";
            } catch (IOException e) {
                LogUtil3.logError("FileUtil", "read str io err", false);
                return "";
            }
        } finally {
            IOUtils.closeQuietly(bufferedReader);
        }
    }
}
